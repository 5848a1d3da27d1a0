package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

/**
 * a simple integer converter
 */
public class IntegerConverter extends NumberConverter {
  private static final Logger LOGGER = Logger.getLogger( IntegerConverter.class.getName() );

  /**
   * create with default pattern
   */
  public IntegerConverter() {
    // The default groups thousands with no decimals, so 1234567 formats as '1,234,567' with
    // English symbols.
    this( "#,##0" );
  }

  /**
   * create with given pattern
   *
   * @param pattern pattern to use for formatting
   */
  public IntegerConverter( String pattern ) {
    setPattern( pattern );
  }

  protected Integer parseInteger( String input ) throws Exception {
    try {
      // In strict mode, blank input is recorded in lastException and 0 is returned instead of
      // throwing.
      if ( isStrict() && Strings.isBlank( input ) ) {
        setLastException( new Exception( "int: cannot parse empty input" ) );
        return 0;
      }
      // Accepts plain digits with an optional sign in the 32-bit range, and what format writes,
      // such as '1,234'.
      return Integer.valueOf( plainNumber( input ) );
    } catch ( Exception e ) {
      throw new Exception( "invalid Integer: '" + input + "'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseInteger( input );
  }

}
