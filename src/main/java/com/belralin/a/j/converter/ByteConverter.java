/*
 * Converts Byte values to and from decimal text with Byte.toString and Byte.valueOf.
 */
package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a Formatter for Bytes
 */
public class ByteConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( ByteConverter.class.getName() );


  public ByteConverter() {

  }

  public String format( Byte value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  protected Byte parseByte( String input ) throws Exception {
    try {
      // A strict converter records blank input as the last exception and returns zero rather than
      // failing.
      if ( isStrict() && Strings.isBlank( input ) ) {
        setLastException( new Exception( "byte: cannot parse empty input" ) );
        return 0;
      }
      // Only -128 to 127 fits, so '128' throws and surfaces as an invalid Byte message naming
      // '128'.
      return Byte.valueOf( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid Byte: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseByte( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Byte) value );
  }

}
