/*
 * Renders Boolean cells as a centred checkbox icon with no text, whose look follows the model of a
 * hidden, disabled ActionButton.
 */
package com.belralin.ui.renderer;

import java.util.logging.Logger;

import javax.swing.SwingConstants;

import com.belralin.a.j.button.ActionButton;
import com.belralin.ui.icon.CheckBoxIcon;

public class CheckBoxRenderer extends TableRenderer {
    private static final Logger logger = Logger.getLogger(CheckBoxRenderer.class.getName());
    /**
     * Never shown; it only holds the selected state that the icon reads through the shared button
     * model.
     */
    private ActionButton checkBox;

    public CheckBoxRenderer() {
        setText(null);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);

        checkBox = new ActionButton();
        checkBox.setEnabled(false);

        CheckBoxIcon icon = new CheckBoxIcon();
        icon.setModel(checkBox.getModel());
        setIcon(icon);
    }

    @Override
    public void setValue(Object value) {
        // Null counts as unchecked; a non-Boolean value fails the cast with ClassCastException.
        checkBox.setSelected(value != null && (Boolean) value);
    }
}
