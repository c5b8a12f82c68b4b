/*
 * Static lookups that turn message keys into display text. Imported-value messages and action
 * descriptors are resolved against the model's Messages for a given locale, and plain keys are
 * resolved against the application's own message bundle.
 */
package com.calbetra.swing.controller.message;

import com.calbetra.fk.api.action.ActionDescriptor;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.meta.Messages;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Turns the message keys that the model hands out (imported-value messages, action descriptors)
 * into texts. A key missing in the model's messages throws MissingResourceException.
 */
public final class MessageResolver {

    private MessageResolver() {
    }

    /**
     * The text of an imported value's message, its arguments filled in.
     */
    public static String resolve(ImportedMessage message, Messages messages, Locale locale)
            throws MissingResourceException {
        // The imported message's arguments are passed with its key, so the placeholders in the
        // resolved text are filled from them.
        return messages.getMessage(locale, message.getKey(), message.getArguments());
    }

    /**
     * The text shown while the described action runs.
     */
    public static String resolve(ActionDescriptor descriptor, Messages messages, Locale locale)
            throws MissingResourceException {
        // Only the descriptor's message key is looked up, with no arguments.
        return messages.getMessage(locale, descriptor.getMessageKey());
    }

    /**
     * The text of a key of the application's own messages; null when the key is null or has no text.
     */
    public static String resolve(String messageKey) {
        // A null key returns null without any lookup. A non-null key is resolved in
        // Locale.getDefault(), not a caller's locale, so the text follows the JVM's default
        // locale.
        return messageKey == null ? null
            : com.calbetra.i18n.Messages.getString(Locale.getDefault(), messageKey, true);
    }
}
