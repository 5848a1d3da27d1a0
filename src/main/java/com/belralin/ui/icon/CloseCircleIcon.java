/*
 * Paints a 16×16 filled circle with a white cross, coloured by ButtonVisualState. If a ButtonModel
 * is set, each paint first takes the state from it; if not, the state stays DEFAULT. The Graphics
 * is copied, moved to (x, y) and disposed, so its settings never reach the caller.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.CLOSE_ICON_DEFAULT;
import static com.belralin.base.swing.util.Palette.CLOSE_ICON_PRESSED;
import static com.belralin.base.swing.util.Palette.CLOSE_ICON_ROLLOVER;
import static com.belralin.base.swing.util.Palette.DISABLED_FILL;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;

/**
 * Provides an icon for a 'Close' button.
 */
public class CloseCircleIcon implements ModelAwareIcon {

    private static final Logger LOGGER = Logger.getLogger(CloseCircleIcon.class.getName());
    
    /**
     * The visual state of the icon. If a model is set, the state is constantly updated. Otherwise
     * no.
     */
    private ButtonVisualState state;
    
    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;
    
    public CloseCircleIcon() {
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
        // Without a model this branch is skipped and the state from the constructor, DEFAULT, is
        // used.
        if (model != null) {
            state = ButtonVisualState.fromModel(model);
        }
        
        // Fill circle
        g2.setColor(getFillColor());
        // The oval fills the full 16×16 box, giving a circle that touches all four edges.
        g2.fillOval(0, 0, getIconWidth(), getIconHeight());

        // Draw cross
        g2.setColor(WHITE);
        // Round caps on a 1.5 px stroke soften the line ends; the two lines run from 4 to 11 on
        // each axis, the same margin on every side of the 16 px circle.
        g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawLine(4, 4, 11, 11);
        g2.drawLine(4, 11, 11, 4);

        g2.dispose();
    }
    
    /**
     * Maps each state to its palette colour; the fill comes from here, and only the white cross is
     * drawn in a fixed colour.
     */
    private Color getFillColor() {
        switch (state) {
            case DISABLED:
                return DISABLED_FILL;
            case DEFAULT:
                return CLOSE_ICON_DEFAULT;
            case ROLLOVER:
                return CLOSE_ICON_ROLLOVER;
            case PRESSED:
                return CLOSE_ICON_PRESSED;
            default:
              return null;
        }
    }
}
