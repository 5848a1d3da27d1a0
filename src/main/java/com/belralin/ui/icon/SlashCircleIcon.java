/*
 * Paints a 16×16 filled circle with a white mark built from single-pixel columns, coloured by
 * ButtonVisualState. If a ButtonModel is set, each paint first takes the state from it; if not, it
 * stays DEFAULT. The Graphics is copied and disposed, so the two translations inside paintIcon
 * never reach the caller.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.SLASH_ICON_DEFAULT;
import static com.belralin.base.swing.util.Palette.SLASH_ICON_DISABLED;
import static com.belralin.base.swing.util.Palette.SLASH_ICON_PRESSED;
import static com.belralin.base.swing.util.Palette.SLASH_ICON_ROLLOVER;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;

/**
 * Provides a circle icon with a check mark.
 */
public class SlashCircleIcon implements ModelAwareIcon {

    private static final Logger LOGGER = Logger.getLogger(SlashCircleIcon.class.getName());

    /**
     * The visual state of the icon. If a model is set, the state is constantly updated. Otherwise
     * no.
     */
    private ButtonVisualState state;

    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;

    public SlashCircleIcon() {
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

        // Fill circle
        g2.setColor(getFillColor());
        // The circle fills the whole 16×16 box.
        g2.fillOval(0, 0, getIconWidth(), getIconHeight());

        // Draw check mark
        g2.translate(4, 4);
        g2.setColor(WHITE);
        // Eight 1 px columns, each 3 px tall, start at y = 3, 4, 5, 4, 3, 2, 1, 0 for x = 0 to 7.
        // They fall for three columns and then rise for five, giving a check mark.
        g2.fillRect(0, 3, 1, 3);
        g2.fillRect(1, 4, 1, 3);
        g2.fillRect(2, 5, 1, 3);
        g2.fillRect(3, 4, 1, 3);
        g2.fillRect(4, 3, 1, 3);
        g2.fillRect(5, 2, 1, 3);
        g2.fillRect(6, 1, 1, 3);
        g2.fillRect(7, 0, 1, 3);

        g2.dispose();
    }

    /**
     * Maps each state to its palette colour for the circle; the mark is always WHITE.
     */
    private Color getFillColor() {
        switch (state) {
            case DISABLED:
                return SLASH_ICON_DISABLED;
            case DEFAULT:
                return SLASH_ICON_DEFAULT;
            case ROLLOVER:
                return SLASH_ICON_ROLLOVER;
            case PRESSED:
                return SLASH_ICON_PRESSED;
            default:
              return null;
        }
    }
}
