package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.Palette;

import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A themed JSplitPane with a thin divider that can be hidden.
 *
 * @see ThinSplitPaneDivider
 * @see ThinSplitPaneUI
 */
@BeanInfo(isContainer = true)
public class ThinSplitPane extends JSplitPane {

    private static final Logger log = Logger.getLogger(ThinSplitPane.class.getName());

    private boolean dividerVisible = true;

    /**
     * Constructs a ThinSplitPane.
     */
    public ThinSplitPane() {
        // JSplitPane's constructor calls updateUI(), a no-op here, so the UI is installed
        // explicitly.
        setUI(new ThinSplitPaneUI());
        setBorder(BorderFactory.createEmptyBorder()); // no border
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        setOneTouchExpandable(false);
        // Components are laid out during the drag, not only when it ends.
        setContinuousLayout(true);
        setOpaque(true);
        setBackground(Palette.PRIMARY_BACKGROUND);
        setMinimumSize(new Dimension(20, 20));

        // The divider's grab lines sit at offsets 1 and 3, which need at least 5 px.
        setDividerSize(5); // 5px divider handle
        setDividerVisible(true);
    }

    /**
     * Reloads any UI settings. <br/>
     * NOOP by default.
     */
    @Override
    public void updateUI() { // NOOP
    }

    // accessors

    /** Whether the divider is visible. */
    public boolean isDividerVisible() {
        return dividerVisible;
    }

    /**
     * Sets whether the divider is visible (or hidden).
     *
     * @param dividerVisible
     */
    public void setDividerVisible(boolean dividerVisible) {
        // Only repaints. The divider keeps its 5 px space and still responds to drags while
        // hidden.
        this.dividerVisible = dividerVisible;
        repaint();
    }

    /**
     * Provides enhanced control over the behavior of ThinSplitPane components.
     * Tracks whether the divider is being dragged.
     *
     * @see BasicSplitPaneUI
     */
    static class ThinSplitPaneUI extends BasicSplitPaneUI {

        /**
         * Read by ThinSplitPaneDivider.paint to keep the highlight while dragging. It is set after
         * startDragging and cleared after finishDraggingTo.
         */
        private boolean dividerDragging;

        public ThinSplitPaneUI() {
        }

        @Override
        public BasicSplitPaneDivider createDefaultDivider() {
            return new ThinSplitPaneDivider(this);
        }

        public boolean isDividerDragging() {
            return dividerDragging;
        }

        public void setDividerDragging(boolean dividerDragging) {
            this.dividerDragging = dividerDragging;
        }

        @Override
        protected void startDragging() {
            super.startDragging();
            setDividerDragging(true);
        }

        @Override
        protected void finishDraggingTo(int nextLocation) {
            super.finishDraggingTo(nextLocation);
            setDividerDragging(false);
        }
    }

}
