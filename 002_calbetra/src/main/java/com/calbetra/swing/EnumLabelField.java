/*
 * Gives an enum label a preferred width equal to its type's widest localized value label plus the
 * border insets, so the width stays the same whichever value is shown. The text-field-like border
 * is set in the constructor, and the insets used later come from it. update first runs the
 * superclass update, then measures each value label with the current font. For a static type this
 * measurement runs only once, while a non-static type is measured again on every update.
 */
package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;

/** Version of an EnumLabel that sizes itself to fit the widest label of its
 * enum values, so that its size does not depend on the value displayed.
 */
public class EnumLabelField extends EnumLabel {

    private static final long serialVersionUID = 2601628763566957545L;

    /**
     * Set on the first measurement, so later updates of a static type skip the loop.
     */
    private boolean updated = false;

    public EnumLabelField() {
        initBorder();
    }

    /**
     * Set a border similar to a text field.
     */
    protected void initBorder() {
        setBorder(BorderFactory.createCompoundBorder(new ComponentBorder()
                .getBorder(), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    }

    /**
     * Compute and set preferred size based on the maximum length enum value.
     */
    public void update(DataEntity e) {
        super.update(e);
        // The cast requires the entity to be a DataModel whose type is a RestrictedLengthType, or
        // a ClassCastException is thrown.
        RestrictedLengthType type = (RestrictedLengthType) ((DataModel) e).getType();
        if (!updated || !type.isStatic()) {
            updated = true;
            Messages messages = e.getContext().getMessages();
            Locale locale = getLocale();
            String key = type.getMessageKey();
            int width = 0;
            FontMetrics fm = getFontMetrics(getFont());
            try {
                // A value without a label is logged and skipped, so it adds no width; if every
                // label is missing, the width stays 0 and only the insets remain.
                for (EnumValue value : (List<EnumValue>) (List) type.getValues()) {
                    try {
                        String valueLabel = messages.getValueLabel(locale, key, value);
                        width = Math.max(width, fm.stringWidth(valueLabel));
                    } catch (MissingResourceException ee) {
                        getLogger().error("Failed updating the entity:{}", e, ee);
                    }
                }
                Insets insets = getInsets();
                // For example, a widest label of 55 px with left and right insets of 3 each gives
                // 61.
                int prefWidth = width + (insets.left + insets.right);
                // Only the width is fixed here; the current preferred height is kept.
                setPreferredSize(new Dimension(prefWidth, getPreferredSize().height));
            } catch (InvalidContextException ex) {
                getLogger().error("Failed updating the entity:{}", e, ex);
            }
        }
    }

    public void writeXML(XMLWriter w) {
        w.openTag("enum-label-field");
        writeAttributes(w);
        w.closeEmptyTag();
    }

    public String toString() {
        return ObjectDescriber.describe(this, new Object[] {});
    }
}
