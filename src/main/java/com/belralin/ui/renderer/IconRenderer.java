/*
 * Shows Icon cell values centred and leaves the text untouched; any value that is not an Icon,
 * including null, clears the icon.
 */
package com.belralin.ui.renderer;

import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class IconRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(IconRenderer.class.getName());

    public IconRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public void setValue(Object value) {
        setIcon((value instanceof Icon) ? (Icon) value : null);
    }
}
