/*
 * Draws one arrow button of a ThinScrollBar, sized from the bar's current thickness and shaded to
 * match the thumb. ThinScrollBarUI creates both buttons during installUI, passing itself and the
 * direction code, so each button can read the bar, its model and the other button through the UI.
 * At paint time the UI delegate asks the bar's ButtonPainter to fill the background according to
 * the button model, sets the ArrowIcon state, draws one-pixel border lines tied to the bar's value
 * and scrollability, and then lets BasicButtonUI paint the icon.
 */
package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.ui.icon.ArrowIcon;
import com.belralin.ui.icon.ButtonVisualState;
import com.belralin.base.swing.util.Direction;
import com.belralin.base.swing.util.Palette;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Logger;

import javax.swing.BoundedRangeModel;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Serves as a themed scroller button for use by {@link ThinScrollBar}.
 *
 * @see ThinScrollBar.ThinScrollBarUI
 */
@BeanInfo(isContainer = false)
class ScrollArrowButton extends JButton {

    private static final Logger log = Logger.getLogger(ScrollArrowButton.class.getName());

    /**
     * Taken from the UI in the constructor; the UI must already hold its scroll bar when it
     * creates the buttons.
     */
    private ThinScrollBar scrollBar;
    private ThinScrollBar.ThinScrollBarUI scrollBarUI;
    private ArrowIcon arrowIcon;

    public ScrollArrowButton(ThinScrollBar.ThinScrollBarUI scrollBarUI, int scrollDirection) {
        this.scrollBarUI = scrollBarUI;
        scrollBar = scrollBarUI.getScrollBar();

        setOpaque(false);
        setUI(new ScrollArrowButtonUI());
        setBorder(null);
        setRolloverEnabled(true);
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);

        arrowIcon = new ArrowIcon();
        arrowIcon.setState(ButtonVisualState.DEFAULT);
        // The code is the direction the scroll bar UI passes to its button factory methods; the
        // icon's direction later chooses the border gap and which borders are painted.
        arrowIcon.setDirection(Direction.fromCode(scrollDirection));
        setIcon(arrowIcon);

        // The two-pixel empty gap sits on the side facing away from the track, pushing the centred
        // icon toward the thumb.
        switch (arrowIcon.getDirection()) {
            case UP:
                setBorder(new EmptyBorder(0, 0, 2, 0));
                break;
            case DOWN:
                setBorder(new EmptyBorder(2, 0, 0, 0));
                break;
            case LEFT:
                setBorder(new EmptyBorder(0, 0, 0, 2));
                break;
            case RIGHT:
                setBorder(new EmptyBorder(0, 2, 0, 0));
                break;
        }
    }

    @Override
    protected void paintBorder(Graphics g) {
    }

    /**
     * Computes the preferred button size based on the size of its scroll bar.
     */
    @Override
    public Dimension getPreferredSize() {
        boolean horizontal = scrollBar.isHorizontal();

        // Along is the length in the scroll direction, cross the bar's thickness; an odd thickness
        // is cut by one so the square button has an even side.
        int scrollBarAlongLength = horizontal ? scrollBar.getWidth() : scrollBar.getHeight();
        int scrollBarCrossLength = horizontal ? scrollBar.getHeight() : scrollBar.getWidth();
        if (scrollBarCrossLength % 2 == 1) {
            scrollBarCrossLength--;
        } // use an even number

        // the buttons are square unless the scroll bar is too short for two of them;
        // then its length is split between both buttons
        int arrowAlongLength = scrollBarCrossLength;
        int arrowCrossLength = scrollBarCrossLength;
        // Example: a vertical bar 18 wide and 31 high cannot hold two 18-pixel buttons, so along
        // becomes 31 / 2 = 15 and cross 31 - 15 = 16.
        if (2 * arrowAlongLength > scrollBarAlongLength) {
            arrowAlongLength = scrollBarAlongLength / 2;
            arrowCrossLength = scrollBarAlongLength - arrowAlongLength;
        }

        // The decrease button (LEFT or UP) takes arrowAlongLength and the other takes
        // arrowCrossLength, so in the 31-pixel example the up button is 18x15 and the down button
        // 18x16, and an odd remainder goes to the increase side.
        int width = horizontal ? ((arrowIcon.getDirection() == Direction.LEFT) ? arrowAlongLength : arrowCrossLength) : scrollBarCrossLength;
        int height = horizontal ? scrollBarCrossLength : ((arrowIcon.getDirection() == Direction.UP) ? arrowAlongLength : arrowCrossLength);
        return new Dimension(width, height);
    }

    /**
     * Paints this button.
     */
    private class ScrollArrowButtonUI extends BasicButtonUI {

        @SuppressWarnings("boxing")
        @Override
        public void update(Graphics g, JComponent c) {
            Graphics2D g2d = (Graphics2D) g.create();
            ScrollArrowButton btn = (ScrollArrowButton) c;
            ButtonModel model = btn.getModel();

            int width = btn.getWidth();
            int height = btn.getHeight();
            // highlighted while dragging, while the bar is hovered, or while the other arrow button is rolled over
            boolean neighborRollover = !(!scrollBarUI.isThumbDragging() && !scrollBar.isHovered()
                    && (ScrollArrowButton.this != scrollBarUI.getIncreaseButton() || !scrollBarUI.getDecreaseButton().getModel().isRollover())
                    && (ScrollArrowButton.this != scrollBarUI.getDecreaseButton() || !scrollBarUI.getIncreaseButton().getModel().isRollover()));

            // paint background
            if (scrollBar.isScrollable() && model.isEnabled()) {
                // The checks run from strongest to weakest state; the icon state is set here on
                // each paint, so it always follows the model. A bar that cannot scroll or a
                // disabled button gets no fill and a disabled arrow.
                if (model.isArmed() && model.isPressed()) {
                    scrollBarUI.getThumbPainter().paintPressed(g, 0, 0, width, height);
                    arrowIcon.setState(ButtonVisualState.PRESSED);
                } else if (model.isRollover()) {
                    scrollBarUI.getThumbPainter().paintRollover(g, 0, 0, width, height);
                    arrowIcon.setState(ButtonVisualState.ROLLOVER);
                } else if (neighborRollover) {
                    scrollBarUI.getThumbPainter().paintEnabled(g, 0, 0, width, height);
                    arrowIcon.setState(ButtonVisualState.DEFAULT);
                } else {
                    arrowIcon.setState(ButtonVisualState.DEFAULT);
                }
            } else {
                arrowIcon.setState(ButtonVisualState.DISABLED);
            }

            // paint border
            g2d.setColor(scrollBar.isScrollable() ? Palette.BORDER : Palette.SECONDARY_BACKGROUND);

            // atMinimum and atMaximum use the same tests as the thumb's borders in
            // ThinScrollBarUI.paintThumb, so the line between thumb and button appears on exactly
            // one of the two when the thumb touches that end.
            BoundedRangeModel thumbModel = scrollBar.getModel();
            boolean atMinimum = (thumbModel.getValue() <= thumbModel.getMinimum());
            boolean atMaximum = (thumbModel.getValue() >= thumbModel.getMaximum() - thumbModel.getExtent());
            boolean action = model.isArmed() || model.isPressed() || model.isRollover() || neighborRollover;

            // Each button always draws its outer edge line (left for vertical bars, top for
            // horizontal ones); the edge facing the track is drawn only while the bar can scroll
            // and the thumb rests at this button's end or the button is active.
            switch (arrowIcon.getDirection()) {
                case UP:
                    g2d.fillRect(0, 0, 1, height); // left
                    if (scrollBar.isScrollable() && (atMinimum || action)) {
                        g2d.fillRect(0, height - 1, width, 1);
                    } // bottom
                    break;
                case DOWN:
                    g2d.fillRect(0, 0, 1, height); // left
                    if (scrollBar.isScrollable() && (atMaximum || action)) {
                        g2d.fillRect(0, 0, width, 1);
                    } // top
                    break;
                case LEFT:
                    g2d.fillRect(0, 0, width, 1); // top
                    if (scrollBar.isScrollable() && (atMinimum || action)) {
                        g2d.fillRect(width - 1, 0, 1, height);
                    } // right
                    break;
                case RIGHT:
                    g2d.fillRect(0, 0, width, 1); // top
                    if (scrollBar.isScrollable() && (atMaximum || action)) {
                        g2d.fillRect(0, 0, 1, height);
                    } // left
                    break;
            }

            // small pushing effect
            if (model.isPressed() && model.isArmed()) // shift the arrow one pixel to the lower right corner
            {
                // The shift is applied before the icon is painted, so only the arrow moves; fill
                // and borders stay put.
                g2d.translate(1, 1);
            }

            super.paint(g2d, c); // paints the arrow

            g2d.dispose();
        }
    }

}
