/*
 * Converts BigInteger values to and from base-ten text; format writes toString and parse reads it
 * back through parseValue.
 */
package com.belralin.a.j.converter;

import java.math.BigInteger;
import java.util.logging.Logger;

/**
 * a simple BigInteger converter
 */
public class BigIntegerConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( BigIntegerConverter.class.getName() );


  public BigIntegerConverter() {
  }

  public String format( BigInteger value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  /**
   * Accepts an optional sign and digits, so '007' reads as 7 while '1.0' or '1e3' fail with a
   * message naming the input.
   */
  protected BigInteger parseBigInteger( String input ) throws Exception {
    try {
      return new BigInteger( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid BigInteger: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseBigInteger( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (BigInteger) value );
  }
}
