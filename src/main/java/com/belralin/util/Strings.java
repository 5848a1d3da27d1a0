package com.belralin.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

/**
 * Additional utility methods for Strings.
 */
public class Strings {

  private static final Logger log = Logger.getLogger(Strings.class.getName());
  public static final String ALPHABET_UPPER = ("abcdefghijklmnopqrstuvwxyz").toUpperCase();

  /**
   * Returns true if the given string is either null, empty or contains only
   * white space.
   *
   * @param s The string or null.
   * @return true if the given string is either null, empty or contains only
   * white space. false otherwise
   */
  public static boolean isBlank(String s) {
    // trim removes every character at or below U+0020, so strings of control characters also count
    // as blank.
    return s == null || s.trim().length() == 0;
  }

  /**
   * Returns {@code !isBlank(s)}.
   *
   * @param s The string or null.
   * @return If {@code !isBlank(s)}.
   */
  public static boolean isNotBlank(String s) {
    return !isBlank(s);
  }

  /**
   * Returns true if the given string is non-null and starts with the given
   * prefix.
   *
   * @param s The string or null.
   * @param prefix The prefix.
   * @return true if the given string is non-null and starts with the given
   * prefix. false otherwise
   */
  public static boolean startsWithNonNull(String s, String prefix) {
    // When s is non-null, a null prefix throws NullPointerException.
    return s != null && s.startsWith(prefix);
  }

  /**
   * Replaces all occurences of cr, lf or crlf with the given string
   * {@code replacement}.
   *
   * @param s The original string.
   * @param replacement The replacement string; null is treated as empty.
   * @return The string
   */
  public static String replaceLineBreaks(String s, String replacement) {

    // s itself must not be null.
    if (replacement == null) {
      replacement = "";
    }

    // CRLF is listed first so a pair is replaced once, not twice. The replacement is a regex
    // replacement string, so "$" and "\" in it are special.
    s = s.replaceAll("\r\n|\n|\r", replacement);

    return s;
  }

  /**
   * Returns a string representation of the stack trace of the given
   * {@link Throwable}.
   *
   * @param throwable An arbitrary non-null throwable
   * @return An arbitrary non-null string
   */
  public static String stackTraceToString(Throwable throwable) {
    final StringWriter writer = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    printWriter.close();
    // Normalizes every line break in the trace, whatever its form, to CRLF.
    return replaceLineBreaks(writer.toString(), "\r\n");
  }
}
