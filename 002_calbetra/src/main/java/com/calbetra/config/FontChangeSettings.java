package com.calbetra.config;

/**
 * Constants defining font change settings
 */ 
public class FontChangeSettings {
    /**
     * States shall the font of the control be updated when enabling/disabling
     * control (true = font will be updated during enabling, false = font will not change)
     * <p/>
     * Exposed via {@code application.properties}
     */
    public static final boolean AllowFontChangeOnEnabling = Preferences2.BooleanValues.parse(ApplicationConfig.getInstance().getValue("text.disabled.color.gray"), false);
}
