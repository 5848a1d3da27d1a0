/*
 * Converts java.util.Date values to and from text using a DateFormatPattern built from the current
 * pattern on every call, so setPattern takes effect at once. Formatting goes through an Instant
 * shown in the system default time zone; parsing needs the pattern to yield a full instant.
 */
package com.belralin.a.j.converter;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.logging.Logger;

/**
 * a simple Date converter
 */
public class DateConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( DateConverter.class.getName() );

  public DateConverter() {
    setPattern( "yyyy-MM-dd HH:mm:ss ZZ" );
  }

  public String format( Date value ) throws Exception {
    String datetimeString = "";

    // A null date still yields the prefix and suffix, e.g. an empty string for the default
    // pattern.
    DateFormatPattern dfPattern = DateFormatPattern.fromPattern( getPattern() );

    if ( value != null ) {
      // an Instant has no date fields, so format it in the local time zone
      DateTimeFormatter fmt = DateTimeFormatter.ofPattern( dfPattern.getPattern() ).withZone( ZoneId.systemDefault() );
      Instant date = Instant.ofEpochMilli( value.getTime() );
      datetimeString = fmt.format( date );
    }

    return dfPattern.getPrefix() + datetimeString + dfPattern.getSuffix();
  }

  protected Date parseDate( String input ) throws Exception {
    try {
      DateFormatPattern dfPattern = DateFormatPattern.fromPattern( getPattern() );

      // This formatter has no zone, so Instant.from succeeds only when the pattern parses an
      // offset or zone, as the default 'ZZ' field does with text like '+0100'.
      DateTimeFormatter fmt = DateTimeFormatter.ofPattern( dfPattern.getPattern() );
      TemporalAccessor datetime = fmt.parse( input );
      return new Date( Instant.from( datetime ).toEpochMilli() );
    } catch ( Exception e ) {
      throw new Exception( e.getMessage() + " (expected format: '" + getPattern() + "')" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseDate( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Date) value );
  }

}
