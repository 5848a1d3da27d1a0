/*
 * Converts Instant values to and from text through one DateTimeFormatter that setPattern rebuilds,
 * along with the split prefix and suffix, each time the pattern changes. The constructor sets the
 * default pattern, so both fields are ready before any format or parse.
 */
package com.belralin.a.j.converter;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

public class InstantConverter extends AbstractConverter<Instant> {
  private static final Logger LOGGER = Logger.getLogger( InstantConverter.class.getName() );

  private DateFormatPattern formatPattern = null;
  private DateTimeFormatter formatter = null;

  public InstantConverter() {
    setPattern( "yyyy-MM-dd HH:mm:ss ZZ" );
  }

  @Override
  public String format( Instant value ) throws Exception {
    String datetimeString = "";
    if ( value != null ) {
      datetimeString = formatter.format( value );
    }

    // A null instant gives just the prefix and suffix around an empty string.
    return formatPattern.getPrefix() + datetimeString + formatPattern.getSuffix();
  }

  protected Instant parseInstant( String input ) throws Exception {
    try {
      // Parsed with the formatter that formats, so the text it writes reads back.
      return Instant.from( formatter.parse( input ) );
    } catch ( Exception e ) {
      throw new Exception( "invalid Instant, expected format: '" + getPattern() + "'" );
    }
  }

  @Override
  protected Instant parseValue( String input ) throws Exception {
    return parseInstant( input );
  }

  @Override
  public void setPattern( String pattern ) {
    super.setPattern( pattern );
    // Only the text inside braces reaches the formatter; for 'logged {HH:mm:ss}' that is
    // 'HH:mm:ss'.
    formatPattern = DateFormatPattern.fromPattern( getPattern() );

    // format instants in the local time zone
    formatter = DateTimeFormatter.ofPattern( formatPattern.getPattern() );
    formatter = formatter.withZone( ZoneId.systemDefault() );
  }

}
