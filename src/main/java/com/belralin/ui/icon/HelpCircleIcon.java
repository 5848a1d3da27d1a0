package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.HELP_ICON_DEFAULT;
import static com.belralin.base.swing.util.Palette.HELP_ICON_DISABLED;
import static com.belralin.base.swing.util.Palette.HELP_ICON_PRESSED;
import static com.belralin.base.swing.util.Palette.HELP_ICON_ROLLOVER;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.ButtonModel;

/**
 * Provides a help icon with a question mark in a circle.
 */
public class HelpCircleIcon implements ModelAwareIcon {

    private static final Logger LOGGER = Logger.getLogger(HelpCircleIcon.class.getName());
    
    /**
     * The visual state of the icon. If a model is set, the state is constantly updated. Otherwise
     * no.
     */
    private ButtonVisualState state;
    
    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;
    
    public HelpCircleIcon() {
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
        // A copy keeps the translate, hints and font from reaching the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Without a model, state is never changed and stays DEFAULT from the constructor.
        if (model != null) {
            state = ButtonVisualState.fromModel(model);
        }

        // Fill circle
        g2.setColor(getFillColor());
        g2.fillOval(0, 0, getIconWidth(), getIconHeight());

        // Draw question mark
        g2.setColor(WHITE);
        // Text antialiasing is a separate hint from shape antialiasing, so the glyph needs its own
        // setting.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        // Only the style and size are fixed; the font family comes from the Graphics passed in.
        g2.setFont(g2.getFont().deriveFont(Font.BOLD, 12f));
        // The position is fixed rather than measured, with the baseline at y 12. A font with other
        // metrics can shift the mark off the circle's centre.
        g2.drawString("?", 5, 12);

        g2.dispose();
    }

    /**
     * Every state is mapped; null is returned only for a constant not listed here.
     */
    private Color getFillColor() {
        switch (state) {
            case DISABLED:
                return HELP_ICON_DISABLED;
            case DEFAULT:
                return HELP_ICON_DEFAULT;
            case ROLLOVER:
                return HELP_ICON_ROLLOVER;
            case PRESSED:
                return HELP_ICON_PRESSED;
            default:
              return null;
        }
    }
}
