/*
 * Converts Float values to and from text with Float.toString and Float.valueOf, without grouping
 * or a pattern.
 */
package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a Formatter for Floats
 */
public class FloatConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( FloatConverter.class.getName() );


  public FloatConverter() {

  }

  public String format( Float value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  protected Float parseFloat( String input ) throws Exception {
    try {
      // Strict mode records blank input as the last exception and returns 0.0f instead of
      // throwing.
      if ( isStrict() && Strings.isBlank( input ) ) {
        setLastException( new Exception( "float: cannot parse empty input" ) );
        return 0.0f;
      }
      // Float.valueOf also takes forms like '1e3', 'NaN' and '2.5f', and reads back toString
      // output such as '1.0E10'.
      return Float.valueOf( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid Float: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseFloat( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Float) value );
  }
}
