/*
 * Converts Class objects to and from their binary names: format writes getName and parse loads
 * that name with Class.forName.
 */
package com.belralin.a.j.converter;

import java.util.logging.Logger;

/**
 * a Formatter for Classes
 */
public class ClassConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( ClassConverter.class.getName() );

  public String format( Class value ) throws Exception {
    if ( value == null ) return null;

    return value.getName();
  }

  /**
   * Lookup failures such as ClassNotFoundException propagate unchanged for parse to record and
   * wrap.
   */
  protected Class parseClass( String input ) throws Exception {
    return Class.forName( input );
  }


  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseClass( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Class) value );
  }


}
