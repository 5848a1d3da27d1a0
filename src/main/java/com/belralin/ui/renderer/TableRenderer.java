/*
 * Base table cell renderer that the typed renderers extend by overriding setValue. The final
 * getTableCellRendererComponent records the table, row and column and derives selection and hover
 * state, then setValue turns the value into text or an icon. paintBackground layers a
 * sorted-column tint, a filter highlight and the painter's selection or hover fill over the base
 * background.
 */
package com.belralin.ui.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.belralin.a.j.column.DataTable;
import com.belralin.a.j.column.FilterableColumn;
import com.belralin.base.swing.util.ColorUtils;
import com.belralin.base.swing.util.Palette;

/**
 * Base renderer for table cells.
 */
public class TableRenderer extends BaseRenderer implements TableCellRenderer {
    private static final Logger logger = Logger.getLogger(TableRenderer.class.getName());
    /**
     * Low-alpha black laid over every cell of a sorted column.
     */
    private static final Color sortedBackground = ColorUtils.withAlpha(Palette.BLACK, 10);
    public static final Color highlightColor = ColorUtils.withAlpha(Color.YELLOW, 50);

    private DataTable table;
    private int row;
    private int column;
    private FilterableColumn style;
    private boolean selected;
    private boolean hovered;

    public TableRenderer() {
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.table = (DataTable) table;
        this.row = row;
        this.column = column;

        // Selection comes from the table's row selection, so the isSelected argument is unused and
        // a selected row highlights in every column.
        selected = this.table.isRowSelected(row);
        // Hover is dropped while a column is being resized.
        hovered = (this.table.getHoverRow() == this.row && this.table.getHeader().getResizingColumn() == null);

        // Set value
        setValue(value);
        return this;
    }

    public void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    public FilterableColumn getStyle() {
        return style;
    }

    public void setStyle(FilterableColumn style) {
        this.style = style;
    }

    @Override
    protected void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);

        // style is read here but not assigned in getTableCellRendererComponent, so setStyle must
        // have given it a column before the cell paints.
        if (style.isSorted()) {
            graphics.setColor(TableRenderer.sortedBackground);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }

        // Any global filter highlights every cell; otherwise only cells of a column with an active
        // filter are tinted.
        if (table.getGlobalFilter() != null || style.hasActiveFilter()) {
            graphics.setColor(highlightColor);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }

        getPainter().fillState(graphics, this, selected, hovered);
    }

    @Override
    protected void paintBorder(Graphics graphics) { }
}
