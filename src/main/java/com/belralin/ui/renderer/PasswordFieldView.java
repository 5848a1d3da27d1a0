/*
 * Text view for single-line fields that hides the content by drawing one filled dot per character
 * at a fixed pitch. Painting, caret placement, hit-testing and preferred width all use the same
 * dotSpacing, so the caret and clicks line up with the drawn dots whatever the real glyph widths.
 */
package com.belralin.ui.renderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import com.belralin.base.swing.util.FontUtils;

public class PasswordFieldView extends FieldView {
    private static final Logger logger = Logger.getLogger(PasswordFieldView.class.getName());

    /**
     * A third of the default font height, rounded: a 15px line gives 5px dots and, with 1px
     * padding on each side, a 7px pitch.
     */
    private static final int dotSize = (int) Math.round(FontUtils.getDefaultMetrics().getHeight() / 3.0);
    private static final int dotSpacing = 1 + dotSize + 1;

    public PasswordFieldView(Element element) {
        super(element);
    }

    // --- View ------------------------------------------------------------------------------------------------------

    @Override
    protected int drawUnselectedText(Graphics graphics, int x, int y, int start, int end) throws BadLocationException {
        JTextComponent container = (JTextComponent) getContainer();
        graphics.setColor(container.getForeground());

        // Disabled fields use the disabled text colour, so their dots look greyed.
        if (container.isEnabled()) {
            graphics.setColor(container.getForeground());
        }
        else {
            graphics.setColor(container.getDisabledTextColor());
        }

        for (int i = 0, count = end - start; i < count; i ++) {
            x = drawDot(graphics, x, y, '*');
        }

        return x;
    }

    @Override
    protected int drawSelectedText(Graphics graphics, int x, int y, int start, int end) throws BadLocationException {
        graphics.setColor(((JTextComponent)getContainer()).getSelectedTextColor());
        for (int i = 0, count = end - start; i < count; i ++) {
            x = drawDot(graphics, x, y, '*');
        }

        return x;
    }

    protected int drawDot(Graphics graphics, int x, int y, char ch) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The dot sits one pixel above the baseline y and one pixel right of x; the return value
        // advances x by one pitch for the next dot.
        g2.fillOval(x + 1, y - dotSize - 1, dotSize, dotSize);

        return x + dotSpacing;
    }

    @Override
    public Shape modelToView(int pos, Shape shape, Position.Bias bias) throws BadLocationException {
        Rectangle bounds = adjustAllocation(shape).getBounds();
        // With a 7px pitch, position 3 in a view starting at offset 0 puts the 1px-wide caret 21px
        // right of the allocation's left edge.
        bounds.x += dotSpacing * (pos - getStartOffset());
        bounds.width = 1;
        return bounds;
    }

    @Override
    public int viewToModel(float x, float y, Shape shape, Position.Bias[] biases) {
        biases[0] = Position.Bias.Forward;
        Shape allocation = adjustAllocation(shape);

        // Integer division snaps a click to the dot boundary on its left; for example, 24px right
        // of the left edge with a 7px pitch gives offset 3.
        int offset = ((int) x - (allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds()).x) / dotSpacing;

        if (offset < 0) {
            offset = 0;
        }
        else if (offset > getStartOffset() + getDocument().getLength()) {
            offset = getDocument().getLength() - getStartOffset();
        }

        return getStartOffset() + offset;
    }

    @Override
    public float getPreferredSpan(int axis) {
        if (axis == X_AXIS) {
            // Preferred width grows by one pitch per character of the whole document; the height
            // comes from FieldView.
            return dotSpacing * getDocument().getLength();
        }
        else {
            return super.getPreferredSpan(axis);
        }
    }
}
