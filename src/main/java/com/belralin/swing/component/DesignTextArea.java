/*
 * A monospaced text area whose colors follow its state, with a right-click clipboard menu,
 * exposing bondingExpression, paintDesignTimeInfo and text through a BeanModel. getInfo hands out
 * a TextAreaBondingSupport built on first request. The two custom setters fire change events
 * through that support only once it exists. Its readProperty and writeProperty dispatch on
 * descriptor index to this area's accessors. A mouse listener focuses the area on press and opens
 * a cut, copy, paste, delete and select-all menu on a context click.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.binding.auto.AutoBondable;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.menu.ThemedSeparator;
import com.belralin.base.swing.util.ClipboardMenus;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Document;

@BeanInfo(isContainer = false)
public class DesignTextArea extends JTextArea implements Bean, AutoBondable, MarginHolder {

    private static final Logger logger = Logger.getLogger(DesignTextArea.class.getName());

    /**
     * When true, paint draws the SwingUtils design-time overlay after the normal rendering.
     */
    private boolean paintDesignInfo = true;
    private String bondingExpression = null;

    /**
     * Null until getBondingSupport first runs, so property changes made before then fire no event.
     */
    private TextAreaBondingSupport<DesignTextArea> bondingSupport = null;

    public DesignTextArea() {
        setOpaque(true);
        setUI(new DesignTextAreaUI());
        setFont(Palette.MONOSPACED_FONT);
        // Word-boundary wrapping is configured on the next line but has no effect until line
        // wrapping is switched on.
        setLineWrap(false);
        setWrapStyleWord(true);
        setBorder(new MarginBorder());
        setMargin(new Insets(4, 4, 4, 4));

        setCaretColor(Palette.BLACK);
        setSelectionColor(Palette.FOCUS_BORDER);
        setSelectedTextColor(Palette.DISABLED_ICON_LIGHT);
        setDisabledTextColor(Palette.ICON_GRAY_200);

        // Registered once per instance, from the constructor.
        addMouseListener(new PopupMouseListener());
    }

    /**
     * Left empty so a look-and-feel switch keeps the DesignTextAreaUI installed in the
     * constructor.
     */
    @Override
    public void updateUI() {}

    @Override
    public void selectAll() {
        // Sets the mark at the end and then moves the dot to 0, so the whole text is selected with
        // the caret at the start. For 10 characters the mark is 10 and the dot 0. A null document
        // leaves the selection unchanged.
        Document doc = getDocument();
        if (doc != null) {
            setCaretPosition(doc.getLength());
            moveCaretPosition(0);
        }
    }
    
    @PropertyDesc(preferred=true)
    @Override
    public boolean getWrapStyleWord() {
        return super.getWrapStyleWord();
    }
    
    @PropertyDesc(preferred=true)
    @Override
    public boolean getLineWrap() {
        return super.getLineWrap();
    }
    
    @Override
    public Color getForeground() {
        // An explicitly set foreground wins. Otherwise disabled is checked before non-editable, so
        // a disabled read-only area gets ICON_GRAY_200.
        if (isForegroundSet()) {
            return super.getForeground();
        }
        else {
            if (!isEnabled()) return Palette.ICON_GRAY_200;
            else if (!isEditable()) return Palette.ICON_GRAY_160;
            else return Palette.ICON_BLACK;
        }
    }

    @Override
    public Color getBackground() {
        // Same precedence for the background: the explicit value, then disabled, then
        // non-editable, then ICON_WHITE.
        if (isBackgroundSet()) {
            return super.getBackground();
        }
        else {
            if (!isEnabled()) return Palette.DISABLED_ICON;
            else if (!isEditable()) return Palette.ICON_GRAY_240;
            else return Palette.ICON_WHITE;
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (isPaintDesignInfo()) {
            SwingUtils.paintDesignTime(g, this);
        }
    }

    public TextAreaBondingSupport<? extends DesignTextArea> getBondingSupport() {
        // Built once and cached. The bean, the shared descriptor list and initCache are applied in
        // that order before the first return, and later calls return the same instance.
        if (bondingSupport == null) {
            bondingSupport = new TextAreaBondingSupport<>();
            bondingSupport.setBean(this);
            bondingSupport.setProperties(TextAreaBondingSupport.descriptors);
            bondingSupport.initCache();
        }
        return bondingSupport;
    }

    @PropertyDesc(preferred=true)
    @Override
    public String getBondingExpression() {
        return bondingExpression;
    }

    public void setBondingExpression(String bondingExpression) {
        // Reads the old value before the assignment so the event carries both values.
        String oldValue = getBondingExpression();
        this.bondingExpression = bondingExpression;

        if (bondingSupport != null) {
            bondingSupport.firePropertyChange(TextAreaBondingSupport.bondingExpressionDescriptor, oldValue, bondingExpression);
        }
    }

    public boolean isPaintDesignInfo() {
        return paintDesignInfo;
    }

    public void setPaintDesignInfo(boolean paintDesignInfo) {
        // The previous flag is captured first so the change event reports both old and new values.
        boolean oldValue = isPaintDesignInfo();
        this.paintDesignInfo = paintDesignInfo;

        if (bondingSupport != null) {
            bondingSupport.firePropertyChange(TextAreaBondingSupport.paintDesignInfoDescriptor, oldValue, paintDesignInfo);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getBondingSupport();
    }

    /**
     * Maps the area's properties to BeanModel reads and writes by descriptor index, using static
     * descriptors shared by every instance.
     */
    @SuppressWarnings("unchecked")
    public static class TextAreaBondingSupport<BeanType extends DesignTextArea> extends BeanModel<BeanType> {

        public static final PropertyDescriptor bondingExpressionDescriptor;
        public static final PropertyDescriptor paintDesignInfoDescriptor;
        public static final PropertyDescriptor textDescriptor;

        /**
         * Unmodifiable list whose positions match each descriptor's index and the case labels in
         * readProperty and writeProperty.
         */
        public static final List<PropertyDescriptor> descriptors;

        static {
            List<PropertyDescriptor> l = new ArrayList<>(3);
            bondingExpressionDescriptor = new PropertyDescriptor();
            bondingExpressionDescriptor.setIndex(0);
            bondingExpressionDescriptor.setName("bondingExpression");
            bondingExpressionDescriptor.setBeanClass(DesignTextArea.class);
            bondingExpressionDescriptor.setValueClass(String.class);
            bondingExpressionDescriptor.setWritable(true);
            bondingExpressionDescriptor.setOverride(false);
            bondingExpressionDescriptor.setLabel("");
            bondingExpressionDescriptor.setDescription("");
            l.add(bondingExpressionDescriptor);
            paintDesignInfoDescriptor = new PropertyDescriptor();
            paintDesignInfoDescriptor.setIndex(1);
            // This name differs from the isPaintDesignInfo accessor; dispatch is unaffected
            // because both switches use the index.
            paintDesignInfoDescriptor.setName("paintDesignTimeInfo");
            paintDesignInfoDescriptor.setBeanClass(DesignTextArea.class);
            paintDesignInfoDescriptor.setValueClass(boolean.class);
            paintDesignInfoDescriptor.setWritable(true);
            paintDesignInfoDescriptor.setOverride(false);
            paintDesignInfoDescriptor.setLabel("");
            paintDesignInfoDescriptor.setDescription("");
            l.add(paintDesignInfoDescriptor);
            textDescriptor = new PropertyDescriptor();
            textDescriptor.setIndex(2);
            textDescriptor.setName("text");
            textDescriptor.setBeanClass(DesignTextArea.class);
            textDescriptor.setValueClass(String.class);
            textDescriptor.setWritable(true);
            textDescriptor.setOverride(false);
            textDescriptor.setLabel("");
            textDescriptor.setDescription("");
            l.add(textDescriptor);
            descriptors = Collections.unmodifiableList(l);
        }

        @Override
        public Object readProperty(Bean bean, PropertyDescriptor prop) {
            checkProperty(bean, prop);
            DesignTextArea b = (DesignTextArea) bean;
            Object value = null;
            // Index 0 is bondingExpression, 1 is paintDesignInfo and 2 is text; any other index
            // throws IllegalArgumentException once checkProperty has passed.
            switch (prop.getIndex()) {
                case 0:
                    value = b.getBondingExpression();
                    break;
                case 1:
                    value = b.isPaintDesignInfo();
                    break;
                case 2:
                    value = b.getText();
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + b);
            }
            return value;
        }

        @Override
        public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
            checkProperty(bean, prop);
            DesignTextArea b = (DesignTextArea) bean;
            switch (prop.getIndex()) {
                case 0:
                    b.setBondingExpression((String) value);
                    break;
                case 1:
                    // The value must be a non-null Boolean; null throws NullPointerException on
                    // unboxing.
                    b.setPaintDesignInfo(((Boolean) value).booleanValue());
                    break;
                case 2:
                    b.setText((String) value);
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + b);
            }
        }

    }

    private class DesignTextAreaUI extends BasicTextAreaUI {

    }

    /**
     * Handles both focus and the context menu from one listener added in the constructor.
     */
    private class PopupMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Focus is requested on every press, so the area holds focus before a clipboard item
            // acts on it.
            requestFocusInWindow();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Checked on release; whatever SwingUtils.isContextClick accepts opens the menu at the
            // release point.
            if (SwingUtils.isContextClick(e)) {
                showPopupMenu(e);
            }
        }

        private void showPopupMenu(MouseEvent e) {
            // A fresh menu is built on each context click. An exception while building or showing
            // it is reported in a dialog over this area instead of escaping the event handler.
            try {
                ThemedPopupMenu menu = new ThemedPopupMenu();
                menu.add(ClipboardMenus.createCutItem(DesignTextArea.this));
                menu.add(ClipboardMenus.createCopyItem(DesignTextArea.this));
                menu.add(ClipboardMenus.createPasteItem(DesignTextArea.this));
                menu.add(new ThemedSeparator());
                menu.add(ClipboardMenus.createDeleteItem(DesignTextArea.this));
                menu.add(ClipboardMenus.createSelectAllItem(DesignTextArea.this));
                menu.show(DesignTextArea.this, e.getX(), e.getY());
            }
            catch (Exception exception) {
                MessageDialogs.showException(DesignTextArea.this, "unexpected", exception);
            }
        }
    }
}
