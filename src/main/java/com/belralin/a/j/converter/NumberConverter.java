package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.logging.Logger;

/**
 * the base for number converters. formats with a DecimalFormat if a pattern is
 * set, and reads back what it formats
 */
public abstract class NumberConverter<Type extends Number> extends AbstractConverter<Type> {
  private static final Logger LOGGER = Logger.getLogger( NumberConverter.class.getName() );

  private DecimalFormat decimalFormat = null;

  public NumberConverter() {
  }

  private DecimalFormat decimalFormat() {
    // The DecimalFormat is built from the pattern once, on first use. A later setPattern does not
    // replace it. Without a pattern, toString is used.
    if ( decimalFormat == null && Strings.isNotBlank( getPattern() ) ) {
      decimalFormat = new DecimalFormat( getPattern() );
      decimalFormat.setParseBigDecimal( true );
    }
    return decimalFormat;
  }

  /**
   * Text that the pattern reads whole, such as '1,234.50', comes back as plain digits ('1234.50')
   * for valueOf; any other text comes back as it is.
   */
  protected String plainNumber( String input ) {
    if ( decimalFormat() == null ) return input;
    ParsePosition position = new ParsePosition( 0 );
    Number number = decimalFormat.parse( input, position );
    if ( number instanceof BigDecimal && position.getIndex() == input.length() ) {
      return ( (BigDecimal) number ).toPlainString();
    }
    return input;
  }

  @Override
  public String format( Type value ) throws Exception {
    if ( value == null ) return null;

    if ( decimalFormat() != null ) {
      return decimalFormat.format( value );
    } else {
      return value.toString();
    }
  }
}
