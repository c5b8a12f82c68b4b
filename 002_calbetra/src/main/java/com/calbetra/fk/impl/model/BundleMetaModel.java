/*
 * Serves the texts and actions of a model definition. Every text is looked up by key in the named
 * resource bundle for the given locale, in one of three ways: plain, formatted with MessageFormat
 * arguments, or with {id} placeholders filled from values of the model. Label and value-label keys
 * must exist, while description, tooltip and help keys are optional and yield null when absent.
 * Action ids of the form table.delete map to row deletions of that table.
 */
package com.calbetra.fk.impl.model;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.model.ConfigurableMetaModel;
import com.calbetra.fk.api.model.ControllerFactory;
import com.calbetra.fk.impl.controller.DefaultControllerFactory;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.jaxb.AbstractBasicTableNode;

/**
 * The meta model of a model definition: its texts come from a resource bundle, its actions are
 * the row deletions of its tables ("table.delete"), its controllers are the default ones.
 */
public class BundleMetaModel implements ConfigurableMetaModel {

    /**
     * Matches {id} placeholders whose id starts with a letter or underscore, so MessageFormat
     * argument slots such as {0} never match and stay in the text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z_][\\w.]*)\\}");

    private final ModelDefinition definition;
    private final String bundleName;

    /**
     * @param bundleName the base name of the resource bundle holding the texts
     */
    public BundleMetaModel(ModelDefinition definition, String bundleName) {
        this.definition = definition;
        this.bundleName = bundleName;
    }

    public ModelDefinition getDefinition() {
        return definition;
    }

    @Override
    public String getName() {
        return definition.getId();
    }

    @Override
    public String getVersion() {
        return definition.getVersion();
    }

    @Override
    public String getMessage(Locale locale, String key) {
        // ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
        // the key is missing; optional turns that into null.
        return ResourceBundle.getBundle(bundleName, locale).getString(key);
    }

    @Override
    public String getMessage(Locale locale, String key, Object[] arguments) {
        // MessageFormat treats single quotes as quoting, so texts formatted here need a doubled
        // apostrophe to show one.
        return new MessageFormat(getMessage(locale, key), locale).format(arguments);
    }

    @Override
    public String getMessage(Locale locale, String key, ContextProvider provider, ModelContext context) {
        // Each placeholder that names a defined node is resolved at the given context. The
        // placeholder is left as written when the id is no node, the context doesn't fit the
        // entity, or the entity holds no value. E.g. "Total {sum}" with sum at 12 gives "Total
        // 12".
        Matcher m = PLACEHOLDER.matcher(getMessage(locale, key));
        StringBuilder text = new StringBuilder();
        while (m.find()) {
            String id = m.group(1);
            Object value = null;
            try {
                // Checking the node first keeps unknown ids away from getReference, which the
                // context manager refuses with IllegalArgumentException.
                if (definition.getNode(id) != null) {
                    DataEntity entity = provider.getEntity(provider.getReference(id, context));
                    if (entity instanceof DataModel)
                        value = ((DataModel) entity).getValue();
                }
            } catch (InvalidContextException e) {
                value = null;
            }
            // quoteReplacement keeps $ and backslashes in values from being read as group
            // references by appendReplacement.
            m.appendReplacement(text, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
        }
        m.appendTail(text);
        return text.toString();
    }

    private String optional(Locale locale, String key) {
        try {
            return getMessage(locale, key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    @Override
    public String getLabel(Locale locale, DataEntity entity) {
        // Unlike the optional texts, a missing label key throws; the context manager catches that
        // and falls back to the id.
        return getMessage(locale, entity.getContext().getId() + ".label");
    }

    @Override
    public String getDescription(Locale locale, DataEntity entity) {
        return optional(locale, entity.getContext().getId() + ".description");
    }

    @Override
    public String getTooltip(Locale locale, String id) {
        return optional(locale, id + ".tooltip");
    }

    @Override
    public String getValueLabel(Locale locale, String key, EnumValue value) {
        // Keyed by the given key, a dot and the enum value, e.g. status and OPEN look up
        // status.OPEN.
        return getMessage(locale, key + "." + value.getValue());
    }

    @Override
    public String getHelpFileName(String id, Locale locale) {
        return optional(locale, id + ".help.file");
    }

    @Override
    public String getHelpBookmark(String id, Locale locale) {
        return optional(locale, id + ".help.bookmark");
    }

    @Override
    public String getHelpTitle(String id, Locale locale) {
        return optional(locale, id + ".help.title");
    }

    @Override
    public ModelAction findAction(String actionId) {
        // E.g. items.delete strips the suffix to items and yields a RowDeleteAction only when
        // items is a table node. Null ids, other suffixes and non-table ids give null.
        if (actionId != null && actionId.endsWith(".delete")) {
            String table = actionId.substring(0, actionId.length() - ".delete".length());
            if (definition.getNode(table) instanceof AbstractBasicTableNode)
                return new RowDeleteAction(table);
        }
        return null;
    }

    @Override
    public ControllerFactory getControllerFactory() {
        // A new factory on every call.
        return new DefaultControllerFactory();
    }
}
