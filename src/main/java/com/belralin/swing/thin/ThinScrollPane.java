package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.base.swing.util.Palette;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * A themed JScrollPane using {@link ThinViewport} and {@link ThinScrollBar}s,
 * with a painted lower right corner.
 *
 * @see ThinScrollBar
 * @see ThinScrollPaneUI
 */
@BeanInfo(isContainer = true)
public class ThinScrollPane extends JScrollPane {

    private static final Logger log = Logger.getLogger(ThinScrollPane.class.getName());

    private ScrollCorner corner;

    /**
     * Constructs a ThinScrollPane.
     */
    public ThinScrollPane() {
        // JScrollPane's constructor calls updateUI(), a no-op here, so the UI is installed
        // explicitly.
        setUI(new ThinScrollPaneUI());
        setOpaque(true);
        setBackground(Palette.PRIMARY_BACKGROUND);
        setBorder(new SidesBorder());
        // The corner must exist before scroll bar values change, since ThinScrollBar.setValues
        // repaints it.
        corner = new ScrollCorner();
        setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, corner);
    }

    /**
     * Reloads any UI settings. <br/>
     * NOOP by default.
     */
    @Override
    public void updateUI() { // NOOP
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[name=" + getName() + "]";
    }

    // accessors

    @Override
    protected JViewport createViewport() {
        // Called from the JScrollPane constructor before this class's fields are initialised, so
        // it must not use them. The same holds for the scroll bar factories.
        return new ThinViewport();
    }

    /** Returns the viewport as a ThinViewport. */
    public ThinViewport getThinViewport() {
        // Throws ClassCastException if setViewport is given a plain JViewport.
        return (ThinViewport) super.getViewport();
    }

    /** Gets the scroll pane corner. */
    public ScrollCorner getCorner() {
        return corner;
    }

    /** Constructs a horizontal ThinScrollBar. */
    public ThinScrollBar newHorizontalScrollBar() {
        return new ThinScrollBar(JScrollBar.HORIZONTAL);
    }

    /** Gets the scroll pane's horizontal scroll bar. */
    public ThinScrollBar getThinHorizontalScrollBar() {
        return (ThinScrollBar) super.getHorizontalScrollBar();
    }

    /** Constructs a vertical ThinScrollBar. */
    public ThinScrollBar newVerticalScrollBar() {
        return new ThinScrollBar(JScrollBar.VERTICAL);
    }

    /** Gets the scroll pane's vertical scroll bar. */
    public ThinScrollBar getThinVerticalScrollBar() {
        return (ThinScrollBar) super.getVerticalScrollBar();
    }

    /**
     * Paints this component. <br/>
     * May be overridden to modify the graphics context.
     */
    @Override
    public void paint(Graphics g) {
        // Painting works on a copy, so subclass changes to the graphics state stay local.
        Graphics2D g2d = (Graphics2D) g.create();
        super.paint(g2d);
        g2d.dispose();
    }

    // JScrollPane overrides

    @Override
    public JViewport getViewport() {
        // All JScrollPane callers go through the casting getters, so the viewport and bars must be
        // the Thin types.
        return getThinViewport();
    }

    @Override
    public JScrollBar getVerticalScrollBar() {
        return getThinVerticalScrollBar();
    }

    @Override
    public JScrollBar createVerticalScrollBar() {
        return newVerticalScrollBar();
    }

    @Override
    public JScrollBar getHorizontalScrollBar() {
        return getThinHorizontalScrollBar();
    }

    @Override
    public JScrollBar createHorizontalScrollBar() {
        return newHorizontalScrollBar();
    }

    /**
     * The UI installed by the constructor.
     *
     * @see BasicScrollPaneUI
     */
    private class ThinScrollPaneUI extends BasicScrollPaneUI {
        public ThinScrollPaneUI() {
        }
    }

    /**
     * Paints the scroll pane corner.
     */
    public class ScrollCorner extends JComponent {

        /**
         * An inner class, so it can reach the pane's scroll bars. The top edge follows the
         * vertical bar and the left edge the horizontal bar. The shared corner pixel is
         * highlighted if either bar scrolls.
         */
        @SuppressWarnings("boxing")
        @Override
        public void paint(Graphics g) {
            int width = getWidth();
            int height = getHeight();

            g.setColor(Palette.DISABLED_TEXT);
            g.fillRect(0, 0, width, height);

            boolean verticalScrollable = getThinVerticalScrollBar().isScrollable();
            boolean horizontalScrollable = getThinHorizontalScrollBar().isScrollable();

            g.setColor(verticalScrollable ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);
            g.fillRect(0, 0, width, 1);

            g.setColor(horizontalScrollable ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);
            g.fillRect(0, 0, 1, height);

            g.setColor((verticalScrollable || horizontalScrollable) ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);
            g.fillRect(0, 0, 1, 1);
        }
    }

}
