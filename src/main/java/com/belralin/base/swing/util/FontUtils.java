/*
 * Supplies fonts, metrics, render contexts and text rendering hints, all taken from one shared
 * BondingLabel whose font serves as the default. The label, the default metrics and the two hints
 * sit in static fields created on first use and kept afterwards. The derive methods build styled
 * or resized fonts, and sizes are always relative to the default font's size.
 */
package com.belralin.base.swing.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.logging.Logger;

import com.belralin.util.Flags;
import com.belralin.swing.component.BondingLabel;

public class FontUtils
{
  private static final Logger logger = Logger.getLogger(FontUtils.class.getName());

  /**
   * Created on first call to getDesignLabel. Its font is the default font, and its getFontMetrics
   * backs every metrics call here.
   */
  private static BondingLabel designLabel = null;
  /**
   * Computed once from the default font, so later changes to the label's font are not reflected.
   */
  private static FontMetrics defaultMetrics = null;
  private static Object antiAliasingHint = null;
  private static Object fractionalMetricsHint = null;

  public static BondingLabel getDesignLabel() {
    if (designLabel == null) {
      designLabel = new BondingLabel();
    }
    return designLabel;
  }

  public static Font getDefaultFont() {
    return getDesignLabel().getFont();
  }

  public static Font getSizedFont(int sizeOffset) {
    return getStyledFont(false, false, sizeOffset);
  }

  /**
   * Bold is applied first, then italic, then the size offset. The size ends up as the default size
   * plus sizeOffset.
   */
  public static Font getStyledFont(boolean isBold, boolean isItalic, int sizeOffset) {
    return deriveSizeOffset(
        deriveItalic(
            deriveBold(
                getDefaultFont(),
                isBold),
            isItalic),
        sizeOffset);
  }

  /**
   * The render context comes from the design label's metrics, so the layout measures text the same
   * way the label does.
   */
  public static TextLayout createLayout(String text, Font font) {
    return new TextLayout(text, font, getRenderContext(font));
  }

  public static FontMetrics getDefaultMetrics() {
    if (defaultMetrics == null) {
      defaultMetrics = getDesignLabel().getFontMetrics(getDefaultFont());
    }
    return defaultMetrics;
  }

  public static FontMetrics getMetrics(Font font) {
    return getDesignLabel().getFontMetrics(font);
  }

  public static FontRenderContext getRenderContext(Font font) {
    return getMetrics(font).getFontRenderContext();
  }

  /**
   * Read once from the default metrics' render context and then cached.
   */
  public static Object getAntiAliasingHint() {
    if (antiAliasingHint == null) {
      antiAliasingHint = getDefaultMetrics().getFontRenderContext().getAntiAliasingHint();
    }
    return antiAliasingHint;
  }

  public static Object getFractionalMetricsHint() {
    if (fractionalMetricsHint == null) {
      fractionalMetricsHint = getDefaultMetrics().getFontRenderContext().getFractionalMetricsHint();
    }
    return fractionalMetricsHint;
  }

  /**
   * Makes g render text with the same anti-aliasing and fractional-metrics settings the design
   * label measures with.
   */
  public static void applyRenderingHints(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, getAntiAliasingHint());
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, getFractionalMetricsHint());
  }

  public static void setBold(Component component, boolean isBold) {
    component.setFont(deriveBold(component.getFont(), isBold));
  }

  /**
   * The new style is computed by Flags.setFlags from the current style, the BOLD bit and isBold;
   * the size stays as it is.
   */
  public static Font deriveBold(Font font, boolean isBold) {
    return font.deriveFont(Flags.setFlags(font.getStyle(), Font.BOLD, isBold));
  }

  public static Font deriveItalic(Font font, boolean isItalic) {
    return font.deriveFont(Flags.setFlags(font.getStyle(), Font.ITALIC, isItalic));
  }

  /**
   * The offset is relative to the default size, so repeated calls with the same offset give the
   * same size instead of accumulating.
   */
  public static void setSizeOffset(Component component, int sizeOffset) {
    component.setFont(deriveSizeOffset(component.getFont(), sizeOffset));
  }

  /**
   * A null font falls back to the default font. The size ignores the given font's own size: with a
   * default of 12, an offset of 2 gives 14 even for a 20-point font.
   */
  public static Font deriveSizeOffset(Font font, int sizeOffset) {
    if (font == null) font = getDefaultFont();
    return font.deriveFont((float) getDefaultFont().getSize() + sizeOffset);
  }

}
