/*
 * Provides the themed scroll bar used by ThinScrollPane and its UI delegate, which paints the
 * track, a thumb drawn by a ButtonPainter with grip lines, and ScrollArrowButton arrows. The bar
 * records mouse hover, and the UI exposes drag state, rollover and both buttons so the arrow
 * buttons can shade themselves to match. Unit and block increments come from the viewport's
 * Scrollable view until they are set explicitly. The bar expects a ThinScrollPane as its parent:
 * value changes and increment lookups reach it through getScrollPane.
 */
package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.base.swing.util.Palette;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.UIManager;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Serves as a themed JScrollBar for {@link ThinScrollPane}.
 *
 * @see ThinScrollBarUI
 */
@BeanInfo(isContainer = false)
public class ThinScrollBar extends JScrollBar {

    private static final Logger log = Logger.getLogger(ThinScrollBar.class.getName());

    private boolean hovered = false;
    private boolean unitIncrementSet, blockIncrementSet;

    /**
     * Constructs a ThinScrollBar.
     */
    @SuppressWarnings("boxing")
    public ThinScrollBar(int orientation) {
        super(orientation);

        // UIManager is global, so these defaults reach every scroll bar whose UI is installed
        // afterwards; they are put before setUI because BasicScrollBarUI reads them while
        // installing.
        UIManager.put("ScrollBar.width", new Integer(18));
        UIManager.put("ScrollBar.minimumThumbSize", new Dimension(8, 8));
        UIManager.put("ScrollBar.maximumThumbSize", new Dimension(4096, 4096));
        UIManager.put("ScrollBar.incrementButtonGap", new Integer(0));
        UIManager.put("ScrollBar.decrementButtonGap", new Integer(0));

        setUI(new ThinScrollBarUI());
        setOpaque(true);
        setBackground(Palette.DISABLED_TEXT);
        // Removed again by setUnitIncrement and setBlockIncrement once an explicit increment is
        // given.
        putClientProperty("JScrollBar.fastWheelScrolling", Boolean.TRUE);
        putClientProperty("ScrollBar.squareButtons", Boolean.FALSE);
        putClientProperty("JComponent.sizeVariant", null);
        setBorder(BorderFactory.createEmptyBorder());

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                // Read by ScrollArrowButton to shade both arrows while the pointer is anywhere
                // over the bar; the repaint makes the change visible right away.
                hovered = true;
                ThinScrollBar.this.repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                hovered = false;
                ThinScrollBar.this.repaint();
            }
        });
    }

    /**
     * Reloads any UI settings. <br/>
     * NOOP by default.
     */
    @Override
    public void updateUI() { // NOOP
    }

    // accessors

    /**
     * Gets the UI as a ThinScrollBarUI.
     *
     * @see #setUI(ScrollBarUI)
     */
    public ThinScrollBarUI getThinUI() {
        return (ThinScrollBarUI) super.getUI();
    }

    /** Whether the mouse is hovering over this component. */
    public boolean isHovered() {
        return hovered;
    }

    /** Whether the viewport is scrollable (ScrollBarModel.maximum > ScrollBarModel.extent). */
    public boolean isScrollable() {
        // False when the whole view fits, e.g. maximum 100 and extent 100; the track, arrows and
        // corner then paint muted borders instead of Palette.BORDER.
        return getModel().getMaximum() > getModel().getExtent();
    }

    /** Whether this is a horizontal scroll bar. */
    public boolean isHorizontal() {
        return getOrientation() == JScrollBar.HORIZONTAL;
    }

    /** Returns this scroll bar's parent thin scroll pane. */
    public ThinScrollPane getScrollPane() {
        // Throws ClassCastException if the bar sits in any other container, and returns null while
        // it has no parent.
        return (ThinScrollPane) getParent();
    }

    @Override
    public void setValues(int newValue, int newExtent, int newMin, int newMax) {
        // The pane and its corner are repainted after each model change because the corner's
        // border colours depend on whether each bar is scrollable.
        super.setValues(newValue, newExtent, newMin, newMax);
        getScrollPane().repaint();
        getScrollPane().getCorner().repaint();
    }

    // increments

    /** Marks the unit increment as explicitly set, so the view's own increment is no longer used. */
    @Override
    public void setUnitIncrement(int unitIncrement) {
        unitIncrementSet = true;
        putClientProperty("JScrollBar.fastWheelScrolling", null);
        super.setUnitIncrement(unitIncrement);
    }

    @Override
    public int getUnitIncrement(int direction) {
        JViewport viewport = getScrollPane().getThinViewport();
        // Until setUnitIncrement is called, a Scrollable view decides the step, e.g. a
        // BackgroundPanel returns its unit increment of 50; otherwise the value kept by JScrollBar
        // is used.
        if (!unitIncrementSet && viewport != null && viewport.getView() instanceof Scrollable) {
            return ((Scrollable) viewport.getView()).getScrollableUnitIncrement(viewport.getViewRect(), getOrientation(), direction);
        }
        return super.getUnitIncrement(direction);
    }

    /** Marks the block increment as explicitly set, so the view's own increment is no longer used. */
    @Override
    public void setBlockIncrement(int blockIncrement) {
        blockIncrementSet = true;
        putClientProperty("JScrollBar.fastWheelScrolling", null);
        super.setBlockIncrement(blockIncrement);
    }

    @Override
    public int getBlockIncrement(int direction) {
        JViewport viewport = getScrollPane().getThinViewport();
        // With no explicit block increment and a view that is not Scrollable, one page is the
        // visible extent: the viewport height for a vertical bar, the width for a horizontal one.
        if (!blockIncrementSet && viewport != null) {
            if (viewport.getView() instanceof Scrollable) {
                return ((Scrollable) viewport.getView()).getScrollableBlockIncrement(viewport.getViewRect(), getOrientation(), direction);
            } else if (getOrientation() == JScrollBar.VERTICAL) {
                return viewport.getExtentSize().height;
            } else {
                return viewport.getExtentSize().width;
            }
        }
        return super.getBlockIncrement(direction);
    }

    // UI

    @Override
    public ScrollBarUI getUI() {
        // Callers of getUI get the same object as getThinUI, which throws ClassCastException if
        // another UI was installed.
        return getThinUI();
    }

    /**
     * Provides enhanced control over the behavior of ThinScrollBar components.
     *
     * @see BasicScrollBarUI
     */
    static class ThinScrollBarUI extends BasicScrollBarUI {

        private ButtonPainter thumbPainter;

        public ThinScrollBarUI() {
        }

        @Override
        public void installUI(JComponent c) {
            // The thumb painter is created after super.installUI, which assigns the scrollbar
            // field that getScrollBar reads and creates both arrow buttons; the buttons use the
            // painter only when painting.
            super.installUI(c);
            thumbPainter = new ButtonPainter();
            // The painter is told whether the bar is horizontal, taken from the bar this UI was
            // installed on.
            thumbPainter.setVertical(getScrollBar().isHorizontal());
        }

        // accessors

        /** Returns the ThinScrollBar using this UI. */
        public ThinScrollBar getScrollBar() {
            return (ThinScrollBar) scrollbar;
        }

        /** Gets the paint delegate for the scroller thumb (i.e., the scrolling component). */
        public ButtonPainter getThumbPainter() {
            return thumbPainter;
        }

        /** Whether the thumb is being dragged by the user. */
        public boolean isThumbDragging() {
            return isDragging;
        }

        /** Gets the increase (down, right) scroll button. */
        public ScrollArrowButton getIncreaseButton() {
            return (ScrollArrowButton) incrButton;
        }

        /** Gets the decrease (up, left) scroll button. */
        public ScrollArrowButton getDecreaseButton() {
            return (ScrollArrowButton) decrButton;
        }

        // buttons

        @Override
        protected JButton createDecreaseButton(int orientation) {
            return new ScrollArrowButton(this, orientation);
        }

        @Override
        protected JButton createIncreaseButton(int orientation) {
            return new ScrollArrowButton(this, orientation);
        }

        @Override
        protected BasicScrollBarUI.ArrowButtonListener createArrowButtonListener() {
            // Entering or leaving one arrow changes how the other arrow paints, so the whole bar
            // is repainted, not only the button under the mouse.
            return new BasicScrollBarUI.ArrowButtonListener() {
                @Override
                public void mouseEntered(MouseEvent evt) {
                    getScrollBar().repaint();
                    super.mouseEntered(evt);
                }

                @Override
                public void mouseExited(MouseEvent evt) {
                    getScrollBar().repaint();
                    super.mouseExited(evt);
                }
            };
        }

        // paint

        /** Paints the background and border. */
        @Override
        @SuppressWarnings("boxing")
        protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
            Graphics2D g2d = (Graphics2D) g;
            int width = getScrollBar().getWidth(), height = getScrollBar().getHeight();

            g2d.setColor(getScrollBar().getBackground());
            g2d.fillRect(0, 0, width, height);

            // A single line on the side that touches the content: the top edge for a horizontal
            // bar, the left edge for a vertical one.
            g2d.setColor(getScrollBar().isScrollable() ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);
            if (getScrollBar().isHorizontal()) {
                g2d.fillRect(0, 0, width, 1); // top border
            } else {
                g2d.fillRect(0, 0, 1, height); // left border
            }
        }

        /** Paints the scrollbar thumb. */
        @Override
        @SuppressWarnings("boxing")
        protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.translate(thumbBounds.getX(), thumbBounds.getY());
            boolean horizontal = getScrollBar().isHorizontal();
            // The thumb is shifted one pixel off the track's border line and shrunk by the same
            // amount, e.g. a vertical thumb 18 wide is painted 17 wide starting at x = 1.
            g2d.translate(horizontal ? 0 : 1, horizontal ? 1 : 0);

            int width = thumbBounds.width - (horizontal ? 0 : 1), height = thumbBounds.height - (horizontal ? 1 : 0);

            // Dragging takes precedence over rollover, so the thumb stays pressed while the
            // pointer leaves it mid-drag.
            if (isThumbDragging()) {
                thumbPainter.paintPressed(g2d, 0, 0, width, height);
            } else if (isThumbRollover()) {
                thumbPainter.paintRollover(g2d, 0, 0, width, height);
            } else {
                thumbPainter.paintEnabled(g2d, 0, 0, width, height);
            }

            BoundedRangeModel model = getScrollBar().getModel();
            boolean atMinimum = model.getValue() <= model.getMinimum();
            boolean atMaximum = model.getValue() >= model.getMaximum() - model.getExtent();

            g2d.setColor(Palette.BORDER);
            if (horizontal) {
                // An end border is left off when the thumb touches that end, because the adjacent
                // arrow button then draws the line on its side.
                if (!atMinimum) {
                    g2d.fillRect(0, 0, 1, height); // vertical left border
                }
                if (!atMaximum) {
                    g2d.fillRect(width - 1, 0, 1, height); // vertical right border
                }
            } else {
                if (!atMinimum) {
                    g2d.fillRect(0, 0, width, 1); // horizontal top border
                }
                if (!atMaximum) {
                    g2d.fillRect(0, height - 1, width, 1); // horizontal bottom border
                }
            }

            // draw solid grippers if thumb size permits; gripSpacing is the total span of all grip lines

            int gripCount = 3, gripPadding = 1, gripLength = 9, gripWidth = 1, gripSpacing = 5;

            // Grips are drawn only when both sides exceed 11 pixels. Example for a vertical thumb
            // 17 wide and 40 high: three 9-pixel lines at x = (17 - 9) / 2 = 4 and y = (40 - 5) /
            // 2 = 17, then 19 and 21.
            if (width > gripLength + 2 * gripPadding &&
                    height > gripLength + 2 * gripPadding) {

                for (int i = 0; i < gripCount; i++) {
                    g2d.setColor(Palette.BORDER);
                    if (horizontal) {
                        g2d.fillRect((width - gripSpacing) / 2 + i * 2, (height - gripLength) / 2, gripWidth, gripLength);
                    } else {
                        g2d.fillRect((width - gripLength) / 2, (height - gripSpacing) / 2 + i * 2, gripLength, gripWidth);
                    }
                }
            }

            g2d.dispose();
        }

        @Override
        protected void setThumbRollover(boolean active) {
            boolean oldActive = isThumbRollover();
            super.setThumbRollover(active);
            // Repainting only when the state flips keeps mouse motion over the thumb from forcing
            // a repaint on every event.
            if (active != oldActive) {
                getScrollBar().repaint();
            }
        }
    }

}
