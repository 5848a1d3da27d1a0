/*
 * Adds empty space of 9 dialog units on each side chosen in the constructor and paints nothing, so
 * the component's own background shows through. The pixel sizes are worked out once, from the
 * first component passed in, and then kept for every later call.
 */
package com.belralin.a.j.border;

import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.Border;

/**
 * Empty border with a gap of 9 dialog units on each selected side.
 */
public class DialogUnitBorder implements Border {

    private static final Logger logger = Logger.getLogger(DialogUnitBorder.class.getName());
    private boolean top = false;
    private boolean left = false;
    private boolean bottom = false;
    private boolean right = false;
    private Insets insets = null;

    public DialogUnitBorder() {
        this(true, true, true, true);
    }

    public DialogUnitBorder(boolean top, boolean left, boolean bottom, boolean right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Cached after the first call, so a later component with another font still gets the first
        // component's pixel sizes.
        if (insets == null) {
            int uniX = Sizes.dialogUnitXAsPixel(9, c);
            int uniY = Sizes.dialogUnitYAsPixel(9, c);
            insets = new Insets(top ? uniY : 0, left ? uniX : 0, bottom ? uniY : 0, right ? uniX : 0);
        }
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    }
}
