/*
 * Paints a 15×15 radio button straight from a ButtonModel, with no cached state. It draws three
 * discs in turn: a full disc in the border colour, a smaller disc in the base colour that leaves a
 * ring, and, when selected, a centre dot in the border colour. Rollover makes the ring thicker and
 * the dot smaller. The model is read without a null check, so setModel must be called before the
 * first paint.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.DISABLED_FILL;
import static com.belralin.base.swing.util.Palette.SECONDARY_BACKGROUND;
import static com.belralin.base.swing.util.Palette.TOOLTIP_BORDER_HOVER;
import static com.belralin.base.swing.util.Palette.TOOLTIP_BORDER_PRESSED;
import static com.belralin.base.swing.util.Palette.TOOLTIP_FOREGROUND;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * Provides icons for radio buttons.
 */
public class RadioIcon implements Icon {

    private static final Logger LOGGER = Logger.getLogger(RadioIcon.class.getName());

    private static final int WIDTH = 15;
    private static final int HEIGHT = 15;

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
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Draw border circle
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Painted first as a solid disc; the base disc drawn next covers all of it except the
        // outer ring.
        g2.setColor(getBorderColor());
        g2.fillOval(0, 0, WIDTH, HEIGHT);

        // Draw selection for rollover effect
        if (model.isRollover()) {
            // Fill smaller circle
            g2.setColor(getBaseColor());
            // An inset of 2 leaves an 11 px disc inside the 15 px one, so the ring is 2 px thick
            // on rollover.
            g2.fillOval(2, 2, WIDTH - 4, HEIGHT - 4);
        } else {
            // Fill complete circle
            g2.setColor(getBaseColor());
            // An inset of 1 leaves a 13 px disc, so the ring is 1 px thick.
            g2.fillOval(1, 1, WIDTH - 2, HEIGHT - 2);
        }

        // Draw selection mark
        if (model.isSelected()) {
            g2.setColor(getBorderColor());
            // On rollover the dot shrinks from 9 px (inset 3) to 7 px (inset 4), which keeps the
            // same gap inside the thicker ring.
            if (model.isRollover()) {
                g2.fillOval(4, 4, WIDTH - 8, HEIGHT - 8);
            } else {
                g2.fillOval(3, 3, WIDTH - 6, HEIGHT - 6);
            }
        }
        g2.dispose();
    }

    /**
     * Gives the inner fill: DISABLED_FILL when disabled, WHITE otherwise, with no change for
     * rollover or press.
     */
    private Color getBaseColor() {
        if (!model.isEnabled()) {
            return DISABLED_FILL;
        } else {
            return WHITE;
        }
    }

    /**
     * Ordered so that disabled beats every other state, and pressed counts only while armed too;
     * it decides both the ring and the selection dot.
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
