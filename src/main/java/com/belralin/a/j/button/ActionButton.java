/*
 * Flat Swing button that paints its own background through a ButtonPainter, its icon and text
 * through a plain basic UI, and a border made of a painter-drawn frame around the button's margin.
 * When its action is a BoundAction with an icon provider, the icon comes from that action in the
 * chosen size. A compact flag drops the minimum width to zero. The same flag is exposed as the
 * "shrinking" property through a lazily built bean model, which fires change events once it
 * exists.
 */
package com.belralin.a.j.button;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.BorderInsets;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.listener.HoverCursorListener;
import com.belralin.ui.icon.IconSize;
import com.belralin.util.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/** Flat button that can take its icon from a
 * {@link com.belralin.base.swing.util.BoundAction BoundAction} in a
 * configurable size.
 */
@BeanInfo(isContainer = false)
public class ActionButton extends JButton implements Bean, MarginHolder {
    private static final Logger logger = Logger.getLogger(ActionButton.class.getName());
    /**
     * When true, paint draws the SwingUtils design-time information on top of the button.
     */
    private boolean paintDesignTimeInfo = true;

    private ButtonPainter painter;
    /**
     * When true and no minimum size is set, getMinimumSize reports width 0, so a layout may shrink
     * the button to nothing.
     */
    private boolean compact = false;
    private boolean defaultOverride = false;
    /**
     * Chooses which BoundAction icon getIcon returns; NO_ICON hides the icon entirely.
     */
    private IconSize iconSize = IconSize.SMALL_ICON;
    @Deprecated
    private BoundAction legacyAction = null;
    /**
     * Created on the first getBeanInfo call; until then setCompact fires no events.
     */
    private ActionButtonModel<ActionButton> beanInfo = null;

    public ActionButton() {
        // Installed directly, because updateUI is overridden to do nothing and would otherwise
        // never install a delegate.
        setUI(new PlainButtonUI());

        setOpaque(true);
        setContentAreaFilled(true);

        setText(" ");
        setFont(Palette.SANS_SERIF_FONT);
        // The MarginBorder inside the compound border turns this margin into insets; with the
        // 1-pixel outer frame, content starts 1 pixel from the top and 6 from the left.
        setMargin(new Insets(0, 5, 0, 5));
        setBorder(new CompoundBorder(new DefaultButtonBorder(), new MarginBorder()));
        setIconTextGap(5);
        setBorderPainted(true);
        setRolloverEnabled(true);
        setFocusPainted(true);
        setVerticalAlignment(CENTER);
        setHorizontalAlignment(CENTER);
        setVerticalTextPosition(CENTER);
        setHorizontalTextPosition(RIGHT);
        painter = new ButtonPainter();

        new HoverCursorListener(this);
    }

    /**
     * Left empty so that JButton's constructor and later look-and-feel switches do not install a
     * look-and-feel delegate over PlainButtonUI.
     */
    @Override
    public void updateUI() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[name=" + getName() + "]";
    }

    /** Returns the painter for the button background.
     *
     * @return the painter of the button.
     */
    public ButtonPainter getPainter() {
        return painter;
    }

    /** Returns the icon of a {@link BoundAction} with an icon provider
     * in the configured size, otherwise the button's own icon.
     *
     * @see #iconSize
     */
    @Override
    public Icon getIcon() {
        // Only a BoundAction that has an icon provider takes over. Any other action, or an
        // iconSize value outside the three cases, falls back to the button's own icon.
        if (getAction() instanceof BoundAction) {
            BoundAction action = (BoundAction) getAction();
            if (action.getIconProvider() != null) {
                switch (iconSize) {
                case NO_ICON:
                    return null;
                case SMALL_ICON:
                    return action.getSmallIcon();
                case LARGE_ICON:
                    return action.getLargeIcon();
                }
            }
        }
        return super.getIcon();
    }

    /** At design time, returns the name in brackets [] if the button
     * has neither an icon nor a text.
     *
     * @return text or brackets with name inside.
     */
    @Override
    public String getText() {
        // Brackets appear only at design time, and only when there is no icon and the text is
        // blank, so an otherwise empty button stays visible and identifiable in a form editor.
        if (Beans.isDesignTime() && getIcon() == null && Strings.isBlank(super.getText())) {
            return "[" + getName() + "]";
        }
        return super.getText();
    }

    /*
     * Also reports a default button when forced via setDefaultOverride.
     */
    @Override
    public boolean isDefaultButton() {
        // DefaultButtonBorder reads this to choose its thicker frame, so forcing it changes the
        // look even when the root pane's default button is another one.
        return defaultOverride || super.isDefaultButton();
    }

    public void setDefaultOverride(boolean defaultOverride) {
        this.defaultOverride = defaultOverride;
    }

    /*
     * In compact mode the minimum width is zero.
     */
    @Override
    public Dimension getMinimumSize() {
        // An explicit minimum size wins over compact mode.
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }

        Dimension d = getUI().getMinimumSize(this);

        if (isCompact()) {
            d.width = 0;
        }

        return d;
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicit preferred size wins; otherwise the size comes from PlainButtonUI.
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }

        return getUI().getPreferredSize(this);
    }

    public boolean isPaintDesignTimeInfo() {
        return paintDesignTimeInfo;
    }

    public void setPaintDesignTimeInfo(boolean paintDesignTimeInfo) {
        this.paintDesignTimeInfo = paintDesignTimeInfo;
    }

    @Override
    public void paint(Graphics g) {
        // Painting happens on a copy, so the font, translation and transform changes stay local;
        // the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        AffineTransform oldTransform = g2.getTransform();

        // paint the button background
        paintDecorations(g2);

        // paint the button icon and string
        if (model.isPressed() && model.isArmed()) {
            // Press "down" the string and subcomponent
            g2.translate(1, 1);
        }
        // Content is drawn after the background so the painter's fill does not cover the icon and
        // text. While the button is pressed and armed, content is shifted 1 pixel right and down.
        paintComponent(g2);
        // The transform is restored before the border is drawn, so a press moves only the content
        // and not the frame.
        g2.setTransform(oldTransform);
        paintBorder(g2);

        // Drawn last so the design-time information sits on top of everything else.
        if (isPaintDesignTimeInfo()) {
            SwingUtils.paintDesignTime(g2, this);
        }

        g2.dispose();
    }

    /** Paints the button background.
     */
    protected void paintDecorations(Graphics g) {
        getPainter().paintButton(g, this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        getUI().paint(g, this);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        int w = getWidth();
        int h = getHeight();
        // The dashed focus rectangle sits just inside the insets reported by BorderInsets.of. It
        // is drawn only while the button owns focus and focus painting is on, which the
        // constructor enables.
        if (isFocusPainted() && isFocusOwner()) {
            g.setColor(Palette.SHADOW);
            Insets insets = BorderInsets.of(this);
            BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top, w - insets.left - insets.right,
                                              h - insets.top - insets.bottom);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getBeanInfo();
    }

    /** Getter for property beanInfo.
     *
     * @return Value of property beanInfo.
     */
    public ActionButtonModel<? extends ActionButton> getBeanInfo() {
        // Lazy creation: the model is bound to this button, given the two property descriptors,
        // and has its cache filled before it is first returned.
        if (beanInfo == null) {
            beanInfo = new ActionButtonModel<>();
            beanInfo.setBean(this);
            beanInfo.setProperties(ActionButtonModel.PROPERTIES);
            beanInfo.initCache();
        }
        return beanInfo;
    }

    /** Getter for property compact.
     *
     * @return Value of property compact.
     */
    public boolean isCompact() {
        return this.compact;
    }

    /** Setter for property compact.
     *
     * @param compact
     *            New value of property compact.
     */
    public void setCompact(boolean compact) {
        // The old value is read before assignment so the event carries both values; listeners hear
        // it only once the bean model exists.
        boolean oldCompact = isCompact();
        this.compact = compact;
        if (beanInfo != null) {
            beanInfo.firePropertyChange(ActionButtonModel.SHRINKING_PROPERTY, oldCompact, compact);
        }
    }

    /** Plain basic button UI delegate.
     */
    private static class PlainButtonUI extends BasicButtonUI {

        public PlainButtonUI() {
        }
    }

    /** Border painted by a {@link ButtonPainter}, two pixels wide for
     * the default button and one pixel otherwise.
     */
    public static class DefaultButtonBorder implements Border {

        /**
         * Has its own ButtonPainter, separate from the one the button uses for its background.
         */
        private ButtonPainter focusPainter;

        public DefaultButtonBorder() {
            focusPainter = new ButtonPainter();
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets(1, 1, 1, 1);
        }

        @Override
        public boolean isBorderOpaque() {
            return true;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The cast limits this border to JButton components; on any other component it throws
            // ClassCastException.
            JButton b = (JButton) c;
            if (b.isDefaultButton()) {
                // The default button gets a 2-pixel frame on every side and other buttons get 1
                // pixel, each drawn according to the button model.
                focusPainter.paintByModel(g, b.getModel(), x, y, width, height, 2, 2, 2, 2);
            } else {
                focusPainter.paintByModel(g, b.getModel(), x, y, width, height, 1, 1, 1, 1);
            }
        }
    }

    public static class ActionButtonModel<B extends ActionButton>
            extends BeanModel<B> {

        public static final PropertyDescriptor ACTION_PROPERTY;
        public static final PropertyDescriptor SHRINKING_PROPERTY;
        public static final List<PropertyDescriptor> PROPERTIES;

        static {
            // Descriptor indexes 0 and 1 must match both the list order and the case labels in
            // readProperty and writeProperty.
            List properties = new ArrayList(2);

            ACTION_PROPERTY = new PropertyDescriptor();
            ACTION_PROPERTY.setIndex(0);
            ACTION_PROPERTY.setName("action");
            ACTION_PROPERTY.setBeanClass(ActionButton.class);
            ACTION_PROPERTY.setValueClass(BoundAction.class);
            ACTION_PROPERTY.setWritable(true);
            ACTION_PROPERTY.setOverride(false);
            ACTION_PROPERTY.setLabel("");
            ACTION_PROPERTY.setDescription("");
            properties.add(ACTION_PROPERTY);

            SHRINKING_PROPERTY = new PropertyDescriptor();
            SHRINKING_PROPERTY.setIndex(1);
            // The bean property named "shrinking" is backed by the button's compact flag.
            SHRINKING_PROPERTY.setName("shrinking");
            SHRINKING_PROPERTY.setBeanClass(ActionButton.class);
            SHRINKING_PROPERTY.setValueClass(Boolean.TYPE);
            SHRINKING_PROPERTY.setWritable(true);
            SHRINKING_PROPERTY.setOverride(false);
            SHRINKING_PROPERTY.setLabel("");
            SHRINKING_PROPERTY.setDescription("");
            properties.add(SHRINKING_PROPERTY);

            // Wrapped read-only, so callers cannot add or remove shared descriptors.
            PROPERTIES = Collections.unmodifiableList(properties);
        }

        @Override
        public Object readProperty(Bean bean, PropertyDescriptor propKey) {
            checkProperty(bean, propKey);
            ActionButton bi = (ActionButton) bean;

            Object value = null;

            // Dispatches by descriptor index; any index other than 0 or 1 throws
            // IllegalArgumentException.
            switch (propKey.getIndex()) {
            case 0:
                value = bi.getAction();
                break;
            case 1:
                value = bi.isCompact();
                break;
            default:
                throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bi);
            }

            return value;
        }

        @Override
        public void writeProperty(Bean bean, PropertyDescriptor propKey, Object value) {
            checkProperty(bean, propKey);
            ActionButton bi = (ActionButton) bean;

            // For index 0 the value must be a BoundAction or null. For index 1 it must be a
            // non-null Boolean: null fails on unboxing with NullPointerException, and any other
            // type throws ClassCastException.
            switch (propKey.getIndex()) {
            case 0:
                bi.setAction((BoundAction) value);
                break;
            case 1:
                bi.setCompact((Boolean) value);
                break;
            default:
                throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bi);
            }
        }
    }

}
