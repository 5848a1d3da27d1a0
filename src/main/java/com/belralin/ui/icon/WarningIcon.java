/*
 * Paints a 16×16 filled triangle with a white exclamation mark, coloured by ButtonVisualState. If
 * a ButtonModel is set, each paint first takes the state from it; if not, it stays DEFAULT. The
 * Graphics is copied, moved to (x, y) and disposed, so its settings never reach the caller.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.WARNING_ICON_DEFAULT;
import static com.belralin.base.swing.util.Palette.WARNING_ICON_DISABLED;
import static com.belralin.base.swing.util.Palette.WARNING_ICON_PRESSED;
import static com.belralin.base.swing.util.Palette.WARNING_ICON_ROLLOVER;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;

/**
 * Provides a warning triangle icon.
 */
public class WarningIcon implements ModelAwareIcon {

    private static final Logger LOGGER = Logger.getLogger(WarningIcon.class.getName());
    
    /**
     * The visual state of the icon. If a model is set, the state is constantly updated. Otherwise
     * no.
     */
    private ButtonVisualState state;
    
    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;
    
    public WarningIcon() {
        this.state = ButtonVisualState.DEFAULT;
    }

    @Override
    public int getIconWidth() {
        return 16;
    }

    @Override
    public int getIconHeight() {
        return 16;
    }
    
    @Override
    public void setModel(ButtonModel val) {
        model = val;
    }

    @Override
    public void paintIcon(Component cmp, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Without a model the state stays DEFAULT, which the constructor sets.
        if (model != null) {
            state = ButtonVisualState.fromModel(model);
        }

        // Fill triangle
        g2.setColor(getFillColor());
        // Corners at bottom-left (0,16), bottom-right (16,16) and top centre (8,0) give a triangle
        // that points up and spans the full icon.
        Polygon p = new Polygon();
        p.addPoint(0, 16);
        p.addPoint(16, 16);
        p.addPoint(8, 0);
        g2.fill(p);

        // Draw exclamation mark
        g2.setColor(WHITE);
        // The 2 px stem (rows 5 to 10) and dot (rows 12 to 13) sit in columns 7 and 8, centred
        // under the apex at x = 8 and placed low enough to fit inside the triangle's sides.
        g2.fillRect(7, 5, 2, 6);
        g2.fillRect(7, 12, 2, 2);

        g2.dispose();
    }

    /**
     * Maps each state to its palette colour for the triangle; the exclamation mark is always
     * WHITE.
     */
    private Color getFillColor() {
        switch (state) {
            case DISABLED:
                return WARNING_ICON_DISABLED;
            case DEFAULT:
                return WARNING_ICON_DEFAULT;
            case ROLLOVER:
                return WARNING_ICON_ROLLOVER;
            case PRESSED:
                return WARNING_ICON_PRESSED;
            default:
              return null;
        }
    }
}
