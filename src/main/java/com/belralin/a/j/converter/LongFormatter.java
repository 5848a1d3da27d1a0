/*
 * Converts Long values to and from decimal text. format casts and delegates to formatLong, and
 * parseValue delegates to parseLong, which applies the strict-mode rule for blank input and wraps
 * any other parse failure.
 */
package com.belralin.a.j.converter;

import com.belralin.util.Strings;

import java.util.logging.Logger;

public class LongFormatter
    extends AbstractConverter
{
    private static final Logger logger
        = Logger.getLogger( LongFormatter.class.getName() )
            ;

    public String formatLong(Long d)
        throws Exception
    {
        if (d == null) {
            // Null formats to null, not to an empty string.
            return(null);
        }
        return(d.toString());
    }

    protected Long parseLong(String s)
        throws Exception
    {
        try {
            // in strict mode blank input is recorded as an error and yields 0
            if (isStrict()) {
                if (Strings.isBlank(s)) {
                    setLastException(
                        new Exception("long: cannot parse empty input"));
                    return (0L);
                }
            }
            // Outside strict mode, blank text reaches Long.valueOf, which throws, so it ends as an
            // "invalid Long" error; values outside the long range fail the same way.
            return(Long.valueOf(s));
        } catch (Exception e) {
            throw new Exception(
                "invalid Long: '" + s + "'" );
        }
    }

    @Override
    protected Object parseValue(String s)
        throws Exception
    {
        return parseLong(s);
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        return (formatLong((Long) value));
    }
}
