/*
 * Holds one list row: a typed value, an array of column values, an optional display override and
 * an enabled flag, and exposes those four as bean properties. Column values are kept as Strings or
 * Icons; any other object is stored as its toString text, and null as an empty string. The display
 * is the override when one is set, otherwise column 0. Unless setValue was called first, the value
 * comes from the first argument given to setColumnValues. The nested Properties model reads and
 * writes the four properties by descriptor index and is created lazily by getAdapter or getInfo.
 */
package com.belralin.a.j.list;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;

public class ListItem<V> implements Bean {

    private static final Logger logger = Logger.getLogger(ListItem.class.getName());


    private V value = null;
    /**
     * Set by setValue; once it is true, setColumnValues stops copying its first argument into
     * value.
     */
    private boolean valueSet = false;

    /**
     * Explicit display text; null means getDisplay falls back to column 0.
     */
    private String display = null;
    /**
     * The length is fixed at construction; setColumnValues may fill fewer slots but never more.
     */
    private Object[] columnValues = null;

    // enabled
    private boolean enabled = true;

    /**
     * Bean model built on the first getAdapter or getInfo call; while it is null, setDisplay and
     * setEnabled fire no change event.
     */
    private Properties<ListItem> adapter = null;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[display=" + getDisplay() + ", value=" + getValue() + "]";
    }

    /**
     * One column, the display column.
     */
    public ListItem() {
        this(1);
    }

    /**
     * Every column value starts as the empty string.
     */
    public ListItem(int columnCount) {
        // getDisplay and setValue read slot 0, so a count of zero makes them throw
        // ArrayIndexOutOfBoundsException.
        columnValues = new Object[columnCount];
        Arrays.fill(columnValues, "");
    }

    public String getDisplay() {
        if (display != null) {
            return display;
        }

        // If column 0 holds an Icon and no display is set, this cast throws ClassCastException.
        return (String) columnValues[0];
    }

    public void setValue(V value) {
        this.value = value;
        valueSet = true;
        // Column 0 is filled from the value only while it is still the empty string. Example: on a
        // fresh two-column item, setValue(42) makes column 0 and the display "42", and a later
        // setValue(7) leaves them at "42".
        if (this.value != null && columnValues[0].equals("")) {
            columnValues[0] = String.valueOf(value);
        }
    }

    public ListItem<V> setColumnValues(Object... columnValues) {
        if (columnValues.length > this.columnValues.length) {
            throw new IllegalArgumentException("number of column values (" + columnValues.length + ") "
                    + "exceed number of columns (" + this.columnValues.length + ")");
        }

        // Slots past the given arguments keep their old contents.
        for (int i = 0; i < columnValues.length; i++) {
            Object col = columnValues[i];
            if (col instanceof Icon || col instanceof String) {
                this.columnValues[i] = col;
            } else {
                this.columnValues[i] = ((col == null) ? "" : col.toString());
            }
        }

        // The value takes the raw first argument, not its converted text, so passing 5 stores the
        // Integer 5 as value and "5" in column 0; with no arguments and no earlier setValue, this
        // index throws.
        if (!valueSet) {
            value = (V) columnValues[0];
        }

        return this;
    }

    public Properties<? extends ListItem> getAdapter() {
        // Built once and cached; it is bound to this item and given all four descriptors before
        // initCache runs.
        if (adapter == null) {
            adapter = new Properties<ListItem>();
            adapter.setBean(this);
            adapter.setProperties(Properties.allProperties);
            adapter.initCache();
        }

        return adapter;
    }

    public Object[] getColumnValues() {
        return columnValues;
    }

    public void setDisplay(String display) {
        // The old value is the effective display, which may come from column 0; passing null
        // reverts the display to column 0, while the event reports null as the new value.
        String oldValue = getDisplay();
        this.display = display;
        if (adapter != null) {
            adapter.firePropertyChange(Properties.displayProperty, oldValue, display);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldValue = isEnabled();
        this.enabled = enabled;
        if (adapter != null) {
            adapter.firePropertyChange(Properties.enabledProperty, oldValue, enabled);
        }
    }

    public V getValue() {
        return value;
    }

    @Override
    public BeanModel getInfo() {
        return getAdapter();
    }

    // == Properties ==


    public static class Properties<BeanType extends ListItem> extends BeanModel<BeanType> {



        /**
         * Each descriptor's index, set in the static block, is the switch key in readProperty and
         * writeProperty, so the two must stay in step.
         */
        public static final PropertyDescriptor columnValuesProperty;
        public static final PropertyDescriptor displayProperty;
        public static final PropertyDescriptor enabledProperty;
        public static final PropertyDescriptor valueProperty;


        /**
         * All four descriptors in index order, unmodifiable.
         */
        public static final List<PropertyDescriptor> allProperties;

        static
        {

            List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>(4);


            columnValuesProperty = new PropertyDescriptor();
            columnValuesProperty.setIndex(0);
            columnValuesProperty.setName("columnValues");
            columnValuesProperty.setBeanClass(ListItem.class);
            columnValuesProperty.setValueClass(Object[].class);
            columnValuesProperty.setWritable(true);
            columnValuesProperty.setOverride(false);
            columnValuesProperty.setLabel("");
            columnValuesProperty.setDescription("");
            properties.add(columnValuesProperty);

            displayProperty = new PropertyDescriptor();
            displayProperty.setIndex(1);
            displayProperty.setName("display");
            displayProperty.setBeanClass(ListItem.class);
            displayProperty.setValueClass(String.class);
            displayProperty.setWritable(true);
            displayProperty.setOverride(false);
            displayProperty.setLabel("");
            displayProperty.setDescription("");
            properties.add(displayProperty);

            enabledProperty = new PropertyDescriptor();
            enabledProperty.setIndex(2);
            enabledProperty.setName("enabled");
            enabledProperty.setBeanClass(ListItem.class);
            enabledProperty.setValueClass(boolean.class);
            enabledProperty.setWritable(true);
            enabledProperty.setOverride(false);
            enabledProperty.setLabel("");
            enabledProperty.setDescription("");
            properties.add(enabledProperty);

            valueProperty = new PropertyDescriptor();
            valueProperty.setIndex(3);
            valueProperty.setName("value");
            valueProperty.setBeanClass(ListItem.class);
            valueProperty.setValueClass(Object.class);
            valueProperty.setWritable(true);
            valueProperty.setOverride(false);
            valueProperty.setLabel("");
            valueProperty.setDescription("");
            properties.add(valueProperty);


            allProperties = Collections.unmodifiableList(properties);
        }

        @Override
        public Object readProperty(Bean bean, PropertyDescriptor prop) {
            // Dispatches on the descriptor index after checkProperty; the enabled flag comes back
            // boxed as a Boolean.
            checkProperty(bean, prop);

            ListItem listItem = (ListItem) bean;
            Object value = null;
            switch (prop.getIndex()) {
                case 0: // columnValues
                    value = listItem.getColumnValues();
                    break;

                case 1: // display
                    value = listItem.getDisplay();
                    break;

                case 2: // enabled
                    value = listItem.isEnabled();
                    break;

                case 3: // value
                    value = listItem.getValue();
                    break;

                default:
                    throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + listItem);
            }

            return value;
        }

        @Override
        public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
            // Casts the value to the property's type, so a wrong type throws ClassCastException
            // and a null for enabled fails on unboxing; writing value goes through setValue, so
            // the value counts as explicitly set.
            checkProperty(bean, prop);

            ListItem listItem = (ListItem) bean;
            switch ((prop.getIndex())) {
                case 0: // columnValues
                    listItem.setColumnValues((Object[]) value);
                    break;

                case 1: // display
                    listItem.setDisplay((String) value);
                    break;

                case 2: // enabled
                    listItem.setEnabled((Boolean) value);
                    break;

                case 3: // value
                    listItem.setValue(value);
                    break;

                default:
                    throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + listItem);
            }
        }
    }
}
