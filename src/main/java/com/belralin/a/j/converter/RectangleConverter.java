/*
 * Converts Rectangles to and from comma-separated 'x, y, width, height' text; the pattern only
 * documents this layout and neither method reads it.
 */
package com.belralin.a.j.converter;

import java.awt.Rectangle;
import java.util.logging.Logger;

/**
 * a converter to format/parse a Rectangle pattern is 'x, y, w, h'
 */
public class RectangleConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( RectangleConverter.class.getName() );

  public RectangleConverter() {
    setPattern( "x, y, w, h" );
  }

  public String format( Rectangle value ) throws Exception {
    if ( value == null ) return null;

    return "" + value.x + ", " + value.y + ", " + value.width + ", " + value.height;
  }

  protected Rectangle parseRectangle( String input ) throws Exception {
    try {
      // For '10, 20, 300, 200' the four parts are trimmed and read as x 10, y 20, width 300,
      // height 200; parts after the fourth are ignored.
      String[] values = input.split( "," );
      java.awt.Rectangle rect = new java.awt.Rectangle();
      rect.x = Integer.parseInt( values[ 0 ].trim() );
      rect.y = Integer.parseInt( values[ 1 ].trim() );
      rect.width = Integer.parseInt( values[ 2 ].trim() );
      rect.height = Integer.parseInt( values[ 3 ].trim() );

      return rect;
    } catch ( Exception e ) {
      // Fewer than four parts or a non-integer part end up here with one message giving the
      // expected layout.
      throw new Exception( "invalid Rectangle: '" + input + "', expected format: 'x, y, w, h'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseRectangle( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Rectangle) value );
  }

}
