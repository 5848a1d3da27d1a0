/*
 * Converts Boolean values to and from the exact words 'true' and 'false'; format writes
 * Boolean.toString, which parse reads back.
 */
package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a Formatter for Booleans
 */
public class BooleanConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( BooleanConverter.class.getName() );


  public BooleanConverter() {
    // The pattern only describes the accepted words; parsing does not read it.
    setPattern( "true|false" );
  }

  public String format( Boolean value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  protected Boolean parseBoolean( String input ) throws Exception {
    // In strict mode blank input is recorded as the last exception, firing its property change,
    // yet FALSE is returned instead of throwing.
    if ( isStrict() && Strings.isBlank( input ) ) {
      setLastException( new Exception( "boolean: cannot parse empty input" ) );
      return Boolean.FALSE;
    }
    // Matching is case-sensitive, so 'TRUE' or 'yes' throws.
    if ( "true".equals( input ) ) {
      return Boolean.TRUE;
    } else if ( "false".equals( input ) ) {
      return Boolean.FALSE;
    }

    throw new Exception( "expected: 'true' or 'false'" );
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseBoolean( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Boolean) value );
  }

}
