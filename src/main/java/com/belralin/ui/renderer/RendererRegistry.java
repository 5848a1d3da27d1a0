/*
 * Picks a TableRenderer subclass for a column's value type and builds a fresh instance of it. The
 * static map is filled once when the class loads and covers both boxed and primitive classes.
 * create does an exact-class lookup, so a subclass of a registered type, or any unregistered type,
 * finds nothing and ends in the plain TableRenderer fallback.
 */
package com.belralin.ui.renderer;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RendererRegistry {
    private static final Logger logger = Logger.getLogger(RendererRegistry.class.getName());
    private static Map<Class, Class<? extends TableRenderer>> rendererByType = new HashMap<Class, Class<? extends TableRenderer>>();

    static {
        rendererByType.put(Object.class, TableRenderer.class);
        rendererByType.put(String.class, TableRenderer.class);
        rendererByType.put(Character.class, TableRenderer.class);
        rendererByType.put(char.class, TableRenderer.class);

        // All integral types share the grouped pattern without fraction digits, so a long 1234567
        // shows as 1,234,567.
        rendererByType.put(Byte.class, IntegerRenderer.class);
        rendererByType.put(byte.class, IntegerRenderer.class);
        rendererByType.put(Short.class, IntegerRenderer.class);
        rendererByType.put(short.class, IntegerRenderer.class);
        rendererByType.put(Integer.class, IntegerRenderer.class);
        rendererByType.put(int.class, IntegerRenderer.class);
        rendererByType.put(Long.class, IntegerRenderer.class);
        rendererByType.put(long.class, IntegerRenderer.class);
        rendererByType.put(BigInteger.class, IntegerRenderer.class);

        rendererByType.put(Float.class, DecimalRenderer.class);
        rendererByType.put(float.class, DecimalRenderer.class);
        rendererByType.put(Double.class, DecimalRenderer.class);
        rendererByType.put(double.class, DecimalRenderer.class);
        rendererByType.put(BigDecimal.class, DecimalRenderer.class);
        // Number itself is mapped too, so a column declared only as Number gets two fraction
        // digits.
        rendererByType.put(Number.class, DecimalRenderer.class);

        rendererByType.put(Boolean.class, CheckBoxRenderer.class);
        rendererByType.put(boolean.class, CheckBoxRenderer.class);

        rendererByType.put(Icon.class, IconRenderer.class);
        rendererByType.put(ImageIcon.class, IconRenderer.class);

        rendererByType.put(Color.class, ColorRenderer.class);
        rendererByType.put(Class.class, ClassRenderer.class);

        rendererByType.put(Date.class, DateRenderer.class);
        rendererByType.put(LocalDate.class, LocalDateRenderer.class);
        rendererByType.put(Instant.class, InstantRenderer.class);
    }

    public static TableRenderer create(Class type) {
        Class rendererClass = rendererByType.get(type);

        try {
            // Each call returns a new renderer. An unmapped type gives a null class, and the
            // NullPointerException from calling newInstance on it is caught below along with any
            // instantiation failure.
            return (TableRenderer) rendererClass.newInstance();
        }
        catch (Throwable ex) {
            // Unknown type or failed instantiation: fall back to the plain renderer
            return new TableRenderer();
        }
    }

    /**
     * The private constructor blocks instantiation; all access is static.
     */
    private RendererRegistry() {}
}
