/*
 * Converts LocalTime values to and from text through a java.time DateTimeFormatter. setPattern
 * splits the pattern with DateFormatPattern into a prefix, an inner pattern and a suffix, and
 * builds the formatter from the inner pattern. formatTime wraps the formatted time in that prefix
 * and suffix, while parseTime hands the whole input to the formatter.
 */
package com.belralin.a.j.converter;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

/**
 * Formats LocalTimes using a java.time.format.DateTimeFormatter.
 */
public class LocalTimeFormatter
    extends AbstractConverter
{
    private static final Logger logger
        = Logger.getLogger( LocalTimeFormatter.class.getName() )
            ;
    private DateFormatPattern decorator = null;
    private DateTimeFormatter formatter = null;

    // <editor-fold defaultstate="collapsed" desc="constructors">
    public LocalTimeFormatter()
    {
        // The constructor must set a pattern, because formatTime and parseTime dereference
        // decorator and formatter, which stay null until setPattern runs.
        setPattern("HH:mm:ss");
    }
    // </editor-fold defaultstate="collapsed">

    public String formatTime(LocalTime time)
        throws Exception
    {
        String s = "";
        // A null time formats to just the prefix followed by the suffix.
        if (time != null) {
            s = formatter.format(time);
        }

        return (decorator.getPrefix() + s + decorator.getSuffix());
    }

    protected LocalTime parseTime(String s)
        throws Exception
    {
        try {
            return(LocalTime.parse( s, formatter ));
        } catch (Exception e) {
            throw new Exception(
                "invalid LocalTime, expected format: '"
                    + getPattern() + "'" );
        }
    }

    @Override
    public void setPattern(String s)
    {
        super.setPattern(s);
        // The pattern is read back through getPattern after super.setPattern, so the decorator and
        // formatter are built from the value the base class stored.
        decorator = DateFormatPattern.fromPattern(getPattern());
        formatter = DateTimeFormatter.ofPattern( decorator.getPattern() );
    }

    @Override
    protected Object parseValue(String s)
        throws Exception
    {
        return parseTime(s);
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        return formatTime(
            (LocalTime) value );
    }
}
