/*
 * Converts single characters to and from text, writing ISO control characters as a backslash-u
 * escape so they survive the input trimming in parse, and reading back either one character or
 * such an escape.
 */
package com.belralin.a.j.converter;

import com.belralin.util.HexUtil;
import com.belralin.util.Strings;

import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * a converter for Characters. control characters are written as unicode
 * escapes. the pattern is not supported
 */
public class CharacterConverter extends AbstractConverter {
  private static final Logger LOGGER = Logger.getLogger( CharacterConverter.class.getName() );

  public CharacterConverter() {
  }

  public String format( Character value ) throws Exception {
    if ( value == null ) return null;

    char c = value;
    if ( Character.isISOControl( c ) ) {
      // Splits the char into its high and low bytes, e.g. a tab (0x0009) gives 0x00 and 0x09, for
      // the hex text after the escape prefix.
      byte[] data = {(byte) ( ( c >> 8 ) & 0xff ), (byte) ( c & 0xff )};
      String hex = HexUtil.toHex( data ).toUpperCase();
      return "\\u" + hex;
    } else {
      return String.valueOf( value );
    }
  }

  protected Character parseCharacter( String input ) throws Exception {
    if ( isStrict() && Strings.isBlank( input ) ) {
      setLastException( new Exception( "char: cannot parse empty input" ) );
      return 0;
    }
    if ( input.length() == 1 ) {
      return new Character( input.charAt( 0 ) );
    } else if ( Pattern.matches( "\\\\u[0-9a-fA-F]{4}", input ) ) {
      String hex = input.substring( 2 );
      char result = (char) Integer.parseInt( hex, 16 );
      return new Character( result );
    }

    throw new Exception( "not a character: '" + input + "'" );
  }

  @Override
  protected Object parseValue( String input ) throws Exception {
    return parseCharacter( input );
  }

  @Override
  public String format( Object value ) throws Exception {
    return format( (Character) value );
  }

}
