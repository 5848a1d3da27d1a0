/*
 * DecimalRenderer with the pattern #,##0, so 1234567 renders as 1,234,567 with no fraction digits.
 */
package com.belralin.ui.renderer;

import java.util.logging.Logger;

public class IntegerRenderer extends DecimalRenderer {
    private static final Logger logger = Logger.getLogger(IntegerRenderer.class.getName());

    public IntegerRenderer() {
        setPattern("#,##0");
    }
}
