/*
 * Vertical placement choices; DesignTimePainter.drawLabel turns each into a text baseline y.
 */
package com.belralin.base.swing.util;

public enum VerticalAlignment {
  TOP,
  MIDDLE,
  BOTTOM
}
