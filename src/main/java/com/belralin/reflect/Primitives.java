/*
 * Maps primitive classes to their wrapper classes and builds the lookup table lazily on the first
 * call.
 */
package com.belralin.reflect;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Primitives
{
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(Primitives.class.getName());
    private static Map<Class<?>, Class<?>> wrapperMap = null;
    private static Map<Class<?>, Object> defaults = null;

    public static Class<?> toWrapper(Class<?> type)
    {
        // The table covers all nine primitive Class objects, void included.
        if (wrapperMap == null)
        {
            wrapperMap = new HashMap<>();
            wrapperMap.put(byte.class, Byte.class);
            wrapperMap.put(short.class, Short.class);
            wrapperMap.put(int.class, Integer.class);
            wrapperMap.put(long.class, Long.class);
            wrapperMap.put(float.class, Float.class);
            wrapperMap.put(double.class, Double.class);
            wrapperMap.put(char.class, Character.class);
            wrapperMap.put(boolean.class, Boolean.class);
            wrapperMap.put(void.class, Void.class);
        }

        // Non-primitive types pass through unchanged. int.class gives Integer.class, while
        // String.class and Integer.class come back as themselves.
        if (type.isPrimitive())
            return wrapperMap.get(type);
        else
            return type;
    }
}
