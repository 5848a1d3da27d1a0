/*
 * Converts Rectangle2D values to and from text of four doubles in the order x, y, width, height.
 * format casts and delegates to formatRectangle2D, and parseValue delegates to parseRectangle2D.
 * Both sides use the comma-and-space layout that the constructor sets as the pattern.
 */
package com.belralin.a.j.converter;

import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

public class Rectangle2DFormatter
    extends AbstractConverter
{
    private static final Logger logger
        = Logger.getLogger( Rectangle2DFormatter.class.getName() )
            ;
    // <editor-fold defaultstate="collapsed" desc="constructors">
    public Rectangle2DFormatter()
    {
        setPattern("x, y, w, h");
    }
    // </editor-fold defaultstate="collapsed">

    public String formatRectangle2D(Rectangle2D rectangle)
        throws Exception
    {
        if (rectangle == null) {
            return(null);
        }
        // For a rectangle at (1, 2) sized 3 by 4, this yields "1.0, 2.0, 3.0, 4.0".
        return(
            rectangle.getX()
                + ", " + rectangle.getY()
                + ", " + rectangle.getWidth()
                + ", " + rectangle.getHeight()
        );
    }

    protected Rectangle2D parseRectangle2D(String s)
        throws Exception
    {
        try {
            // Fewer than four chunks fail on the array index, and a bad chunk fails in
            // Double.parseDouble; both land in the catch. Chunks after the fourth are ignored.
            String[] chunks = s.split(",");
            double x = Double.parseDouble(chunks[0].trim());
            double y = Double.parseDouble(chunks[1].trim());
            double w = Double.parseDouble(chunks[2].trim());
            double h = Double.parseDouble(chunks[3].trim());
            return(new Rectangle2D.Double(x, y, w, h));
        } catch (Exception e) {
            throw new Exception(
                "invalid Rectangle2D: '"
                    + s
                    + "', expected format: 'x, y, w, h'" );
        }
    }

    @Override
    protected Object parseValue(String s)
        throws Exception
    {
        return(parseRectangle2D(s));
    }

    @Override
    public String format(Object value)
        throws Exception
    {
        return(formatRectangle2D(
            (Rectangle2D) value
        ));
    }
}
