/*
 * Answers every text lookup of a data model by locale and key, from plain messages and filled
 * placeholders to entity labels, value labels and help entries. Lookups of required texts throw
 * MissingResourceException, while the optional ones (description, tool tip and help) give null
 * instead. Entity texts are found under the entity id followed by a fixed suffix, and value labels
 * under the enumeration key followed by the value.
 */
package com.calbetra.fk.api.meta;

import java.util.Locale;
import java.util.MissingResourceException;

import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.ModelContext;

/**
 * The meta model of a data model: its name and version, the texts of its entities and
 * enumerations, its help references and its actions. Lookups of a missing text throw
 * MissingResourceException.
 */
public interface Messages {

    String getName();

    String getVersion();

    /**
     * Throws rather than returning null when the key is absent, so callers that can do without a
     * text must catch the exception.
     */
    String getMessage(Locale locale, String key) throws MissingResourceException;

    /**
     * The message with its {0}, {1}, ... placeholders filled with the arguments.
     */
    String getMessage(Locale locale, String key, Object[] arguments) throws MissingResourceException;

    /**
     * The message with its {id} placeholders filled with the values of the entities with that id at
     * the context.
     */
    String getMessage(Locale locale, String key, ContextProvider provider, ModelContext context)
        throws MissingResourceException;

    /**
     * The label of the entity ("id.label").
     */
    String getLabel(Locale locale, DataEntity entity) throws MissingResourceException;

    /**
     * The description of the entity ("id.description"); null when there is none.
     */
    String getDescription(Locale locale, DataEntity entity);

    /**
     * The tool tip of the entity with the id ("id.tooltip"); null when there is none.
     */
    String getTooltip(Locale locale, String id);

    /**
     * The label of one value of an enumeration ("key.value").
     */
    String getValueLabel(Locale locale, String key, EnumValue value) throws MissingResourceException;

    /**
     * The help file, bookmark and title of the entity with the id ("id.help.file", "id.help.bookmark",
     * "id.help.title"); null when there are none.
     */
    String getHelpFileName(String id, Locale locale);

    /**
     * Uses the same key scheme as the file name, with the "help.bookmark" suffix. Note that the
     * help lookups take the id before the locale, unlike the other lookups.
     */
    String getHelpBookmark(String id, Locale locale);

    String getHelpTitle(String id, Locale locale);

    /**
     * The action with the id; null when the model has none.
     */
    ModelAction findAction(String actionId);
}
