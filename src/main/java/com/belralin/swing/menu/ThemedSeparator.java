/*
 * A separator drawn as a one-pixel line across a strip three pixels thick, filled with the
 * background color. Its UI is a plain ComponentUI whose update does all the drawing. Horizontal
 * separators use the palette border color on row 1, and vertical ones use the component's
 * foreground on column 1. The empty updateUI keeps this UI across look-and-feel changes.
 */
package com.belralin.swing.menu;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.Palette;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

@BeanInfo(isContainer = false)
public class ThemedSeparator extends JSeparator {

    private static final Logger logger = Logger.getLogger(ThemedSeparator.class.getName());

    public ThemedSeparator() {
        super();
        
        setUI(new ThemedSeparatorUI());

        setOpaque(true);
        setBackground(Palette.PRIMARY_BACKGROUND);

        // empty listener, so the separator itself receives mouse events
        addMouseListener(new MouseAdapter(){

        });
    }

    public void updateUI() {
    }

    private class ThemedSeparatorUI extends ComponentUI {

        public ThemedSeparatorUI() {
        }

        public void update(Graphics graphics, JComponent jc) {
            Graphics2D g = (Graphics2D) graphics.create();

            int width = getWidth();
            int height = getHeight();

            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);

            {
                g.setColor(Palette.BORDER);
                if (((JSeparator) jc).getOrientation() == SwingConstants.HORIZONTAL) {
                    g.fillRect(0, 1, width, 1);
                } else {
                    g.setColor(jc.getForeground());
                    g.fillRect(1, 0, 1, height);
                }

            }

            g.dispose();
        }

        /**
         * Three pixels across the line, so the line at offset 1 sits in the middle, and zero along
         * it.
         */
        public Dimension getPreferredSize(JComponent c) {
            if (((JSeparator) c).getOrientation() == SwingConstants.HORIZONTAL) {
                return new Dimension(0, 3);
            } else {
                return new Dimension(3, 0);
            }

        }

        /**
         * Returning null makes JComponent fall back to the layout-based size.
         */
        public Dimension getMinimumSize(JComponent c) {
            return null;
        }

        public Dimension getMaximumSize(JComponent c) {
            return null;
        }

    }


}
