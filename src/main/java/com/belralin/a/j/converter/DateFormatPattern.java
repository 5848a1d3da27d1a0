package com.belralin.a.j.converter;

import java.util.logging.Logger;

/**
 * a date pattern with an optional literal prefix and suffix around a part in
 * braces
 */
public class DateFormatPattern {
  private static final Logger LOGGER = Logger.getLogger( DateFormatPattern.class.getName() );

  private String prefix = "";
  private String suffix = "";
  private String pattern = "";

  /**
   * set the pattern<br> this will split out the suffix/prefix if present, e.g.
   * the pattern <code>at {HH:mm} h</code> will set the prefix to
   * <code>&quot;at &quot;</code> the suffix to <code>&quot; h&quot;</code> and the
   * pattern to <code>&quot;HH:mm&quot;</code>
   *
   * @param pattern the pattern, optionally with the date part in braces
   */
  public void setPattern( String pattern ) {
    try {
      // Reset first, so that a pattern without braces drops any earlier prefix and suffix.
      this.prefix = "";
      this.suffix = "";
      this.pattern = pattern;

      // maybe prefix + pattern + suffix ?
      int patternStart = pattern.indexOf( '{' );
      if ( patternStart != -1 ) {
        int patternEnd = pattern.indexOf( '}' );
        this.prefix = pattern.substring( 0, patternStart );
        this.suffix = pattern.substring( patternEnd + 1 );
        this.pattern = pattern.substring( patternStart + 1, patternEnd );
      }
    } catch ( Exception e ) {
      throw new IllegalArgumentException( "invalid format: '" + pattern + "'" );
    }
  }

  /**
   * @param pattern the pattern, optionally with the date part in braces
   * @return the DateFormatPattern with the given pattern
   */
  public static DateFormatPattern fromPattern( String pattern ) {
    DateFormatPattern p = new DateFormatPattern();
    p.setPattern( pattern );
    return p;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getSuffix() {
    return suffix;
  }

  public String getPattern() {
    return pattern;
  }


}
