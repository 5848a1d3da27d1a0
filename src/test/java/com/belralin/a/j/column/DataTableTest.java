/*
 * Shows a DataTable of four SdfEntry rows, with ID and position columns, in a frame inside a
 * ThinScrollPane before each test. Pointer-dependent behaviour is driven with a java.awt.Robot:
 * header clicks and ctrl-clicks for sorting, the filter area near a header cell's right edge, the
 * column border for resizing, and drags for reordering. Dialog parts are reached by component name
 * through find and pressed with doClick on the event thread. Tests wait for windows and table
 * state through the Swing helpers. After each test the Control key is released and every window is
 * disposed.
 */
package com.belralin.a.j.column;

import static com.belralin.test.Swing.find;
import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static com.belralin.test.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.CheckBox;
import com.belralin.a.j.button.RadioButton;
import com.belralin.stryless.SdfEntry;
import com.belralin.swing.component.TextButton;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.test.Swing;
import com.belralin.ui.combo.AutoCompleteComboBox;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The entry table's jobs, on a DataTable with two columns of SdfEntry beans, driven by the pointer
 * where only the pointer reaches.
 */
class DataTableTest {

    /**
     * Recreated by showTable before each test; the table and model are written on the event thread
     * and read from the test thread through onEdt.
     */
    JFrame frame;
    DataTable<SdfEntry> table;
    ItemTableModel<SdfEntry> model;
    Robot robot;

    /**
     * Builds an entry with only id and position set; two entries share position 10, so a position
     * sort has a tie for a second key to break.
     */
    static SdfEntry entry(String id, long position) {
        SdfEntry e = new SdfEntry();
        e.setId(id);
        e.setPosition(position);
        return e;
    }

    @BeforeEach
    void showTable() throws Exception {
        robot = new Robot();
        // Pauses 20 ms after each generated event, so presses and moves reach the event queue
        // spaced out and in order.
        robot.setAutoDelay(20);
        run(() -> {
            model = new ItemTableModel<>();
            // Column 0 shows the id and column 1 the position, which is also the field order of
            // the exported CSV rows.
            model.addColumn().withPropKeys(SdfEntry.SdfEntryModel.ID_PROPERTY);
            model.addColumn().withPropKeys(SdfEntry.SdfEntryModel.POSITION_PROPERTY);
            table = new DataTable<>();
            table.setModel(model);
            // Starting order is MOL-b, mol-a, other, zeta mol. The export test expects rows in
            // this order, and three of the ids contain "mol" in some case.
            model.setItems(new ArrayList<>(List.of(entry("MOL-b", 30), entry("mol-a", 10), entry("other", 20),
                    entry("zeta mol", 10))));
            ThinScrollPane scroll = new ThinScrollPane();
            scroll.setViewportView(table);
            frame = new JFrame("table");
            frame.add(scroll);
            frame.setBounds(50, 50, 500, 300);
            frame.setVisible(true);
            // Set after the frame is shown; header() reads cell rectangles from these widths, so
            // every pointer target moves if they change.
            table.getColumnModel().getColumn(0).setWidth(150);
            table.getColumnModel().getColumn(0).setPreferredWidth(150);
            table.getColumnModel().getColumn(1).setPreferredWidth(150);
        });
        // The table and header must be showing before header points are converted to screen
        // coordinates; the extra 200 ms lets the window settle.
        waitFor("table shown", () -> table.isShowing() && table.getHeader().isShowing());
        Swing.sleep(200);
    }

    @AfterEach
    void close() {
        // Released unconditionally, so a test that fails between pressing and releasing Control
        // does not leave the key held for later tests.
        robot.keyRelease(KeyEvent.VK_CONTROL);
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Reads the id of each row in view order, converting model column 0 to its view index because
     * a drag can move it away from view column 0.
     */
    List<String> ids() {
        return onEdt(() -> {
            List<String> ids = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                ids.add((String) table.getValueAt(row, table.convertColumnIndexToView(0)));
            }
            return ids;
        });
    }

    /** A screen point in a header cell: dx from the cell's left edge, or from its right edge if negative. */
    Point header(int column, int dx) {
        return onEdt(() -> {
            Rectangle r = table.getHeader().getHeaderRect(column);
            // A negative dx counts back from the right edge: dx -12 lands where these tests find
            // the filter area, and dx -1 lands on the last pixel, the resize border. The y is the
            // cell's vertical middle.
            Point p = new Point(dx >= 0 ? r.x + dx : r.x + r.width + dx, r.y + r.height / 2);
            // Converted because the Robot moves in screen coordinates, not header coordinates.
            javax.swing.SwingUtilities.convertPointToScreen(p, table.getHeader());
            return p;
        });
    }

    void move(Point p) {
        robot.mouseMove(p.x, p.y);
        // waitForIdle lets the move's hover events be handled before the caller checks state.
        robot.waitForIdle();
    }

    /** Clicks further apart than the double-click interval count as single clicks. */
    void click(Point p, int count) {
        move(p);
        // The 600 ms wait keeps this click from joining the previous one into a double click.
        // Inside the loop, presses follow one another with only the robot delay, so a count of 2
        // is a double click.
        Swing.sleep(600);
        for (int i = 0; i < count; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        robot.waitForIdle();
        Swing.flush();
    }

    <T extends Window> T window(Class<T> type) {
        return Swing.window(type, w -> true);
    }

    void gone(Class<? extends Window> type) {
        Swing.closed(type, w -> true);
    }

    /** The header cell as painted. */
    int[] headerPixels(int column) {
        // Renders the header cell off screen with the header's default renderer, as unselected,
        // unfocused and at row -1. Returns its pixels row by row so two renders can be compared.
        return onEdt(() -> {
            Rectangle r = table.getHeader().getHeaderRect(column);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(r.width, r.height,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Component cell = table.getHeader().getDefaultRenderer().getTableCellRendererComponent(table,
                    model.getColumnName(column), false, false, -1, column);
            cell.setSize(r.width, r.height);
            cell.paint(image.getGraphics());
            return image.getRGB(0, 0, r.width, r.height, null, 0, r.width);
        });
    }

    @Test
    void headerClicksSortReverseAndCtrlClickAddsASecondSortColumn() {
        // A fifth entry with a null id shows where null sorts.
        run(() -> model.setItems(new ArrayList<>(List.of(entry("MOL-b", 30), entry("mol-a", 10), entry("other", 20),
                entry("zeta mol", 10), entry(null, 40)))));
        // Captured before sorting; the render after the click must differ, showing that a sort
        // arrow or index is painted.
        int[] unsorted = headerPixels(0);
        click(header(0, 20), 1);
        assertFalse(Arrays.equals(unsorted, headerPixels(0)), "sort arrow and index painted");
        // Ascending puts null first and compares case-sensitively: MOL-b comes before mol-a
        // because upper-case letters sort before lower-case ones.
        assertEquals(Arrays.asList(null, "MOL-b", "mol-a", "other", "zeta mol"), ids());
        assertEquals(SortDirection.ASCENDING, model.getColumn(0).getSortOrder());
        // A second plain click on the same column gives the exact reverse, with null last.
        click(header(0, 20), 1);
        assertEquals(Arrays.asList("zeta mol", "other", "mol-a", "MOL-b", null), ids());

        // Sorting by position and then ctrl-clicking the id adds id as a second key: positions 10,
        // 10, 20, 30, 40, with the tie at 10 broken as mol-a before zeta mol. Position gets sort
        // index 0 and id gets 1.
        click(header(1, 20), 1);
        robot.keyPress(KeyEvent.VK_CONTROL);
        click(header(0, 20), 1);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        assertEquals(Arrays.asList("mol-a", "zeta mol", "other", "MOL-b", null), ids());
        assertEquals(0, model.getColumn(1).getSortIndex());
        assertEquals(1, model.getColumn(0).getSortIndex());
    }

    ColumnFilterDialog openFilter(int column) {
        click(header(column, -12), 1);
        return window(ColumnFilterDialog.class);
    }

    void typeFilter(ColumnFilterDialog dialog, String text) {
        run(() -> {
            // Sets the editor field's text directly; the preview reacts to this with no key
            // events.
            AutoCompleteComboBox<?> combo = find(dialog, "filterCombo", AutoCompleteComboBox.class);
            JTextField field = find(combo, null, JTextField.class);
            field.setText(text);
        });
    }

    @Test
    void filterDialogPreviewsOnACopyFiltersOnOkAndClearsOrCancels() {
        ColumnFilterDialog dialog = openFilter(0);
        typeFilter(dialog, "MOL");
        DataTable<?> preview = find(dialog, "previewTable", DataTable.class);
        // Only the preview copy is filtered: three of four ids contain MOL when case is ignored,
        // while the main table keeps 4 rows and column 0 has no filter until OK.
        waitFor("preview filtered", () -> preview.getRowCount() == 3);
        assertEquals(4, onEdt(table::getRowCount));
        assertNull(model.getColumn(0).getFilter());
        run(() -> find(dialog, "okButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        // Compared as sets, so the test does not fix the row order after filtering.
        assertEquals(Set.of("MOL-b", "mol-a", "zeta mol"), Set.copyOf(ids()));
        assertTrue(model.getColumn(0).hasActiveFilter());

        ColumnFilterDialog reopened = openFilter(0);
        DataTable<?> fromAll = find(reopened, "previewTable", DataTable.class);
        // The reopened dialog keeps the text MOL. Switching to does-not-contain must preview from
        // all four rows, not the three already filtered, leaving only other.
        run(() -> find(reopened, "doesNotContainRadio", RadioButton.class).doClick());
        waitFor("operator previews every row", () -> fromAll.getRowCount() == 1 && "other".equals(fromAll.getValueAt(0, 0)));
        run(() -> find(reopened, "cancelButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);

        ColumnFilterDialog cased = openFilter(0);
        // A case-sensitive starts-with filter on "mol" leaves only mol-a: MOL-b differs in case
        // and zeta mol does not start with it.
        run(() -> find(cased, "caseSensitiveCheck", CheckBox.class).doClick());
        run(() -> find(cased, "startsWithRadio", RadioButton.class).doClick());
        typeFilter(cased, "mol");
        run(() -> find(cased, "okButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(List.of("mol-a"), ids());
        assertEquals(TextFilterOperator.TEXT_STARTS_WITH, model.getColumn(0).getFilterType());

        ColumnFilterDialog cancelled = openFilter(0);
        // Typing zzz and cancelling must leave the applied filter and its single row unchanged.
        typeFilter(cancelled, "zzz");
        run(() -> find(cancelled, "cancelButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(List.of("mol-a"), ids());

        ColumnFilterDialog cleared = openFilter(0);
        // Clear drops column 0's filter and closes the dialog, bringing back all four rows.
        run(() -> find(cleared, "clearButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(4, ids().size());

        ColumnFilterDialog onSecond = openFilter(1);
        // The default operator matches text containing 10, so positions 10 and 10 pass and 30 and
        // 20 do not, leaving two rows.
        typeFilter(onSecond, "10");
        run(() -> find(onSecond, "okButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(2, ids().size());
        ColumnFilterDialog all = openFilter(0);
        // Pressed in column 0's dialog, clear-all also removes column 1's filter.
        run(() -> find(all, "clearAllButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(4, ids().size());
        assertFalse(model.getColumn(1).hasActiveFilter());
    }

    @Test
    void regexFilterHasAHelpLinkAndAnInvalidExpressionKeepsTheDialogOpen() {
        ColumnFilterDialog dialog = openFilter(0);
        assertTrue(find(dialog, "regexHelpLink", TextButton.class).getCommand().contains("regex/Pattern.html"));
        run(() -> find(dialog, "regexRadio", RadioButton.class).doClick());
        // ^MOL lets both mol-a and MOL-b through, so this regex is matched without case
        // sensitivity; zeta mol fails because it does not start with mol.
        typeFilter(dialog, "^MOL");
        run(() -> find(dialog, "okButton", ActionButton.class).doClick());
        gone(ColumnFilterDialog.class);
        assertEquals(Set.of("mol-a", "MOL-b"), Set.copyOf(ids()));

        ColumnFilterDialog invalid = openFilter(0);
        run(() -> find(invalid, "regexRadio", RadioButton.class).doClick());
        // An unclosed group is an invalid pattern. OK is queued with later so the test thread can
        // answer the Error dialog, after which the filter dialog must still be showing.
        typeFilter(invalid, "(");
        Swing.later(() -> find(invalid, "okButton", ActionButton.class).doClick());
        java.awt.Dialog error = Swing.dialog("Error");
        run(() -> find(error, "acceptButton", javax.swing.JButton.class).doClick());
        assertTrue(onEdt(invalid::isShowing));
        run(() -> find(invalid, "cancelButton", ActionButton.class).doClick());
    }

    @Test
    void headerHoverAndFilterPressFollowThePointer() {
        // h is the header in place at the start and is checked again after it has been replaced.
        SortableTableHeader h = table.getHeader();
        move(header(0, 20));
        // Hovering 20 pixels into column 0 sets only the column hover; 12 pixels from column 1's
        // right edge sets both hover indices.
        waitFor("column hover", () -> h.getHoverColumn() == 0 && h.getFilterHoverColumn() == -1);
        move(header(1, -12));
        waitFor("filter hover", () -> h.getHoverColumn() == 1 && h.getFilterHoverColumn() == 1);
        // While the button is held over the filter area both pressed indices are 1; after release
        // the dialog opens and the filter-pressed index falls back to -1.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        waitFor("filter pressed", () -> h.getPressedColumn() == 1 && h.getFilterPressedColumn() == 1);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        ColumnFilterDialog dialog = window(ColumnFilterDialog.class);
        assertEquals(-1, h.getFilterPressedColumn());
        run(() -> find(dialog, "cancelButton", ActionButton.class).doClick());
        // A press 40 pixels in, away from the filter area, marks only the column as pressed.
        move(header(0, 40));
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        waitFor("column pressed", () -> h.getPressedColumn() == 0 && h.getFilterPressedColumn() == -1);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

        // Installing a new header must detach the old one, so its getTable() returns null.
        run(() -> table.setTableHeader(new SortableTableHeader(table.getColumnModel())));
        assertNull(h.getTable(), "the replaced header is detached");
    }

    ColumnSettingsDialog openSettingsFromGear() {
        // The gear button is found by type in the frame and its click is queued, leaving the test
        // thread free to wait for the ColumnSettingsDialog.
        Swing.later(() -> find(frame.getContentPane(), null, ColumnSettingsButton.class).doClick());
        return window(ColumnSettingsDialog.class);
    }

    @Test
    void settingsDialogResizesHidesRestoresAndSetsTheResizeMode() {
        ColumnSettingsDialog dialog = openSettingsFromGear();
        assertFalse(onEdt(() -> find(dialog, "resizeContentButton", ActionButton.class).isEnabled()));
        // Fitting every column to its header text takes column 0 from 150 to under 100 pixels.
        run(() -> find(dialog, "resizeAllHeaderButton", ActionButton.class).doClick());
        int headerWidth = onEdt(() -> table.getColumnModel().getColumn(0).getWidth());
        assertTrue(headerWidth < 100, "" + headerWidth);
        // The panel must hold one radio per AutoResizeMode in ordinal order, so the LAST_COLUMN
        // radio is picked by its ordinal and must set the table's mode to that constant's value.
        List<RadioButton> modes = onEdt(() -> radios(find(dialog, "columnResizeModesPanel", java.awt.Container.class)));
        assertEquals(AutoResizeMode.values().length, modes.size());
        run(() -> modes.get(AutoResizeMode.LAST_COLUMN.ordinal()).doClick());
        assertEquals(AutoResizeMode.LAST_COLUMN.getValue(), onEdt(table::getAutoResizeMode));
        run(() -> {
            // Unticks the box labelled with column 1's name, so OK hides it and one column
            // remains.
            for (CheckBox box : checkBoxes(find(dialog, "columnSelectionPanel", java.awt.Container.class))) {
                if (box.getText().equals(model.getColumn(1).getName())) {
                    box.doClick();
                }
            }
        });
        run(() -> find(dialog, "okButton", ActionButton.class).doClick());
        gone(ColumnSettingsDialog.class);
        assertEquals(1, onEdt(table::getColumnCount));

        ColumnSettingsDialog restore = openSettingsFromGear();
        run(() -> find(restore, "restoreButton", ActionButton.class).doClick());
        gone(ColumnSettingsDialog.class);
        assertEquals(2, onEdt(table::getColumnCount));

        ColumnSettingsDialog cancelled = openSettingsFromGear();
        // Every box is toggled and Cancel is pressed in the same event-thread block; the column
        // count must stay 2.
        run(() -> {
            for (CheckBox box : checkBoxes(find(cancelled, "columnSelectionPanel", java.awt.Container.class))) {
                box.doClick();
            }
            find(cancelled, "cancelButton", ActionButton.class).doClick();
        });
        gone(ColumnSettingsDialog.class);
        assertEquals(2, onEdt(table::getColumnCount));

        Point p = header(0, 20);
        move(p);
        // A right-click on a header cell is expected to open a settings dialog for that column.
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        ColumnSettingsDialog perColumn = window(ColumnSettingsDialog.class);
        // Column 0's preferred width is raised to 300 first, so fitting to header and content must
        // bring it down to between 30 and 120.
        run(() -> table.getColumnModel().getColumn(0).setPreferredWidth(300));
        run(() -> find(perColumn, "resizeHeaderAndContentButton", ActionButton.class).doClick());
        int fitted = onEdt(() -> table.getColumnModel().getColumn(0).getPreferredWidth());
        assertTrue(fitted > 30 && fitted < 120, "" + fitted);
        run(() -> find(perColumn, "cancelButton", ActionButton.class).doClick());
    }

    /**
     * Looks only at the panel's direct children, not inside nested containers; checkBoxes below
     * does the same.
     */
    static List<RadioButton> radios(java.awt.Container panel) {
        return Arrays.stream(panel.getComponents()).filter(RadioButton.class::isInstance).map(RadioButton.class::cast)
                .collect(Collectors.toList());
    }

    static List<CheckBox> checkBoxes(java.awt.Container panel) {
        return Arrays.stream(panel.getComponents()).filter(CheckBox.class::isInstance).map(CheckBox.class::cast)
                .collect(Collectors.toList());
    }

    @Test
    void doubleClickOnABorderAutoSizesAndDragsReorderAndResize() {
        // Column 0 is widened to 300, so the double click on its border must fit it under 100.
        run(() -> table.getColumnModel().getColumn(0).setWidth(300));
        Swing.flush();
        click(header(0, -1), 2);
        int fitted = onEdt(() -> table.getColumnModel().getColumn(0).getWidth());
        assertTrue(fitted < 100, "" + fitted);

        // Presses 10 pixels into column 1 and drags left in 12 steps of 15 pixels, 180 pixels in
        // all, so that column moves to view position 0 and shows model index 1 there.
        Point start = header(1, 10);
        move(start);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int dx = 5; dx <= 60; dx += 5) {
            move(new Point(start.x - dx * 3, start.y));
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertEquals(1, onEdt(() -> table.getColumnModel().getColumn(0).getModelIndex()));

        // After the reorder, view column 0 is the position column; dragging its right border right
        // in two moves of 20 pixels must widen it by exactly 40.
        Point border = header(0, -1);
        int before = onEdt(() -> table.getColumnModel().getColumn(0).getWidth());
        move(border);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        move(new Point(border.x + 20, border.y));
        move(new Point(border.x + 40, border.y));
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertEquals(before + 40, (int) onEdt(() -> table.getColumnModel().getColumn(0).getWidth()));
        // Both columns keep the default maximum width, Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, (int) onEdt(() -> table.getHeader().getMaximumSize().width));
    }

    @Test
    void exportCsvWritesTheRowsAndHandsTheFileToTheDesktop() throws Exception {
        // The export is detected as a new temp-directory name starting with table_export_ that was
        // not present before the click.
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        Set<String> before = Set.of(tmp.list());
        ColumnSettingsDialog dialog = openSettingsFromGear();
        Swing.later(() -> find(dialog, "exportCsvButton", ActionButton.class).doClick());
        waitFor("export file", () -> Arrays.stream(tmp.list())
                .anyMatch(n -> n.startsWith("table_export_") && !before.contains(n)));
        File csv = Arrays.stream(tmp.listFiles())
                .filter(f -> f.getName().startsWith("table_export_") && !before.contains(f.getName())).findFirst().get();
        // Waited for separately, since the file's name can be listed before any rows are in it.
        waitFor("rows written", () -> csv.length() > 0);
        // Each row is the id and the position, each followed by a semicolon, in the model's
        // starting order and with no header line.
        assertEquals(List.of("MOL-b;30;", "mol-a;10;", "other;20;", "zeta mol;10;"), Files.readAllLines(csv.toPath()));
        // This machine has no desktop application to open the file: the failure is reported.
        if (!java.awt.Desktop.isDesktopSupported()) {
            java.awt.Dialog error = Swing.dialog("Exception");
            run(() -> find(error, "okButton", ActionButton.class).doClick());
        }
    }
}
