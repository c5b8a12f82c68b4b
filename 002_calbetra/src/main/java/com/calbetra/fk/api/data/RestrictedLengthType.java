/*
 * Adds an optional enumeration to the length-limited text type. The length check runs first; then,
 * for a restricted type, the text must equal one of the enumeration's values. The enumeration also
 * supplies the values to offer and, through its id, the key of their labels in the messages.
 */
package com.calbetra.fk.api.data;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.model.enumeration.IEnumerationNode;

/**
 * A text of at most a given length, optionally taken from an enumeration. A restricted type only
 * takes the enumeration's values; an unrestricted one offers them but takes any text.
 */
public class RestrictedLengthType extends MaxLengthType {

    private final IEnumerationNode enumeration;
    private final boolean restricted;
    private final String label;

    public RestrictedLengthType(Integer maxLength, IEnumerationNode enumeration, boolean restricted, String label) {
        super(maxLength);
        this.enumeration = enumeration;
        this.restricted = restricted;
        this.label = label;
    }

    /**
     * The enumeration of the values; null when the type has none.
     */
    public IEnumerationNode getEnumeration() {
        return enumeration;
    }

    /**
     * The values offered. Declared to throw for enumerations whose values depend on the model's data;
     * the enumerations of a definition never do.
     */
    public List<EnumValue> getValues() throws InvalidContextException {
        return enumeration == null ? Collections.<EnumValue>emptyList() : enumeration.getValues();
    }

    /**
     * The key under which the value labels are found in the messages: the enumeration's id.
     */
    public String getMessageKey() {
        return enumeration == null ? null : enumeration.getId();
    }

    public boolean isRestricted() {
        // A restricted flag without an enumeration counts as unrestricted, so check then never
        // consults any values.
        return restricted && enumeration != null;
    }

    /**
     * The values of a definition's enumeration never change while the program runs.
     */
    public boolean isStatic() {
        return true;
    }

    /**
     * A label for every value of the type, given by the definition; null when the values are
     * labelled one by one. The definition gives one text for all languages.
     */
    public String getLocalizedLabel(Locale locale) {
        // The locale is ignored: every locale gets the same label.
        return label;
    }

    @Override
    public Object check(Object value) throws ValidationException {
        // super.check gives the toString text and has already thrown on overlength, so the
        // enumeration is only searched for texts of an allowed length.
        Object text = super.check(value);
        // The converted String is wrapped in an EnumValue, so it matches only values whose wrapped
        // object equals that String: a value list holding the number 1 would refuse "1".
        if (text != null && isRestricted() && !enumeration.getValues().contains(new EnumValue(text)))
            throw new ValidationException("validation.enum", value);
        return text;
    }

    @Override
    public String getTypeName() {
        return "string";
    }
}
