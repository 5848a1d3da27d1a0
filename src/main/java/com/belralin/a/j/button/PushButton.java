/*
 * A JButton whose background is painted by a ButtonPainter, with a compound default-plus-margin
 * border, a dashed focus rectangle and an optional design-time overlay. paint works on a graphics
 * copy: it paints the background, then the children shifted by one pixel while pressed and armed,
 * then the border with the original transform. A private BasicButtonUI is installed in the
 * constructor and stays because updateUI does nothing. setDefaultOverride lets the button report
 * itself as the default button on its own.
 */
package com.belralin.a.j.button;

import static com.belralin.base.swing.util.Palette.SANS_SERIF_FONT;
import static com.belralin.base.swing.util.Palette.SHADOW;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.a.j.border.BorderInsets;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.listener.HoverCursorListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

@BeanInfo(isContainer = true)
public class PushButton extends JButton implements MarginHolder {

    private static final Logger LOG = Logger.getLogger(PushButton.class.getName());

    private boolean paintOverlay = true;
    private ButtonPainter decorator;
    private boolean defaultOverride = false;

    public PushButton() {
        super();
        setUI(new ButtonUI());
        // Opaque and content-filled, unlike the check boxes in this package; the actual fill is
        // done by paintBackground through the ButtonPainter.
        setOpaque(true);
        setContentAreaFilled(true);
        setFont(SANS_SERIF_FONT);
        setMargin(new Insets(10,10,10,10));
        setBorder(new CompoundBorder(new ActionButton.DefaultButtonBorder(),new MarginBorder()));
        setBorderPainted(true);
        setRolloverEnabled(true);
        setFocusPainted(true);
        decorator = new ButtonPainter();
        new HoverCursorListener(this);
    }

    @Override
    public void updateUI() {
    }

    @Override
    public boolean isDefaultButton() {
        // True whenever the override is set; otherwise JButton's own default-button check decides.
        return defaultOverride || super.isDefaultButton();
    }

    public void setDefaultOverride(boolean defaultOverride) {
        this.defaultOverride = defaultOverride;
    }

    public ButtonPainter getDecorator() {
        return decorator;
    }
    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        } else {
            return minimumSize();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        } else {
            return preferredSize();
        }
    }

    public boolean getPaintOverlay() {
        return paintOverlay;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        AffineTransform transform = g2.getTransform();
        paintBackground(g2);
        // Only the children are shifted; the transform is restored before the border, so the frame
        // stays still while the content looks pushed.
        if (model.isPressed() && model.isArmed()) {
            g2.translate(1, 1);
        }
        paintChildren(g2);
        g2.setTransform(transform);
        paintBorder(g2);
        if (getPaintOverlay()) {
            // Unlike CheckBox, the overlay here is drawn on the copy g2.
            SwingUtils.paintDesignTime(g2, this);
        }
        g2.dispose();
    }

    protected void paintBackground(Graphics g) {
        getDecorator().paintButton(g, this);
    }

    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        int w = getWidth();
        int h = getHeight();
        // The focus rectangle is inset by the full border insets and, unlike CheckBox, is drawn
        // inside a JToolBar too.
        if (isFocusPainted() && isFocusOwner()) {
            g.setColor(SHADOW);
            Insets b = BorderInsets.of(this);
            BasicGraphicsUtils.drawDashedRect(g, b.left, b.top, w - b.left - b.right, h - b.top - b.bottom);

        }
    }

    private class ButtonUI extends BasicButtonUI {
    }
}
