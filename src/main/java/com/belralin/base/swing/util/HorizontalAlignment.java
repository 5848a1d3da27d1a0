/*
 * Horizontal placement choices; DesignTimePainter.drawLabel turns each into an x offset.
 */
package com.belralin.base.swing.util;

public enum HorizontalAlignment {
  LEFT,
  CENTER,
  RIGHT
}
