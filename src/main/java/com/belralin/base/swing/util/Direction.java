/*
 * Four screen directions, with fromCode converting SwingConstants compass codes into them.
 */
package com.belralin.base.swing.util;

import javax.swing.SwingConstants;

public enum Direction
{
  UP,
  DOWN,
  LEFT,
  RIGHT;

  /**
   * Only NORTH, SOUTH, EAST and WEST are mapped. Any other code, diagonals and CENTER included,
   * throws IllegalArgumentException.
   */
  public static Direction fromCode(int code) {
    switch (code) {
      case SwingConstants.NORTH:
        return UP;
      case SwingConstants.SOUTH:
        return DOWN;
      case SwingConstants.EAST:
        return RIGHT;
      case SwingConstants.WEST:
        return LEFT;
      default:
        throw new IllegalArgumentException("unhandled direction: " + code);
    }
  }

}
