package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.text.DecimalFormat;
import java.util.logging.Logger;

/**
 * the base for number converters. formats with a DecimalFormat if a pattern is
 * set
 */
public abstract class NumberConverter<Type extends Number> extends AbstractConverter<Type> {
  private static final Logger LOGGER = Logger.getLogger( NumberConverter.class.getName() );

  private DecimalFormat decimalFormat = null;

  public NumberConverter() {
  }

  @Override
  public String format( Type value ) throws Exception {
    if ( value == null ) return null;

    // The DecimalFormat is built from the pattern once, on first use. A later setPattern does not
    // replace it. Without a pattern, toString is used.
    if ( decimalFormat == null && Strings.isNotBlank( getPattern() ) ) {
      decimalFormat = new DecimalFormat( getPattern() );
    }

    if ( decimalFormat != null ) {
      return decimalFormat.format( value );
    } else {
      return value.toString();
    }
  }
}
