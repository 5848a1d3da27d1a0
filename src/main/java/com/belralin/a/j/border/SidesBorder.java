/*
 * Paints a solid frame whose thickness is set separately for each side, in the palette border
 * color when the component is enabled and in the secondary background color otherwise. The insets
 * equal the four widths, so content never overlaps the painted strips.
 */
package com.belralin.a.j.border;

import com.belralin.base.swing.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.Border;

/**
 * Solid border with a separate width for each side, colored by the
 * enabled state of the component.
 */
public class SidesBorder implements Border {

    private static final Logger logger = Logger.getLogger(SidesBorder.class.getName());
    private int top;
    private int left;
    private int bottom;
    private int right;

    public SidesBorder() {
        this(1, 1, 1, 1);
    }

    public SidesBorder(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(top, left, bottom, right);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.translate(x, y);
        g.setColor(c.isEnabled() ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);
        // The four strips form a pinwheel that fills each corner once: with width 10, height 6 and
        // every side 1, they are (0,0,9,1), (0,1,1,5), (1,5,9,1) and (9,0,1,5).
        g.fillRect(0, 0, width - right, top);
        g.fillRect(0, top, left, height - top);
        g.fillRect(left, height - bottom, width - left, bottom);
        g.fillRect(width - right, 0, right, height - bottom);
        // The caller's Graphics gets its origin and color back for whatever it paints next.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
