/*
 * Label-based cell renderer core shared by the table, header and list renderers below. The
 * constructor fixes an opaque, non-double-buffered, left-aligned look with a MarginBorder, and
 * setHorizontalAlignment derives the inner margin from the alignment, so subclasses only pick an
 * alignment. One ButtonPainter is created here and handed to subclasses through getPainter for
 * background, state and border painting. One instance is reconfigured and painted for each cell,
 * so the overrides at the end turn event processing, validation, repaint requests and primitive
 * property-change notifications into no-ops.
 */
package com.belralin.ui.renderer;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.swing.component.BondingLabel;

/**
 * Base label used as a cell renderer.
 */
public class BaseRenderer extends BondingLabel {
    private static final Logger logger = Logger.getLogger(BaseRenderer.class.getName());
    /**
     * Created in the constructor and never replaced, so every subclass paints with this one
     * painter instance.
     */
    private ButtonPainter painter;
    /**
     * Read by ListRenderer.paintBorder to decide whether a dashed focus rectangle is drawn; the
     * constructor leaves it false.
     */
    private boolean focused = false;

    public BaseRenderer() {
        painter = new ButtonPainter();

        setOpaque(true);
        setDoubleBuffered(false);
        setLayoutCompound(false);
        setCollapsible(true);
        setOverlayEnabled(false);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorder(new MarginBorder());
        setFocused(false);
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);

        // The margin depends on which side the text hugs: LEFT gives insets (1, 4, 2, 0), RIGHT
        // mirrors that to (1, 0, 2, 4), and CENTER or any other value gets 1px on both sides.
        if (alignment == SwingConstants.LEFT) {
            setInnerMargin(new Insets(1, 4, 2, 0));
        }
        else if (alignment == SwingConstants.RIGHT) {
            setInnerMargin(new Insets(1, 0, 2, 4));
        }
        else {
            setInnerMargin(new Insets(1, 1, 2, 1));
        }
    }

    public ButtonPainter getPainter() {
        return painter;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    // --- Events, layout, repaints and property changes are ignored -------------------------------------------------

    @Override
    protected void processEvent(AWTEvent event) {}

    @Override
    public void invalidate() {}

    @Override
    public void validate() {}

    @Override
    public void revalidate() {}

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {}

    @Override
    public void repaint(Rectangle rectangle) {}

    @Override
    public void repaint() {}

    /**
     * Only the primitive overloads are silenced; the Object-valued firePropertyChange is inherited
     * unchanged.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {}

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {}

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {}

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {}

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {}

    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {}

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {}

    @Override
    protected void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException { }

}
