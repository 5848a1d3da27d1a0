package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.ALERT_ICON_DEFAULT;
import static com.belralin.base.swing.util.Palette.ALERT_ICON_DISABLED;
import static com.belralin.base.swing.util.Palette.ALERT_ICON_PRESSED;
import static com.belralin.base.swing.util.Palette.ALERT_ICON_ROLLOVER;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;

/**
 * Provides a square alert icon.
 */
public class AlertIcon implements ModelAwareIcon {

    private static final Logger LOGGER = Logger.getLogger(AlertIcon.class.getName());
    
    /**
     * The visual state of the icon. If a model is set, the state is constantly updated. Otherwise
     * no.
     */
    private ButtonVisualState state;
    
    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;
    
    public AlertIcon() {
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
        // A copy keeps the translate and hint from reaching the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Without a model, state is never changed and stays DEFAULT from the constructor.
        if (model != null) {
            state = ButtonVisualState.fromModel(model);
        }

        // Fill square
        g2.setColor(getFillColor());
        // The square fills the whole 16x16 bounds.
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());

        // Draw exclamation mark
        g2.setColor(WHITE);
        // The mark is 2 pixels wide at x 7 to 8, centred on the 16 px width. The bar covers rows 3
        // to 8, row 9 is a gap, and the dot covers rows 10 to 11.
        g2.fillRect(7, 3, 2, 6);
        g2.fillRect(7, 10, 2, 2);

        g2.dispose();
    }

    /**
     * Every state is mapped; null is returned only for a constant not listed here.
     */
    private Color getFillColor() {
        switch (state) {
            case DISABLED:
                return ALERT_ICON_DISABLED;
            case DEFAULT:
                return ALERT_ICON_DEFAULT;
            case ROLLOVER:
                return ALERT_ICON_ROLLOVER;
            case PRESSED:
                return ALERT_ICON_PRESSED;
            default:
              return null;
        }
    }
}
