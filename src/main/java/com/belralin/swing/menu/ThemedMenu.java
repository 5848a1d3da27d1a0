/*
 * A JMenu that paints itself with a ButtonPainter and palette colors instead of the look-and-feel.
 * The constructor installs a private BasicMenuUI subclass and a themed popup UI, and the empty
 * updateUI keeps both after a look-and-feel change. Items added through add(Action) or
 * addSeparator become ThemedMenuItem and ThemedSeparator instances. A mouse listener records hover
 * in a field that the UI's background painting reads.
 */
package com.belralin.swing.menu;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Direction;
import com.belralin.base.swing.util.Palette;
import com.belralin.ui.icon.ArrowIcon;
import com.belralin.ui.icon.ButtonVisualState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicMenuUI;

@BeanInfo(isContainer = true)
public class ThemedMenu extends JMenu implements MarginHolder {

    private static final Logger logger = Logger.getLogger(ThemedMenu.class.getName());

    /**
     * Draws the pressed and rollover backgrounds for the UI below.
     */
    private ButtonPainter painter = null;

    public ThemedMenu() {
        super();

        // JMenu's constructor calls updateUI, which does nothing here, so the themed UIs have to
        // be installed explicitly.
        setUI(new ThemedMenuUI());
        // The popup is a plain JPopupMenu, so the themed popup UI gives it the shared default
        // border.
        getPopupMenu().setUI(new ThemedPopupMenu.ThemedPopupMenuUI());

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

        addMouseListener(new HoverListener());
    }

    public void updateUI() {
    }

    // labels //

    public BoundAction addLabel() {
        BoundAction boundAction = new BoundAction();
        add(boundAction);
        return boundAction;
    }

    public void addSeparator() {
        add(new ThemedSeparator());
    }

    public JMenuItem add(Action a) {
        ThemedMenuItem menuItem = new ThemedMenuItem();
        menuItem.setAction(a);
        return super.add(menuItem);
    }

    // == ThemedMenuUI ==


    private class ThemedMenuUI extends BasicMenuUI {

        public ThemedMenuUI() {
            selectionForeground = Palette.PRIMARY_TEXT;
        }

        public void installUI(JComponent c) {
            super.installUI(c);

            // This must follow super.installUI, which installs the default arrow; the ArrowIcon
            // replaces it, and its state is set during background painting.
            arrowIcon = new ArrowIcon();
            ((ArrowIcon) arrowIcon).setDirection(Direction.RIGHT);
        }

        public ArrowIcon getArrowIcon() {
            return ((ArrowIcon) arrowIcon);
        }

        /**
         * Also sets the arrow icon's state, which takes effect because BasicMenuItemUI paints the
         * background before the arrow. An open top-level menu gets the pressed look, and an open
         * submenu gets the rollover look.
         */
        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
            Graphics2D graphics = (Graphics2D) g.create();

            ButtonModel buttonModel = getModel();
            // A JMenu's model is selected while its popup is showing.
            boolean popupMenuOpen = (buttonModel.isSelected());
            int width = getWidth();
            int height = getHeight();

            if (popupMenuOpen) {
                if (isTopLevelMenu()) {
                    painter.paintPressed(graphics, 0, 0, width, height);
                    painter.paintPressedBorder(graphics, 0, 0, width, height, 1, 1, 1, 1);
                    getArrowIcon().setState(ButtonVisualState.PRESSED);
                } else {
                    painter.paintRollover(graphics, 0, 0, width, height);
                    painter.paintRolloverBorder(graphics, 0, 0, width, height, 1, 1, 1, 1);
                    getArrowIcon().setState(ButtonVisualState.ROLLOVER);
                }

            } else {
                if (hovered) {
                    painter.paintRollover(graphics, 0, 0, width, height);
                    painter.paintRolloverBorder(graphics, 0, 0, width, height, 1, 1, 1, 1);
                    getArrowIcon().setState(ButtonVisualState.ROLLOVER);
                } else {
                    // When the menu is neither hovered nor open, no background is drawn, and since
                    // the menu is not opaque the parent shows through.
                    if (!ThemedMenu.this.isEnabled()) {
                        getArrowIcon().setState(ButtonVisualState.DISABLED);
                    } else {
                        getArrowIcon().setState(ButtonVisualState.DEFAULT);
                    }
                }
            }

            graphics.dispose();
        }

        protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
            super.paintText(g, menuItem, textRect, text);
        }
    }


    /**
     * Written by HoverListener and read during background painting.
     */
    private boolean hovered = false;


    private class HoverListener extends MouseAdapter implements MouseListener {
        public void mouseEntered(MouseEvent e) {
            hovered = true;
            // Only top-level menus request a repaint here.
            if (isTopLevelMenu()) {
                repaint();
            }
        }

        public void mouseExited(MouseEvent e) {
            hovered = false;
            if (isTopLevelMenu()) {
                repaint();
            }
        }
    }

}
