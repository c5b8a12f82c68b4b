/*
 * Reacts to a Swing text pane's hyperlink events, ignoring the enter and exit events of hovering,
 * and opens only activated links through LookAndFeelSupport.openUrl.
 */
package com.calbetra.desktop;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens an activated link of a message pane in the user's browser.
 */
public class HyperlinkHandler implements HyperlinkListener {

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // When the event carries no URL object, the link's description, its raw href text, is
            // passed instead.
            LookAndFeelSupport.openUrl(e.getURL() != null ? e.getURL().toString() : e.getDescription());
        }
    }
}
