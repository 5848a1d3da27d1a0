package com.belralin.ui.icon;

import javax.swing.ButtonModel;

/**
 * Visual state of a button / menu item.
 */
public enum ButtonVisualState {

    /** Button is disabled. */
    DISABLED,

    /** Button is in its default visual state. */
    DEFAULT,

    /** Mouse pointer is over the button. */
    ROLLOVER,

    /** User is pressing the button. */
    PRESSED;

    /**
     * Determines the visual state of a button / menu item by analyzing its button model.
     *
     * @param m The button model.
     */
    public static ButtonVisualState fromModel(ButtonModel m) {
        // Checks run in priority order, and disabled wins over everything. PRESSED needs armed as
        // well, so a button that is pressed but not armed falls through to ROLLOVER or DEFAULT.
        if (!m.isEnabled()) {
            return ButtonVisualState.DISABLED;
        }
        if (m.isPressed() && m.isArmed()) {
            return ButtonVisualState.PRESSED;
        }
        if (m.isRollover()) {
            return ButtonVisualState.ROLLOVER;
        }
        return ButtonVisualState.DEFAULT;
    }
}
