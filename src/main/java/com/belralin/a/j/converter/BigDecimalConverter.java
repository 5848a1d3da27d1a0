/*
 * Converts BigDecimal values to and from decimal text: format writes toString, and parse, through
 * parseValue, builds a BigDecimal from the already trimmed text.
 */
package com.belralin.a.j.converter;

import java.math.BigDecimal;
import java.util.logging.Logger;

/**
 * a simple BigDecimal converter
 */
public class BigDecimalConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( BigDecimalConverter.class.getName() );


  public BigDecimalConverter() {
  }

  public String format( BigDecimal value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  /**
   * Rejected text such as '1.2.3' becomes an Exception naming the input, which parse records and
   * wraps.
   */
  protected BigDecimal parseBigDecimal( String input ) throws Exception {
    try {
      return new BigDecimal( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid BigDecimal: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseBigDecimal( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (BigDecimal) value );
  }
}
