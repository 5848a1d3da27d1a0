/*
 * Converts LocalDate values to and from text with a formatter and prefix/suffix split that
 * setPattern rebuilds whenever the pattern changes; the constructor's default pattern makes them
 * ready before first use.
 */
package com.belralin.a.j.converter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

public class LocalDateConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( LocalDateConverter.class.getName() );

  private DateFormatPattern formatPattern = null;
  private DateTimeFormatter formatter = null;

  public LocalDateConverter() {
    setPattern( "yyyy-MM-dd" );
  }

  public String format( LocalDate value ) throws Exception {
    String dateString = "";
    // A null date gives only the prefix and suffix, e.g. 'due ' for the pattern 'due
    // {yyyy-MM-dd}'.
    if ( value != null ) {
      dateString = formatter.format( value );
    }

    return formatPattern.getPrefix() + dateString + formatPattern.getSuffix();
  }

  protected LocalDate parseLocalDate( String input ) throws Exception {
    try {
      // The formatter uses only the braces part, so parsing expects the bare date text; failures
      // are reported with the full pattern.
      return LocalDate.parse( input, formatter );
    } catch ( Exception e ) {
      throw new Exception( "invalid LocalDate, expected format: '" + getPattern() + "'" );
    }
  }

  @Override
  public void setPattern( String pattern ) {
    super.setPattern( pattern );
    formatPattern = DateFormatPattern.fromPattern( getPattern() );

    formatter = DateTimeFormatter.ofPattern( formatPattern.getPattern() );
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseLocalDate( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (LocalDate) value );
  }

}
