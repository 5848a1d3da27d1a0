package com.belralin.util;

import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bouncycastle.util.encoders.Hex;

/**
 * Class with utility methods for hex conversion.
 */
public class HexUtil {

  private static final Logger log = Logger.getLogger(HexUtil.class.getName());

  /**
   * Returns a string containing the Hex encoding of the given bytes.
   *
   * @param bytes The bytes to encode.
   * @return The hex string.
   */
  public static String toHex(byte[] bytes) {
    // Hex output holds only ASCII digits, so UTF-8 decoding yields two characters per input byte.
    byte[] encoded = Hex.encode(bytes);
    return new String(encoded, StandardCharsets.UTF_8);
  }
}
