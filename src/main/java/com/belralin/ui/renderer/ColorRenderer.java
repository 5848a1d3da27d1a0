/*
 * Renders Color cells as a centred, borderless filled rectangle icon with no text.
 */
package com.belralin.ui.renderer;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

import com.belralin.ui.icon.RectangleIcon;

public class ColorRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(ColorRenderer.class.getName());
    private RectangleIcon swatch = null;

    public ColorRenderer() {
        setText(null);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);

        swatch = new RectangleIcon();
        swatch.setBorderColor(null);

        setIcon(swatch);
    }

    @Override
    public void setValue(Object value) {
        // The icon instance is shared across cells, so each call only refills it; null goes
        // straight to setFillColor, and any non-Color value fails the cast.
        swatch.setFillColor((Color) value);
    }
}
