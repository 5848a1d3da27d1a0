/*
 * A read-only, non-focusable, word-wrapping text area for display, with a UI that can report a
 * zero minimum width. setInputDisabled strips mouse handling, and paint draws the design-time
 * overlay while paintDesignInfo is true.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;

@BeanInfo(isContainer = false)
public class NonInteractiveTextArea extends JTextArea {

    private static final Logger logger = Logger.getLogger(NonInteractiveTextArea.class.getName());

    private boolean paintDesignInfo = true;
    private boolean minimumWidthZero = true;
    private boolean inputDisabled = false;

    public NonInteractiveTextArea() {
        super();
        setOpaque(false);
        setUI(new NonInteractiveTextAreaUI());
        setFont(Palette.SANS_SERIF_FONT);
        setLineWrap(true);
        // Words are kept whole at line ends because line wrapping is switched on just above.
        setWrapStyleWord(true);
        setBorder(new MarginBorder());
        setMargin(new Insets(0, 0, 0, 0));
        setEditable(false);
        setFocusable(false);
        setDisabledTextColor(Palette.ICON_GRAY_200);
    }

    /**
     * Left empty so a look-and-feel switch keeps the UI installed in the constructor.
     */
    @Override
    public void updateUI() {}

    public void setSizeOffset(int sizeOffset) {
        FontUtils.setSizeOffset(this, sizeOffset);
    }

    public void setInputDisabled(boolean inputDisabled) {
        this.inputDisabled = inputDisabled;
        // Only true acts. A later false clears the flag, but the removed listeners and disabled
        // mouse events stay.
        if (this.inputDisabled) {
            setCursor(null);
            this.disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            for (MouseListener msl : getMouseListeners()) {
                removeMouseListener(msl);
            }
            for (MouseMotionListener msml : getMouseMotionListeners()) {
                removeMouseMotionListener(msml);
            }
            for (MouseWheelListener mwl : getMouseWheelListeners()) {
                removeMouseWheelListener(mwl);
            }
        }
    }

    @PropertyDesc(preferred=true)
    public boolean isMinimumWidthZero() {
        return minimumWidthZero;
    }

    public boolean isPaintDesignInfo() {
        return paintDesignInfo;
    }

    public void setPaintDesignInfo(boolean paintDesignInfo) {
        this.paintDesignInfo = paintDesignInfo;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (isPaintDesignInfo()) {
            SwingUtils.paintDesignTime(g, this);
        }
    }


    /**
     * Static, so it reaches the area by casting the component argument; installing it on another
     * component type would throw ClassCastException.
     */
    private static class NonInteractiveTextAreaUI extends BasicTextAreaUI {

        @Override
        public Dimension getMinimumSize(JComponent c) {
            NonInteractiveTextArea tc = (NonInteractiveTextArea) c;

            // An explicit minimum size is returned as is. Otherwise the computed width is zeroed
            // while minimumWidthZero holds, so 120x16 becomes 0x16.
            if (tc.isMinimumSizeSet()) {
                return tc.getMinimumSize();
            }
            else {
                Dimension size = super.getMinimumSize(tc);
                if (tc.isMinimumWidthZero()) {
                    size.width = 0;
                }
                return size;
            }
        }
        @Override
        public Dimension getPreferredSize(JComponent c) {
            NonInteractiveTextArea tc = (NonInteractiveTextArea) c;

            // An explicit preferred size wins; otherwise the BasicTextAreaUI computation is used
            // unchanged.
            if (tc.isPreferredSizeSet()) {
                return tc.getPreferredSize();
            }
            else {
                return super.getPreferredSize(tc);
            }
        }

    }
}
