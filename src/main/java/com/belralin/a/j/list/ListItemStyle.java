/*
 * Holds the display settings of a list item (title, font, colours, alignment and two matching
 * flags) as a bean whose properties can be read and written by descriptor. The nested
 * ItemBeanSupport defines one descriptor per property with a fixed index and dispatches reads and
 * writes on that index to the typed getters and setters. The support object is created only on the
 * first call to getBeanSupport or getInfo; until then setters change fields without firing events,
 * and afterwards each setter fires a property change with the old and new value.
 */
package com.belralin.a.j.list;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class ListItemStyle implements Bean {

    private static final Logger logger = Logger.getLogger(ListItemStyle.class.getName());

    private String title;
    private Font font;
    private Color fontColor;
    private Color backgroundColor;
    private int horizontalAlignment;
    private boolean filterable;
    private boolean prefixMatch;

    //bean support
    private ItemBeanSupport<ListItemStyle> beanSupport;

    /**
     * Defaults: no title, the default font, ICON_BLACK text on PRIMARY_BACKGROUND, leading
     * alignment, filterable, and no prefix matching.
     */
    public ListItemStyle() {
        title = null;
        font = FontUtils.getDefaultFont();
        fontColor = Palette.ICON_BLACK;
        backgroundColor = Palette.PRIMARY_BACKGROUND;
        horizontalAlignment = SwingConstants.LEADING;
        filterable = true;
        prefixMatch = false;
        //bean
        beanSupport = null;
    }

    /**
     * Builds the support on first call, bound to this style and to the shared descriptor list;
     * initCache is called last, after bean and descriptors are in place. Listeners attached
     * through it only hear changes made after this call.
     */
    public ItemBeanSupport<? extends ListItemStyle> getBeanSupport() {
        if (beanSupport == null) {
            beanSupport = new ItemBeanSupport<>();
            beanSupport.setBean(this);
            beanSupport.setProperties(ItemBeanSupport.properties);
            beanSupport.initCache();
        }
        return beanSupport;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        // The old value is read before the assignment so the event carries both; every setter
        // below follows the same pattern with its own descriptor. No event fires while beanSupport
        // is still null.
        final Color oldValue = getBackgroundColor();
        this.backgroundColor = backgroundColor;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.backgroundColorProp, oldValue, this.backgroundColor);
        }
    }

    public boolean isFilterable() {
        return filterable;
    }

    public void setFilterable(boolean filterable) {
        final boolean oldValue = isFilterable();
        this.filterable = filterable;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.filterableProp, oldValue, this.filterable);
        }
    }

    public Font getFont() {
        return font;
    }

    /**
     * No null check; a null font is stored and passed on in the event.
     */
    public void setFont(Font font) {
        final Font oldValue = getFont();
        this.font = font;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.fontProp, oldValue, this.font);
        }
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        final Color oldValue = getFontColor();
        this.fontColor = fontColor;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.fontColorProp, oldValue, this.fontColor);
        }
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Any int is stored and reported; there is no check against the SwingConstants alignment
     * values.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        final int oldValue = getHorizontalAlignment();
        this.horizontalAlignment = horizontalAlignment;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.horizontalAlignmentProp, oldValue, this.horizontalAlignment);
        }
    }

    public boolean isPrefixMatch() {
        return prefixMatch;
    }

    public void setPrefixMatch(boolean prefixMatch) {
        final boolean oldValue = isPrefixMatch();
        this.prefixMatch = prefixMatch;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.prefixMatchProp, oldValue, this.prefixMatch);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The title starts as null, so the first event after setting it carries null as the old
        // value.
        final String oldValue = getTitle();
        this.title = title;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ItemBeanSupport.titleProp, oldValue, this.title);
        }
    }

    @Override
    public BeanModel getInfo() {
        return getBeanSupport();
    }

    /**
     * Generic over the bean type so subclasses of ListItemStyle can use it; every descriptor still
     * names ListItemStyle as its bean class.
     */
    public static class ItemBeanSupport<BeanType extends ListItemStyle> extends BeanModel<BeanType> {

        public static final PropertyDescriptor backgroundColorProp;
        public static final PropertyDescriptor filterableProp;
        public static final PropertyDescriptor fontProp;
        public static final PropertyDescriptor fontColorProp;
        public static final PropertyDescriptor horizontalAlignmentProp;
        public static final PropertyDescriptor prefixMatchProp;
        public static final PropertyDescriptor titleProp;
        public static final List<PropertyDescriptor> properties;

        static {
            // Descriptors are built once, when the class loads. Each index must equal the case
            // used for that property in readProperty and writeProperty and also its position in
            // the list: index 3 is fontColor in all three places.
            List<PropertyDescriptor> props = new ArrayList<>(7);

            backgroundColorProp = new PropertyDescriptor();
            backgroundColorProp.setIndex(0);
            backgroundColorProp.setName("backgroundColor");
            backgroundColorProp.setBeanClass(ListItemStyle.class);
            backgroundColorProp.setValueClass(Color.class);
            backgroundColorProp.setWritable(true);
            backgroundColorProp.setOverride(false);
            backgroundColorProp.setLabel("");
            backgroundColorProp.setDescription("");
            props.add(backgroundColorProp);

            filterableProp = new PropertyDescriptor();
            filterableProp.setIndex(1);
            filterableProp.setName("filterable");
            filterableProp.setBeanClass(ListItemStyle.class);
            // The value class is the primitive boolean.class, matching the boolean setter that
            // writeProperty unboxes into.
            filterableProp.setValueClass(boolean.class);
            filterableProp.setWritable(true);
            filterableProp.setOverride(false);
            filterableProp.setLabel("");
            filterableProp.setDescription("");
            props.add(filterableProp);

            fontProp = new PropertyDescriptor();
            fontProp.setIndex(2);
            fontProp.setName("font");
            fontProp.setBeanClass(ListItemStyle.class);
            fontProp.setValueClass(Font.class);
            fontProp.setWritable(true);
            fontProp.setOverride(false);
            fontProp.setLabel("");
            fontProp.setDescription("");
            props.add(fontProp);

            fontColorProp = new PropertyDescriptor();
            fontColorProp.setIndex(3);
            fontColorProp.setName("fontColor");
            fontColorProp.setBeanClass(ListItemStyle.class);
            fontColorProp.setValueClass(Color.class);
            fontColorProp.setWritable(true);
            fontColorProp.setOverride(false);
            fontColorProp.setLabel("");
            fontColorProp.setDescription("");
            props.add(fontColorProp);

            horizontalAlignmentProp = new PropertyDescriptor();
            horizontalAlignmentProp.setIndex(4);
            horizontalAlignmentProp.setName("horizontalAlignment");
            horizontalAlignmentProp.setBeanClass(ListItemStyle.class);
            horizontalAlignmentProp.setValueClass(int.class);
            horizontalAlignmentProp.setWritable(true);
            horizontalAlignmentProp.setOverride(false);
            horizontalAlignmentProp.setLabel("");
            horizontalAlignmentProp.setDescription("");
            props.add(horizontalAlignmentProp);

            prefixMatchProp = new PropertyDescriptor();
            prefixMatchProp.setIndex(5);
            prefixMatchProp.setName("prefixMatch");
            prefixMatchProp.setBeanClass(ListItemStyle.class);
            prefixMatchProp.setValueClass(boolean.class);
            prefixMatchProp.setWritable(true);
            prefixMatchProp.setOverride(false);
            prefixMatchProp.setLabel("");
            prefixMatchProp.setDescription("");
            props.add(prefixMatchProp);

            titleProp = new PropertyDescriptor();
            titleProp.setIndex(6);
            titleProp.setName("title");
            titleProp.setBeanClass(ListItemStyle.class);
            titleProp.setValueClass(String.class);
            titleProp.setWritable(true);
            titleProp.setOverride(false);
            titleProp.setLabel("");
            titleProp.setDescription("");
            props.add(titleProp);

            // A read-only view shared by every ItemBeanSupport instance; callers cannot add or
            // remove descriptors.
            properties = Collections.unmodifiableList(props);
        }

        @Override
        public Object readProperty(final Bean bean, final PropertyDescriptor prop) {
            // After checkProperty, the descriptor's index alone selects the getter; primitive
            // results (filterable, horizontalAlignment, prefixMatch) are boxed into Boolean or
            // Integer. An index outside 0 to 6 throws IllegalArgumentException.
            checkProperty(bean, prop);
            final ListItemStyle beanCast = (ListItemStyle) bean;
            final Object propValue;
            switch (prop.getIndex()) {
                case 0: propValue = beanCast.getBackgroundColor(); break;
                case 1: propValue = beanCast.isFilterable(); break;
                case 2: propValue = beanCast.getFont(); break;
                case 3: propValue = beanCast.getFontColor(); break;
                case 4: propValue = beanCast.getHorizontalAlignment(); break;
                case 5: propValue = beanCast.isPrefixMatch(); break;
                case 6: propValue = beanCast.getTitle(); break;
                default: throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + beanCast);
            }
            return propValue;
        }

        @Override
        public void writeProperty(final Bean bean, final PropertyDescriptor prop, final Object propValue) {
            // Casts the value to the property's type before calling the setter, so a wrong type
            // throws ClassCastException and null for a boolean or int property throws
            // NullPointerException on unboxing. The setter then fires its event as in a direct
            // call.
            checkProperty(bean, prop);
            final ListItemStyle beanCast = (ListItemStyle) bean;
            switch (prop.getIndex()) {
                case 0: beanCast.setBackgroundColor((Color) propValue); break;
                case 1: beanCast.setFilterable((boolean) propValue); break;
                case 2: beanCast.setFont((Font) propValue); break;
                case 3: beanCast.setFontColor((Color) propValue); break;
                case 4: beanCast.setHorizontalAlignment((int) propValue); break;
                case 5: beanCast.setPrefixMatch((boolean) propValue); break;
                case 6: beanCast.setTitle((String) propValue); break;
                default: throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + beanCast);
            }
        }
    }
}
