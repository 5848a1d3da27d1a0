/*
 * Describes one table column as a bean: how its cell values are located through a chain of
 * property descriptors, how it is rendered, filtered and sorted. Identity, display name and value
 * class fall back to values derived from the property descriptor chain whenever they are not set
 * explicitly. getRenderer lazily builds a renderer from the resolved column class, fills unset
 * style fields from that renderer's defaults, then pushes the column's style into it on every
 * call. The nested ColumnBeanInfo exposes all 21 fields as indexed property descriptors for
 * generic reads and writes. Setters report changes through it only once getColumnBeanInfo has
 * created it.
 */
package com.belralin.a.j.column;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.bean.PropertyResolver;
import com.belralin.ui.renderer.DecimalRenderer;
import com.belralin.ui.renderer.RendererRegistry;
import com.belralin.ui.renderer.TableRenderer;
import com.belralin.util.Strings;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * table column bean.
 *
 * @param <V>
 *            data type of column values; use {@link #tableColumnValueGetter} to extract values
 *            from row bean
 */
public class FilterableColumn<V> implements Bean {
    /**
     * Used only by applyFilter, to warn when a regex filter fails to compile.
     */
    private static final Logger LOG = Logger.getLogger(FilterableColumn.class.getName());

    /**
     * Null means "derive it": getId then falls back to the joined property names, then to name.
     */
    private String id = null;
    private String name = null;
    /**
     * Chain of property descriptors leading from the row bean to the cell value; the last element
     * decides the column class when columnClass is null. Null and an empty array both count as no
     * chain.
     */
    private PropertyDescriptor[] propKeys = null;
    /**
     * Exposed through the bean model as property index 16; nothing else in this class calls it.
     */
    private ValueExtractor<V> tableColumnValueGetter = null;
    /**
     * Explicit override of the value class; while null, getColumnClass derives the class from the
     * last property descriptor or uses Object.class.
     */
    private Class<?> columnClass = null;

    // rendering and layout
    private TableRenderer renderer = null;
    private boolean visibleDefault = true;
    private boolean visibleStored = true;
    /**
     * Both widths start at -1, which holds until a setter or a property write replaces it.
     */
    private int widthDluDefault = -1;
    private int widthStored = -1;
    private Font font = null;
    private Color fontColor = null;
    private Color backgroundColor = null;
    /**
     * -1 marks "not set yet"; the first getRenderer call replaces it with the renderer's own
     * alignment.
     */
    private int horizontalAlignment = -1;
    /**
     * Applied only when getRenderer first creates a DecimalRenderer and the pattern is not blank;
     * a later change does not reach an existing renderer.
     */
    private String numberFormatPattern = null;

    // filtering
    private boolean filterable = true;
    /**
     * Null means no filter: hasActiveFilter is false and applyFilter leaves no matcher.
     */
    private String filter = null;
    /**
     * Only TEXT_REGEX makes applyFilter build a matcher.
     */
    private TextFilterOperator filterType = TextFilterOperator.TEXT_CONTAINS;
    private boolean filterCaseSensitive = false;
    /**
     * Built by applyFilter from filter, filterType and filterCaseSensitive; the setters of those
     * three do not rebuild it, so applyFilter must be called after changing any of them.
     */
    private Matcher filterMatcher = null;

    // sorting
    private SortDirection sortOrder = SortDirection.UNSORTED;
    /**
     * -1 is the starting value; nothing in this class reads it beyond the bean property accessors.
     */
    private int sortIndex = -1;

    /**
     * Created lazily by getColumnBeanInfo; while it is null every setter skips its change
     * notification.
     */
    private ColumnBeanInfo<FilterableColumn> beanInfo = null;

    /**
     * create pattern and matcher based on filter attribute.
     */
    public void applyFilter() {
        // A regex filter gets a matcher whenever it is active (non-null, as hasActiveFilter says).
        // Every other operator clears it to null.
        if (filterType == TextFilterOperator.TEXT_REGEX && getFilter() != null) {
            // Case-insensitive unless filterCaseSensitive is set. The matcher is created over an
            // empty input, so it has to be reset onto each value before it is used.
            try {
                setFilterMatcher(Pattern.compile(getFilter(), isFilterCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE).matcher(""));
            } catch (Exception e) {
                // A malformed expression does not propagate; the warning is logged and the filter
                // falls back to ".*", which matches any value, so the column then lets every row
                // through.
                LOG.log(Level.WARNING, "failed to parse regex filter expression. " + e);
                setFilterMatcher(Pattern.compile(".*").matcher(""));
            }
        } else {
            // Setting null here still fires a FILTER_MATCHER change when the bean model exists,
            // even if the matcher was already null.
            setFilterMatcher(null);
        }
    }

    /**
     * A null sort order counts as unsorted, just like UNSORTED.
     */
    public boolean isSorted() {
        return sortOrder != null && sortOrder != SortDirection.UNSORTED;
    }

    /**
     * Does not look at filterMatcher: a regex filter counts as active even before applyFilter has
     * built its matcher.
     */
    public boolean hasActiveFilter() {
        return isFilterable() && getFilter() != null;
    }

    /**
     * switch sort order. <code>sortOrder</code> changes as
     * follows: {@code ASCENDING} -&gt; {@code DESCENDING} -&gt; {@code ASCENDING} ...
     */
    public void toggleSortOrder() {
        // UNSORTED, null and DESCENDING all lead to ASCENDING, so toggling never returns to
        // UNSORTED. The field is assigned directly, not through setSortOrder, so no SORT_ORDER
        // change is fired here.
        if (sortOrder == SortDirection.ASCENDING) {
            sortOrder = SortDirection.DESCENDING;
        } else {
            sortOrder = SortDirection.ASCENDING;
        }
    }

    /**
     * Resolution order is explicit id, then joined property names, then name, else null. Example:
     * id null, propKeys null, name "Total" returns "Total". The fallbacks read the raw name field,
     * not getName, so the two getters cannot recurse into each other.
     */
    public String getId() {
        if (id == null) {
            if (propKeys != null) {
                return PropertyResolver.joinNames(propKeys);
            } else if (name != null) {
                return name;
            }
        }
        return id;
    }

    /**
     * Mirror of getId: explicit name, then joined property labels, then id, else null. Only the
     * raw id field is consulted, never getId.
     */
    public String getName() {
        if (name == null) {
            if (propKeys != null) {
                return PropertyResolver.joinLabels(propKeys);
            } else if (id != null) {
                return id;
            }
        }
        return name;
    }

    /**
     * Explicit class wins, then the value class of the last property descriptor, then
     * Object.class. Example: propKeys of length 0 with no explicit class gives Object.class.
     */
    public Class<?> getColumnClass() {
        if (columnClass != null) {
            return columnClass;
        } else if (columnClass == null && getLastPropKey() != null) {
            // take last prop class
            return getLastPropKey().getValueClass();
        }
        return Object.class;
    }

    /**
     * Fluent variant of setPropKeys for chained construction; it still fires PROP_KEYS when the
     * bean model exists.
     */
    public FilterableColumn<V> withPropKeys(final PropertyDescriptor... propKeys) {
        setPropKeys(propKeys);
        return this;
    }

    /**
     * Null for both a missing and an empty chain, so callers need only a null check.
     */
    private PropertyDescriptor getLastPropKey() {
        return propKeys == null ? null : (propKeys.length == 0 ? null : propKeys[propKeys.length - 1]);
    }

    /**
     * provide style attributes to renderer and get back renderer from registry.
     *
     * @return renderer
     */
    public TableRenderer getRenderer() {
        // The renderer is created only once, from the column class resolved at that moment; a
        // later change of columnClass or propKeys does not replace it.
        if (renderer == null) {
            renderer = RendererRegistry.create(getColumnClass());
            renderer.setStyle(this);

            // Each style field still unset (null, or -1 for alignment) is seeded from the new
            // renderer's defaults through the setters, so later calls find them filled and
            // property changes may fire during this first call.
            if (font == null)
                setFont(renderer.getFont());
            if (fontColor == null)
                setFontColor(renderer.getForeground());
            if (backgroundColor == null)
                setBackground(renderer.getBackground());
            if (horizontalAlignment == -1)
                setHorizontalAlignment(renderer.getHorizontalAlignment());

            // The number pattern is set only here, so it takes effect only if present before the
            // first getRenderer call.
            if (renderer instanceof DecimalRenderer && Strings.isNotBlank(getNumberFormatPattern()))
                ((DecimalRenderer) renderer).setPattern(getNumberFormatPattern());
        }

        // Runs on every call, so style changes made through the setters after creation reach the
        // shared renderer the next time it is fetched.
        renderer.setFont(getFont());
        renderer.setForeground(getFontColor());
        renderer.setBackground(getBackground());
        renderer.setHorizontalAlignment(getHorizontalAlignment());

        return renderer;
    }

    @Override
    public String toString() {
        // Uses the derived id and name, so a column defined only by propKeys still prints
        // meaningful values.
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + getName() + "]";
    }

    public ColumnBeanInfo<? extends FilterableColumn> getColumnBeanInfo() {
        // Built at most once per column; after this, every setter routes its change through this
        // instance.
        if (beanInfo == null) {
            beanInfo = new ColumnBeanInfo<>();
            beanInfo.setBean(this);
            // Registers all 21 descriptors, whose indexes match the switch cases in readProperty
            // and writeProperty.
            beanInfo.setProperties(ColumnBeanInfo.ALL_PROPERTIES);
            beanInfo.initCache();
        }
        return beanInfo;
    }

    /**
     * Generic accessor layer: callers read and write column fields by descriptor, and the
     * descriptor's index selects the concrete getter or setter.
     */
    public static class ColumnBeanInfo<BeanType extends FilterableColumn> extends BeanModel<BeanType> {

        /**
         * One descriptor per field of FilterableColumn, each marked writable, not an override,
         * with empty label and description.
         */
        public static final PropertyDescriptor BACKGROUND_COLOR, COLUMN_CLASS, FILTER, FILTERABLE,
                FILTER_CASE_SENSITIVE, FILTER_MATCHER, FILTER_TYPE, FONT, FONT_COLOR, HORIZONTAL_ALIGNMENT, ID, NAME,
                NUMBER_FORMAT_PATTERN, PROP_KEYS, SORT_INDEX, SORT_ORDER, TABLE_COLUMN_VALUE_GETTER, VISIBLE_DEFAULT,
                VISIBLE_STORED, WIDTH_DLU_DEFAULT, WIDTH_STORED;

        /**
         * Built once in the static block and unmodifiable, so the descriptor set cannot change at
         * run time.
         */
        public static final List<PropertyDescriptor> ALL_PROPERTIES;

        static {
            // Initial capacity matches the 21 descriptors created below.
            List<PropertyDescriptor> list = new ArrayList(21);
            // Indexes are handed out in creation order, so moving a block shifts every later index
            // and breaks the switch in readProperty and writeProperty. Example: FILTER is created
            // third, gets index 2 and maps to case 2.
            int i = 0;

            // Each block sets index, name, owning class and value class; the value class is what a
            // writer must pass to writeProperty for that index.
            BACKGROUND_COLOR = new PropertyDescriptor();
            BACKGROUND_COLOR.setIndex(i++);
            BACKGROUND_COLOR.setName("backgroundColor");
            BACKGROUND_COLOR.setBeanClass(FilterableColumn.class);
            BACKGROUND_COLOR.setValueClass(Color.class);
            BACKGROUND_COLOR.setWritable(true);
            BACKGROUND_COLOR.setOverride(false);
            BACKGROUND_COLOR.setLabel("");
            BACKGROUND_COLOR.setDescription("");
            list.add(BACKGROUND_COLOR);

            COLUMN_CLASS = new PropertyDescriptor();
            COLUMN_CLASS.setIndex(i++);
            COLUMN_CLASS.setName("columnClass");
            COLUMN_CLASS.setBeanClass(FilterableColumn.class);
            COLUMN_CLASS.setValueClass(Class.class);
            COLUMN_CLASS.setWritable(true);
            COLUMN_CLASS.setOverride(false);
            COLUMN_CLASS.setLabel("");
            COLUMN_CLASS.setDescription("");
            list.add(COLUMN_CLASS);

            FILTER = new PropertyDescriptor();
            FILTER.setIndex(i++);
            FILTER.setName("filter");
            FILTER.setBeanClass(FilterableColumn.class);
            FILTER.setValueClass(String.class);
            FILTER.setWritable(true);
            FILTER.setOverride(false);
            FILTER.setLabel("");
            FILTER.setDescription("");
            list.add(FILTER);

            FILTERABLE = new PropertyDescriptor();
            FILTERABLE.setIndex(i++);
            FILTERABLE.setName("filterable");
            FILTERABLE.setBeanClass(FilterableColumn.class);
            FILTERABLE.setValueClass(boolean.class);
            FILTERABLE.setWritable(true);
            FILTERABLE.setOverride(false);
            FILTERABLE.setLabel("");
            FILTERABLE.setDescription("");
            list.add(FILTERABLE);

            FILTER_CASE_SENSITIVE = new PropertyDescriptor();
            FILTER_CASE_SENSITIVE.setIndex(i++);
            FILTER_CASE_SENSITIVE.setName("filterCaseSensitive");
            FILTER_CASE_SENSITIVE.setBeanClass(FilterableColumn.class);
            FILTER_CASE_SENSITIVE.setValueClass(boolean.class);
            FILTER_CASE_SENSITIVE.setWritable(true);
            FILTER_CASE_SENSITIVE.setOverride(false);
            FILTER_CASE_SENSITIVE.setLabel("");
            FILTER_CASE_SENSITIVE.setDescription("");
            list.add(FILTER_CASE_SENSITIVE);

            FILTER_MATCHER = new PropertyDescriptor();
            FILTER_MATCHER.setIndex(i++);
            FILTER_MATCHER.setName("filterMatcher");
            FILTER_MATCHER.setBeanClass(FilterableColumn.class);
            FILTER_MATCHER.setValueClass(Matcher.class);
            FILTER_MATCHER.setWritable(true);
            FILTER_MATCHER.setOverride(false);
            FILTER_MATCHER.setLabel("");
            FILTER_MATCHER.setDescription("");
            list.add(FILTER_MATCHER);

            FILTER_TYPE = new PropertyDescriptor();
            FILTER_TYPE.setIndex(i++);
            FILTER_TYPE.setName("filterType");
            FILTER_TYPE.setBeanClass(FilterableColumn.class);
            FILTER_TYPE.setValueClass(TextFilterOperator.class);
            FILTER_TYPE.setWritable(true);
            FILTER_TYPE.setOverride(false);
            FILTER_TYPE.setLabel("");
            FILTER_TYPE.setDescription("");
            list.add(FILTER_TYPE);

            FONT = new PropertyDescriptor();
            FONT.setIndex(i++);
            FONT.setName("font");
            FONT.setBeanClass(FilterableColumn.class);
            FONT.setValueClass(Font.class);
            FONT.setWritable(true);
            FONT.setOverride(false);
            FONT.setLabel("");
            FONT.setDescription("");
            list.add(FONT);

            FONT_COLOR = new PropertyDescriptor();
            FONT_COLOR.setIndex(i++);
            FONT_COLOR.setName("fontColor");
            FONT_COLOR.setBeanClass(FilterableColumn.class);
            FONT_COLOR.setValueClass(Color.class);
            FONT_COLOR.setWritable(true);
            FONT_COLOR.setOverride(false);
            FONT_COLOR.setLabel("");
            FONT_COLOR.setDescription("");
            list.add(FONT_COLOR);

            HORIZONTAL_ALIGNMENT = new PropertyDescriptor();
            HORIZONTAL_ALIGNMENT.setIndex(i++);
            HORIZONTAL_ALIGNMENT.setName("horizontalAlignment");
            HORIZONTAL_ALIGNMENT.setBeanClass(FilterableColumn.class);
            HORIZONTAL_ALIGNMENT.setValueClass(int.class);
            HORIZONTAL_ALIGNMENT.setWritable(true);
            HORIZONTAL_ALIGNMENT.setOverride(false);
            HORIZONTAL_ALIGNMENT.setLabel("");
            HORIZONTAL_ALIGNMENT.setDescription("");
            list.add(HORIZONTAL_ALIGNMENT);

            ID = new PropertyDescriptor();
            ID.setIndex(i++);
            ID.setName("id");
            ID.setBeanClass(FilterableColumn.class);
            ID.setValueClass(String.class);
            ID.setWritable(true);
            ID.setOverride(false);
            ID.setLabel("");
            ID.setDescription("");
            list.add(ID);

            NAME = new PropertyDescriptor();
            NAME.setIndex(i++);
            NAME.setName("name");
            NAME.setBeanClass(FilterableColumn.class);
            NAME.setValueClass(String.class);
            NAME.setWritable(true);
            NAME.setOverride(false);
            NAME.setLabel("");
            NAME.setDescription("");
            list.add(NAME);

            NUMBER_FORMAT_PATTERN = new PropertyDescriptor();
            NUMBER_FORMAT_PATTERN.setIndex(i++);
            NUMBER_FORMAT_PATTERN.setName("numberFormatPattern");
            NUMBER_FORMAT_PATTERN.setBeanClass(FilterableColumn.class);
            NUMBER_FORMAT_PATTERN.setValueClass(String.class);
            NUMBER_FORMAT_PATTERN.setWritable(true);
            NUMBER_FORMAT_PATTERN.setOverride(false);
            NUMBER_FORMAT_PATTERN.setLabel("");
            NUMBER_FORMAT_PATTERN.setDescription("");
            list.add(NUMBER_FORMAT_PATTERN);

            PROP_KEYS = new PropertyDescriptor();
            PROP_KEYS.setIndex(i++);
            PROP_KEYS.setName("propKeys");
            PROP_KEYS.setBeanClass(FilterableColumn.class);
            PROP_KEYS.setValueClass(PropertyDescriptor[].class);
            PROP_KEYS.setWritable(true);
            PROP_KEYS.setOverride(false);
            PROP_KEYS.setLabel("");
            PROP_KEYS.setDescription("");
            list.add(PROP_KEYS);

            SORT_INDEX = new PropertyDescriptor();
            SORT_INDEX.setIndex(i++);
            SORT_INDEX.setName("sortIndex");
            SORT_INDEX.setBeanClass(FilterableColumn.class);
            SORT_INDEX.setValueClass(int.class);
            SORT_INDEX.setWritable(true);
            SORT_INDEX.setOverride(false);
            SORT_INDEX.setLabel("");
            SORT_INDEX.setDescription("");
            list.add(SORT_INDEX);

            SORT_ORDER = new PropertyDescriptor();
            SORT_ORDER.setIndex(i++);
            SORT_ORDER.setName("sortOrder");
            SORT_ORDER.setBeanClass(FilterableColumn.class);
            SORT_ORDER.setValueClass(SortDirection.class);
            SORT_ORDER.setWritable(true);
            SORT_ORDER.setOverride(false);
            SORT_ORDER.setLabel("");
            SORT_ORDER.setDescription("");
            list.add(SORT_ORDER);

            TABLE_COLUMN_VALUE_GETTER = new PropertyDescriptor();
            TABLE_COLUMN_VALUE_GETTER.setIndex(i++);
            TABLE_COLUMN_VALUE_GETTER.setName("tableColumnValueGetter");
            TABLE_COLUMN_VALUE_GETTER.setBeanClass(FilterableColumn.class);
            TABLE_COLUMN_VALUE_GETTER.setValueClass(ValueExtractor.class);
            TABLE_COLUMN_VALUE_GETTER.setWritable(true);
            TABLE_COLUMN_VALUE_GETTER.setOverride(false);
            TABLE_COLUMN_VALUE_GETTER.setLabel("");
            TABLE_COLUMN_VALUE_GETTER.setDescription("");
            list.add(TABLE_COLUMN_VALUE_GETTER);

            VISIBLE_DEFAULT = new PropertyDescriptor();
            VISIBLE_DEFAULT.setIndex(i++);
            VISIBLE_DEFAULT.setName("visibleDefault");
            VISIBLE_DEFAULT.setBeanClass(FilterableColumn.class);
            VISIBLE_DEFAULT.setValueClass(boolean.class);
            VISIBLE_DEFAULT.setWritable(true);
            VISIBLE_DEFAULT.setOverride(false);
            VISIBLE_DEFAULT.setLabel("");
            VISIBLE_DEFAULT.setDescription("");
            list.add(VISIBLE_DEFAULT);

            VISIBLE_STORED = new PropertyDescriptor();
            VISIBLE_STORED.setIndex(i++);
            VISIBLE_STORED.setName("visibleStored");
            VISIBLE_STORED.setBeanClass(FilterableColumn.class);
            VISIBLE_STORED.setValueClass(boolean.class);
            VISIBLE_STORED.setWritable(true);
            VISIBLE_STORED.setOverride(false);
            VISIBLE_STORED.setLabel("");
            VISIBLE_STORED.setDescription("");
            list.add(VISIBLE_STORED);

            WIDTH_DLU_DEFAULT = new PropertyDescriptor();
            WIDTH_DLU_DEFAULT.setIndex(i++);
            WIDTH_DLU_DEFAULT.setName("widthDluDefault");
            WIDTH_DLU_DEFAULT.setBeanClass(FilterableColumn.class);
            WIDTH_DLU_DEFAULT.setValueClass(int.class);
            WIDTH_DLU_DEFAULT.setWritable(true);
            WIDTH_DLU_DEFAULT.setOverride(false);
            WIDTH_DLU_DEFAULT.setLabel("");
            WIDTH_DLU_DEFAULT.setDescription("");
            list.add(WIDTH_DLU_DEFAULT);

            WIDTH_STORED = new PropertyDescriptor();
            WIDTH_STORED.setIndex(i++);
            WIDTH_STORED.setName("widthStored");
            WIDTH_STORED.setBeanClass(FilterableColumn.class);
            WIDTH_STORED.setValueClass(int.class);
            WIDTH_STORED.setWritable(true);
            WIDTH_STORED.setOverride(false);
            WIDTH_STORED.setLabel("");
            WIDTH_STORED.setDescription("");
            list.add(WIDTH_STORED);

            // Wrapping prevents callers from adding or removing descriptors, which would break the
            // index-to-case mapping.
            ALL_PROPERTIES = Collections.unmodifiableList(list);
        }

        @Override
        public Object readProperty(Bean bean, PropertyDescriptor property) {
            // The check runs before the cast to FilterableColumn and before the index switch.
            checkProperty(bean, property);
            FilterableColumn column = (FilterableColumn) bean;
            Object result = null;
            // Dispatch goes by the descriptor's index alone, not its name, so a foreign descriptor
            // whose index happens to be in 0..20 reaches a case unless checkProperty rejects it.
            switch (property.getIndex()) {
            case 0:
                result = column.getBackground();
                break;
            case 1:
                // Returns the resolved class, so reading this property never yields null even when
                // no class was set explicitly.
                result = column.getColumnClass();
                break;
            case 2:
                result = column.getFilter();
                break;
            case 3:
                result = column.isFilterable();
                break;
            case 4:
                result = column.isFilterCaseSensitive();
                break;
            case 5:
                result = column.getFilterMatcher();
                break;
            case 6:
                result = column.getFilterType();
                break;
            case 7:
                result = column.getFont();
                break;
            case 8:
                result = column.getFontColor();
                break;
            case 9:
                // Primitive results such as alignment, sort index and widths are autoboxed into
                // Integer or Boolean.
                result = column.getHorizontalAlignment();
                break;
            case 10:
                // Reads the derived value, so id and name can come back non-null even though their
                // fields are null.
                result = column.getId();
                break;
            case 11:
                result = column.getName();
                break;
            case 12:
                result = column.getNumberFormatPattern();
                break;
            case 13:
                result = column.getPropKeys();
                break;
            case 14:
                result = column.getSortIndex();
                break;
            case 15:
                result = column.getSortOrder();
                break;
            case 16:
                result = column.getTableColumnValueGetter();
                break;
            case 17:
                result = column.isVisibleDefault();
                break;
            case 18:
                result = column.isVisibleStored();
                break;
            case 19:
                result = column.getWidthDluDefault();
                break;
            case 20:
                result = column.getWidthStored();
                break;
            default:
                // Reached for any index outside 0..20.
                throw new IllegalArgumentException("unhandled propKey: " + property + ", bean: + " + column);
            }
            return result;
        }

        @Override
        public void writeProperty(Bean bean, PropertyDescriptor property, Object value) {
            // Each case casts the value to the field type, so a value of the wrong class throws
            // ClassCastException.
            checkProperty(bean, property);
            FilterableColumn column = (FilterableColumn) bean;
            switch (property.getIndex()) {
            case 0:
                column.setBackground((Color) value);
                break;
            case 1:
                column.setColumnClass((Class<?>) value);
                break;
            case 2:
                column.setFilter((String) value);
                break;
            case 3:
                // Casting Object to boolean or int unboxes, so writing null to a primitive
                // property such as this one throws NullPointerException.
                column.setFilterable((boolean) value);
                break;
            case 4:
                column.setFilterCaseSensitive((boolean) value);
                break;
            case 5:
                column.setFilterMatcher((Matcher) value);
                break;
            case 6:
                column.setFilterType((TextFilterOperator) value);
                break;
            case 7:
                column.setFont((Font) value);
                break;
            case 8:
                column.setFontColor((Color) value);
                break;
            case 9:
                column.setHorizontalAlignment((int) value);
                break;
            case 10:
                // Writing null restores the derived fallback that getId computes from propKeys or
                // name.
                column.setId((String) value);
                break;
            case 11:
                column.setName((String) value);
                break;
            case 12:
                column.setNumberFormatPattern((String) value);
                break;
            case 13:
                // Also changes the derived column class when none was set explicitly, but an
                // already created renderer is kept.
                column.setPropKeys((PropertyDescriptor[]) value);
                break;
            case 14:
                column.setSortIndex((int) value);
                break;
            case 15:
                column.setSortOrder((SortDirection) value);
                break;
            case 16:
                column.setTableColumnValueGetter((ValueExtractor) value);
                break;
            case 17:
                column.setVisibleDefault((boolean) value);
                break;
            case 18:
                column.setVisibleStored((boolean) value);
                break;
            case 19:
                column.setWidthDluDefault((int) value);
                break;
            case 20:
                column.setWidthStored((int) value);
                break;
            default:
                throw new IllegalArgumentException("unhandled propKey: " + property + ", bean: + " + column);
            }
        }
    }

    /**
     * Null until set explicitly or seeded from the renderer on the first getRenderer call.
     */
    public Color getBackground() {
        return backgroundColor;
    }

    /**
     * All setters share one pattern: read the old value through the getter, assign, then fire a
     * change with the matching descriptor if the bean model exists. The change is fired even when
     * the value did not change.
     */
    public void setBackground(final Color background) {
        Color oldValue = getBackground();
        this.backgroundColor = background;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.BACKGROUND_COLOR, oldValue, background);
    }

    public void setColumnClass(final Class<?> columnClass) {
        // The old value comes from getColumnClass, so it may be the derived class or Object.class
        // rather than the previous field content.
        Class oldValue = getColumnClass();
        this.columnClass = columnClass;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.COLUMN_CLASS, oldValue, columnClass);
    }

    public String getFilter() {
        return filter;
    }

    /**
     * Only stores the text; the regex matcher is rebuilt only when applyFilter is called.
     */
    public void setFilter(final String filter) {
        String oldValue = getFilter();
        this.filter = filter;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FILTER, oldValue, filter);
    }

    public boolean isFilterable() {
        return filterable;
    }

    /**
     * Turning this off makes hasActiveFilter false while keeping the filter text, so switching it
     * back on restores the same filter.
     */
    public void setFilterable(final boolean filterable) {
        boolean oldValue = isFilterable();
        this.filterable = filterable;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FILTERABLE, oldValue, filterable);
    }

    public boolean isFilterCaseSensitive() {
        return filterCaseSensitive;
    }

    /**
     * Affects only matchers built by later applyFilter calls.
     */
    public void setFilterCaseSensitive(final boolean filterCaseSensitive) {
        boolean oldValue = isFilterCaseSensitive();
        this.filterCaseSensitive = filterCaseSensitive;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FILTER_CASE_SENSITIVE, oldValue, filterCaseSensitive);
    }

    public Matcher getFilterMatcher() {
        return filterMatcher;
    }

    /**
     * Also used by applyFilter, so building or clearing the matcher fires FILTER_MATCHER when the
     * bean model exists.
     */
    public void setFilterMatcher(final Matcher filterMatcher) {
        Matcher oldValue = getFilterMatcher();
        this.filterMatcher = filterMatcher;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FILTER_MATCHER, oldValue, filterMatcher);
    }

    public TextFilterOperator getFilterType() {
        return filterType;
    }

    /**
     * Switching to or from TEXT_REGEX has no effect on filterMatcher until applyFilter runs.
     */
    public void setFilterType(final TextFilterOperator filterType) {
        TextFilterOperator oldValue = getFilterType();
        this.filterType = filterType;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FILTER_TYPE, oldValue, filterType);
    }

    public Font getFont() {
        return font;
    }

    /**
     * The new font reaches the renderer on the next getRenderer call, which pushes it again.
     */
    public void setFont(final Font font) {
        Font oldValue = getFont();
        this.font = font;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FONT, oldValue, font);
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(final Color fontColor) {
        Color oldValue = getFontColor();
        this.fontColor = fontColor;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.FONT_COLOR, oldValue, fontColor);
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Setting -1 again makes the next first-time renderer creation replace it with the renderer
     * default; once the renderer exists, -1 is pushed as is.
     */
    public void setHorizontalAlignment(final int horizontalAlignment) {
        int oldValue = getHorizontalAlignment();
        this.horizontalAlignment = horizontalAlignment;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.HORIZONTAL_ALIGNMENT, oldValue, horizontalAlignment);
    }

    /**
     * The old value comes from getId, so it may be a derived id; setting an id equal to the
     * derived one still fires a change.
     */
    public void setId(final String id) {
        String oldValue = getId();
        this.id = id;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.ID, oldValue, id);
    }

    /**
     * Same as setId: the reported old value may be the derived name.
     */
    public void setName(final String name) {
        String oldValue = getName();
        this.name = name;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.NAME, oldValue, name);
    }

    public String getNumberFormatPattern() {
        return numberFormatPattern;
    }

    public void setNumberFormatPattern(final String numberFormatPattern) {
        String oldValue = getNumberFormatPattern();
        this.numberFormatPattern = numberFormatPattern;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.NUMBER_FORMAT_PATTERN, oldValue, numberFormatPattern);
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this column.
     */
    public PropertyDescriptor[] getPropKeys() {
        return propKeys;
    }

    /**
     * Stores the array reference as given; getId, getName and getColumnClass read it on every
     * call.
     */
    public void setPropKeys(final PropertyDescriptor[] propKeys) {
        PropertyDescriptor[] oldValue = getPropKeys();
        this.propKeys = propKeys;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.PROP_KEYS, oldValue, propKeys);
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(final int sortIndex) {
        int oldValue = getSortIndex();
        this.sortIndex = sortIndex;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.SORT_INDEX, oldValue, sortIndex);
    }

    public SortDirection getSortOrder() {
        return sortOrder;
    }

    /**
     * Unlike toggleSortOrder, this path fires SORT_ORDER; a null value is allowed and isSorted
     * treats it as unsorted.
     */
    public void setSortOrder(final SortDirection sortOrder) {
        SortDirection oldValue = getSortOrder();
        this.sortOrder = sortOrder;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.SORT_ORDER, oldValue, sortOrder);
    }

    public ValueExtractor<V> getTableColumnValueGetter() {
        return tableColumnValueGetter;
    }

    /**
     * The raw type on the old value only serves to pass it on to the change notification.
     */
    public void setTableColumnValueGetter(final ValueExtractor<V> tableColumnValueGetter) {
        ValueExtractor oldValue = getTableColumnValueGetter();
        this.tableColumnValueGetter = tableColumnValueGetter;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.TABLE_COLUMN_VALUE_GETTER, oldValue, tableColumnValueGetter);
    }

    public boolean isVisibleDefault() {
        return visibleDefault;
    }

    /**
     * Stored independently of visibleStored; this class never copies one into the other.
     */
    public void setVisibleDefault(final boolean visibleDefault) {
        boolean oldValue = isVisibleDefault();
        this.visibleDefault = visibleDefault;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.VISIBLE_DEFAULT, oldValue, visibleDefault);
    }

    public boolean isVisibleStored() {
        return visibleStored;
    }

    /**
     * Both visibility flags start as true.
     */
    public void setVisibleStored(final boolean visibleStored) {
        boolean oldValue = isVisibleStored();
        this.visibleStored = visibleStored;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.VISIBLE_STORED, oldValue, visibleStored);
    }

    public int getWidthDluDefault() {
        return widthDluDefault;
    }

    /**
     * Plain value holder; -1 stays until replaced.
     */
    public void setWidthDluDefault(final int widthDluDefault) {
        int oldValue = getWidthDluDefault();
        this.widthDluDefault = widthDluDefault;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.WIDTH_DLU_DEFAULT, oldValue, widthDluDefault);
    }

    public int getWidthStored() {
        return widthStored;
    }

    /**
     * Plain value holder like widthDluDefault; nothing here links the two widths.
     */
    public void setWidthStored(final int widthStored) {
        int oldValue = getWidthStored();
        this.widthStored = widthStored;
        if (beanInfo != null)
            beanInfo.firePropertyChange(ColumnBeanInfo.WIDTH_STORED, oldValue, widthStored);
    }

    /**
     * Calling this creates the bean model on first use, which switches on change notifications for
     * all later setter calls.
     */
    @Override
    public BeanModel getInfo() {
        return getColumnBeanInfo();
    }
}
