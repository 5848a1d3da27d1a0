/*
 * A JCheckBox that paints itself in a fixed style and exposes five properties through a
 * CheckBoxProperties model that is built on first request: bonding expression, bond text,
 * design-time info, selected and shrinking. The constructor installs a private BasicCheckBoxUI, a
 * CheckBoxIcon driven by this button's own model, a margin border and a hover cursor listener. It
 * also registers a SelectionListener, so every item-state change makes the model's selected
 * property fire. Setters store the new value first and notify the model only if getPropertyModel
 * has already run. paint draws the background, the UI content, the border and focus rectangle, and
 * then an optional design-time overlay, in that order, on a copy of the graphics.
 */
package com.belralin.a.j.button;

import static com.belralin.base.swing.util.DesignTimePainter.GREEN;
import static com.belralin.base.swing.util.Palette.PRIMARY_BACKGROUND;
import static com.belralin.base.swing.util.Palette.PRIMARY_TEXT;
import static com.belralin.base.swing.util.Palette.SANS_SERIF_FONT;
import static com.belralin.base.swing.util.Palette.SHADOW;
import static com.belralin.util.Strings.isBlank;
import static com.belralin.util.Strings.isNotBlank;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.binding.auto.AutoBondable;
import com.belralin.a.j.border.BorderInsets;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.ui.icon.CheckBoxIcon;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.listener.HoverCursorListener;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.geom.AffineTransform;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

@BeanInfo
public class CheckBox extends JCheckBox implements Bean, AutoBondable, MarginHolder {

    private static final Logger LOG = Logger.getLogger(CheckBox.class.getName());

    /**
     * When true, paint passes the graphics to SwingUtils.paintDesignTime after the border has been
     * drawn.
     */
    private boolean paintDesignTimeInfo = true;
    /**
     * When true and no explicit minimum size is set, getMinimumSize reports a width of 0, so a
     * layout may narrow the box below its label width.
     */
    private boolean shrinking = false;
    /**
     * Stored and exposed through the property model; nothing in this class reads it for painting
     * or layout.
     */
    private boolean bondText = true;
    private SelectionListener selectionListener = null;
    private String bondingExpression = null;
    /**
     * Stays null until getPropertyModel first runs; the setters test it to decide whether to fire
     * change events.
     */
    private CheckBoxProperties<CheckBox> propertyModel = null;

    public CheckBox() {
        // The cast selects the JCheckBox(Action) constructor; with null, no action sets text or
        // icon, so the calls below define the look.
        super((Action) null);
        setOpaque(false);
        // updateUI is overridden to do nothing, so this per-instance UI stays installed even after
        // a look-and-feel change.
        setUI(new CheckBoxUI());
        setFont(SANS_SERIF_FONT);
        CheckBoxIcon icon = new CheckBoxIcon();
        // The icon is wired to this button's model so that it reflects the same selection state
        // the box holds.
        icon.setModel(getModel());
        setIcon(icon);
        setIconTextGap(5);
        setMargin(new Insets(0, 0, 0, 0));
        // The outer EmptyBorder has zero insets and MarginBorder is the inner part; paintBorder
        // measures their combined insets through BorderInsets.of to place the focus rectangle.
        setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 0), new MarginBorder()));
        setBackground(PRIMARY_BACKGROUND);
        setBorderPainted(true);
        setRolloverEnabled(true);
        // The content area is not filled, and paintBackground fills only while the box is opaque,
        // which setOpaque(false) above turns off, so the parent shows through by default.
        setContentAreaFilled(false);
        setFocusPainted(true);
        setVerticalAlignment(JButton.CENTER);
        setHorizontalAlignment(JButton.LEFT);
        setVerticalTextPosition(JButton.CENTER);
        setHorizontalTextPosition(JButton.RIGHT);
        // The HoverCursorListener instance is not kept in a field; only its construction with this
        // component is done here.
        new HoverCursorListener(this);
        selectionListener = new SelectionListener();
        addItemListener(selectionListener);
    }

    /**
     * Left empty so that UIManager defaults and a replacement UI are never applied over the
     * constructor's settings.
     */
    @Override
    public void updateUI() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[name=" + getName() + "]";
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public String getText() {
        // at design time an empty label shows the bonding expression instead
        if (Beans.isDesignTime() && isBlank(super.getText()) && isNotBlank(getBondingExpression())) {
            return getBondingExpression();
        } else {
            return super.getText();
        }
    }

    /**
     * Returns the stored label without the design-time substitution that getText applies, so
     * callers never receive the bonding expression in place of empty text.
     */
    public String getRawText() {
        return super.getText();
    }

    /**
     * The colour is chosen in priority order: design-time placeholder text is GREEN, a disabled
     * box uses a darker shade of its background, an explicit foreground comes next, and
     * PRIMARY_TEXT is the fallback. The first test matches getText, so the label is green exactly
     * when getText returns the bonding expression.
     */
    @Override
    public Color getForeground() {
        if (Beans.isDesignTime() && isBlank(super.getText()) && isNotBlank(getBondingExpression())) {
            return GREEN;
        } else if (!isEnabled()) {
            // Derived from the background rather than from any set foreground, so a disabled box
            // ignores setForeground.
            return getBackground().darker();
        } else if (isForegroundSet()) {
            return super.getForeground();
        } else {
            return PRIMARY_TEXT;
        }
    }

    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        } else {
            Dimension d = getUI().getMinimumSize(this);
            // Only the width is cleared and the UI's height is kept; for example, a UI minimum of
            // 80x20 becomes 0x20. A size given through setMinimumSize bypasses this branch.
            if (getShrinking()) {
                d.width = 0;
            }
            return d;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        } else {
            // Asks the installed UI directly when no preferred size was set; shrinking does not
            // affect the preferred size.
            return getUI().getPreferredSize(this);
        }
    }

    @Override
    public void paint(Graphics g) {
        // The work is done on a copy, so font and translation changes do not reach the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        AffineTransform transform = g2.getTransform();
        paintBackground(g2);
        // Both flags are needed: pressed stays true while the mouse is dragged off the box, but
        // armed drops to false there, so the content springs back.
        if (model.isPressed() && model.isArmed()) {
            g2.translate(1, 1);
        }
        paintComponent(g2);
        // Restoring the saved transform before painting the border keeps the border and focus
        // rectangle from moving with the one-pixel press offset.
        g2.setTransform(transform);
        paintBorder(g2);
        if (getPaintDesignTimeInfo()) {
            SwingUtils.paintDesignTime(g, this);
        }
        g2.dispose();
    }

    protected void paintBackground(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Calls the UI's paint directly instead of JComponent.paintComponent, which skips the
     * background fill that ComponentUI.update would do for an opaque component.
     */
    @Override
    protected void paintComponent(Graphics g) {
        getUI().paint(g, this);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        int w = getWidth();
        int h = getHeight();
        // The focus rectangle needs focus painting on, this box as focus owner and a parent other
        // than a JToolBar. It is inset by the full border insets; for example, a 100x24 box with
        // insets of 2 on each side gets a 96x20 dashed rectangle at (2,2).
        if (isFocusPainted() && isFocusOwner() && !(getParent() instanceof JToolBar)) {
            g.setColor(SHADOW);
            Insets b = BorderInsets.of(this);
            BasicGraphicsUtils.drawDashedRect(g, b.left, b.top, w - b.left - b.right, h - b.top - b.bottom);

        }
    }

    /**
     * Builds the model once: it binds the model to this bean, gives it the shared PROPERTIES list
     * and calls initCache. Later calls return the same instance, and from then on the setters fire
     * change events.
     */
    public CheckBoxProperties<? extends CheckBox> getPropertyModel() {
        if (propertyModel == null) {
            propertyModel = new CheckBoxProperties<CheckBox>();
            propertyModel.setBean(this);
            propertyModel.setProperties(CheckBoxProperties.PROPERTIES);
            propertyModel.initCache();
        }
        return propertyModel;
    }

    @Override
    @PropertyDesc(preferred = true)
    public String getBondingExpression() {
        return bondingExpression;
    }

    /**
     * Each setter reads the old value, assigns the new one and only then fires through the model,
     * so listeners that read the bean see the new value.
     */
    public void setBondingExpression(String bondingExpression) {
        String old = getBondingExpression();
        this.bondingExpression = bondingExpression;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(CheckBoxProperties.BONDING_EXPRESSION, old, bondingExpression);
        }
    }

    public boolean getBondText() {
        return bondText;
    }

    public void setBondText(boolean bondText) {
        boolean old = getBondText();
        this.bondText = bondText;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(CheckBoxProperties.BOND_TEXT, old, bondText);
        }
    }

    public boolean getPaintDesignTimeInfo() {
        return paintDesignTimeInfo;
    }

    /**
     * No repaint is requested here; the overlay appears or disappears on the next paint.
     */
    public void setPaintDesignTimeInfo(boolean paintDesignTimeInfo) {
        boolean old = getPaintDesignTimeInfo();
        this.paintDesignTimeInfo = paintDesignTimeInfo;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(CheckBoxProperties.PAINT_DESIGN_TIME_INFO, old, paintDesignTimeInfo);
        }
    }

    public boolean getShrinking() {
        return shrinking;
    }

    /**
     * Changes what getMinimumSize returns but calls no revalidate, so a layout picks the change up
     * on its next pass.
     */
    public void setShrinking(boolean shrinking) {
        boolean old = getShrinking();
        this.shrinking = shrinking;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(CheckBoxProperties.SHRINKING, old, shrinking);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getPropertyModel();
    }

    /**
     * Describes the five properties and maps each descriptor index to the matching getter or
     * setter; the index set on each descriptor must equal its case number in readProperty and
     * writeProperty.
     */
    public static class CheckBoxProperties<BeanType extends CheckBox> extends BeanModel<BeanType> {

        public static final PropertyDescriptor BONDING_EXPRESSION;
        public static final PropertyDescriptor BOND_TEXT;
        public static final PropertyDescriptor PAINT_DESIGN_TIME_INFO;
        public static final PropertyDescriptor SELECTED;
        public static final PropertyDescriptor SHRINKING;
        public static final List<PropertyDescriptor> PROPERTIES;

        static {

            // Descriptors are added in index order 0 to 4, so each one's position in PROPERTIES
            // equals its index. The list is then wrapped unmodifiable because every model shares
            // it.
            List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>(5);

            BONDING_EXPRESSION = new PropertyDescriptor();
            BONDING_EXPRESSION.setIndex(0);
            BONDING_EXPRESSION.setName("bondingExpression");
            BONDING_EXPRESSION.setBeanClass(CheckBox.class);
            BONDING_EXPRESSION.setValueClass(String.class);
            BONDING_EXPRESSION.setWritable(true);
            BONDING_EXPRESSION.setOverride(false);
            BONDING_EXPRESSION.setLabel("");
            BONDING_EXPRESSION.setDescription("");
            properties.add(BONDING_EXPRESSION);

            BOND_TEXT = new PropertyDescriptor();
            BOND_TEXT.setIndex(1);
            BOND_TEXT.setName("bondText");
            BOND_TEXT.setBeanClass(CheckBox.class);
            BOND_TEXT.setValueClass(boolean.class);
            BOND_TEXT.setWritable(true);
            BOND_TEXT.setOverride(false);
            BOND_TEXT.setLabel("");
            BOND_TEXT.setDescription("");
            properties.add(BOND_TEXT);

            PAINT_DESIGN_TIME_INFO = new PropertyDescriptor();
            PAINT_DESIGN_TIME_INFO.setIndex(2);
            PAINT_DESIGN_TIME_INFO.setName("paintDesignTimeInfo");
            PAINT_DESIGN_TIME_INFO.setBeanClass(CheckBox.class);
            PAINT_DESIGN_TIME_INFO.setValueClass(boolean.class);
            PAINT_DESIGN_TIME_INFO.setWritable(true);
            PAINT_DESIGN_TIME_INFO.setOverride(false);
            PAINT_DESIGN_TIME_INFO.setLabel("");
            PAINT_DESIGN_TIME_INFO.setDescription("");
            properties.add(PAINT_DESIGN_TIME_INFO);

            // selected has no field of its own; it reads and writes the JCheckBox selection, and
            // its change event comes from SelectionListener rather than from a setter.
            SELECTED = new PropertyDescriptor();
            SELECTED.setIndex(3);
            SELECTED.setName("selected");
            SELECTED.setBeanClass(CheckBox.class);
            SELECTED.setValueClass(boolean.class);
            SELECTED.setWritable(true);
            SELECTED.setOverride(false);
            SELECTED.setLabel("");
            SELECTED.setDescription("");
            properties.add(SELECTED);

            SHRINKING = new PropertyDescriptor();
            SHRINKING.setIndex(4);
            SHRINKING.setName("shrinking");
            SHRINKING.setBeanClass(CheckBox.class);
            SHRINKING.setValueClass(boolean.class);
            SHRINKING.setWritable(true);
            SHRINKING.setOverride(false);
            SHRINKING.setLabel("");
            SHRINKING.setDescription("");
            properties.add(SHRINKING);

            PROPERTIES = Collections.unmodifiableList(properties);

        }

        @Override
        public Object readProperty(Bean b, PropertyDescriptor propKey) {
            checkProperty(b, propKey);
            CheckBox checkBox = (CheckBox) b;
            Object result = null;
            switch (propKey.getIndex()) {
                case 0:
                    result = checkBox.getBondingExpression();
                    break;
                case 1:
                    result = checkBox.getBondText();
                    break;
                case 2:
                    result = checkBox.getPaintDesignTimeInfo();
                    break;
                case 3:
                    result = checkBox.isSelected();
                    break;
                case 4:
                    result = checkBox.getShrinking();
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + checkBox);
            }
            return result;
        }

        @Override
        public void writeProperty(Bean b, PropertyDescriptor propKey, Object value) {
            checkProperty(b, propKey);
            CheckBox checkBox = (CheckBox) b;
            switch (propKey.getIndex()) {
                case 0:
                    checkBox.setBondingExpression((String) value);
                    break;
                case 1:
                    checkBox.setBondText((boolean) value);
                    break;
                case 2:
                    checkBox.setPaintDesignTimeInfo((boolean) value);
                    break;
                case 3:
                    // Selecting changes the button model, which raises an item event only when the
                    // state differs; SelectionListener then fires the selected property.
                    checkBox.setSelected((boolean) value);
                    break;
                case 4:
                    checkBox.setShrinking((boolean) value);
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + checkBox);
            }
        }

        public Property<Boolean> getSelectedProperty() {
            return propertyFor(SELECTED);
        }
    }

    /**
     * An empty subclass created once per box; all of its behaviour comes from BasicCheckBoxUI.
     */
    private class CheckBoxUI extends BasicCheckBoxUI {
    }

    private class SelectionListener extends AbstractMouseHandler {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Goes through getPropertyModel, so the first selection change creates the model if
            // nothing else has. It fires for both SELECTED and DESELECTED events.
            getPropertyModel().getSelectedProperty().fireChange();
        }

    }
}
