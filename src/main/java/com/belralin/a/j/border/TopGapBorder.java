/*
 * Reserves a transparent gap of 9 dialog units above the component and paints nothing.
 */
package com.belralin.a.j.border;

import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.Border;

/**
 * Empty border with a top gap of 9 dialog units.
 */
public class TopGapBorder implements Border {

    private static final Logger logger = Logger.getLogger(TopGapBorder.class.getName());
    private Insets topInsets = null;

    @Override
    public Insets getBorderInsets(Component c) {
        // The pixel height is taken from the first component asked about and reused for every
        // later call, whatever that component's font.
        if (topInsets == null) {
            int top = Sizes.dialogUnitYAsPixel(9, c);
            topInsets = new Insets(top, 0, 0, 0);
        }
        return topInsets;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    }
}
