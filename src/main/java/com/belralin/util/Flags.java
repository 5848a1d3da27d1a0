/*
 * Tests and updates bit masks in an int; hasFlags needs every mask bit set, so a zero mask always
 * matches.
 */
package com.belralin.util;

import java.util.logging.Logger;

/**
 * Bitstring utility methods.
 */
public class Flags {

  private static final Logger log = Logger.getLogger(Flags.class.getName());

  public static boolean hasFlags(int flags, int mask) {
    return (flags & mask) == mask;
  }

  public static int setFlags(int flags, int mask, boolean value) {
    if (value) {
      return flags | mask;
    } else {
      return flags & (~mask);
    }
  }
}
