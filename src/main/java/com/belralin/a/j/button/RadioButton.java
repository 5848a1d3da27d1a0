/*
 * A JRadioButton styled like this package's CheckBox, with a RadioIcon bound to its own model and
 * a RadioButtonProperties model, built on first request, that exposes three properties: bonding
 * expression, bond text and selected. Item-state changes pass through SelectionListener to fire
 * the model's selected property. shrinking and paintDesignTimeInfo affect layout and painting, but
 * nothing in this class assigns them after initialisation, so they keep false and true. Painting
 * follows the same order as CheckBox: background, UI content shifted while pressed, border and
 * focus rectangle, then the design-time overlay.
 */
package com.belralin.a.j.button;

import static com.belralin.base.swing.util.Palette.PRIMARY_BACKGROUND;
import static com.belralin.base.swing.util.Palette.PRIMARY_TEXT;
import static com.belralin.base.swing.util.Palette.SANS_SERIF_FONT;
import static com.belralin.base.swing.util.Palette.SHADOW;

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
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.listener.HoverCursorListener;
import com.belralin.ui.icon.RadioIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicRadioButtonUI;

@BeanInfo(isContainer = false)
public class RadioButton extends JRadioButton implements Bean, AutoBondable, MarginHolder {

    private static final Logger LOG = Logger.getLogger(RadioButton.class.getName());

    /**
     * Read by paint to decide whether SwingUtils.paintDesignTime runs after the border.
     */
    private boolean paintDesignTimeInfo = true;
    /**
     * Read by getMinimumSize; when true, the UI's minimum width is replaced by 0.
     */
    private boolean shrinking = false;
    private boolean bondText = true;
    private SelectionListener selectionListener = null;
    private String bondingExpression = null;
    /**
     * Remains null until getPropertyModel first runs; the setters fire change events only once it
     * exists.
     */
    private RadioButtonProperties<RadioButton> propertyModel = null;

    public RadioButton() {
        // The cast selects the JRadioButton(Action) constructor; with null, no action configures
        // text or icon.
        super((Action) null);
        setOpaque(false);
        // A new RadioButtonUI per button; it stays in place because updateUI below does nothing.
        setUI(new RadioButtonUI());
        setFont(SANS_SERIF_FONT);
        RadioIcon icon = new RadioIcon();
        // The RadioIcon shares this button's model, so it reflects the same selected state.
        icon.setModel(getModel());
        setIcon(icon);
        setIconTextGap(5);
        setMargin(new Insets(0, 0, 0, 0));
        setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 0), new MarginBorder()));
        setBackground(PRIMARY_BACKGROUND);
        setBorderPainted(true);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        setFocusPainted(true);
        setVerticalAlignment(JButton.CENTER);
        setHorizontalAlignment(JButton.LEFT);
        setVerticalTextPosition(JButton.CENTER);
        setHorizontalTextPosition(JButton.RIGHT);
        new HoverCursorListener(this);
        selectionListener = new SelectionListener();
        addItemListener(selectionListener);
    }

    /**
     * Left empty so that a look-and-feel change cannot replace the UI or reset the colours and
     * borders set in the constructor.
     */
    @Override
    public void updateUI() {
    }

    public boolean getShrinking() {
        return shrinking;
    }

    /**
     * Same priority as CheckBox apart from the design-time GREEN case: disabled uses the darker
     * background, then an explicit foreground, then PRIMARY_TEXT. getText is not overridden here,
     * so the bonding expression never replaces the label.
     */
    @Override
    public Color getForeground() {
        if (!isEnabled()) {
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
            // Keeps the UI's height and clears the width; for example, 70x18 becomes 0x18. An
            // explicitly set minimum size skips this branch.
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
            return getUI().getPreferredSize(this);
        }
    }

    public boolean getPaintDesignTimeInfo() {
        return paintDesignTimeInfo;
    }

    @Override
    public void paint(Graphics g) {
        // Painting happens on a copy so that font and transform changes stay local; the copy is
        // disposed after the overlay.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        AffineTransform transform = g2.getTransform();
        paintBackground(g2);
        // Pressed and armed together mean the mouse is still over the button, so only then does
        // the content move by one pixel.
        if (model.isPressed() && model.isArmed()) {
            g2.translate(1, 1);
        }
        paintComponent(g2);
        // The transform is restored before the border so the focus rectangle is not offset by the
        // press shift.
        g2.setTransform(transform);
        paintBorder(g2);
        if (getPaintDesignTimeInfo()) {
            SwingUtils.paintDesignTime(g, this);
        }
        g2.dispose();
    }

    /**
     * Fills only when opaque; the constructor turns opacity off, so by default the parent shows
     * through.
     */
    protected void paintBackground(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Calling the UI's paint directly avoids ComponentUI.update, which would fill the
        // background a second time when the button is opaque.
        getUI().paint(g, this);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        int w = getWidth();
        int h = getHeight();
        // The dashed rectangle is skipped inside a JToolBar. It is inset by the full border
        // insets; with insets of 1 all round, a 90x20 button gets an 88x18 rectangle at (1,1).
        if (isFocusPainted() && isFocusOwner() && !(getParent() instanceof JToolBar)) {
            g.setColor(SHADOW);
            Insets b = BorderInsets.of(this);
            BasicGraphicsUtils.drawDashedRect(g, b.left, b.top, w - b.left - b.right, h - b.top - b.bottom);

        }
    }

    /**
     * Creates the model on first call, binds it to this bean and the shared PROPERTIES, and runs
     * initCache. Afterwards the same instance is returned every time.
     */
    public RadioButtonProperties<? extends RadioButton> getPropertyModel() {
        if (propertyModel == null) {
            propertyModel = new RadioButtonProperties<RadioButton>();
            propertyModel.setBean(this);
            propertyModel.setProperties(RadioButtonProperties.PROPERTIES);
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
     * The old value is captured before assignment so the change event can carry both values;
     * nothing fires until the model exists.
     */
    public void setBondingExpression(String bondingExpression) {
        String old = getBondingExpression();
        this.bondingExpression = bondingExpression;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(RadioButtonProperties.BONDING_EXPRESSION, old, bondingExpression);
        }
    }

    public boolean getBondText() {
        return bondText;
    }

    public void setBondText(boolean bondText) {
        boolean old = getBondText();
        this.bondText = bondText;
        if (propertyModel != null) {
            propertyModel.firePropertyChange(RadioButtonProperties.BOND_TEXT, old, bondText);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getPropertyModel();
    }

    /**
     * Describes three properties whose indices 0 to 2 must match the case numbers below. Note that
     * selected is index 2 here, whereas it is index 3 in CheckBoxProperties.
     */
    public static class RadioButtonProperties<BeanType extends RadioButton> extends BeanModel<BeanType> {

        public static final PropertyDescriptor BONDING_EXPRESSION;
        public static final PropertyDescriptor BOND_TEXT;
        public static final PropertyDescriptor SELECTED;
        public static final List<PropertyDescriptor> PROPERTIES;

        static {

            // Descriptors are added in index order, so the list position equals each index, and
            // the list is wrapped unmodifiable because all models share it.
            List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>(3);

            BONDING_EXPRESSION = new PropertyDescriptor();
            BONDING_EXPRESSION.setIndex(0);
            BONDING_EXPRESSION.setName("bondingExpression");
            BONDING_EXPRESSION.setBeanClass(RadioButton.class);
            BONDING_EXPRESSION.setValueClass(String.class);
            BONDING_EXPRESSION.setWritable(true);
            BONDING_EXPRESSION.setOverride(false);
            BONDING_EXPRESSION.setLabel("");
            BONDING_EXPRESSION.setDescription("");
            properties.add(BONDING_EXPRESSION);

            BOND_TEXT = new PropertyDescriptor();
            BOND_TEXT.setIndex(1);
            BOND_TEXT.setName("bondText");
            BOND_TEXT.setBeanClass(RadioButton.class);
            BOND_TEXT.setValueClass(boolean.class);
            BOND_TEXT.setWritable(true);
            BOND_TEXT.setOverride(false);
            BOND_TEXT.setLabel("");
            BOND_TEXT.setDescription("");
            properties.add(BOND_TEXT);

            // selected maps onto the radio button's own selection state rather than a field, and
            // its change event is raised by SelectionListener.
            SELECTED = new PropertyDescriptor();
            SELECTED.setIndex(2);
            SELECTED.setName("selected");
            SELECTED.setBeanClass(RadioButton.class);
            SELECTED.setValueClass(boolean.class);
            SELECTED.setWritable(true);
            SELECTED.setOverride(false);
            SELECTED.setLabel("");
            SELECTED.setDescription("");
            properties.add(SELECTED);

            PROPERTIES = Collections.unmodifiableList(properties);

        }

        @Override
        public Object readProperty(Bean b, PropertyDescriptor propKey) {
            checkProperty(b, propKey);
            RadioButton radioButton = (RadioButton) b;
            Object result = null;
            switch (propKey.getIndex()) {
                case 0:
                    result = radioButton.getBondingExpression();
                    break;
                case 1:
                    result = radioButton.getBondText();
                    break;
                case 2:
                    result = radioButton.isSelected();
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + radioButton);
            }
            return result;
        }

        @Override
        public void writeProperty(Bean b, PropertyDescriptor propKey, Object value) {
            checkProperty(b, propKey);
            RadioButton radioButton = (RadioButton) b;
            switch (propKey.getIndex()) {
                case 0:
                    radioButton.setBondingExpression((String) value);
                    break;
                case 1:
                    radioButton.setBondText((boolean) value);
                    break;
                case 2:
                    // Changing the selection raises an item event only when the state actually
                    // differs, and that event makes SelectionListener fire the selected property.
                    radioButton.setSelected((boolean) value);
                    break;
                default:
                    throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + radioButton);
            }
        }

        public Property<Boolean> getSelectedProperty() {
            return propertyFor(SELECTED);
        }
    }

    /**
     * Static, so the UI holds no reference to its button; all behaviour comes from
     * BasicRadioButtonUI.
     */
    private static class RadioButtonUI extends BasicRadioButtonUI {
    }

    private class SelectionListener extends AbstractMouseHandler {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Creates the property model if it does not exist yet and fires the selected property
            // on every item-state change, including deselection by another button in the same
            // group.
            getPropertyModel().getSelectedProperty().fireChange();
        }

    }
}
