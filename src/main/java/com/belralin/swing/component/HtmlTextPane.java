/*
 * Displays either HTML or plain text in a read-only, non-focusable pane whose HTML styling follows
 * its own font and foreground. setText picks the content type from the string. Listeners on font,
 * foreground and document then rebuild a style sheet, which updateStyleSheet layers onto the
 * document's own sheet in place of the previous layer. setInputDisabled strips mouse handling. The
 * UI zeroes the minimum width on request and, at design time, shows and measures blank text as the
 * bracketed component name.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.listener.HyperlinkHandler;
import com.belralin.base.swing.util.ColorUtils;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

@BeanInfo(isContainer = false)
public class HtmlTextPane extends JTextPane {

    private static final Logger logger = Logger.getLogger(HtmlTextPane.class.getName());

    private boolean paintDesignInfo = true;
    private boolean minimumWidthZero = true;
    private boolean inputDisabled = false;
    /**
     * The sheet last added to the document's style sheet, kept so the next update can remove it
     * before adding its replacement; null before the first HTML update.
     */
    private StyleSheet styleSheet = null;

    public HtmlTextPane() {
        super();
        setOpaque(false);
        setUI(new HtmlTextPaneUI());
        setFont(Palette.SANS_SERIF_FONT);
        setBorder(new MarginBorder());
        setMargin(new Insets(0, 0, 0, 0));
        setEditable(false);
        setFocusable(false);
        setDisabledTextColor(Palette.ICON_GRAY_200);
        
        // Also registered for "document", because a content type change brings a new document
        // whose sheet lacks these rules.
        final PropertyChangeListener styleListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateStyleSheet();
            }
        };
        addPropertyChangeListener("font", styleListener);
        addPropertyChangeListener("foreground", styleListener);
        addPropertyChangeListener("document", styleListener);
        
        addHyperlinkListener(new HyperlinkHandler());
    }

    @Override
    public void updateUI() {}

    public void setInputDisabled(boolean inputDisabled) {
        this.inputDisabled = inputDisabled;
        // Only true does anything. Passing false later clears the flag, but the removed listeners
        // and disabled events stay as they are.
        if (this.inputDisabled) {
            setCursor(null);
            // Mouse and motion event processing is turned off, then every listener already
            // registered is removed, including those the UI installed.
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

    @Override
    public String getText() {
        // At design time blank text shows as the bracketed name, for example "[infoPane]"; a null
        // name gives "[null]".
        if (Beans.isDesignTime() && Strings.isBlank(super.getText())) {
            return "[" + getName() + "]";
        }
        else {
            return super.getText();
        }
    }

    @Override
    public void setText(String t) {
        // A string starting with "<html>" in any case, such as "<html><b>Hi</b>", selects
        // text/html; "a < b" or null stays text/plain. The type is set before super.setText so the
        // matching editor kit parses the text. A type change installs a new document, which
        // triggers updateStyleSheet through the "document" listener.
        boolean isHTML = BasicHTML.isHTMLString(t);
        setContentType(isHTML ? "text/html" : "text/plain");        
        super.setText(t);
    }

    private void updateStyleSheet() {
        // Plain-text documents carry no style sheet, so nothing is done for them.
        if (getDocument() instanceof HTMLDocument) {
            HTMLDocument doc = (HTMLDocument) getDocument();
            
            if (styleSheet != null) {
                doc.getStyleSheet().removeStyleSheet(styleSheet);
            }
            
            Font bodyFont = getFont();
            styleSheet = new StyleSheet();
            // Example: a bold 12-point SansSerif font gives font-family SansSerif, font-weight
            // bold, font-style normal and font-size 12pt, with the foreground written as a hex
            // color.
            styleSheet.addRule("body, p, th, td, a, li {" 
                    + "font-family: " + bodyFont.getName() + ";"
                    + "font-weight: " + (bodyFont.isBold() ? "bold":"normal") + ";"
                    + "font-style:  " + (bodyFont.isItalic() ? "italic" : "normal") + ";"
                    + "font-size:   " + bodyFont.getSize() + "pt;"
                    + " color: " + ColorUtils.toHexString(getForeground()) + ";"
                    + "}");
            
            // Added after the body rule so links take the accent color instead of the foreground
            // that rule gives to a.
            styleSheet.addRule("a { color: " + ColorUtils.toHexString(Palette.SELECTION_ACCENT) + "; }");
            
            doc.getStyleSheet().addStyleSheet(styleSheet);
        }
    }

    @PropertyDesc(preferred=true)
    public boolean isMinimumWidthZero() {
        return minimumWidthZero;
    }

    public void setSizeOffset(int sizeOffset) {
        FontUtils.setSizeOffset(this, sizeOffset);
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
     * Inner class that reads the enclosing pane directly rather than the component argument.
     */
    private class HtmlTextPaneUI extends BasicTextPaneUI {

        @Override
        public Dimension getMinimumSize(JComponent c) {
            HtmlTextPane tc = HtmlTextPane.this;

            if (tc.isMinimumSizeSet()) {
                return tc.getMinimumSize();
            }
            else {
                Dimension size = super.getMinimumSize(tc);
                // A computed minimum of 120x16 becomes 0x16, so layouts can shrink the pane
                // horizontally to nothing.
                if (tc.isMinimumWidthZero()) {
                    size.width = 0;
                }
                return size;
            }
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            HtmlTextPane tc = HtmlTextPane.this;

            if (tc.isPreferredSizeSet()) {
                return tc.getPreferredSize();
            }
            else {
                if (Beans.isDesignTime()) {
                    String txt = HtmlTextPane.super.getText();
                    if (Strings.isBlank(txt)) {
                        // measure with the name placeholder, then restore the original text
                        String placeholder = "[" + HtmlTextPane.this.getName() + "]";
                        // Both calls go through the overriding setText, so the content type is
                        // recomputed for the placeholder and again for the restored text.
                        HtmlTextPane.this.setText(placeholder);
                        Dimension ps = super.getPreferredSize(tc);
                        HtmlTextPane.this.setText(txt);
                        return ps;
                    }
                }
                return super.getPreferredSize(tc);
            }
        }

    }
}
