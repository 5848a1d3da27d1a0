package com.belralin.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.logging.Logger;

public class RatioFormatter {

  private static final Logger log = Logger.getLogger(RatioFormatter.class.getName());
  /**
   * DecimalFormat is not thread-safe, so each thread keeps its own instances; symbols come from
   * the default locale when a thread first uses one.
   */
  private static ThreadLocal<DecimalFormat> wholeFormat = ThreadLocal.withInitial(() -> new DecimalFormat("#,##0", new DecimalFormatSymbols()));
  private static ThreadLocal<DecimalFormat> oneDecimalFormat = ThreadLocal.withInitial(() -> new java.text.DecimalFormat("#,##0.0", new DecimalFormatSymbols()));
  private static ThreadLocal<DecimalFormat> twoDecimalFormat = ThreadLocal.withInitial(() -> new java.text.DecimalFormat("#,##0.00", new DecimalFormatSymbols()));
  private static ThreadLocal<DecimalFormat> threeDecimalFormat = ThreadLocal.withInitial(() -> new java.text.DecimalFormat("#,##0.000", new DecimalFormatSymbols()));

  /**
   * Returns formatted {@code nominator/denominator} rounded to
   * {@code digitsAfterDecimalPoint} with locale specific decimal separator and
   * grouping delimiter.
   *
   * @param nominator The nominator
   * @param denominator The denominator
   * @param digitsAfterDecimalPoint 0 to 3
   * @param trailer Text appended to the formatted number
   *
   * @return The formatted ratio
   */
  public static String formatRatio(long nominator, long denominator, int digitsAfterDecimalPoint, String trailer) {

    DecimalFormat format;

    // Only 0 to 3 digits have a format; any other value throws.
    switch (digitsAfterDecimalPoint) {
      case 0:
        format = wholeFormat.get();
        break;
      case 1:
        format = oneDecimalFormat.get();
        break;
      case 2:
        format = twoDecimalFormat.get();
        break;
      case 3:
        format = threeDecimalFormat.get();
        break;
      default:
        throw new RuntimeException("unhandled digitsAfterDecimalPoint: " + digitsAfterDecimalPoint);
    }

    // Division is done in double, so a zero denominator yields infinity or NaN instead of an
    // exception. Example: 2 and 3 with one digit give "0.7" plus trailer; a null trailer appends
    // "null".
    return format.format((double) nominator / (double) denominator) + trailer;
  }
}
