/*
 * Turns HTML message text into plain text by handing it to TextUtils.stripHtml; null stays null.
 */
package com.calbetra.desktop;

/**
 * HTML text chores.
 */
public class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * The plain text of an HTML text (for copying a message to the clipboard).
     */
    public static String toPlainText(String html) {
        return TextUtils.stripHtml(html);
    }
}
