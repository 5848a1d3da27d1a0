/*
 * Converts URL objects to and from text: format writes URL.toString and parse builds a URL from
 * the trimmed text.
 */
package com.belralin.a.j.converter;

import java.net.URL;
import java.util.logging.Logger;

public class UrlConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( UrlConverter.class.getName() );


  public String format( URL value ) throws Exception {
    if ( value == null ) return null;

    return value.toString();
  }

  protected URL parseUrl( String input ) throws Exception {
    try {
      // Text with no protocol or an unknown one throws MalformedURLException, whose message is
      // kept in the wrapped error.
      return new URL( input );
    } catch ( Exception e ) {
      throw new Exception( "invalid URL: '" + input + "' (" + e.getMessage() + ")" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseUrl( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (URL) value );
  }

}
