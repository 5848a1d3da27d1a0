/*
 * Turns a component's margin into border insets, so that a margin can sit inside a compound
 * border. The margin is read from a MarginHolder first, then from buttons, text components and
 * tool bars; any other type is logged and gets zero insets.
 */
package com.belralin.a.j.border;

import java.awt.Component;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.border.AbstractBorder;
import javax.swing.text.JTextComponent;

/**
 * Border adaptation for margins.
 */
public class MarginBorder extends AbstractBorder {

    private static final Logger logger = Logger.getLogger(MarginBorder.class.getName());

    @Override
    public Insets getBorderInsets(Component c) {
        // Allocates new insets on each call, so callers may change the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets margin = null;
        if (c instanceof MarginHolder) {
            margin = ((MarginHolder) c).getMargin();
        } else if (c instanceof AbstractButton) {
            margin = ((AbstractButton) c).getMargin();
        } else if (c instanceof JTextComponent) {
            margin = ((JTextComponent) c).getMargin();
        } else if (c instanceof JToolBar) {
            margin = ((JToolBar) c).getMargin();
        } else {
            logger.warning("unhandled component: " + c);
        }
        // A null margin, from an unhandled type or a getter that returns null, gives zero on all
        // four sides; the insets passed in are overwritten and returned.
        insets.top = margin != null ? margin.top : 0;
        insets.left = margin != null ? margin.left : 0;
        insets.bottom = margin != null ? margin.bottom : 0;
        insets.right = margin != null ? margin.right : 0;
        return insets;
    }
}
