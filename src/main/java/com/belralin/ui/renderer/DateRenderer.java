/*
 * Formats java.util.Date cells as left-aligned text with the date, a 24-hour time and a numeric
 * zone offset.
 */
package com.belralin.ui.renderer;

import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class DateRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(DateRenderer.class.getName());
    private SimpleDateFormat formatter;

    public DateRenderer() {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public void setValue(Object value) {
        // The formatter is built on the first value rather than in the constructor; null yields an
        // empty string.
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        }
        setText((value == null) ? "" : formatter.format(value));
    }
}
