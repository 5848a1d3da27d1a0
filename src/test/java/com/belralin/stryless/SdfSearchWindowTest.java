/*
 * Drives the SDF search window end to end through components found by name. One window comes from
 * AppController's full start sequence; the rest are per-test windows opened from new controllers.
 * Helpers write SDF text into a temporary directory in ISO-8859-1, type a path and press Enter,
 * run a search, read the "n of m IDs." status and list the table's ids. The "sdf-search"
 * preferences node is removed before the start and before each test, so one test's remembered file
 * and search do not carry into the next. Named pipes hold reads open for the cancel and lock
 * tests. Ending the program is checked in child JVMs run through ExitDriver.
 */
package com.belralin.stryless;

import static com.belralin.test.Swing.dialog;
import static com.belralin.test.Swing.find;
import static com.belralin.test.Swing.gone;
import static com.belralin.test.Swing.later;
import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static com.belralin.test.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.column.DataTable;
import com.belralin.a.j.dialog.ProgressBar;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.swing.component.HintTextField;
import com.belralin.test.Swing;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's jobs, driven through the components that buildUi names, on windows that
 * AppController creates.
 */
class SdfSearchWindowTest {

    /**
     * The window from the real start sequence, used only by the start test. closeWindow never
     * disposes it.
     */
    static SdfSearchWindow first;

    @TempDir
    Path dir;

    /**
     * The window from the latest open, disposed after each test.
     */
    SdfSearchWindow window;

    @BeforeAll
    static void startProgram() throws Exception {
        // Starts the program with no remembered file or search.
        Preferences.userRoot().node("sdf-search").removeNode();
        Swing.run(() -> {
            AppController controller = new AppController();
            controller.start();
            first = controller.getWindow();
        });
    }

    @BeforeEach
    void clearPreferences() throws Exception {
        Preferences.userRoot().node("sdf-search").removeNode();
    }

    @AfterEach
    void closeWindow() {
        if (window != null) {
            run(() -> window.dispose());
        }
    }

    static String threeSdf() throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so text read here and written by write
        // keeps its bytes unchanged.
        return new String(SdfSearchWindowTest.class.getResourceAsStream("/sdf/three.sdf").readAllBytes(),
                StandardCharsets.ISO_8859_1);
    }

    Path write(String name, String text) throws Exception {
        Path file = dir.resolve(name);
        Files.write(file, text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** A named pipe: a read of it blocks until the test writes to it. */
    Path fifo(String name) throws Exception {
        Path file = dir.resolve(name);
        // mkfifo must exit with 0, so these tests need a system that provides it.
        assertEquals(0, new ProcessBuilder("mkfifo", file.toString()).start().waitFor());
        return file;
    }

    SdfSearchWindow open() {
        window = onEdt(() -> {
            // Only the window is built and shown; start is not called here.
            SdfSearchWindow w = new AppController().getWindow();
            w.setVisible(true);
            return w;
        });
        return window;
    }

    /** Xvfb runs no window manager to hand focus back when a dialog closes. */
    void focus() {
        // Clicks 2 pixels inside the status label, a spot that triggers no action, then waits for
        // the window to hold focus.
        java.awt.Point p = onEdt(() -> {
            BondingLabel label = c("searchStatusLabel", BondingLabel.class);
            java.awt.Point at = label.getLocationOnScreen();
            at.translate(2, 2);
            return at;
        });
        Swing.click(p);
        waitFor("window focused", () -> window.isFocused());
    }

    <T extends java.awt.Component> T c(String name, Class<T> type) {
        // Looks components up by name inside this test's window only.
        return find(window.getContentPane(), name, type);
    }

    String status() {
        return onEdt(() -> c("searchStatusLabel", BondingLabel.class).getText());
    }

    List<String> ids() {
        return onEdt(() -> {
            DataTable<SdfEntry> table = c("sdfEntryTable", DataTable.class);
            List<String> ids = new ArrayList<>();
            // Ids in the table's current row order, after any search filter.
            for (int row = 0; row < table.getRowCount(); row++) {
                ids.add(table.getDataModel().getItem(row).getId());
            }
            return ids;
        });
    }

    void typePathAndEnter(String path) {
        // Posted with later because the Enter action may open a modal dialog, as the missing-file
        // case does, which would hold a run call.
        later(() -> {
            HintTextField field = c("sdfFilePathField", HintTextField.class);
            field.setText(path);
            field.postActionEvent();
        });
    }

    void readTyped(Path file) {
        typePathAndEnter(file.toString());
        // The status alone could still show an earlier read, so the cancel button must also be
        // disabled. The search that follows the read must also have closed its dialog.
        waitFor("read and search", () -> status().endsWith("IDs.") && !c("readCancelButton", ActionButton.class).isEnabled());
        gone("Searching");
    }

    void search(String text) {
        later(() -> {
            c("searchField", HintTextField.class).setText(text);
            c("searchButton", ActionButton.class).doClick();
        });
        // The pause gives the search time to show its "Searching" dialog, so gone waits for it to
        // close rather than passing before it opens.
        Swing.sleep(100);
        gone("Searching");
    }

    @Test
    void startShowsTitleMenusAreasAndStartUpLog() throws Exception {
        assertEquals("Stryless 1.0", onEdt(() -> first.getTitle()));
        assertTrue(onEdt(() -> first.isShowing()));
        // The menus belong to the root pane, not the content pane, so they are searched from
        // there.
        assertEquals("File", find(first.getRootPane(), "fileMenu", javax.swing.JMenu.class).getText());
        assertEquals("Help", find(first.getRootPane(), "helpMenu", javax.swing.JMenu.class).getText());
        find(first.getContentPane(), "searchField", HintTextField.class);
        find(first.getContentPane(), "compoundImage", JSVGCanvas.class);
        String log = onEdt(() -> find(first.getContentPane(), "logTextArea", JTextArea.class).getText());
        assertTrue(log.contains("Stryless 1.0"), log);
        assertTrue(log.contains("java.version"), log);
        // The version comes from the jar's manifest outside the IDE; any jar is read the same way.
        File batik = com.belralin.util.JarUtil.getJarFile(JSVGCanvas.class);
        // getJarFile resolves the jar holding JSVGCanvas, which must exist as a file.
        assertTrue(batik.isFile(), batik.toString());
        assertEquals("org.apache.xmlgraphics.batik.swing",
                com.belralin.util.JarUtil.readManifestAttribute("Automatic-Module-Name", JSVGCanvas.class));
    }

    @Test
    void browseReadsTheChosenFileAndListsEveryIdInOrder() throws Exception {
        Path file = write("three.sdf", threeSdf());
        open();
        later(() -> c("browseButton", ActionButton.class).doClick());
        Dialog chooser = dialog("Open");
        run(() -> {
            JFileChooser fc = find(chooser, null, JFileChooser.class);
            // The chooser's filter accepts the .sdf file and rejects a .txt name.
            assertTrue(fc.getFileFilter().accept(file.toFile()));
            assertFalse(fc.getFileFilter().accept(new File("three.txt")));
            fc.setSelectedFile(file.toFile());
            fc.approveSelection();
        });
        waitFor("read", () -> "3 of 3 IDs.".equals(status()));
        // Ids are listed in the order the file holds them.
        assertEquals(List.of("acetic acid", "benzene", "ethanol"), ids());
        ProgressBar bar = c("readProgress", ProgressBar.class);
        assertEquals(1.0, onEdt(bar::getProgress));
        // At 1.0 the bar has no text of its own, so it shows its percentage.
        assertNull(onEdt(bar::getText), "the full bar shows its percentage");
    }

    @Test
    void typedPathIsTrimmedAndAMissingFileReportsAndKeepsTheWindowUsable() throws Exception {
        Path file = write("three.sdf", threeSdf());
        open();
        // The two trailing spaces are trimmed: the remembered path equals the bare path.
        typePathAndEnter(file + "  ");
        waitFor("read", () -> "3 of 3 IDs.".equals(status()));
        assertEquals(file.toString(), Preferences.userRoot().node("sdf-search").get("file", null));

        typePathAndEnter(dir.resolve("missing.sdf").toString());
        Dialog error = dialog("Exception");
        String message = onEdt(() -> find(error, "messageLabel", JTextArea.class).getText());
        // The message quotes the path as typed.
        assertEquals("Failed to read '" + dir.resolve("missing.sdf") + "'", message);
        run(() -> find(error, "okButton", ActionButton.class).doClick());
        gone("Exception");
        // After the failure the browse button and path field are usable again.
        waitFor("unlocked", () -> c("browseButton", ActionButton.class).isEnabled()
                && c("sdfFilePathField", HintTextField.class).isEditable());
        // An empty search over nothing must show 0 of 0, so no ids of the earlier file are left.
        search("");
        waitFor("no ids of the old file", () -> "0 of 0 IDs.".equals(status()));
        // After a pause, no second Exception dialog may have appeared.
        Swing.sleep(300);
        gone("Exception");
    }

    @Test
    void cancelStopsARunningReadResetsProgressAndSelectsThePath() throws Exception {
        open();
        // Cancel is disabled until a read starts.
        assertFalse(onEdt(() -> c("readCancelButton", ActionButton.class).isEnabled()));
        // A pipe holds the read open until the test closes it.
        Path fifo = fifo("slow.sdf");
        typePathAndEnter(fifo.toString());
        // Opening a pipe's write end blocks until a reader opens it, so this waits for the
        // window's read to start.
        try (var out = Files.newOutputStream(fifo)) {
            out.write(threeSdf().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            waitFor("cancel enabled", () -> c("readCancelButton", ActionButton.class).isEnabled());
            // While the pipe is open, the progress text shows the path, the sizes and the elapsed
            // time.
            waitFor("bytes read so far", () -> String.valueOf(c("readProgress", ProgressBar.class).getText())
                    .startsWith("Reading '" + fifo + "'.\n0.0 of 0.0 MB.\nElapsed: "));
            run(() -> c("readCancelButton", ActionButton.class).doClick());
            waitFor("read stopped", () -> !c("readCancelButton", ActionButton.class).isEnabled());
        } catch (java.io.IOException closedByReader) {
            // the reader side is gone once the read is canceled
        }
        HintTextField path = c("sdfFilePathField", HintTextField.class);
        // After a cancel the whole path text is selected, ready to be retyped.
        waitFor("path selected", () -> path.getSelectedText() != null
                && path.getSelectedText().equals(path.getText()));
        // Progress returns to 0 with no text, and the status reports no data.
        assertEquals(0.0, onEdt(() -> c("readProgress", ProgressBar.class).getProgress()));
        assertNull(onEdt(() -> c("readProgress", ProgressBar.class).getText()));
        assertEquals("No data.", status());
    }

    @Test
    void aSecondReadLocksSearchUntilItEnds() throws Exception {
        open();
        readTyped(write("three.sdf", threeSdf()));
        // A pipe holds the second read open until the test cancels it.
        Path fifo = fifo("second.sdf");
        typePathAndEnter(fifo.toString());
        // While a read runs, the search button and field are locked.
        waitFor("search locked", () -> !c("searchButton", ActionButton.class).isEnabled()
                && !c("searchField", HintTextField.class).isEditable());
        // Enter in the locked search field starts nothing: no Searching dialog shows, and the
        // status still shows the first file's result.
        later(() -> c("searchField", HintTextField.class).postActionEvent());
        Swing.sleep(300);
        gone("Searching");
        assertEquals("3 of 3 IDs.", status());

        // The write end is held open while cancelling, so the reader's open of the pipe can
        // complete.
        try (var out = Files.newOutputStream(fifo)) {
            run(() -> c("readCancelButton", ActionButton.class).doClick());
            waitFor("read stopped", () -> !c("readCancelButton", ActionButton.class).isEnabled());
        } catch (java.io.IOException closedByReader) {
            // the reader side is gone once the read is canceled
        }
        // After the cancel the search controls unlock again.
        waitFor("search back", () -> c("searchButton", ActionButton.class).isEnabled()
                && c("searchField", HintTextField.class).isEditable());
    }

    @Test
    void searchMatchesIdsIgnoringCaseAndSelectsTheFirstRow() throws Exception {
        open();
        readTyped(write("three.sdf", threeSdf()));

        // "ZEN" matches "benzene", so matching ignores case, and the single match is selected.
        search("ZEN");
        waitFor("search", () -> "1 of 3 IDs.".equals(status()));
        assertEquals(List.of("benzene"), ids());
        assertEquals("benzene", onEdt(() -> c("sdfEntryTable", DataTable.class).getSelectedItem() == null
                ? null : ((SdfEntry) c("sdfEntryTable", DataTable.class).getSelectedItem()).getId()));

        // A blank search shows all three ids.
        search("  ");
        waitFor("blank search", () -> "3 of 3 IDs.".equals(status()));

        // Enter in the search field runs a search just as the button does.
        later(() -> {
            HintTextField field = c("searchField", HintTextField.class);
            field.setText("ac");
            field.postActionEvent();
        });
        waitFor("enter search", () -> "1 of 3 IDs.".equals(status()));
        gone("Searching");
        assertEquals(List.of("acetic acid"), ids());

        focus();
        run(() -> {
            HintTextField field = c("searchField", HintTextField.class);
            // The key-release event is dispatched straight to the field; releasing Down must move
            // focus into the table.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        });
        waitFor("focus in table", () -> c("sdfEntryTable", DataTable.class).isFocusOwner());
    }

    @Test
    void selectedEntryShowsItsSdfTextStructureAndSmilesAndHydrogenOptionsRedraw() throws Exception {
        open();
        readTyped(write("three.sdf", threeSdf()));
        search("ethanol");
        // Selecting ethanol fills the SMILES field with CCO once its structure is processed.
        waitFor("smiles", () -> "CCO".equals(c("smilesField", HintTextField.class).getText()));
        String sdf = onEdt(() -> c("sdfArea", DesignTextArea.class).getText());
        assertTrue(sdf.startsWith("ethanol"), sdf);
        assertTrue(sdf.contains("M  END"), sdf);
        // The structure drawing is loaded into the canvas.
        waitFor("svg", () -> c("compoundImage", JSVGCanvas.class).getSVGDocument() != null);

        // The as-defined option gives SMILES with explicit [H] atoms; the remove-hydrogens option
        // gives CCO again.
        run(() -> c("asDefinedInSdfRadio", RadioButton.class).doClick());
        waitFor("explicit hydrogens", () -> c("smilesField", HintTextField.class).getText().contains("[H]"));
        run(() -> c("removeHydrogensRadio", RadioButton.class).doClick());
        waitFor("hydrogens removed", () -> "CCO".equals(c("smilesField", HintTextField.class).getText()));

        focus();
        // Focusing the SDF area selects its whole text.
        run(() -> c("sdfArea", DesignTextArea.class).requestFocusInWindow());
        waitFor("all selected", () -> sdf.equals(c("sdfArea", DesignTextArea.class).getSelectedText()));
    }

    @Test
    void aRestartReadsTheLastFileAndRunsTheLastSearchAgain() throws Exception {
        open();
        readTyped(write("three.sdf", threeSdf()));
        search("benz");
        waitFor("search", () -> "1 of 3 IDs.".equals(status()));
        // Preferences are cleared only before each test, so the next window finds this file and
        // search remembered.
        run(() -> window.dispose());

        open();
        // The new window restores the search text and reruns it on the reread file.
        assertEquals("benz", onEdt(() -> c("searchField", HintTextField.class).getText()));
        waitFor("search again", () -> "1 of 3 IDs.".equals(status()));
        gone("Searching");
        assertEquals(List.of("benzene"), ids());
    }

    @Test
    void nonAsciiIdBytesReadAsOneCharacterEach() throws Exception {
        open();
        // The accented letter is one byte in ISO-8859-1 and must come back as one character in the
        // id.
        readTyped(write("latin.sdf", threeSdf().replace("benzene", "caf\u00e9")));
        assertEquals(List.of("acetic acid", "caf\u00e9", "ethanol"), ids());
    }

    @Test
    void anEntryCdkCannotReadShowsTheExceptionDialog() throws Exception {
        open();
        // The broken entry comes first in the file, and searching its id selects it. Reading it
        // fails with an IndexOutOfBoundsException shown in the Exception dialog.
        String broken = "broken\n  garbage\n\nnot a molfile\n$$$$\n";
        readTyped(write("broken.sdf", broken + threeSdf()));
        search("broken");
        Dialog error = dialog("Exception");
        String trace = onEdt(() -> find(error, "stackTraceArea", JTextArea.class).getText());
        assertTrue(trace.contains("IndexOutOfBoundsException"), trace);
        run(() -> find(error, "okButton", ActionButton.class).doClick());
        gone("Exception");
    }

    @Test
    void aboutShowsNameVersionVendorAndMailLinkAndCloses() {
        open();
        later(() -> {
            javax.swing.JMenu help = find(window.getContentPane(), "helpMenu", javax.swing.JMenu.class);
            // The first item under Help opens the About dialog.
            find(help.getPopupMenu(), null, javax.swing.JMenuItem.class).doClick();
        });
        Dialog about = dialog("About");
        // The name and version labels are containers, each with an inner titleLabel that holds the
        // text.
        assertEquals("Stryless", onEdt(() -> find(find(about, "nameLabel", java.awt.Container.class), "titleLabel",
                BondingLabel.class).getText()));
        assertEquals("1.0", onEdt(() -> find(find(about, "versionLabel", java.awt.Container.class), "titleLabel",
                BondingLabel.class).getText()));
        assertEquals("Alex Sample", onEdt(() -> find(about, "vendorLabel", BondingLabel.class).getText()));
        assertEquals("alex.sample@mail.example", onEdt(() -> find(about, "emailLink", javax.swing.JButton.class).getText()));
        run(() -> find(about, "closeButton", ActionButton.class).doClick());
        gone("About");
    }

    @Test
    void exitMenuAndCloseBoxEndTheProcess() throws Exception {
        for (String way : List.of("menu", "closeBox")) {
            // A child JVM with the same classpath and a preferences root in the temporary
            // directory runs ExitDriver. ExitDriver exits with 3 if the program is still alive
            // after ten seconds, so exit code 0 means the program ended itself. Merged output must
            // contain "shutdown.".
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dide=true",
                    "-Djava.util.prefs.userRoot=" + dir, "-cp", System.getProperty("java.class.path"),
                    ExitDriver.class.getName(), way).redirectErrorStream(true).start();
            // Reading all output before waitFor keeps the child from blocking on a full output
            // pipe.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, p.waitFor(), way + ": " + out);
            assertTrue(out.contains("shutdown."), out);
        }
    }

    javax.swing.JMenuItem popupItem(JTextArea area, String text) {
        // A right-button release at (5, 5) with the popup-trigger flag set opens the log popup,
        // and the item is then looked up by its text. Callers run this on the event thread.
        run(() -> area.dispatchEvent(new java.awt.event.MouseEvent(area, java.awt.event.MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true,
                java.awt.event.MouseEvent.BUTTON3)));
        return Swing.menuItem(text);
    }

    @Test
    void logPanelShowsRecordsAndItsPopupClearsCopiesSavesLocksAndSetsTheLevel() throws Exception {
        open();
        JTextArea area = c("logTextArea", JTextArea.class);
        // The record carries a parameter, and the panel must show the formatted text.
        java.util.logging.Logger.getLogger("test").log(java.util.logging.Level.INFO, "a line for the {0}", "log panel");
        waitFor("record shown", () -> area.getText().contains("a line for the log panel"));

        run(() -> popupItem(area, "Copy log to clipboard").doClick());
        String clip = (String) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        assertTrue(clip.contains("a line for the log panel"), clip);

        File saved = dir.resolve("saved.log").toFile();
        // An existing file makes saving ask for overwrite confirmation. After accepting, the file
        // must hold the log, not the old text.
        Files.writeString(saved.toPath(), "old");
        later(() -> popupItem(area, "Save log to file...").doClick());
        Dialog chooser = dialog("Save");
        run(() -> {
            JFileChooser fc = find(chooser, null, JFileChooser.class);
            fc.setSelectedFile(saved);
            fc.approveSelection();
        });
        Dialog confirm = dialog("Confirmation");
        run(() -> find(confirm, "acceptButton", javax.swing.JButton.class).doClick());
        gone("Confirmation");
        waitFor("file saved", () -> {
            try {
                return Files.readString(saved.toPath()).contains("a line for the log panel");
            } catch (java.io.IOException e) {
                return false;
            }
        });

        // A hundred filler lines make the log taller than its view, so scrolling can be observed.
        for (int i = 0; i < 100; i++) {
            java.util.logging.Logger.getLogger("test").info("filler " + i);
        }
        javax.swing.JViewport view = (javax.swing.JViewport) onEdt(area::getParent);
        waitFor("filler shown", () -> area.getText().contains("filler 99"));
        run(() -> popupItem(area, "Toggle scroll lock").doClick());
        waitFor("scroll lock logged", () -> area.getText().contains("toggling scroll lock"));
        Swing.flush();
        // With scroll lock on, the view is moved to the top and a record is logged on the event
        // thread. The view must stay at 0.
        run(() -> view.setViewPosition(new java.awt.Point(0, 0)));
        run(() -> java.util.logging.Logger.getLogger("test").warning("logged on the event thread"));
        Swing.sleep(300);
        Swing.flush();
        assertEquals(0, onEdt(() -> view.getViewPosition().y), "scroll lock keeps the view");
        // With the lock turned off, the next record scrolls the view toward the end.
        run(() -> popupItem(area, "Toggle scroll lock").doClick());
        run(() -> java.util.logging.Logger.getLogger("test").warning("followed again"));
        waitFor("view follows the end", () -> view.getViewPosition().y > 0);

        // The level item sets it on LogSetup's root logger. INFO is set back afterwards.
        run(() -> popupItem(area, "Set log level to FINE").doClick());
        assertEquals(java.util.logging.Level.FINE, com.belralin.log.ui.LogSetup.getRootLogger().getLevel());
        run(() -> popupItem(area, "Set log level to INFO").doClick());

        run(() -> popupItem(area, "Clear log").doClick());
        // Clear log leaves the area empty.
        assertEquals("", onEdt(area::getText));
    }
}
