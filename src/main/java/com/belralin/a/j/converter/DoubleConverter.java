package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a simple double converter
 */
public class DoubleConverter extends NumberConverter {
  private static final Logger LOGGER = Logger.getLogger( DoubleConverter.class.getName() );

  /**
   * create with default pattern
   */
  public DoubleConverter() {
    // The default groups thousands and keeps two decimals, so 1234.5 formats as '1,234.50' with
    // English symbols.
    this( "#,##0.00" );
  }

  /**
   * create with given pattern
   *
   * @param pattern pattern to use when formatting
   */
  public DoubleConverter( String pattern ) {
    setPattern( pattern );
  }

  protected Double parseDouble( String input ) throws Exception {
    try {
      // In strict mode, blank input is recorded in lastException and 0.0 is returned instead of
      // throwing.
      if ( isStrict() && Strings.isBlank( input ) ) {
        setLastException( new Exception( "double: cannot parse empty input" ) );
        return 0.0;
      }
      // Double.valueOf takes plain forms like '1234.5' or '1e3', and what format writes, such as
      // '1,234.50'.
      return Double.valueOf( plainNumber( input ) );
    } catch ( Exception e ) {
      throw new Exception( "invalid Double: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseDouble( input );
  }

}
