/*
 * Formats Instant cells as left-aligned local date and time, using the system default zone
 * captured when the renderer is built.
 */
package com.belralin.ui.renderer;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class InstantRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(InstantRenderer.class.getName());
    private ZoneId zone = ZoneId.systemDefault();
    private String pattern = "yyyy-MM-dd HH:mm:ss";
    private DateTimeFormatter formatter = null;

    public InstantRenderer() {
        setHorizontalAlignment(SwingConstants.LEFT);
        createFormatter();
    }

    /**
     * An Instant has no calendar fields, so the formatter needs a zone attached or formatting
     * fails; the pattern and zone are read from the fields at construction.
     */
    private void createFormatter() {
        formatter = DateTimeFormatter.ofPattern(pattern).withZone(zone);
    }

    @Override
    public void setValue(Object value) {
        setText(value == null ? "" : formatter.format((Instant) value));
    }
}
