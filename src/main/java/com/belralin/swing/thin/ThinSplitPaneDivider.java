/*
 * Paints the divider of a ThinSplitPane as two short parallel grab lines, or nothing while the
 * pane's divider is hidden. Line colour comes from the drag flag kept by ThinSplitPaneUI and from
 * the mouse-over state of BasicSplitPaneDivider, which is made to repaint whenever it changes.
 */
package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.Palette;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Provides enhanced control over the behavior of {@link BasicSplitPaneDivider} components. Paints nothing while the divider of the {@link ThinSplitPane} is hidden.
 *
 * @see ThinSplitPane
 */
@BeanInfo(isContainer = false)
public class ThinSplitPaneDivider extends BasicSplitPaneDivider {

    private static final Logger log = Logger.getLogger(ThinSplitPaneDivider.class.getName());

    /**
     * @see BasicSplitPaneDivider#BasicSplitPaneDivider
     */
    public ThinSplitPaneDivider(ThinSplitPane.ThinSplitPaneUI ui) {
        super(ui);
        setBackground(Palette.PRIMARY_BACKGROUND);
    }

    /** Returns the split pane as a ThinSplitPane. */
    public ThinSplitPane getThinSplitPane() {
        return (ThinSplitPane) splitPane;
    }

    /**
     * Gets the split pane UI as a ThinSplitPaneUI.
     *
     * @see BasicSplitPaneDivider#getBasicSplitPaneUI()
     */
    public ThinSplitPane.ThinSplitPaneUI getThinSplitPaneUI() {
        return (ThinSplitPane.ThinSplitPaneUI) splitPaneUI;
    }

    @Override
    protected void setMouseOver(boolean mouseOver) {
        boolean oldMouseOver = isMouseOver();

        super.setMouseOver(mouseOver);

        // BasicSplitPaneDivider does not repaint on hover by itself; without this the highlight
        // would lag until the next unrelated repaint.
        if (mouseOver != oldMouseOver) {
            repaint();
        }
    }

    /** Paints grabber lines. */
    @Override
    public void paint(Graphics g) {
        // The divider keeps its size and drag behaviour while hidden; only painting is skipped.
        if (!getThinSplitPane().isDividerVisible()) {
            return;
        }

        Graphics2D g2d = (Graphics2D) g.create();
        int width = getWidth(), height = getHeight();
        boolean vertical = (getThinSplitPane().getOrientation() == JSplitPane.VERTICAL_SPLIT);

        int grabLength = 50;

        // Dragging and hovering share the highlight colour, so the lines stay highlighted while a
        // drag moves the pointer off the divider.
        if (getThinSplitPaneUI().isDividerDragging()) {
            g2d.setColor(Palette.LIGHT_ORANGE);
        } else if (isMouseOver()) {
            g2d.setColor(Palette.LIGHT_ORANGE);
        } else {
            g2d.setColor(Palette.BORDER);
        }

        // Lines sit at offsets 1 and 3 across the divider, inside the 5-pixel size set by
        // ThinSplitPane, and are centred along it: for a vertical split 300 wide, x = (300 - 50) /
        // 2 = 125.
        if (vertical) {
            int x = (width - grabLength) / 2, y1 = 1, y2 = 3;
            g2d.fillRect(x, y1, grabLength, 1);
            g2d.fillRect(x, y2, grabLength, 1);
        } else {
            int x1 = 1, x2 = 3, y = (height - grabLength) / 2;
            g2d.fillRect(x1, y, 1, grabLength);
            g2d.fillRect(x2, y, 1, grabLength);
        }

        g2d.dispose();
    }

}
