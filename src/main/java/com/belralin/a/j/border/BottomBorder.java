package com.belralin.a.j.border;

import java.util.logging.Logger;

/**
 * One pixel line at the bottom.
 */
public class BottomBorder extends SidesBorder {

    private static final Logger logger = Logger.getLogger(BottomBorder.class.getName());

    public BottomBorder() {
        // The order is top, left, bottom, right, so only the bottom side gets a one pixel line.
        super(0, 0, 1, 0);
    }
}
