/*
 * Converts java.awt.Point values to and from "x, y" text with integer coordinates; format casts
 * and delegates to formatPoint, and parseValue delegates to parsePoint.
 */
package com.belralin.a.j.converter;

import java.awt.Point;
import java.util.logging.Logger;

public class PointFormatter
    extends AbstractConverter
{
    private static final Logger logger
        = Logger.getLogger( PointFormatter.class.getName() )
            ;
    // <editor-fold defaultstate="collapsed" desc="constructors">
    public PointFormatter()
    {
        setPattern("x, y");
    }
    // </editor-fold defaultstate="collapsed">

    public String formatPoint(Point point)
        throws Exception
    {
        if (point == null) {
            return(null);
        }
        return(point.x + ", " + point.y);
    }

    protected Point parsePoint(String s)
        throws Exception
    {
        try {
            // " 3, 4" splits into " 3" and " 4", which are trimmed to (3, 4). Extra chunks are
            // ignored, and a missing chunk, a decimal such as "1.5" or a number outside the int
            // range ends in the catch.
            String[] chunks = s.split(",");
            Point out = new Point();
            out.x = Integer.parseInt(chunks[0].trim());
            out.y = Integer.parseInt(chunks[1].trim());

            return(out);
        } catch (Exception e) {
            // The caught exception is replaced, so only the input and the expected format reach
            // the caller.
            throw new Exception(
                "invalid Point: '" + s + "', expected format: 'x, y'" );
        }
    }

    @Override
    protected Object parseValue(String s)
        throws Exception
    {
        return parsePoint(s);
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        return formatPoint(
            (Point) value
        );
    }
}
