/*
 * Hyperlink listener that shows a hand cursor over links and opens activated links in the desktop
 * browser; it ignores every event while the source component is disabled.
 */
package com.belralin.listener;

import com.belralin.a.j.dialog.MessageDialogs;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkHandler implements HyperlinkListener {
    private static final Logger LOGGER = Logger.getLogger(HyperlinkHandler.class.getName());

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // The event source must be a Component, or this cast fails.
        Component component = (Component) event.getSource();
        if (!component.isEnabled()) {
            return;
        }
        HyperlinkEvent.EventType eventType = event.getEventType();
        if (eventType == HyperlinkEvent.EventType.ENTERED) {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if (eventType == HyperlinkEvent.EventType.EXITED) {
            component.setCursor(null);
        } else if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
            openLink(event);
        }
    }

    /**
     * The link is read from the event description and parsed as a URL. A malformed link, an
     * unsupported browse action or a browser error all end in an exception dialog.
     */
    protected void openLink(HyperlinkEvent event) {
        try {
            Desktop.getDesktop().browse(new URL(event.getDescription()).toURI());
        } catch (Exception e) {
            MessageDialogs.showException((Component)event.getSource(), "failed to open URL: '" + event.getDescription() + "'", e);
        }
    }
}
