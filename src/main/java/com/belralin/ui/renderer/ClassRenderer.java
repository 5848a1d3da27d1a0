/*
 * Shows a Class value as its fully qualified name; on null it returns early and leaves the text
 * set for the previous cell.
 */
package com.belralin.ui.renderer;

import java.util.logging.Logger;

public class ClassRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(ClassRenderer.class.getName());

    @Override
    public void setValue(Object value) {
        if (value == null) {
            return;
        }
        setText(((Class) value).getName());
    }
}
