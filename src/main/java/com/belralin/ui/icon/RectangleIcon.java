/*
 * Paints a plain rectangle of any size, with an optional fill and an optional 1 px border. Size
 * and colours are set through setters, and paintIcon draws with them at (x, y). A null colour
 * skips that layer.
 */
package com.belralin.ui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Draws a simple rectangle icon.
 */
public class RectangleIcon implements Icon {

    private static final Logger LOGGER = Logger.getLogger(RectangleIcon.class.getName());

    private int width;
    private int height;

    private Color fillColor;
    private Color borderColor;

    /**
     * A new icon is 16×16 with a red border and no fill, since fillColor stays null.
     */
    public RectangleIcon() {
        this.width = 0;
        this.height = 0;

        this.fillColor = null;
        this.borderColor = null;

        setWidth(16);
        setHeight(16);
        setBorderColor(Color.RED);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    public void setWidth(int val) {
        width = val;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    public void setHeight(int val) {
        height = val;
    }

    public void setBorderColor(Color color) {
        borderColor = color;
    }

    public void setFillColor(Color color) {
        fillColor = color;
    }

    @Override
    public void paintIcon(Component cmp, Graphics g, int x, int y) {
        // A zero or negative size draws nothing, which also keeps width - 1 below from turning
        // negative.
        if (width <= 0 || height <= 0) {
            return;
        }

        // The fill goes first so the border is drawn over its edge pixels.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fillRect(x, y, width, height);
        }

        if (borderColor != null) {
            g.setColor(borderColor);
            // Uses width - 1 and height - 1 because drawRect covers one extra pixel; a 16×16 icon
            // gets an outline on pixels 0 to 15.
            g.drawRect(x, y, width - 1, height - 1);
        }
    }
}
