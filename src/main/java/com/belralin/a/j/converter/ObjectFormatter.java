/*
 * Display-only converter that renders any value with toString and shows null as the text "<null>";
 * the constructor turns editing off.
 */
package com.belralin.a.j.converter;

import java.util.logging.Logger;

public class ObjectFormatter
    extends AbstractConverter<Object>
{
    private static final Logger logger
        = Logger.getLogger( ObjectFormatter.class.getName() )
            ;
    public ObjectFormatter()
    {
        setEditable(false); // formatting only, no parsing is supported
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        if (value == null) {
            return ("<null>");
        }
        return (value.toString());
    }
}
