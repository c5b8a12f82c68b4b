/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api.ui.util;

import java.awt.Component;
import java.awt.Window;

public final class FrameUtils
{
    private FrameUtils()
    {
    }

    /**
     * Sizes the window if it has no size yet and puts it over the middle of the parent (of the screen
     * without a parent).
     */
    public static void center(Component parent, Window child)
    {
        if (child.getWidth() == 0 || child.getHeight() == 0)
        {
            child.pack();
        }
        child.setLocationRelativeTo(parent);
    }
}
