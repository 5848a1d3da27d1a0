/*
 * Renders LocalDate cells centred as year-month-day text; null gives an empty string, and any
 * other type fails the cast.
 */
package com.belralin.ui.renderer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class LocalDateRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(LocalDateRenderer.class.getName());
    private DateTimeFormatter formatter = null;

    public LocalDateRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Built once here and reused, since DateTimeFormatter instances are immutable.
        formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    }

    @Override
    public void setValue(Object value) {
        setText(value == null ? "" : ((LocalDate) value).format(formatter));
    }
}
