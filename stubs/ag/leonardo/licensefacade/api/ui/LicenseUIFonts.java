/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api.ui;

import java.awt.Font;

public final class LicenseUIFonts
{
    public static final Font BIG_PLAIN_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 14);

    private LicenseUIFonts()
    {
    }
}
