/*
 * A styled text pane whose colors follow its state, exposing three properties (bondingExpression,
 * paintDesignTimeInfo and text) through a BeanModel. getInfo hands out a TextPaneBondingSupport
 * that is built on first request and then reused. The two custom setters report changes through
 * that support only after it exists. The support's readProperty and writeProperty dispatch on each
 * descriptor's index to this pane's getters and setters. At design time getText returns the
 * bonding expression in place of the content whenever one is set.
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
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextPaneUI;

@BeanInfo(isContainer = false)
public class BondedTextPane extends JTextPane implements Bean, AutoBondable, MarginHolder {

    private static final Logger logger = Logger.getLogger(BondedTextPane.class.getName());
    
    /**
     * When true, paint draws the SwingUtils design-time overlay after the normal rendering.
     */
    private boolean paintDesignInfo = true;
    /**
     * While true, getScrollableTracksViewportWidth leaves the decision to JTextPane.
     */
    private boolean tracksWidth = true;
    private String bondingExpression = null;
    
    /**
     * Null until getBondingSupport is first called, so property changes made before then fire no
     * event.
     */
    private TextPaneBondingSupport<BondedTextPane> bondingSupport = null;

    public BondedTextPane() {
        setOpaque(true);
        setUI(new BondedTextPaneUI());
        setFont(Palette.SANS_SERIF_FONT);
        setBorder(new MarginBorder());
        setMargin(new Insets(4, 4, 4, 4));
        setCaretColor(Palette.BLACK);
        setSelectionColor(Palette.FOCUS_BORDER);
        setSelectedTextColor(Palette.DISABLED_ICON_LIGHT);
        setDisabledTextColor(Palette.ICON_GRAY_200);
    }

    /**
     * Left empty so a look-and-feel switch does not replace the BondedTextPaneUI installed in the
     * constructor.
     */
    @Override
    public void updateUI() {}
    
    public boolean isTracksWidth() {
        return tracksWidth;
    }

    @Override
    public String getText() {
        // At design time a non-blank bonding expression is returned instead of the content, so
        // readProperty for index 2 also yields the expression. At run time the real text is
        // returned.
        if (Beans.isDesignTime() && Strings.isNotBlank(getBondingExpression())) {
            return getBondingExpression();
        }
        else {
            return super.getText();
        }
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }
    
    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Example for the else branch: a preferred width of 300 in a parent 250 wide gives false,
        // so the pane stays 300 wide and the viewport scrolls; 200 in 250 gives true. That branch
        // needs a non-null parent.
        if (isTracksWidth()) {
            return super.getScrollableTracksViewportWidth();
        }
        else {
            //track the viewport width only while the preferred width fits into the parent
            return getUI().getPreferredSize(this).width <= getParent().getSize().width;
        }
    }

    @Override
    public Color getForeground() {
        // An explicitly set foreground always wins. Otherwise disabled is checked before
        // non-editable, so a pane that is both gets ICON_GRAY_200.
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
        // Same precedence as getForeground: an explicit background first, then disabled, then
        // non-editable, then the editable default.
        if (isBackgroundSet()) {
            return super.getBackground();
        } else {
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
    
    public TextPaneBondingSupport<? extends BondedTextPane> getBondingSupport() {
        // Built once and cached. The bean, the shared descriptor list and initCache are applied in
        // that order before the first return, and later calls return the same instance.
        if (bondingSupport == null) {
            bondingSupport = new TextPaneBondingSupport<>();
            bondingSupport.setBean(this);
            bondingSupport.setProperties(TextPaneBondingSupport.descriptors);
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
        // The old value is read before the field changes so the event carries both values; null is
        // accepted and stored as is.
        String oldValue = getBondingExpression();
        this.bondingExpression = bondingExpression;

        if (bondingSupport != null) {
            bondingSupport.firePropertyChange(TextPaneBondingSupport.bondingExpressionDescriptor, oldValue, bondingExpression);
        }
    }

    public boolean isPaintDesignInfo() {
        return paintDesignInfo;
    }

    public void setPaintDesignInfo(boolean paintDesignInfo) {
        boolean oldValue = isPaintDesignInfo();
        this.paintDesignInfo = paintDesignInfo;

        if (bondingSupport != null) {
            bondingSupport.firePropertyChange(TextPaneBondingSupport.paintDesignInfoDescriptor, oldValue, paintDesignInfo);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getBondingSupport();
    }

    /**
     * Maps the pane's properties to BeanModel reads and writes by descriptor index; the
     * descriptors are static and shared by every instance.
     */
    @SuppressWarnings("unchecked")
    public static class TextPaneBondingSupport<BeanType extends BondedTextPane> extends BeanModel<BeanType> {

        public static final PropertyDescriptor bondingExpressionDescriptor;
        public static final PropertyDescriptor paintDesignInfoDescriptor;
        public static final PropertyDescriptor textDescriptor;
        
        /**
         * Unmodifiable list of the three descriptors; each descriptor's index equals its position
         * here and its case label in readProperty and writeProperty.
         */
        public static final List<PropertyDescriptor> descriptors;

        static {
            List<PropertyDescriptor> l = new ArrayList<>(3);
            bondingExpressionDescriptor = new PropertyDescriptor();
            bondingExpressionDescriptor.setIndex(0);
            bondingExpressionDescriptor.setName("bondingExpression");
            bondingExpressionDescriptor.setBeanClass(BondedTextPane.class);
            bondingExpressionDescriptor.setValueClass(String.class);
            bondingExpressionDescriptor.setWritable(true);
            bondingExpressionDescriptor.setOverride(false);
            bondingExpressionDescriptor.setLabel("");
            bondingExpressionDescriptor.setDescription("");
            l.add(bondingExpressionDescriptor);
            paintDesignInfoDescriptor = new PropertyDescriptor();
            paintDesignInfoDescriptor.setIndex(1);
            // This name differs from the isPaintDesignInfo accessor, which does not affect
            // dispatch because both switches go by index.
            paintDesignInfoDescriptor.setName("paintDesignTimeInfo");
            paintDesignInfoDescriptor.setBeanClass(BondedTextPane.class);
            paintDesignInfoDescriptor.setValueClass(boolean.class);
            paintDesignInfoDescriptor.setWritable(true);
            paintDesignInfoDescriptor.setOverride(false);
            paintDesignInfoDescriptor.setLabel("");
            paintDesignInfoDescriptor.setDescription("");
            l.add(paintDesignInfoDescriptor);
            textDescriptor = new PropertyDescriptor();
            textDescriptor.setIndex(2);
            textDescriptor.setName("text");
            textDescriptor.setBeanClass(BondedTextPane.class);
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
            BondedTextPane b = (BondedTextPane) bean;
            Object value = null;
            // Index 0 is bondingExpression, 1 is paintDesignInfo and 2 is text; any other index
            // throws IllegalArgumentException after checkProperty has run.
            switch (prop.getIndex()) {
                case 0:
                    value = b.getBondingExpression();
                    break;
                case 1:
                    // The boolean is autoboxed to Boolean for the Object result.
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
            BondedTextPane b = (BondedTextPane) bean;
            switch (prop.getIndex()) {
                case 0:
                    // A value that is not a String fails this cast with ClassCastException.
                    b.setBondingExpression((String)value);
                    break;
                case 1:
                    // The value must be a non-null Boolean; null throws NullPointerException on
                    // unboxing.
                    b.setPaintDesignInfo(((Boolean)value).booleanValue());
                    break;
                case 2:
                    b.setText((String)value);
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + b);
            }
        }

    }

    /**
     * Adds nothing to BasicTextPaneUI; the constructor installs it as this pane's fixed UI.
     */
    private class BondedTextPaneUI extends BasicTextPaneUI {

    }
}
