/*
 * Paints a DataTable column header with button-like press and rollover states, a sort arrow with
 * its sort priority, and a filter button at the right edge. getTableCellRendererComponent copies
 * the per-column state from the SortableTableHeader and the column's FilterableColumn into fields.
 * paintBackground, paintComponent and paintBorder then read only those fields, so that call must
 * have run for the same column first. Hover and press feedback is suppressed while a column is
 * dragged or resized.
 */
package com.belralin.ui.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import com.belralin.a.j.border.MarginBorder;
import com.belralin.ui.icon.ArrowIcon;
import com.belralin.ui.icon.StandardIcon;
import com.belralin.a.j.column.DataTable;
import com.belralin.a.j.column.FilterableColumn;
import com.belralin.a.j.column.SortDirection;
import com.belralin.a.j.column.SortableTableHeader;
import com.belralin.base.swing.util.Direction;
import com.belralin.base.swing.util.FontUtils;

public class HeaderRenderer extends BaseRenderer implements TableCellRenderer {
    private static final Logger logger = Logger.getLogger(HeaderRenderer.class.getName());
    private DataTable table;
    private SortableTableHeader header;
    private int index;
    private FilterableColumn style;
    private boolean hovered;
    private boolean filterHovered;
    private boolean pressed;
    private boolean filterPressed;
    private boolean dragging;
    private boolean resizing;
    private ArrowIcon sortIcon;

    public HeaderRenderer() {
        setOpaque(false);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorder(BorderFactory.createCompoundBorder(new MatteBorder(0, 0, 1, 1, Color.RED), new MarginBorder()));
        setLayoutCompound(false);
        setCollapsible(true);
        sortIcon = new ArrowIcon();
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);

        if (alignment == SwingConstants.LEFT) {
            // Same horizontal rule as BaseRenderer but with no bottom inset; for example, LEFT
            // gives (1, 4, 0, 0).
            setInnerMargin(new Insets(1, 4, 0, 0));
        }
        else if (alignment == SwingConstants.RIGHT) {
            setInnerMargin(new Insets(1, 0, 0, 4));
        }
        else {
            setInnerMargin(new Insets(1, 1, 0, 1));
        }
    }

    @Override
    protected void paintBackground(Graphics graphics) {
        int width = getWidth(), height = getHeight();
        getPainter().paintEnabled(graphics, 0, 0, width, height);

        // States are checked in precedence order: filter pressed, column pressed, filter hovered,
        // column hovered, and only the first match is drawn. The filter zone starts 22px from the
        // right edge (19 for the icon plus 3), so in a 100px header it spans x 78 to 100.
        if (!dragging && !resizing) {
            if (filterPressed) {
                getPainter().paintPressed(graphics, width - 19 - 3, 0, 22, height);
            }
            else {
                if (pressed) {
                    getPainter().paintPressed(graphics, 0, 0, width, height);
                }
                else {
                    if (filterHovered) {
                        getPainter().paintRollover(graphics, width - 19 - 3, 0, 22, height);
                    }
                    else {
                        if (hovered) {
                            getPainter().paintRollover(graphics, 0, 0, width, height);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int columnIndex) {
        this.table = (DataTable) table;
        this.header = this.table.getHeader();
        this.index = columnIndex;
        // The view index is converted to a model index before the style lookup, so moved columns
        // still find their own settings; the hover and press checks below compare view indices.
        this.style = this.table.getDataModel().getColumn(this.table.convertColumnIndexToModel(index));

        this.hovered = columnIndex == header.getHoverColumn();
        this.filterHovered = columnIndex == header.getFilterHoverColumn();
        this.pressed = columnIndex == header.getPressedColumn();
        this.filterPressed = columnIndex == header.getFilterPressedColumn();

        this.dragging = header.getDraggedDistance() != 0;
        this.resizing = header.getResizingColumn() != null;

        setText((value == null) ? "" : value.toString());
        return this;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics.create();
        int width = getWidth(), height = getHeight();

        // A pressed column shifts its content one pixel down and right to look pushed in, but not
        // while the filter button itself is pressed.
        if (pressed && !dragging && !resizing && !filterPressed) {
            g2.translate(1, 1);
        }

        super.paintComponent(g2);

        if (style.isSorted()) {
            // The arrow is centred at the top, and the 1-based priority is drawn just right of it,
            // so sort index 0 prints 1.
            sortIcon.setDirection(style.getSortOrder() == SortDirection.ASCENDING ? Direction.UP : Direction.DOWN);
            sortIcon.paintIcon(this, g2, (width - sortIcon.getIconWidth()) / 2, 0);

            g2.setColor(getForeground());
            FontUtils.createLayout("" + (1 + style.getSortIndex()), new Font("Monospaced", Font.PLAIN, 6)).draw(g2, (width - sortIcon.getIconWidth()) / 2 + 10, sortIcon.getIconHeight());
        }

        // The filter button shows on hover or whenever the column has an active filter. A plain
        // column press cancels its earlier one-pixel shift, so the icon stays put, while a pressed
        // filter button alone moves the icon 2px down and right.
        if ((hovered || style.hasActiveFilter()) && !dragging && !resizing) {
            if (pressed) {
                g2.translate(-1, -1);
            }
            if (filterPressed) {
                g2.translate(2, 2);
            }

            StandardIcon.FILTER.getIcon(16).paintIcon(header, g2, width - 19, (height - 16) / 2);
            // Draws a one-pixel-wide border strip at the left edge of the filter zone.
            getPainter().paintEnabledBorder(graphics, width - 19 - 3, 0, 1, height, 0, 1, 0, 0);
        }

        g2.dispose();
    }

    @Override
    protected void paintBorder(Graphics graphics) {
        // The last column has no right edge when the table fills its parent
        boolean fullWidthLast = (index == table.getColumnCount() - 1) && (table.getWidth() >= table.getParent().getWidth());

        // With 5 columns, the header at index 4 drops its right edge only when the table is at
        // least as wide as its parent; every other column keeps it.
        getPainter().paintEnabledBorder(graphics, 0, 0, getWidth(), getHeight(), 0, 0, 1, fullWidthLast ? 0 : 1);
    }
}
