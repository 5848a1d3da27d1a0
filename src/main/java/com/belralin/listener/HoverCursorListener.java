/*
 * Shows a hand cursor while the mouse is over an enabled component; the constructor registers the
 * listener on that component, so no further setup is needed.
 */
package com.belralin.listener;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class HoverCursorListener extends MouseAdapter {
    private static final Logger LOGGER = Logger.getLogger(HoverCursorListener.class.getName());

    private JComponent component;

    public HoverCursorListener(JComponent component) {
        this.component = component;
        this.component.addMouseListener(this);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!component.isEnabled()) {
            return;
        }
        component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // A null cursor makes the component inherit its parent's cursor again; this reset runs
        // even when the component is disabled.
        component.setCursor(null);
    }
}
