package com.belralin.ui.icon;

/**
 * Sizes in which icons can be displayed.
 */
public enum IconSize {

    /** Icons are not displayed. */
    NO_ICON,

    /** Only small icons are displayed. */
    SMALL_ICON,

    /** Only large icons are displayed. */
    LARGE_ICON;
}
