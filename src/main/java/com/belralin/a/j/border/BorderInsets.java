package com.belralin.a.j.border;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The insets of a component's border.
 */
public class BorderInsets {

    /**
     * Returns the insets of the component's border, or zero insets when it has none.
     */
    public static Insets of(JComponent component) {
        Border border = component.getBorder();
        return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(component);
    }
}
