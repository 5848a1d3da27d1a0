/*
 * Passes strings through unchanged in both directions, relying on the base parse for trimming.
 */
package com.belralin.a.j.converter;

import java.util.logging.Logger;

/**
 * a converter that passes strings through unchanged
 */
public class StringConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( StringConverter.class.getName() );

  public StringConverter() {
    // Empty input parses to an empty string rather than null; with trimming on, '  a ' becomes 'a'
    // and blank text becomes ''.
    setNullIfEmpty( false );
  }

  public String format( String value ) throws Exception {
    return value;
  }

  protected String parseString( String input ) throws Exception {
    return input;
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseString( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (String) value );
  }
}
