package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.image.ImageUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * A themed JPanel. Extends JPanel, but supports:
 * <ul>
 * <li>scrolling, via the {@link Scrollable} interface</li>
 * <li>a background image, optionally painted with insets (see {@link ImageUtils#paintBorderImage})</li>
 * <li>visibility notification (see {@link #onShown()} and {@link #onHidden()})</li>
 * <li>an optional overlay painted after the component itself</li>
 * </ul>
 */
@BeanInfo(isContainer = true)
public class BackgroundPanel extends JPanel implements Scrollable {

    private static final Logger log = Logger.getLogger(BackgroundPanel.class.getName());

    private boolean overlayVisible = true;
    private Image backgroundImage;
    private Insets backgroundInsets;

    private int scrollUnitIncrement = 50;
    private int scrollBlockIncrement = 50;
    private boolean tracksViewportWidth = false;
    private boolean tracksViewportHeight = false;

    /**
     * Constructs a BackgroundPanel.
     */
    public BackgroundPanel() {
        super(new BorderLayout());
        // JPanel's constructor calls updateUI(), which does nothing here, so the UI has to be
        // installed explicitly. Without it, paintComponent would call paint on a null UI.
        setUI(new BackgroundPanelUI());
        setOpaque(true);
        setForeground(Palette.PRIMARY_TEXT);
        setBackground(Palette.PRIMARY_BACKGROUND);
        // Only showing changes are acted on; see onHierarchyChanged.
        this.addHierarchyListener(evt -> onHierarchyChanged(evt));
    }

    /** Issues calls to {@link #onShown()} and {@link #onHidden()}. */
    private void onHierarchyChanged(HierarchyEvent evt) {
        // Hierarchy events also fire for parent and displayability changes. Only the
        // SHOWING_CHANGED bit leads to a callback, and isShowing() is read at event time to pick
        // which one.
        if ((evt.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
            if (isShowing()) {
                onShown();
            } else {
                onHidden();
            }
        }
    }

    /** Called when this component is shown. Subclasses may override this. */
    protected void onShown() {
        // NOOP
    }

    /** Called when this component is hidden. Subclasses may override this. */
    protected void onHidden() {
        // NOOP
    }

    /**
     * Reloads any UI settings. <br/>
     * NOOP, so the UI installed by the constructor is kept.
     */
    @Override
    public void updateUI() { // NOOP
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[name=" + getName() + "]";
    }

    /**
     * Paints the background fill and background image, if applicable.
     */
    protected void paintFill(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        // A non-opaque panel skips the fill so its parent shows through, but it still gets the
        // background image.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);
        }

        if (getBackgroundImage() != null) {
            // With insets the image goes to ImageUtils.paintBorderImage. Without them it is
            // stretched to the full panel size, ignoring its aspect ratio.
            if (getBackgroundInsets() != null) {
                ImageUtils.paintBorderImage(g, this, getBackgroundInsets(), getBackgroundImage());
            } else {
                g.drawImage(getBackgroundImage(), 0, 0, width, height, null);
            }
        }
    }

    /** Tests whether the overlay is painted. By default, true. */
    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    /** Sets whether the overlay is painted. By default, true. */
    public void setOverlayVisible(boolean b) {
        this.overlayVisible = b;
    }

    /** Paints this component and children, obeying {@link #isOverlayVisible}. */
    @Override
    public void paint(Graphics g) {
        // Order matters: fill, UI, overlay, children, border. Children cover the overlay, and the
        // border is painted last over everything. The copy keeps changes to the graphics state out
        // of the caller's context.
        Graphics2D g2d = (Graphics2D) g.create();
        paintFill(g2d);
        paintComponent(g2d);
        if (this.isOverlayVisible()) {
            SwingUtils.paintDesignTime(g, this);
        }
        paintChildren(g2d);
        paintBorder(g2d);
        g2d.dispose();
    }

    /** Invokes {@link BackgroundPanelUI#paint} */
    @SuppressWarnings("boxing")
    @Override
    protected void paintComponent(Graphics g) {
        // Calls paint rather than update, since update would fill the opaque background again over
        // the image from paintFill.
        getUI().paint(g, this);
    }

    /** Returns the background image. */
    public Image getBackgroundImage() {
        return backgroundImage;
    }

    /** Returns the background image insets. */
    public Insets getBackgroundInsets() {
        return backgroundInsets;
    }

    // scrolling

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The viewport asks for the whole preferred size, so a scroll pane shows the panel
        // unscrolled when it has room.
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Fixed 50 px steps in both orientations; the visible rectangle and direction are ignored.
        return this.scrollUnitIncrement;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return this.scrollBlockIncrement;
    }

    /**
     * Gets whether or not this <code>Scrollable</code>'s width should be forced to match the width of the viewport.
     * @return true if a viewport should force the <code>Scrollable</code>'s width to match its own
     */
    @Override
    public final boolean getScrollableTracksViewportWidth() {
        return this.tracksViewportWidth;
    }

    /**
     * Sets whether or not this <code>Scrollable</code>'s width should be forced to match the width of the viewport.
     * @param tracksViewportWidth true if a viewport should force the <code>Scrollable</code>'s width to match its own
     */
    public final void setTracksViewportWidth(boolean tracksViewportWidth) {
        this.tracksViewportWidth = tracksViewportWidth;
    }

    /**
     * Gets whether or not this <code>Scrollable</code>'s height should be forced to match the height of the viewport.
     * @return true if a viewport should force the Scrollables height to match its own
     */
    @Override
    public final boolean getScrollableTracksViewportHeight() {
        // False by default, so the panel keeps its preferred height and scrolls vertically inside
        // a viewport.
        return this.tracksViewportHeight;
    }

    private static class BackgroundPanelUI extends BasicPanelUI {
        public BackgroundPanelUI() {
        }
    }

}
