package com.belralin.a.j.converter;

/**
 * a simple wrapper for exceptions
 */
public class ConversionException extends Exception {

  /**
   * The original failure is kept as the cause. The message is taken from the cause's toString.
   */
  public ConversionException( Throwable t ) {
    super( t );
  }

}
