package com.belralin.a.j.converter;

import java.awt.Color;
import java.util.logging.Logger;

/**
 * a converter to format/parse a Color pattern is 'r, g, b'
 */
public class ColorConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( ColorConverter.class.getName() );

  public ColorConverter() {
    setPattern( "r, g, b" );
  }

  public String format( Color value ) throws Exception {
    if ( value == null ) return null;

    return "" + value.getRed() + ", " + value.getGreen() + ", " + value.getBlue();
  }

  /**
   * Splits on commas and trims each part; each part must be an integer from 0 to 255.
   */
  protected Color parseColor( String input ) throws Exception {
    try {
      String[] values = input.split( "," );
      return new Color( Integer.parseInt( values[ 0 ].trim() ), Integer.parseInt( values[ 1 ].trim() ),
          Integer.parseInt( values[ 2 ].trim() ) );
    } catch ( Exception e ) {
      throw new Exception( "invalid Color: '" + input + "', expected format: 'r, g, b'" );
    }
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseColor( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Color) value );
  }

}
