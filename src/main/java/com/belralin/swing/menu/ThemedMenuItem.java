/*
 * A JMenuItem styled like ThemedMenu, with the same font, colors, margin and alignment, and a
 * private BasicMenuItemUI that paints its background with a ButtonPainter. The constructor
 * installs that UI directly, and the empty updateUI keeps it across look-and-feel changes. Because
 * the item is not opaque, the parent shows through wherever no background is painted.
 */
package com.belralin.swing.menu;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.base.swing.util.Palette;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.logging.Logger;

import javax.swing.ButtonModel;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicMenuItemUI;

@BeanInfo(isContainer = false)
public class ThemedMenuItem extends JMenuItem {

    private static final Logger logger = Logger.getLogger(ThemedMenuItem.class.getName());
    private ButtonPainter painter = null;

    public ThemedMenuItem() {
        super();

        setUI(new ThemedMenuItemUI());
        setOpaque(false);
        setFont(Palette.SANS_SERIF_FONT);
        setForeground(Palette.PRIMARY_TEXT);
        setBackground(Palette.PRIMARY_BACKGROUND);
        setIconTextGap(5);
        setMargin(new Insets(0, 3, 0, 5));
        setBorder(new MarginBorder());
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.setVerticalTextPosition(SwingConstants.CENTER);

        painter = new ButtonPainter();
    }

    public void updateUI() {
    }

    private class ThemedMenuItemUI extends BasicMenuItemUI {

        public ThemedMenuItemUI() {
            selectionForeground = Palette.PRIMARY_TEXT;
        }

        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
            Graphics2D graphics = (Graphics2D) g.create();

            ButtonModel buttonModel = getModel();
            // Armed, as during mouse or keyboard menu selection, is checked first, so an item that
            // is both armed and pressed gets the rollover look; the pressed look appears only when
            // the item is pressed but not armed, and otherwise nothing is drawn.
            boolean armed = (buttonModel.isArmed());
            int width = getWidth();
            int height = getHeight();

            if (armed) {
                painter.paintRollover(graphics, 0, 0, width, height);
                painter.paintRolloverBorder(graphics, 0, 0, width, height, 1, 1, 1, 1);

            } else {
                if (buttonModel.isPressed()) {
                    painter.paintPressed(graphics, 0, 0, width, height);
                    painter.paintPressedBorder(graphics, 0, 0, width, height, 1, 1, 1, 1);
                }
            }

            graphics.dispose();
        }

        protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
            super.paintText(g, menuItem, textRect, text);
        }
    }

}
