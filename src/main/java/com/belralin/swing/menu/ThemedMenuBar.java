/*
 * A JMenuBar filled with the palette background and given a one-pixel bottom border line. Its
 * basic UI is set in the constructor, and the empty updateUI keeps it after a look-and-feel
 * change.
 */
package com.belralin.swing.menu;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.Palette;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.plaf.basic.BasicMenuBarUI;

@BeanInfo(isContainer = true)
public class ThemedMenuBar extends JMenuBar {

    private static final Logger logger = Logger.getLogger(ThemedMenuBar.class.getName());

    public ThemedMenuBar() {
        super();

        setUI(new ThemedMenuBarUI());

        setOpaque(true);
        setFont(Palette.SANS_SERIF_FONT);
        setBackground(Palette.PRIMARY_BACKGROUND);
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Palette.BORDER));
    }

    public void updateUI() {
    }


    /**
     * Replaces JComponent's paint: it fills the background, draws the menus, and then draws the
     * border so it lies on top; the UI's paintComponent step is skipped.
     */
    public void paint(Graphics g) {
        Graphics2D graphics = (Graphics2D) g.create();
        fillBackground(graphics);
        paintChildren(graphics);
        paintBorder(graphics);

        graphics.dispose();
    }

    protected void fillBackground(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Color bg = getBackground();
        g.setColor(bg);
        g.fillRect(0, 0, width, height);
    }


    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
    }

    private class ThemedMenuBarUI extends BasicMenuBarUI {

        public ThemedMenuBarUI() {
        }

    }

}
