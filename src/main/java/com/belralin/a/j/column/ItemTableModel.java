/*
 * Shows a list of beans as a Swing table through configurable columns, each reading its cell
 * either along a property path or through an extractor. The items field holds everything passed to
 * setItems, while filteredItems holds the rows actually shown. setFilterText rebuilds
 * filteredItems from items in a fixed order: each visible column's own filter, then the free text
 * across all visible columns, then a multi-column sort, then a data-changed event. Row indices in
 * getValueAt and getItem refer to filteredItems, and column indices refer to visibleColumns.
 * Columns have to be added by addColumn while the item list is still empty.
 */
package com.belralin.a.j.column;

import com.belralin.bean.Bean;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.ui.renderer.TableRenderer;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

public class ItemTableModel<ItemType extends Bean> extends AbstractTableModel {

    private static final Logger log = Logger.getLogger(ItemTableModel.class.getName());

    /**
     * allColumns holds every column ever added; visibleColumns is the subset shown, in display
     * order, and only its members filter, sort or match the free text.
     */
    private List<FilterableColumn> allColumns = null;
    private List<FilterableColumn> visibleColumns = null;

    /**
     * items is the caller's list, kept by reference; filteredItems is a separate list rebuilt on
     * each filter pass.
     */
    private List<ItemType> items = null;
    private List<ItemType> filteredItems = null;

    /**
     * Kept so the same free text is applied again whenever the items or the visible columns
     * change; null or blank means no text filter.
     */
    private String filterText = null;

    public ItemTableModel() {
        allColumns = new ArrayList<FilterableColumn>();
        visibleColumns = new ArrayList<FilterableColumn>();
        items = new ArrayList<ItemType>();
        filteredItems = new ArrayList<ItemType>();
    }

    /**
     * The returned model has one column, a copy made through the column's bean info, plus copies
     * of this model's two item lists; it starts with no filter text, and this model is left
     * unchanged.
     */
    public ItemTableModel<ItemType> withColumnFrom(FilterableColumn<?> column) {
        ItemTableModel model = new ItemTableModel<>();
        FilterableColumn<?> copy = column.getColumnBeanInfo().copy();
        model.allColumns.add(copy);
        model.visibleColumns.add(copy);
        model.items = new ArrayList<>(items);
        model.filteredItems = new ArrayList<>(filteredItems);
        return model;
    }

    /**
     * Sorts filteredItems in place. When no visible column is sorted it returns at once, so rows
     * keep the order filtering left them in, which is the order of items.
     */
    private void sortItems() {
        // check if sorting needed
        boolean active = false;
        for (FilterableColumn column : visibleColumns) {
            if (column.isSorted()) {
                active = true;
                break;
            }
        }

        // short-circuit: no sorting procedure if not needed
        if (!active) {
            return;
        }

        // create list of columns sorted as they should be sorted on
        final List<FilterableColumn> sortedColumns = visibleColumns.stream().filter(column -> column.isSorted()).sorted((a, b) -> a.getSortIndex() - b.getSortIndex()).collect(Collectors.toList());

        // create comparator for the items
        Comparator<ItemType> comparator = new Comparator<ItemType>() {
            public int compareItems(ItemType a, ItemType b) {
                for (FilterableColumn column : sortedColumns) {
                    // A sorted column's cell values must implement Comparable, or this cast throws
                    // ClassCastException.
                    Comparable va = (Comparable) getCellValue(a, column);
                    Comparable vb = (Comparable) getCellValue(b, column);

                    // A null value sorts before any other.
                    int sign = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
                    if (sign != 0) {
                        // Example: values 3 and 5 give a negative sign, so 3 comes first
                        // ascending; for any other order the sign flips and 5 comes first, which
                        // also moves nulls to the end.
                        return column.getSortOrder() == SortDirection.ASCENDING ? sign : -sign;
                    }
                }
                // Items equal on every key compare as 0; List.sort is stable, so they keep their
                // order from filtering.
                return 0;
            }


            @Override
            public int compare(ItemType a, ItemType b) {
                return compareItems(a, b);
            }
        };

        // sort
        filteredItems.sort(comparator);
    }

    /**
     * Every pass starts again from the full items list, so both narrowing and widening the text
     * work; the filters remove entries only from this copy.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;

        ArrayList<ItemType> newFilteredItems = new ArrayList<ItemType>(items);
        // for each column, filter this

        for (FilterableColumn column : visibleColumns) {
            applyColumnFilter(column, newFilteredItems);
        }

        applyTextFilter(this.filterText, newFilteredItems);

        // Swapped in before sortItems, because sortItems works on the filteredItems field.
        this.filteredItems = newFilteredItems;

        sortItems();

        fireTableDataChanged();
    }

    /**
     * Compares the text the column's renderer produces, not the raw value. The renderer is shared
     * by all cells of the column, so setValue must come before each getText. A column without an
     * active filter keeps every item.
     */
    private void applyColumnFilter(FilterableColumn column, List<ItemType> newFilteredItems) {
        if (!column.hasActiveFilter()) {
            return;
        }
        TableRenderer renderer = column.getRenderer();
        Iterator<ItemType> ii = newFilteredItems.iterator();
        while (ii.hasNext()) {
            ItemType item = ii.next();
            Object v = getCellValue(item, column);
            renderer.setValue(v);
            String text = renderer.getText();
            if (text == null) {
                text = "";
            }
            String filter = column.getFilter();
            if (!column.isFilterCaseSensitive()) {
                // Both the cell text and the filter are lowercased.
                text = text.toLowerCase();
                // Example: with case ignored, filter "AB" matches cell text "xAby" under
                // TEXT_CONTAINS.
                filter = filter.toLowerCase();
            }
            switch (column.getFilterType()) {
                case TEXT_CONTAINS:
                    if (!(text.contains(filter))) {
                        ii.remove();
                    }
                    break;
                case TEXT_DOES_NOT_CONTAIN:
                    if (text.contains(filter)) {
                        ii.remove();
                    }
                    break;
                case TEXT_EQUALS:
                    if (!(text.equals(filter))) {
                        ii.remove();
                    }
                    break;
                case TEXT_DOES_NOT_EQUAL:
                    if (text.equals(filter)) {
                        ii.remove();
                    }
                    break;
                case TEXT_STARTS_WITH:
                    if (!text.startsWith(filter)) {
                        ii.remove();
                    }
                    break;
                case TEXT_ENDS_WITH:
                    if (!text.endsWith(filter)) {
                        ii.remove();
                    }
                    break;
                case TEXT_REGEX:
                    // The column's matcher is reused for each cell, so it is reset onto the new
                    // text first. find succeeds on a match anywhere in the text, and when case is
                    // ignored the text it sees is already lowercased.
                    column.getFilterMatcher().reset(text);
                    if (column.getFilterMatcher().find() == false) {
                        ii.remove();
                    }
                    break;
            }
        }
    }

    /**
     * Always case-insensitive. The whole string is searched as one substring and is not split into
     * words, so "red car" matches only cells containing that exact phrase.
     */
    private void applyTextFilter(String multipleWords, List<ItemType> newFilteredItems) {
        if (Strings.isBlank(multipleWords)) {
            return;
        }

        // keep an item only if the text of some visible column contains the filter

        String filterStr = multipleWords.toLowerCase();

        Iterator<ItemType> ii = newFilteredItems.iterator();
        while (ii.hasNext()) {
            ItemType item = ii.next();

            // An item survives if any single visible column matches.
            boolean good = false;
            for (FilterableColumn column : visibleColumns) {
                TableRenderer renderer = column.getRenderer();
                Object cellValue = getCellValue(item, column);
                renderer.setValue(cellValue);

                String text = renderer.getText();
                if (text == null) {
                    text = "";
                }
                text = text.toLowerCase();

                if (text.contains(filterStr)) {
                    good = true;
                    break;
                }

            }

            if (!good) {
                ii.remove();
            }

        }
    }


    /**
     * With Ctrl held, the column is added to or changed within a multi-column sort. Without Ctrl,
     * every other visible column is reset to unsorted with index -1, and this one becomes the only
     * sort key, with index 0.
     */
    public void onColumnHeaderClicked(FilterableColumn column, MouseEvent event) {
        if (SwingUtils.isCtrlDown(event)) {
            if (!column.isSorted()) { // an unsorted column is appended after the highest sort index
                // Example: if the visible columns hold sort indexes -1, 0 and 1, the newly added
                // column gets 2, so it sorts after the existing keys.
                column.setSortIndex(visibleColumns.stream().mapToInt(visibleColumn -> visibleColumn.getSortIndex()).max().getAsInt() + 1);
            }
            column.toggleSortOrder();
        } else { // simple sort (reset all to unsorted, and sort on this)
            for (FilterableColumn other : visibleColumns) {
                if (!other.equals(column)) {
                    other.setSortOrder(SortDirection.UNSORTED);
                    other.setSortIndex(-1);
                }
            }
            column.toggleSortOrder();
            column.setSortIndex(0);
        }

        // Only the order of filteredItems changes here; filters are not run again.
        sortItems();
        fireTableDataChanged();
    }


    /**
     * The list is kept by reference, so later changes the caller makes to it show up on the next
     * filter pass. setFilterText then runs the filters and sort again on the new items.
     */
    public void setItems(List<ItemType> items) {
        this.items = items;
        filteredItems = new ArrayList<ItemType>(items);
        setFilterText(filterText);
    }


    /**
     * The new column is both registered and visible. It throws IllegalStateException once any
     * items are present.
     */
    public FilterableColumn<ItemType> addColumn() {
        if (!items.isEmpty()) throw new IllegalStateException("cannot add columns after items have been added");
        FilterableColumn<ItemType> newColumn = new FilterableColumn<ItemType>();
        allColumns.add(newColumn);
        visibleColumns.add(newColumn);
        return newColumn;
    }


    public int getRowCount() {
        return filteredItems.size();
    }

    public int getColumnCount() {
        return visibleColumns.size();
    }


    public Class<?> getColumnClass(int columnIndex) {
        return visibleColumns.get(columnIndex).getColumnClass();
    }


    public String getColumnName(int columnIndex) {
        return visibleColumns.get(columnIndex).getName();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getCellValue(filteredItems.get(rowIndex), visibleColumns.get(columnIndex));
    }

    /**
     * With property keys, each key reads from the result of the previous one. Example: keys
     * [owner, name] read owner from the item, then name from that owner, which must itself be a
     * Bean. A null anywhere stops the walk with null, and an empty key array also gives null.
     * Without keys, the column's extractor is used, or the placeholder string "?value?" when there
     * is none.
     */
    public Object getCellValue(ItemType item, FilterableColumn column) {
        PropertyDescriptor[] keys = column.getPropKeys();


        Object value = null;

        if (keys != null) {
            // follow the property path, each step reading from the bean of the previous one
            for (PropertyDescriptor key : keys) {
                if (value == null) {
                    value = item.getInfo().getProperty(key);
                } else {
                    value = ((Bean) value).getInfo().getProperty(key);
                }
                if (value == null) {
                    break;
                }
            }
        } else {
            ValueExtractor otherGetter = column.getTableColumnValueGetter();
            if (otherGetter != null) {
                value = otherGetter.extract(item);
            } else {
                value = "?value?";
            }
        }
        return value;
    }


    public FilterableColumn getColumn(int columnIndex) {
        return visibleColumns.get(columnIndex);
    }

    /**
     * Both getters return read-only views of the list held at call time. After setVisibleColumns
     * replaces the list, a view taken earlier still shows the old one.
     */
    public List<FilterableColumn> getAllColumns() {
        return Collections.unmodifiableList(allColumns);
    }


    public List<FilterableColumn> getVisibleColumns() {
        return Collections.unmodifiableList(visibleColumns);
    }


    /**
     * Takes the caller's list by reference. Every column left out of it has its filter cleared, so
     * hidden columns never remove rows. The structure event comes before setFilterText, so the
     * table rebuilds its columns before the data-changed event.
     */
    public void setVisibleColumns(List<FilterableColumn> newVisibleColumns) {
        this.visibleColumns = newVisibleColumns;

        for (FilterableColumn column : allColumns) {
            if (visibleColumns.contains(column)) {
            } else {
                column.setFilter(null);
            }
        }

        fireTableStructureChanged();

        setFilterText(filterText);
    }

    /**
     * Shows the columns flagged as visible by default, in the order they were added.
     */
    public void showDefaultColumns() {
        setVisibleColumns(allColumns.stream().filter(column -> column.isVisibleDefault()).collect(Collectors.toList()));
    }


    /**
     * The index is a row of the filtered and sorted view, as shown in the table.
     */
    public ItemType getItem(int index) {
        return filteredItems.get(index);
    }

    public List<ItemType> getFilteredItems() {
        return Collections.unmodifiableList(filteredItems);
    }
}
