/*
 * Runs the converter that ConverterFactory.createConverter returns for each type in a table
 * through a round trip. It formats a sample value, parses the text back and requires an equal
 * value. Where a bad text is given, parsing it must throw a ConversionException whose cause holds
 * the expected words and is the same object getLastException reports. For reference types, a blank
 * string must then parse to null and clear that last exception. Closing checks fix the grouped
 * integer text, plain-digit parsing, the comma-separated color text and the ObjectFormatter
 * fallback for an unmapped type.
 */
package com.belralin.a.j.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * For each type the factory maps, the converter formats a value into text, parses the text back
 * into the same value, and reports bad text in its own words.
 */
class ConverterFactoryTest {

    /**
     * A null bad text means the failure path is not exercised for that type, as for String and
     * File. The message is matched with contains, so it may be only part of the cause's text: the
     * Date, Rectangle2D and Point cases check just the format tail, and the Class case checks only
     * the type name.
     */
    record Case(Class<?> type, Object value, String bad, String message) {
    }

    @Test
    void eachMappedTypeFormatsParsesBackAndReportsBadText() throws Exception {
        // The bad texts sit just outside what each type accepts: 70000 is above Short's maximum of
        // 32767, 300 is above byte's 127, and "1.5" has a fraction a BigInteger cannot hold. The
        // BigInteger sample is larger than Long's maximum, so it only round-trips without
        // narrowing. Primitive types such as int report their failures with the wrapper's name.
        List<Case> cases = List.of(
                new Case(String.class, "text", null, null),
                new Case(Double.class, 1234.5, "x", "invalid Double: 'x'"),
                new Case(float.class, 2.5f, "x", "invalid Float: 'x'"),
                new Case(Long.class, 42L, "4x", "invalid Long: '4x'"),
                new Case(int.class, 1234567, "seven", "invalid Integer: 'seven'"),
                new Case(Short.class, (short) 3, "70000", "invalid Short: '70000'"),
                new Case(byte.class, (byte) 1, "300", "invalid Byte: '300'"),
                new Case(Boolean.class, true, "yes", "expected: 'true' or 'false'"),
                new Case(Character.class, 'c', "cc", "not a character: 'cc'"),
                new Case(BigInteger.class, new BigInteger("12345678901234567890"), "1.5", "invalid BigInteger: '1.5'"),
                new Case(BigDecimal.class, new BigDecimal("1.25"), "one", "invalid BigDecimal: 'one'"),
                new Case(Instant.class, Instant.ofEpochSecond(1_700_000_000L), "2023-11-14", "invalid Instant, expected format: 'yyyy-MM-dd HH:mm:ss ZZ'"),
                new Case(Date.class, new Date(1_700_000_000_000L), "2024", "expected format: 'yyyy-MM-dd HH:mm:ss ZZ'"),
                new Case(LocalDate.class, LocalDate.of(2026, 12, 17), "17.12.2026", "invalid LocalDate, expected format: 'yyyy-MM-dd'"),
                new Case(LocalTime.class, LocalTime.of(10, 30, 5), "10h", "invalid LocalTime, expected format: 'HH:mm:ss'"),
                new Case(Rectangle.class, new Rectangle(1, 2, 3, 4), "1, 2", "invalid Rectangle: '1, 2', expected format: 'x, y, w, h'"),
                new Case(Rectangle2D.class, new Rectangle2D.Double(1.5, 2, 3, 4), "1", "expected format: 'x, y, w, h'"),
                new Case(Point.class, new Point(5, 6), "5", "expected format: 'x, y'"),
                new Case(Point2D.class, new Point2D.Double(0.5, 6), "a, b", "invalid Point2D: 'a, b', expected format: 'x, y'"),
                new Case(Color.class, new Color(10, 20, 30), "10, 20", "invalid Color: '10, 20', expected format: 'r, g, b'"),
                new Case(Class.class, String.class, "no.such.Type", "no.such.Type"),
                new Case(URL.class, new URL("https://example.org/a"), "nowhere", "invalid URL: 'nowhere'"),
                new Case(File.class, new File("/tmp/a.sdf"), null, null));
        for (Case c : cases) {
            // A fresh converter for each case, so getLastException reflects only this case's
            // calls.
            AbstractConverter converter = ConverterFactory.createConverter(c.type());
            String text = converter.format(c.value());
            Object parsed;
            try {
                // A failure to read back the converter's own output is turned into an
                // AssertionError that names the type and text, so it does not pass for an expected
                // failure.
                parsed = converter.parse(text);
            } catch (ConversionException e) {
                throw new AssertionError(c.type() + " from '" + text + "'", e);
            }
            // The Instant and Date samples are whole seconds, in line with the seconds-level
            // pattern their messages name.
            assertEquals(c.value(), parsed, c.type() + " from '" + text + "'");
            if (c.bad() != null) {
                // The ConversionException only wraps; the checked wording is in its cause.
                ConversionException failure = assertThrows(ConversionException.class, () -> converter.parse(c.bad()),
                        c.type().getName());
                if (c.message() != null) {
                    assertTrue(failure.getCause().getMessage().contains(c.message()),
                            c.type() + ": " + failure.getCause().getMessage());
                }
                // The converter must keep the very cause it threw until its next parse.
                assertEquals(failure.getCause(), converter.getLastException());
                // A blank input yields null, which a primitive type cannot hold, so only reference
                // types are checked here. The null check on getLastException shows that a
                // successful parse clears the failure left by the bad text just before it.
                if (!c.type().isPrimitive()) {
                    assertNull(converter.parse(" "), c.type().getName());
                    assertNull(converter.getLastException(), c.type().getName());
                }
            }
        }
        // Grouped numbers are what format writes; plain digits parse as well.
        assertEquals("1,234,567", ConverterFactory.createConverter(Integer.class).format(1234567));
        // Parse returns an Integer, which assertEquals compares by equals after boxing 1234.
        assertEquals(1234, ConverterFactory.createConverter(Integer.class).parse("1234"));
        assertEquals(1234.5, ConverterFactory.createConverter(Double.class).parse("1234.5"));
        // Color text is the three channels joined by comma and space, the r, g, b form its error
        // message names.
        assertEquals("10, 20, 30", ConverterFactory.createConverter(Color.class).format(new Color(10, 20, 30)));
        // Thread has no mapping, and the factory's fallback must be exactly ObjectFormatter, not a
        // subclass.
        assertEquals(ObjectFormatter.class, ConverterFactory.createConverter(Thread.class).getClass());
    }
}
