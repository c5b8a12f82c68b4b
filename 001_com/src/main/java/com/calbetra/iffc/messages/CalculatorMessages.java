/*
 * Looks up the desk calculator's texts by key in one resource bundle; a key or bundle that cannot
 * be found comes back as the key between exclamation marks, never as an exception.
 */
package com.calbetra.iffc.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the desk calculator, read from the bundle
 * <code>com/calbetra/iffc/messages/calculator.properties</code>.
 */
public class CalculatorMessages
{
    private static final String BUNDLE_NAME = "com.calbetra.iffc.messages.calculator";

    private CalculatorMessages()
    {
    }

    /**
     * Returns the text of the key, or the key between '!' when the bundle lacks it.
     */
    public static String getString(String key)
    {
        try
        {
            // ResourceBundle caches loaded bundles, so looking the bundle up on every call does
            // not reread the file.
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
