/*
 * Table header that paints itself and handles its own mouse input with no Swing UI delegate. Cells
 * are drawn through a CellRendererPane over a button-style background, and a column being dragged
 * is drawn last, shifted by the drag distance. A private mouse handler keeps hover, pressed,
 * resize and drag state in int index fields, where -1 means none, and in the inherited dragged and
 * resizing columns. A left click sorts through the table's data model, a left click in a strip
 * near a cell's right edge opens a ColumnFilterDialog, a double click on a border sizes that
 * column to its content, and a right-button release opens the column sizer's settings dialog. Only
 * a DataTable is accepted as its table.
 */
package com.belralin.a.j.column;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.ui.renderer.HeaderRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.logging.Logger;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@BeanInfo
public class SortableTableHeader extends JTableHeader {

    private static final Logger logger = Logger.getLogger(SortableTableHeader.class.getName());

    private ButtonPainter background = null;
    private CellRendererPane rendererPane = null;
    private HeaderMouseHandler mouseHandler = null;

    /**
     * View column indexes, with -1 meaning none; they are updated by the mouse handler and read
     * through their getters.
     */
    private int hoverColumn = -1;
    private int filterHoverColumn = -1;
    private int pressedColumn = -1;
    private int filterPressedColumn = -1;
    /**
     * While resizing, this is the press x minus the column width, so the new width is the mouse x
     * minus dragOffset. While reordering, it starts at the press x, so the mouse x minus
     * dragOffset is the drag distance.
     */
    private int dragOffset = 0;

    /**
     * A null column model throws, because JTableHeader then calls createDefaultColumnModel. The
     * superclass constructor also calls initializeLocalVars and updateUI, both empty here, so the
     * header's settings are made in this body instead.
     */
    public SortableTableHeader(TableColumnModel cm) {
        super(cm);
        // With no UI delegate, painting comes from paint and input comes from HeaderMouseHandler.
        setUI(null);
        setOpaque(true);
        setReorderingAllowed(true);
        setResizingAllowed(true);
        setUpdateTableInRealTime(true);

        background = new ButtonPainter();

        rendererPane = new CellRendererPane();
        // Added as a child so renderer components can be painted into cell rectangles without
        // being laid out in the header.
        add(rendererPane);

        mouseHandler = new HeaderMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // header cells are rendered by a HeaderRenderer
        HeaderRenderer tableCellRenderer = new HeaderRenderer();
        tableCellRenderer.setText(" ");
        // createSizeForWidth reads the header height from this default renderer's preferred size.
        setDefaultRenderer(tableCellRenderer);

        // Registering with the shared tooltip manager makes it ask this header for tooltip text on
        // hover.
        ToolTipManager.sharedInstance().registerComponent(this);

    }


    public void updateUI() {
    }

    protected void initializeLocalVars() {
    }

    /**
     * Reached only through createDefaultRenderer. JTableHeader calls that from
     * initializeLocalVars, which is empty here, so this is not hit during construction.
     */
    protected HeaderRenderer createDefaultHeaderRenderer() {
        throw new UnsupportedOperationException();
    }

    protected TableCellRenderer createDefaultRenderer() {
        return createDefaultHeaderRenderer();
    }


    protected TableColumnModel createDefaultColumnModel() {
        throw new UnsupportedOperationException();
    }


    public String getToolTipText() {
        return null;
    }

    /**
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
        background.paintEnabled(g, 0, 0, getWidth(), getHeight());

        // Only columns that intersect the clip are painted. A corner outside every column gives
        // -1, which falls back to the first column on the left or the last column on the right.
        Rectangle clip = g.getClipBounds();


        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = getColumnModel();
        int columnLeft = columnAtPoint(left);
        int columnRight = columnAtPoint(right);

        if (columnLeft == -1) {
            columnLeft = 0;
        }
        if (columnRight == -1) {
            columnRight = cm.getColumnCount() - 1;
        }

        // Paint the visible dragged column, if we are dragging one
        TableColumn draggedColumn = getDraggedColumn();


        // Starts at the left column's rectangle and moves x right by each column's width.
        Rectangle cellRect = getHeaderRect(columnLeft);

        for (int column = columnLeft; column <= columnRight; column++) {
            TableColumn aColumn = cm.getColumn(column);
            int columnWidth = aColumn.getWidth();
            cellRect.width = columnWidth;
            // The dragged column is skipped here and drawn later on top, at its shifted position.
            if (aColumn != draggedColumn) {
                paintHeaderCell(g, cellRect, column);
            }
            cellRect.x += columnWidth;
        }

        if (draggedColumn != null) {
            final int draggedDistance = getDraggedDistance();

            final int draggedColumnIndex = getViewColumnIndex(draggedColumn);
            Rectangle draggedCellRect = getHeaderRect(draggedColumnIndex);

            // Draw a gray well in place of the moving column
            g.setColor(getParent().getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y,
                    draggedCellRect.width, draggedCellRect.height);

            draggedCellRect.x += draggedDistance;

            // Draw a light background for the column being moved
            g.setColor(getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y,
                    draggedCellRect.width, draggedCellRect.height);

            paintHeaderCell(g, draggedCellRect, draggedColumnIndex);

        }

        // Draw border
        background.paintEnabledBorder(g, 0, 0, getWidth(), getHeight(), 0, 0, 1, 0);
    }

    /**
     * Stamps the renderer component into the cell rectangle; the final true makes the pane
     * validate it before painting.
     */
    private void paintHeaderCell(Graphics g, Rectangle cellRect, int columnIndex) {
        Component component = getHeaderRendererComponent(columnIndex);
        rendererPane.paintComponent(g, component, this, cellRect.x, cellRect.y,
                cellRect.width, cellRect.height, true);
    }

    /**
     * @see javax.swing.table.JTableHeader#getTable()
     */
    public DataTable getConfigurableTable() {
        // The cast holds because setTable accepts only a DataTable or null.
        return (DataTable) super.getTable();
    }

    /**
     * @see javax.swing.table.JTableHeader#setTable(javax.swing.JTable)
     */
    public void setTable(JTable table) {
        // Null detaches the header when its table replaces or removes it.
        if (table != null && !(table instanceof DataTable)) {
            throw new IllegalArgumentException("table is not an ATable");
        }

        super.setTable(table);
    }

    /**
     * Near a resize border no column is highlighted. The filter hover index is set only when the
     * mouse is inside the filter strip of the hovered column.
     */
    private void updateHoverState() {
        Point mouse = getMousePosition();
        if (mouse != null && getResizeColumnAt(mouse) == -1) { // don't highlight any column if the resize hovering
            int hoverColumn = columnAtPoint(mouse);
            setHoverColumn(hoverColumn);
            setFilterHoverColumn(isInFilterZone(mouse, hoverColumn) ? hoverColumn : -1);
        } else {
            setHoverColumn(-1);
            setFilterHoverColumn(-1);
        }
    }

    public int getHoverColumn() {
        return hoverColumn;
    }

    public void setHoverColumn(int hoverColumn) {
        this.hoverColumn = hoverColumn;
    }

    public int getFilterHoverColumn() {
        return filterHoverColumn;
    }

    public void setFilterHoverColumn(int filterHoverColumn) {
        this.filterHoverColumn = filterHoverColumn;
    }

    public int getPressedColumn() {
        return pressedColumn;
    }

    public void setPressedColumn(int pressedColumn) {
        this.pressedColumn = pressedColumn;
    }


    public int getFilterPressedColumn() {
        return filterPressedColumn;
    }

    public void setFilterPressedColumn(int filterPressedColumn) {
        this.filterPressedColumn = filterPressedColumn;
    }


    public Dimension getMinimumSize() {
        return createSizeForWidth(Collections.list(getColumnModel().getColumns()).stream().mapToInt(column -> column.getMinWidth()).sum());
    }


    public Dimension getPreferredSize() {
        return createSizeForWidth(Collections.list(getColumnModel().getColumns()).stream().mapToInt(column -> column.getPreferredWidth()).sum());
    }


    public Dimension getMaximumSize() {
        // Summed as longs: two columns at the default maximum, Integer.MAX_VALUE, overflow an int.
        return createSizeForWidth((int) Math.min(Integer.MAX_VALUE, Collections.list(getColumnModel().getColumns()).stream().mapToLong(column -> column.getMaxWidth()).sum()));
    }

    /**
     * The height is the default renderer's preferred height, whatever renderers individual columns
     * use.
     */
    private Dimension createSizeForWidth(int width) {
        final HeaderRenderer tcr = (HeaderRenderer) getDefaultRenderer();
        final Dimension prefSize = tcr.getPreferredSize();
        return new Dimension(width, prefSize.height);
    }

    /**
     * Uses the column's own header renderer when it has one, and passes row -1, the header row,
     * along with the view column index.
     */
    private Component getHeaderRendererComponent(int columnIndex) {
        final TableColumn tableColumn = getColumnModel().getColumn(columnIndex);
        TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
        if (headerRenderer == null) {
            headerRenderer = getDefaultRenderer();
        }

        return headerRenderer.getTableCellRendererComponent(getConfigurableTable(), tableColumn.getHeaderValue(), false, false, -1, columnIndex);
    }


    /**
     * Compares by identity and returns -1 when the column is null or not in the model, for example
     * when no drag is in progress.
     */
    private int getViewColumnIndex(TableColumn draggedColumn) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (getColumnModel().getColumn(i) == draggedColumn) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moving a column onto its own index leaves the order unchanged; the call is skipped for -1.
     */
    private void finishDrag(int dragDistance, int oldDraggedColumnIndex) {
        setDraggedDistance(dragDistance);
        if (oldDraggedColumnIndex != -1) {
            getColumnModel().moveColumn(oldDraggedColumnIndex, oldDraggedColumnIndex);
        }
    }

    /**
     * The strip is 19 pixels wide and ends 3 pixels short of the right edge, which is the resize
     * border. Example: for a column at x 100 with width 120, x from 198 up to but not including
     * 217 is inside.
     */
    private boolean isInFilterZone(Point p, int columnIndex) {
        if (columnIndex == -1) {
            return false;
        }

        final Rectangle r = getHeaderRect(columnIndex);
        if ((p.x >= r.x + r.width - 19 - 3) && p.x < r.x + r.width - 3) {
            return true;
        }
        return false;
    }

    /**
     * The 3 pixels at a column's right edge pick that column, and the 3 at its left edge pick the
     * column before it. Example: for column 2 spanning 100 to 219, x 217 to 219 gives 2 and x 100
     * to 103 gives 1. The first column's left edge gives -1. The right edge is checked first, so
     * on a very narrow column it wins.
     */
    private int getResizeColumnAt(Point p) {
        int hit = columnAtPoint(p);
        if (hit == -1) {
            return -1;
        }

        Rectangle r = getHeaderRect(hit);
        if (p.x >= r.x + r.width - 3) {
            // to the right of this column
            return hit;
        } else if (p.x <= r.x + 3) {
            // to the left this column, which means it could be the one to the left of the hit
            hit--;
            if (hit >= 0) {
                return hit;
            }
        }

        return -1;
    }

    private boolean isResizable(int columnIndex) {
        if (!getResizingAllowed()) {
            return false;
        }

        if (columnIndex == -1) {
            return false;
        }

        final TableColumn tableColumn = getColumnModel().getColumn(columnIndex);
        return tableColumn.getResizable();
    }


    /**
     * A resize cursor over a resizable border, a hand over a column cell, and the default cursor
     * anywhere else.
     */
    private void updateCursor(MouseEvent e) {
        final int columnIndex = getResizeColumnAt(e.getPoint());
        if (isResizable(columnIndex)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        } else if (getHeaderRect(columnAtPoint(e.getPoint())).contains(e.getPoint())) {
            // if over a column, have pointing finger cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            // else return to default
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Opens the column sizer's settings dialog at the click's x, at the bottom of the header.
     */
    private void handleHeaderClick(int columnIndex, MouseEvent e) {
        if (columnIndex == -1) {
            return;
        }
        int x = e.getX();
        int y = getHeight() - 1;
        getConfigurableTable().getColumnSizer().showSettingsDialog(getConfigurableTable(), columnIndex, this, x, y);
    }

    private void handleResizeDoubleClick(int column) {
        getConfigurableTable().getColumnSizer().resizeColumn(column, ResizeScope.CONTENT);
    }


    /**
     * The data model updates the sort state, reorders its rows and fires its own change event; the
     * header is then repainted.
     */
    private void dispatchColumnAction(final FilterableColumn column, MouseEvent e) {
        getConfigurableTable().getDataModel().onColumnHeaderClicked(column, e);
        repaint();
    }

    /**
     * Any exception from creating or showing the dialog is reported in a message dialog and not
     * rethrown.
     */
    private void showColumnPopup(final FilterableColumn column, int columnIndex, MouseEvent e) {
        try {
            final ColumnFilterDialog popup = ColumnFilterDialog.create(getConfigurableTable(), column);

            Rectangle r = getHeaderRect(columnIndex);
            Point p = new Point();
            // Lines up with the left edge of the isInFilterZone area, at the bottom of the header.
            p.x = r.x + r.width - 19 - 3;
            p.y = getHeight() - 1;

            // Converted to screen coordinates, the system in which the popup is placed by
            // setLocation.
            SwingUtilities.convertPointToScreen(p, this);

            popup.setLocation(p);
            popup.setVisible(true);
        } catch (Exception ex) {
            MessageDialogs.showException(getConfigurableTable(), null, ex);
        }
    }

    @Override
    public JTable getTable() {
        return getConfigurableTable();
    }


    private class HeaderMouseHandler extends AbstractMouseHandler {


        public void mouseClicked(final MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }

            final int columnIndex = columnAtPoint(e.getPoint());
            if (columnIndex == -1) {
                return;
            }

            // The view index is mapped to a model index, because dragging reorders view columns
            // while the data model's getColumn indexes its own visible list.
            FilterableColumn column = getConfigurableTable().getDataModel().getColumn(getConfigurableTable().convertColumnIndexToModel(columnIndex));
            int resizeColumnIndex = getResizeColumnAt(e.getPoint());
            if (resizeColumnIndex != -1) {
                // Even click counts act as double clicks, and only odd counts sort or open the
                // filter, so the second click of a double click does not undo the first.
                if (e.getClickCount() % 2 == 0) {
                    handleResizeDoubleClick(resizeColumnIndex);
                }
            } else { // regular column header click
                if (e.getClickCount() % 2 == 1) {
                    if (isInFilterZone(e.getPoint(), columnIndex)) {
                        showColumnPopup(column, columnIndex, e);
                    } else {
                        dispatchColumnAction(column, e);
                    }
                }
            }
        }

        /**
         * Clears any earlier drag or resize state first. A press on a resizable border starts a
         * resize; anywhere else on a column it starts a reorder drag when that is allowed.
         */
        public void mousePressed(MouseEvent event) {
            setDraggedColumn(null);
            setResizingColumn(null);
            setDraggedDistance(0);

            final Point p = event.getPoint();
            final int columnIndex = columnAtPoint(p);
            setPressedColumn(columnIndex);
            setFilterPressedColumn(isInFilterZone(event.getPoint(), columnIndex) ? columnIndex : -1);

            if (columnIndex != -1) {
                int resizingColumnIndex = getResizeColumnAt(p);
                if (isResizable(resizingColumnIndex)) {

                    final TableColumn resizingColumn = getColumnModel().getColumn(resizingColumnIndex);
                    // Example: for a column at x 100 with width 120, pressed at 217, dragOffset is
                    // 97, and dragging to 250 sets the width to 153, keeping the cursor at the
                    // same distance from the edge.
                    dragOffset = p.x - resizingColumn.getWidth();
                    setResizingColumn(resizingColumn);

                } else if (getReorderingAllowed()) {
                    dragOffset = p.x;
                    setDraggedColumn(getColumnModel().getColumn(columnIndex));
                }
            }

            repaint();
        }


        public void mouseMoved(MouseEvent e) {
            updateHoverState();
            updateCursor(e);
            repaint();
        }

        public void mouseDragged(MouseEvent e) {
            updateHoverState();
            final int mouseX = e.getX();

            final TableColumn resizingColumn = getResizingColumn();
            final TableColumn draggedColumn = getDraggedColumn();

            if (resizingColumn != null) {
                resizingColumn.setWidth(mouseX - dragOffset);

            } else if (draggedColumn != null) {

                final TableColumnModel columnModel = getColumnModel();
                final int dragDistance = mouseX - dragOffset;
                final int direction = dragDistance < 0 ? -1 : 1;
                final int oldDraggedColumnIndex = getViewColumnIndex(draggedColumn);
                // A column swaps with its neighbour once the drag passes half of that neighbour's
                // width.
                final int newDraggedColumnIndex = oldDraggedColumnIndex + direction;

                if ((0 <= newDraggedColumnIndex) && (newDraggedColumnIndex < columnModel.getColumnCount())) {
                    int width = columnModel.getColumn(newDraggedColumnIndex).getWidth();
                    if (Math.abs(dragDistance) > (width / 2)) {
                        // Swap the dragged column for the one over which the
                        // column is dragged.
                        dragOffset += direction * width;
                        setDraggedDistance(dragDistance - direction * width);
                        columnModel.moveColumn(oldDraggedColumnIndex, newDraggedColumnIndex);
                        return;
                    }
                }

                // No swap yet: only the drawn offset of the dragged column is updated.
                finishDrag(dragDistance, oldDraggedColumnIndex);

            }

            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            setPressedColumn(-1);
            setFilterPressedColumn(-1);

            // A distance of 0 snaps the dragged column into its current slot before the drag is
            // cleared.
            finishDrag(0, getViewColumnIndex(getDraggedColumn()));
            setDraggedColumn(null);
            setResizingColumn(null);
            updateHoverState();
            repaint();

            final int columnIndex = columnAtPoint(e.getPoint());
            if (columnIndex != -1) {
                // Drag state is cleared first, so the context menu opens over a settled header.
                // Only the right button opens it: Ctrl plus the left button adds a sort column.
                if (SwingUtilities.isRightMouseButton(e)) {
                    handleHeaderClick(columnIndex, e);
                }
            }

        }


        public void mouseEntered(MouseEvent e) {
            updateHoverState();
            repaint();
        }

        /**
         * Hover is cleared directly, because getMousePosition may no longer report the pointer
         * once it has left.
         */
        public void mouseExited(MouseEvent e) {
            setHoverColumn(-1);
            setFilterHoverColumn(-1);
            repaint();
        }
    }
}
