/*
 * Renders items of an ObjectList by copying the cell's state into fields, styling the label from
 * column 0 of the list's ItemListModel and showing the item's display text. The paint methods
 * later read those fields: the background adds selection and hover fills through the shared
 * painter, and the border adds a dashed focus rectangle. The list's cell renderer hook, when
 * present, receives the configured renderer and may return a different component. reset clears the
 * per-cell state.
 */
package com.belralin.ui.renderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import com.belralin.a.j.border.BorderInsets;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.a.j.list.ItemListModel;
import com.belralin.a.j.list.ListItem;
import com.belralin.a.j.list.ListItemStyle;
import com.belralin.a.j.list.ObjectList;
import com.belralin.base.swing.util.Palette;

public class ListRenderer<V> extends BaseRenderer implements MarginHolder, ListCellRenderer<V> {
    private static final Logger logger = Logger.getLogger(ListRenderer.class.getName());
    private ObjectList<V> list;
    private ItemListModel<V> style = null;
    private int index;
    private boolean selected;
    private boolean lead;
    private boolean cellFocused;
    private ListItem<V> item = null;
    private V value = null;
    private Object[] values = null;

    @Override
    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList<? extends V> list, V cell, int index, boolean selected, boolean focused) {
        // Prepare data
        this.list = (ObjectList<V>) list;
        this.style = this.list.getObjectModel();
        this.index = index;
        this.selected = selected;
        // Lead is true for the row under the mouse, taken from the list's hover index.
        this.lead = this.list.getHoverIndex() == index;
        this.cellFocused = focused;
        // Each cell value must be a ListItem; anything else fails this cast, and a null cell fails
        // at getValue below.
        this.item = (ListItem<V>) cell;
        this.value = item.getValue();
        this.values = item.getColumnValues();

        // Render
        ListItemStyle column = style.getColumn(0);
        setFont(column.getFont());
        setForeground(column.getFontColor());
        setBackground(column.getBackgroundColor());
        setHorizontalAlignment(column.getHorizontalAlignment());
        setText(item.getDisplay());

        // The list may adjust or replace the rendered component
        if (this.list.getCellRendererHook() != null) {
            return this.list.getCellRendererHook().renderCell(this, item.getValue());
        }
        else {
            return this;
        }
    }

    public void reset() {
        // The value -1 marks no current row, and nulling the item and values drops references to
        // the last rendered item.
        index = -1;
        selected = false;
        lead = false;
        cellFocused = false;
        item = null;
        value = null;
        values = null;
    }

    @Override
    protected void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        getPainter().fillState(graphics, this, isSelected(), isLead());
    }

    @Override
    protected void paintBorder(Graphics graphics) {
        super.paintBorder(graphics);

        int width = getWidth(), height = getHeight();
        // Needs both the renderer-wide focused flag from BaseRenderer, which this class does not
        // set, and the cell's own focus from the list.
        if (isFocused() && cellFocused) {
            graphics.setColor(Palette.SHADOW);
            Insets insets = BorderInsets.of(this);
            // The rectangle sits inside the border insets; for example, a 100x20 cell with insets
            // of 1 on each side gets a 98x18 outline at (1, 1).
            BasicGraphicsUtils.drawDashedRect(graphics, insets.left, insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
        }
    }

    public boolean isLead() {
        return lead;
    }

    public ObjectList<V> getList() {
        return list;
    }

    public void setList(ObjectList<V> list) {
        this.list = list;
    }

    public ItemListModel<V> getStyle() {
        return style;
    }

    public void setStyle(ItemListModel<V> style) {
        this.style = style;
    }


    public boolean isSelected() {
        return selected;
    }

    public ListItem<V> getItem() {
        return item;
    }

    public Object[] getValues() {
        return values;
    }

}
