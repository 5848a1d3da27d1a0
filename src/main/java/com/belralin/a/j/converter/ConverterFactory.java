package com.belralin.a.j.converter;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * this class acts as mapping between data class types and corresponding
 * Converters that can handle input parsing and formatting for objects of these
 * classes
 */
public class ConverterFactory {
  private static final Logger LOGGER = Logger.getLogger( ConverterFactory.class.getName() );


  /**
   * Keys are matched by exact class. A subclass such as java.sql.Timestamp does not find the Date
   * converter, and an unlisted type gets the ObjectFormatter.
   */
  private static Map<Class, Class<? extends AbstractConverter>> CONVERTERS = new HashMap<Class, Class<? extends AbstractConverter>>();

  static {
    CONVERTERS.put( Object.class, ObjectFormatter.class );
    CONVERTERS.put( String.class, StringConverter.class );

    CONVERTERS.put( Double.class, DoubleConverter.class );
    // Primitive and wrapper classes are distinct keys, so each type is registered twice.
    CONVERTERS.put( double.class, DoubleConverter.class );

    CONVERTERS.put( Float.class, FloatConverter.class );
    CONVERTERS.put( float.class, FloatConverter.class );

    CONVERTERS.put( Long.class, LongFormatter.class );
    CONVERTERS.put( long.class, LongFormatter.class );

    CONVERTERS.put( Integer.class, IntegerConverter.class );
    CONVERTERS.put( int.class, IntegerConverter.class );

    CONVERTERS.put( Short.class, ShortConverter.class );
    CONVERTERS.put( short.class, ShortConverter.class );

    CONVERTERS.put( Byte.class, ByteConverter.class );
    CONVERTERS.put( byte.class, ByteConverter.class );

    CONVERTERS.put( Boolean.class, BooleanConverter.class );
    CONVERTERS.put( boolean.class, BooleanConverter.class );

    CONVERTERS.put( Character.class, CharacterConverter.class );
    CONVERTERS.put( char.class, CharacterConverter.class );

    CONVERTERS.put( BigInteger.class, BigIntegerConverter.class );

    CONVERTERS.put( BigDecimal.class, BigDecimalConverter.class );

    CONVERTERS.put( Date.class, DateConverter.class );

    CONVERTERS.put( Instant.class, InstantConverter.class );
    CONVERTERS.put( LocalDate.class, LocalDateConverter.class );
    CONVERTERS.put( LocalTime.class, LocalTimeFormatter.class );

    CONVERTERS.put( Rectangle.class, RectangleConverter.class );
    CONVERTERS.put( Rectangle2D.class, Rectangle2DFormatter.class );

    CONVERTERS.put( Point.class, PointFormatter.class );
    CONVERTERS.put( Point2D.class, Point2DFormatter.class );

    CONVERTERS.put( Color.class, ColorConverter.class );

    CONVERTERS.put( Class.class, ClassConverter.class );

    CONVERTERS.put( URL.class, UrlConverter.class );

    CONVERTERS.put( File.class, FileConverter.class );
  }

  // avoid instantiation of this class
  private ConverterFactory() {
  }

  /**
   * create a converter for the given class type. will return an ObjectFormatter
   * if no Converter can be found for the given class
   *
   * @param type class of data
   * @return AbstractConverter for data of class type
   */
  public static AbstractConverter createConverter( Class type ) {
    // A missing mapping gives null here, so newInstance throws NullPointerException and the catch
    // supplies the fallback. type must not be null, or the catch itself throws.
    Class<? extends AbstractConverter> formatClass = CONVERTERS.get( type );
    AbstractConverter converter = null;
    try {
      // Needs a public no-argument constructor, and each call returns a new instance.
      converter = formatClass.newInstance();
    } catch ( Throwable e ) {
      // This warning also covers a mapped converter class that fails to instantiate.
      LOGGER.log( Level.WARNING, "no mapping for class " + type.getName() );

      // no converter for that class: fall back to the ObjectFormatter
      converter = new ObjectFormatter();
    }

    // the empty input does not make sense for primitives
    if ( type.isPrimitive() ) {
      // This is applied after construction, so it overrides the converter's own setting. Wrapper
      // classes keep returning null for empty input unless the converter changes that.
      converter.setNullIfEmpty( false );
    }

    return converter;
  }

}
