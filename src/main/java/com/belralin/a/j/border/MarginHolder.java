package com.belralin.a.j.border;

import java.awt.Insets;

/**
 * Component that provides a margin.
 */
public interface MarginHolder {

    /**
     * MarginBorder treats a null result as a zero margin on every side.
     */
    Insets getMargin();
}
