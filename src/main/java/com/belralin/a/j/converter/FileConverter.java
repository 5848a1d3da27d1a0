/*
 * Converts File objects to and from path text; format writes the path as File.toString gives it,
 * and parse wraps the trimmed text in a File.
 */
package com.belralin.a.j.converter;

import java.io.File;
import java.util.logging.Logger;

public class FileConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( FileConverter.class.getName() );

  public String format( File value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  /**
   * Any text is accepted as a path: nothing checks that the file exists.
   */
  protected File parseFile( String input ) throws Exception {
    try {
      return new File( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid File: '" + input + "' (" + e.getMessage() + ")" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseFile( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (File) value );
  }

}
