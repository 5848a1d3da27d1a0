/*
 * Keeps an ordered list of ListItem rows, plus a shared list of column styles, and serves the rows
 * to Swing as a ListModel. A non-blank filter string builds a second list of matching rows. While
 * that list exists, size, element access, index lookup and neighbor and prefix searches all use it
 * instead of the full list. Columns must be added before the first item, because each new item is
 * sized to the column count at that moment. Adding an item or changing the filter sends registered
 * ListDataListeners a contents-changed event.
 */
package com.belralin.a.j.list;

import com.belralin.bean.PropertyResolver;
import com.belralin.util.Strings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ItemListModel<V> implements ListModel {

    private static final Logger logger = Logger.getLogger(ItemListModel.class.getName());
    
    // columns //

    private List<ListItemStyle> columns = null;

    /**
     * Every item in insertion order; filtering never removes anything from this list.
     */
    private List<ListItem<V>> items = null;
    /**
     * Rows matching the current filter, or null when no filter is active; isFiltered tests exactly
     * that null.
     */
    private List<ListItem<V>> filteredItems = null;
    /**
     * Last string passed to setFilter, kept so that a repeated identical call can return early.
     */
    private String filter = null;

    public ItemListModel() {
        columns = new ArrayList<ListItemStyle>();
        items = new ArrayList<ListItem<V>>();
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Row indexes here and in getItemAt refer to the visible list, so one index can name different
     * items before and after a filter is set; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public V getValueAt(int rowIndex) {
        return getVisibleItem(rowIndex).getValue();
    }

    public ListItem<V> getItemAt(int rowIndex) {
        return getVisibleItem(rowIndex);
    }

    /**
     * Returns the full backing list itself, ignoring any filter; changes made through it fire no
     * list event.
     */
    public List<ListItem<V>> getItems() {
        return items;
    }

    private List<ListItem<V>> visibleItems() {
        return isFiltered() ? filteredItems : items;
    }

    public ListItemStyle getColumn(int chosenIndex) {
        return columns.get(chosenIndex);
    }

    public ListItemStyle addColumn() {
        // Columns must be defined before any items are added.
        if (!items.isEmpty()) throw new IllegalStateException("cannot add columns after items have been added");
        ListItemStyle newColumn = new ListItemStyle();
        columns.add(newColumn);
        return newColumn;
    }

    /**
     * Adds an item with one empty value per column.
     */
    public ListItem<V> addItem() {
        // The new item gets one slot for each column that exists now, which is why addColumn
        // refuses once items exist.
        ListItem<V> newItem = new ListItem<V>(getColumnCount());
        items.add(newItem);
        // The event spans every row, not only the new one.
        fireContentsChanged(this, 0, items.size() - 1);
        return newItem;
    }

    public ListItem<V> getFirstItem() {
        // Reads the full list, not the visible one, and throws IndexOutOfBoundsException when
        // there are no items.
        return getItems().get(0);
    }


    /**
     * Linear scan of all items, filtered or not; Objects.equals lets a null value match an item
     * whose value is null, and the first match wins, or null if there is none.
     */
    public ListItem findItemByValue(Object value) {
        ListItem listItem = null;
        for (ListItem item : getItems()) {
            if (Objects.equals(value, item.getValue())) {
                listItem = item;
                break;
            }
        }
        return listItem;
    }

    // Steps downUp items away from the given item, skipping disabled ones; if the item
    // is not visible, falls back to the first enabled item matching its display prefix.
    public ListItem<V> findNeighbor(ListItem<V> item, int downUp) {
        ListItem previous = item;

        // Indexes are positions in the visible list, so an item hidden by the filter takes the
        // prefix-match branch below.
        int originalIndex = indexOf(item);
        if (originalIndex != -1) {
            int goal = originalIndex + downUp;
            int direction = (downUp > 0) ? 1 : -1;

            // Index of the last enabled item passed on the walk toward goal, that is, the enabled
            // item nearest goal so far.
            int itemWithHighestEnabledIndex = -1;
            int i = originalIndex + direction;
            // Walks from the adjacent row toward goal and stops at goal or at the list edge,
            // remembering each enabled item it passes.
            for (; i >= 0 && i < getSize(); i += direction) {
                if (getVisibleItem(i).isEnabled()) {
                    previous = getVisibleItem(i);
                    itemWithHighestEnabledIndex = i;
                }

                if (i == goal) {
                    break;
                }
            }

            // If goal itself was not enabled, the walk continues past it to the next enabled item;
            // if there is none, the last enabled item before goal stays the result. Example: six
            // visible rows, start 1, downUp 3, rows 2 and 4 disabled: row 3 is remembered, goal 4
            // is skipped, and row 5 is returned if it is enabled, otherwise row 3.
            if (itemWithHighestEnabledIndex != goal) {
                i += direction;
                for (; i >= 0 && i < getSize(); i += direction) {
                    if (getVisibleItem(i).isEnabled()) {
                        previous = getVisibleItem(i);
                        break;
                    }
                }
            }
        } else {
            // The first enabled visible item is the fallback; it is the result for a null item,
            // and it is null when no visible item is enabled.
            previous = findFirstEnabled();
            if (item != null) {
                String itemDisplay = item.getDisplay().toLowerCase();
                if (Strings.isNotBlank(itemDisplay)) {
                    // Picks the first enabled visible item whose display starts with this item's
                    // display, ignoring case.
                    for (ListItem listItem : visibleItems()) {
                        if (listItem.isEnabled()) {
                            if (listItem.getDisplay().toLowerCase()
                                      .startsWith(itemDisplay)) {
                                previous = listItem;
                                break;
                            }

                        }
                    }
                }
            }
        }

        return previous;
    }

    public ListItem<V> findFirstEnabled() {
        for (ListItem listItem : visibleItems()) {
            if (listItem.isEnabled()) {
                return listItem;
            }
        }
        return null;
    }

    public ListItem<V> findByPrefix(String prefix) {
        // Matches case-insensitively against enabled visible items only and returns the first hit
        // in list order, or null.
        String lowercasePrefix = prefix.toLowerCase();
        for (ListItem listItem : visibleItems()) {
            if (listItem.isEnabled()) {
                if (listItem.getDisplay().toLowerCase()
                          .startsWith(lowercasePrefix)) {
                    return listItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns a visible-list index, and disabled items are included. The exact pass covers all
     * rows before the case-insensitive pass starts, so an exact match wins even when a looser one
     * comes earlier. Example: for visible displays "apple" and "Apple", searching "Apple" with
     * insensitive true gives 1, not 0.
     */
    public int indexOfDisplay(String valueString, boolean insensitive) {
        List<ListItem<V>> values = visibleItems();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getDisplay().equals(valueString)) {
                return i;
            }
        }

        if (insensitive) {
            String lowercase = valueString.toLowerCase();
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getDisplay().toLowerCase().equals(lowercase)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public int indexOf(ListItem<V> listItem) {
        List<ListItem<V>> values = visibleItems();
        for (int i = 0; i < values.size(); i++) {
            // ListItem does not override equals, so this matches the same instance, not an
            // equal-looking one.
            if (values.get(i).equals(listItem)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the full item list, values first and then displays, and throws at the first repeat; a
     * HashSet accepts one null, so two items whose values are both null count as duplicates.
     */
    public void checkDuplicates()
            throws IllegalStateException {
        // check all duplicates
        Set<V> values = new HashSet<V>();
        for (ListItem<V> listItem : items) {
            if (!values.add(listItem.getValue())) {
                throw new IllegalStateException("duplicate value: " + listItem);
            }
        }
        Set<String> displays = new HashSet<String>();
        for (ListItem<V> listItem : items) {
            if (!displays.add(listItem.getDisplay())) {
                throw new IllegalStateException("duplicate display: " + listItem);
            }
        }
    }

    public synchronized void setFilter(String filter) {
        // When equalsNullSafe finds the filter unchanged, nothing is rebuilt and no event fires.
        if (PropertyResolver.equalsNullSafe(this.filter, filter)) {
            return; // no change
        }

        this.filter = filter;

        // A blank filter turns filtering off, so the full list becomes visible again.
        if (Strings.isBlank(filter)) {
            filteredItems = null;
        } else {
            filteredItems = new ArrayList<ListItem<V>>(items.size());
            String lowercaseFilter = filter.toLowerCase();
            for (ListItem<V> listItem : items) {
                // Columns are scanned left to right, and the first non-filterable column ends the
                // scan, so if column 0 is not filterable no item matches. Only String values are
                // tested, and an item is added once, at its first matching column. Example: with
                // filter "an", a prefix column holding "Banana" does not match, but a following
                // substring column holding "orange" does, so the item is kept.
                for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
                    ListItemStyle column = columns.get(columnIndex);
                    if (!column.isFilterable()) {
                        break;
                    }

                    Object columnValue = listItem.getColumnValues()[columnIndex];
                    // only filter string columns...
                    if (columnValue instanceof String) {
                        String lowercaseColumnValue = ((String) columnValue).toLowerCase();
                        boolean matches = column.isPrefixMatch() ? lowercaseColumnValue.startsWith(lowercaseFilter) : lowercaseColumnValue.contains(lowercaseFilter);
                        if (matches) {
                            filteredItems.add(listItem);
                            break; // to next item
                        }
                    }
                }
            }
        }

        // The event covers the full item range rather than the filtered count, so listeners reread
        // every row.
        fireContentsChanged(this, 0, items.size() - 1);
    }

    public boolean isFiltered() {
        return filteredItems != null;
    }

    /* ListModel functionality */

    public int getSize() {
        // Size and element access both go through visibleItems, so a JList shows only the filtered
        // rows while a filter is active.
        return visibleItems().size();
    }

    public ListItem<V> getVisibleItem(int index) {
        return visibleItems().get(index);
    }

    /**
     * Holds pairs of listener class and instance; protected so that subclasses can fire their own
     * events.
     */
    protected EventListenerList listeners = new EventListenerList();

    public void addListDataListener(ListDataListener l) {
        listeners.add(ListDataListener.class, l);
    }

    public void removeListDataListener(ListDataListener l) {
        listeners.remove(ListDataListener.class, l);
    }

    protected void fireContentsChanged(Object source, int index0, int index1) {
        Object[] ls = listeners.getListenerList();
        ListDataEvent ev = null;

        // getListenerList stores the class and then the listener in alternating slots. Walking the
        // pairs from the end notifies the most recently added listener first. The single event
        // object is created only if some ListDataListener exists.
        for (int i = ls.length - 2; i >= 0; i -= 2) {
            if (ls[i] == ListDataListener.class) {
                if (ev == null) {
                    ev = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
                }
                ((ListDataListener) ls[i + 1]).contentsChanged(ev);
            }
        }
    }

    /**
     * Hands the JList the ListItem itself, not its value, so cell renderers receive ListItem
     * objects.
     */
    public Object getElementAt(int index) {
        return getVisibleItem(index);
    }

}
