/*
 * Converts Short values to and from decimal text with Short.toString and Short.valueOf; no pattern
 * is set.
 */
package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a Formatter for Shorts
 */
public class ShortConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( ShortConverter.class.getName() );


  public String format( Short value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  protected Short parseShort( String input ) throws Exception {
    try {
      // Strict mode records blank input as the last exception and returns zero instead of
      // throwing.
      if ( isStrict() && Strings.isBlank( input ) ) {
        setLastException( new Exception( "short: cannot parse empty input" ) );
        return 0;
      }
      // Values outside -32768 to 32767, such as '40000', fail as an invalid Short.
      return Short.valueOf( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid Short: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseShort( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Short) value );
  }

}
