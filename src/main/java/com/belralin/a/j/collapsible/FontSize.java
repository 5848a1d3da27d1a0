/*
 * Four title sizes for CollapsiblePanel; each constant, when the enum initializes, asks FontUtils
 * for a font at its offset and stores that font's ascent and half ascent for padding.
 */
package com.belralin.a.j.collapsible;

import com.belralin.base.swing.util.FontUtils;

import java.awt.Font;

public enum FontSize {

    SIZE_0(0, 0),
    SIZE_1(1, 3),
    SIZE_2(2, 7),
    SIZE_3(3, 12);


    private int sizeIndex;
    private int sizeOffset;
    private Font font;
    private int ascent;
    private int halfAscent;
    private boolean underlined;

    FontSize(int sizeIndex, int sizeOffset) {
        this.sizeIndex = sizeIndex;
        this.sizeOffset = sizeOffset;
        this.font = FontUtils.getSizedFont(this.sizeOffset);
        this.ascent = (int) Math.round(1.0 * FontUtils.getMetrics(font).getAscent());
        // Rounded half: an ascent of 13 gives 6.5, stored as 7.
        this.halfAscent = (int) Math.round((0.5) * FontUtils.getMetrics(font).getAscent());
        this.underlined = false;
    }

    public Font getFont() {
        return font;
    }

    public int getAscent() {
        return ascent;
    }

    public int getHalfAscent() {
        return halfAscent;
    }

    public boolean isUnderlined() {
        return underlined;
    }
}
