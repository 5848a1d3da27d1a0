/*
 * Paints a 15×15 checkbox straight from a ButtonModel, with no cached state. The model sets the
 * background (enabled or disabled), the border colour through getBorderColor, a second inner
 * border while rolled over, and a cross-shaped mark while selected. The model is read without a
 * null check, so setModel must be called before the first paint.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.DISABLED_ICON;
import static com.belralin.base.swing.util.Palette.PRIMARY_BACKGROUND;
import static com.belralin.base.swing.util.Palette.SECONDARY_BACKGROUND;
import static com.belralin.base.swing.util.Palette.TOOLTIP_BORDER_HOVER;
import static com.belralin.base.swing.util.Palette.TOOLTIP_BORDER_PRESSED;
import static com.belralin.base.swing.util.Palette.TOOLTIP_FOREGROUND;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;
import javax.swing.Icon;

/** Provides icons for checkboxes. */
public class CheckBoxIcon implements Icon {

    private static final Logger LOGGER = Logger.getLogger(CheckBoxIcon.class.getName());

    private static final int WIDTH = 15;
    private static final int HEIGHT = 15;

    /**
     * Required for painting; every part of paintIcon and getBorderColor reads it.
     */
    private ButtonModel model;

    @Override
    public int getIconWidth() {
        return WIDTH;
    }

    @Override
    public int getIconHeight() {
        return HEIGHT;
    }

    public void setModel(ButtonModel model) {
        this.model = model;
    }

    @Override
    public void paintIcon(Component cmp, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);

        // Fill entire rect
        g2.setColor(model.isEnabled() ? PRIMARY_BACKGROUND : DISABLED_ICON);
        g2.fillRect(0, 0, WIDTH, HEIGHT);

        // Draw border
        g2.setColor(getBorderColor());
        // Uses WIDTH - 1 because drawRect covers width+1 pixels, so the outline fills pixels 0 to
        // 14 exactly.
        g2.drawRect(0, 0, WIDTH - 1, HEIGHT - 1);

        // Draw border for rollover effect
        if (model.isRollover()) {
            g2.setColor(getBorderColor());
            // Draws a second ring just inside the first (pixels 1 to 13), which thickens the
            // border to 2 px on rollover.
            g2.drawRect(1, 1, WIDTH - 3, HEIGHT - 3);
        }

        // Draw check mark
        if (model.isSelected()) {
            g2.setColor(getBorderColor());
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
            // The mark is pulled in by one more pixel on rollover so it stays clear of the thicker
            // border: inset 3 gives strokes from (3,3) to (11,11), inset 4 gives (4,4) to (10,10).
            int inset = 3;
            if (model.isRollover()) {
                inset = 4;
            }
            g2.drawLine(inset, inset, WIDTH - inset - 1, HEIGHT - inset - 1);
            g2.drawLine(inset, HEIGHT - inset - 1, WIDTH - inset - 1, inset);
        }

        g2.dispose();
    }

    /**
     * Checks are ordered so that disabled beats every other state, and pressed needs armed as
     * well, so a press dragged off the box shows the rollover or default colour.
     */
    private Color getBorderColor() {
        if (!model.isEnabled()) {
            return SECONDARY_BACKGROUND;
        } else if (model.isPressed() && model.isArmed()) {
            return TOOLTIP_BORDER_PRESSED;
        } else if (model.isRollover()) {
            return TOOLTIP_BORDER_HOVER;
        } else {
            return TOOLTIP_FOREGROUND;
        }
    }
}
