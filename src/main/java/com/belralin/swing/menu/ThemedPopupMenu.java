/*
 * A JPopupMenu that fills itself with the palette background and uses a side border plus a
 * one-pixel empty inset. Its UI class is public and static so that ThemedMenu can install it on a
 * plain JPopupMenu. installUI uses the popup's own border when the popup is a ThemedPopupMenu and
 * the shared default otherwise. Components it creates for actions are ThemedMenuItem instances.
 */
package com.belralin.swing.menu;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.base.swing.util.Palette;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicPopupMenuUI;

@BeanInfo(isContainer = true)
public class ThemedPopupMenu extends JPopupMenu {

    private static final Logger logger = Logger.getLogger(ThemedPopupMenu.class.getName());

    private static final Border defaultBorder = BorderFactory.createCompoundBorder(
            new SidesBorder(), BorderFactory.createEmptyBorder(1, 1, 1, 1));

    private Border border = defaultBorder;

    public ThemedPopupMenu() {
        super();

        // installUI reads the border field, which is initialized only after super() returns, so
        // the UI is installed here rather than from updateUI during super().
        setUI(new ThemedPopupMenuUI());
    }

    public void updateUI() {
    }

    protected JMenuItem createActionComponent(Action a) {
        ThemedMenuItem item = new ThemedMenuItem();
        item.setAction(a);
        return item;
    }

    // == ThemedPopupMenuUI ==

    public static class ThemedPopupMenuUI extends BasicPopupMenuUI {

        public ThemedPopupMenuUI() {

        }

        public void installUI(JComponent c) {
            super.installUI(c);

            popupMenu.setBorder((c instanceof ThemedPopupMenu)
                                      ? ((ThemedPopupMenu) c).border
                                      : defaultBorder);
            popupMenu.setOpaque(true);
            popupMenu.setBackground(Palette.PRIMARY_BACKGROUND);
        }

        /**
         * Fills the full popup bounds with its background and does not go on to call paint.
         */
        public void update(Graphics graphics, JComponent c) {
            Graphics2D g = (Graphics2D) graphics.create();

            int popupWidth = popupMenu.getWidth();
            int popupHeight = popupMenu.getHeight();
            g.setColor(popupMenu.getBackground());
            g.fillRect(0, 0, popupWidth, popupHeight);

            g.dispose();
        }

        public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
            return super.getPopup(popupMenu, x, y);
        }
    }
}
