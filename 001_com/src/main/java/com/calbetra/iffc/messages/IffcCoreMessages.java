/*
 * Gives the core texts by key from one resource bundle, either as the whole bundle for callers
 * that read it themselves or as single strings with a visible marker for a missing key.
 */
package com.calbetra.iffc.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the core alerts, buttons, table tool tips and licence messages, read from the bundle
 * <code>com/calbetra/iffc/messages/core.properties</code>.
 */
public class IffcCoreMessages
{
    private static final String BUNDLE_NAME = "com.calbetra.iffc.messages.core";

    private IffcCoreMessages()
    {
    }

    /**
     * Unlike getString, a missing bundle here throws MissingResourceException to the caller.
     */
    public static ResourceBundle getBundle()
    {
        return ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * Returns the text of the key, or the key between '!' when the bundle lacks it.
     */
    public static String getString(String key)
    {
        try
        {
            return getBundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            // For example, a missing key "ok" comes back as "!ok!".
            return '!' + key + '!';
        }
    }
}
