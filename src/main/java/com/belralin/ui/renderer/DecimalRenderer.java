/*
 * Right-aligned number renderer driven by a replaceable DecimalFormat pattern; IntegerRenderer
 * reuses it with a different pattern.
 */
package com.belralin.ui.renderer;

import java.text.DecimalFormat;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class DecimalRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(DecimalRenderer.class.getName());
    private DecimalFormat format = null;

    public DecimalRenderer() {
        // With this default pattern, 1234.5 becomes 1,234.50 using the default locale's
        // separators; null renders as empty text.
        setPattern("#,##0.00");
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public void setPattern(String pattern) {
        format = new DecimalFormat(pattern);
    }

    @Override
    public void setValue(Object value) {
        setText((value == null) ? "" : format.format(value));
    }
}
