package com.belralin.a.j.converter;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * the base for converters that format values into text and parse input text
 * into values
 */
public abstract class AbstractConverter<V> implements Bean {
  private static final Logger LOGGER = Logger.getLogger( AbstractConverter.class.getName() );

  private boolean strict = false;
  private boolean editable = true;
  private Throwable lastException = null;
  private boolean trimInput = true;
  private boolean nullIfEmpty = true;
  private String pattern = null;

  /**
   * Created by the first getBeanInfo call. Until then, setLastException fires no change events.
   */
  private ConverterBeanInfo<AbstractConverter> beanInfo = null;

  /**
   * format a value into text
   *
   * @param value object
   * @return string from value
   * @throws Exception when conversion is not possible
   */
  public String format( V value ) throws Exception {
    throw new UnsupportedOperationException( "formatting is not supported" );
  }

  /**
   * parse text into a value
   *
   * @param input input to convert into value
   * @return parsed value
   * @throws ConversionException when conversion is not possible. the previous exception
   *                             is wrapped
   */
  public V parse( String input ) throws ConversionException {
    // normalize input
    if ( isTrimInput() ) {
      // A null input always throws NullPointerException here or in the empty check, outside the
      // try. It is therefore neither wrapped nor recorded in lastException.
      input = input.trim();
    }
    if ( isNullIfEmpty() && input.length() == 0 ) {
      // An empty input is valid, so any earlier failure is cleared.
      setLastException( null );
      return null;
    }

    // parse
    try {
      // Clearing before parseValue lets strict-mode subclasses set a soft error that survives
      // their normal return.
      setLastException( null ); // reset
      return parseValue( input );
    } catch ( Throwable e ) {
      setLastException( e ); // remember the failure
      // Any Throwable is caught, so errors such as a failed class initialization in Class.forName
      // also come out as ConversionException.
      throw new ConversionException( e ); // wrap it
    }
  }

  /**
   * parse text into a value. the default implementation throws an exception
   *
   * @param input input to convert into value
   * @return parsed value
   * @throws Exception when conversion is not possible
   */
  protected V parseValue( String input ) throws Exception {
    throw new UnsupportedOperationException( "parsing is not supported" );
  }

  public boolean isStrict() {
    return strict;
  }

  public final boolean isEditable() {
    return this.editable;
  }

  public void setEditable( boolean editable ) {
    this.editable = editable;
  }

  /**
   * check if parsing should trim input before parsing. default is true.
   *
   * @return boolean flag
   */
  public boolean isTrimInput() {
    return trimInput;
  }

  /**
   * set if parsing should trim input before parsing
   *
   * @param trim boolean flag
   */
  public void setTrimInput( boolean trim ) {
    this.trimInput = trim;
  }

  /**
   * check if parsing should return null if input is empty. default is true.
   *
   * @return boolean flag
   */
  public boolean isNullIfEmpty() {
    return nullIfEmpty;
  }

  /**
   * set if parsing should return null if input is empty
   *
   * @param nullIfEmpty boolean flag
   */
  public void setNullIfEmpty( boolean nullIfEmpty ) {
    this.nullIfEmpty = nullIfEmpty;
  }

  public String getPattern() {
    return pattern;
  }

  public void setPattern( String pattern ) {
    this.pattern = pattern;
  }

  /**
   * Built once and bound to this converter. It carries only the parsingException property.
   */
  public ConverterBeanInfo<? extends AbstractConverter> getBeanInfo() {
    // created on demand
    if ( beanInfo == null ) {
      beanInfo = new ConverterBeanInfo<AbstractConverter>();
      beanInfo.setBean( this );
      beanInfo.setProperties( ConverterBeanInfo.PROPERTIES );
      beanInfo.initCache();
    }

    return beanInfo;
  }

  /**
   * Exposes lastException as the observable property 'parsingException' at index 0. readProperty
   * and writeProperty switch on that index, so a new property needs a descriptor and a case in
   * both.
   */
  public static class ConverterBeanInfo<BeanType extends AbstractConverter> extends BeanModel<BeanType> {

    public final static PropertyDescriptor PARSING_EXCEPTION_PROPERTY;
    public final static List<PropertyDescriptor> PROPERTIES;

    static {
      List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>( 1 );
      PARSING_EXCEPTION_PROPERTY = new PropertyDescriptor();
      PARSING_EXCEPTION_PROPERTY.setIndex( 0 );
      PARSING_EXCEPTION_PROPERTY.setName( "parsingException" );
      PARSING_EXCEPTION_PROPERTY.setBeanClass( AbstractConverter.class );
      PARSING_EXCEPTION_PROPERTY.setValueClass( Throwable.class );
      PARSING_EXCEPTION_PROPERTY.setWritable( true );
      PARSING_EXCEPTION_PROPERTY.setOverride( false );
      PARSING_EXCEPTION_PROPERTY.setLabel( "" );
      PARSING_EXCEPTION_PROPERTY.setDescription( "" );
      properties.add( PARSING_EXCEPTION_PROPERTY );
      PROPERTIES = Collections.unmodifiableList( properties );
    }

    @Override
    public Object readProperty( Bean bean, PropertyDescriptor propertyId ) {
      checkProperty( bean, propertyId );
      AbstractConverter<?> converter = (AbstractConverter<?>) bean;

      Object value = null;
      switch ( propertyId.getIndex() ) {
        case 0:
          value = converter.getLastException();
          break;
        default:
          throw new IllegalArgumentException( "unhandled propKey: " + propertyId + ", bean: + " + converter );
      }

      return value;
    }

    @Override
    public void writeProperty( Bean bean, PropertyDescriptor propertyId, Object value ) {
      checkProperty( bean, propertyId );
      AbstractConverter<?> converter = (AbstractConverter<?>) bean;

      switch ( propertyId.getIndex() ) {
        case 0:
          // Goes through setLastException so a write also fires the change event.
          converter.setLastException( (Throwable) value );
          break;
        default:
          throw new IllegalArgumentException( "unhandled propKey: " + propertyId + ", bean: + " + converter );
      }
    }

    public Property<Throwable> lastExceptionProperty() {
      return propertyFor( PARSING_EXCEPTION_PROPERTY );
    }

  }

  /**
   * get the last parsing exception
   *
   * @return Throwable with an exception or null
   */
  public Throwable getLastException() {
    return lastException;
  }

  /**
   * set the last parsing exception
   *
   * @param lastException Throwable with the exception
   */
  public void setLastException( Throwable lastException ) {
    // The old value is read before assignment so the event carries both values. No event fires
    // before getBeanInfo has been called.
    Throwable oldException = getLastException();
    this.lastException = lastException;
    if ( beanInfo != null ) {
      beanInfo.firePropertyChange( ConverterBeanInfo.PARSING_EXCEPTION_PROPERTY, oldException, lastException );
    }
  }

  @Override
  public BeanModel getInfo() {
    return getBeanInfo();
  }


}
