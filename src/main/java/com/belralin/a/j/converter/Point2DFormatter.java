/*
 * Converts Point2D values to and from "x, y" text. Formatting joins the two doubles with ", ", and
 * parsing splits on commas, trims each part and reads it as a double.
 */
package com.belralin.a.j.converter;

import java.awt.geom.Point2D;
import java.util.logging.Logger;

public class Point2DFormatter
    extends AbstractConverter
{
    private static final Logger logger
        = Logger.getLogger( Point2DFormatter.class.getName() )
            ;
    // <editor-fold defaultstate="collapsed" desc="constructors">
    public Point2DFormatter()
    {
        setPattern("x, y");
    }
    // </editor-fold defaultstate="collapsed">

    public String formatPoint2D(Point2D point)
        throws Exception
    {
        if (point == null) {
            return(null);
        }
        // Uses Double.toString output: a point at (1, 2.5) gives "1.0, 2.5", which parsePoint2D
        // reads back to the same point.
        return(point.getX() + ", " + point.getY());
    }

    protected Point2D parsePoint2D(String s)
        throws Exception
    {
        try {
            // Only the first two chunks are read, so "1,2,3" parses as (1.0, 2.0); a missing chunk
            // or a non-number is rethrown as the format error below.
            String[] chunks = s.split(",");
            return(new Point2D.Double(
                Double.parseDouble(chunks[0].trim()),
                Double.parseDouble(chunks[1].trim())
            ));
        } catch (Exception e) {
            throw new Exception(
                "invalid Point2D: '" + s + "', expected format: 'x, y'" );
        }
    }

    @Override
    protected Object parseValue(String s)
        throws Exception
    {
        return parsePoint2D(s);
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        return formatPoint2D(
            (Point2D) value
        );
    }
}
