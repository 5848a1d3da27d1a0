/*
 * Drives real Swing windows, partly with an AWT Robot that sends real key chords and mouse clicks
 * and partly with the shared Swing test helpers. It covers undo, redo and context-menu clipboard
 * actions on text components, the confirm, error, exception and modal task dialogs, the
 * collapsible panel's toggle, and the thin scroll and split containers under a themed menu bar.
 * Each test places its content in a fresh frame through show, which waits until the content is on
 * screen. Every window is disposed after each test. State is read through onEdt and changed
 * through run, so Swing is touched only on its event thread.
 */
package com.belralin.a.j.dialog;

import static com.belralin.test.Swing.find;
import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static com.belralin.test.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.collapsible.CollapsiblePanel;
import com.belralin.base.swing.util.ClipboardMenus;
import com.belralin.swing.component.BondedTextPane;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.swing.component.HintTextField;
import com.belralin.swing.component.NonInteractiveTextArea;
import com.belralin.swing.menu.ThemedMenu;
import com.belralin.swing.menu.ThemedMenuBar;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollBar;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.swing.thin.ThinSplitPane;
import com.belralin.test.Swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Text components with their menus and undo, the message, exception and task dialogs, the
 * collapsible panel, and the thin containers and themed menus.
 */
class DialogsTextContainersTest {

    /**
     * The frame from the latest call to show.
     */
    JFrame frame;

    @AfterEach
    void close() {
        // Disposes all windows, dialogs included, so a dialog or menu left open by one test cannot
        // be found by title or text in the next.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Robot clicks need screen positions, and showing can lag behind setVisible, so this waits for
     * the content itself to be showing before returning.
     */
    JFrame show(java.awt.Component content) {
        frame = onEdt(() -> {
            JFrame f = new JFrame("test");
            f.add(content);
            f.setBounds(100, 100, 400, 300);
            f.setVisible(true);
            return f;
        });
        waitFor("shown", () -> content.isShowing());
        return frame;
    }

    /**
     * Turns component-relative coordinates into screen ones: (5, 5) in a field whose corner is at
     * screen (x0, y0) becomes (x0 + 5, y0 + 5).
     */
    static Point screen(java.awt.Component c, int x, int y) {
        return onEdt(() -> {
            Point p = new Point(x, y);
            SwingUtilities.convertPointToScreen(p, c);
            return p;
        });
    }

    /**
     * A modifier of 0 means a plain key. The modifier is pressed first and released last so the
     * key arrives as a chord such as Control+Z. waitForIdle and Swing.flush then let the event and
     * its handlers finish before the caller reads state.
     */
    static void key(Robot robot, int modifier, int code) {
        if (modifier != 0) {
            robot.keyPress(modifier);
        }
        robot.keyPress(code);
        robot.keyRelease(code);
        if (modifier != 0) {
            robot.keyRelease(modifier);
        }
        robot.waitForIdle();
        Swing.flush();
    }

    /** Clicks a showing menu item with the pointer, which also closes its menu. */
    void choose(String text) {
        JMenuItem item = Swing.menuItem(text);
        // The click lands 5 pixels in from the left and halfway down the item.
        Swing.click(screen(item, 5, onEdt(item::getHeight) / 2));
    }

    /**
     * A button-3 press and release 5 pixels inside the component opens its context menu.
     * waitForIdle lets the popup appear before choose looks up an item in it.
     */
    void contextMenu(Robot robot, JTextComponent text) {
        Point p = screen(text, 5, 5);
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    void textFieldsUndoRedoAndTheirClipboardMenusCutCopyPasteDeleteAndSelectAll() throws Exception {
        Robot robot = new Robot();
        HintTextField field = new HintTextField();
        DesignTextArea area = new DesignTextArea();
        BondedTextPane pane = new BondedTextPane();
        NonInteractiveTextArea note = new NonInteractiveTextArea();
        BackgroundPanel panel = new BackgroundPanel();
        run(() -> {
            field.setHint("Search ids");
            panel.setLayout(new java.awt.GridLayout(4, 1));
            panel.add(field);
            panel.add(area);
            panel.add(pane);
            panel.add(note);
        });
        show(panel);
        // A real click gives the field keyboard focus, which the Robot's keystrokes need in order
        // to reach it.
        Swing.click(screen(field, 5, 5));
        waitFor("field focused", field::isFocusOwner);
        assertEquals("Search ids", field.getHint());
        // replaceSelection counts as an edit, so Control+Z empties the field and Control+Y brings
        // the word back.
        run(() -> field.replaceSelection("benzene"));
        key(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        assertEquals("", onEdt(field::getText));
        key(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
        assertEquals("benzene", onEdt(field::getText));

        // Choosing an item closes the menu, so the menu is opened again before each action. The
        // order matters: Select all marks the text, Copy takes the selection, Cut empties the
        // field, and Paste restores it from the clipboard.
        contextMenu(robot, field);
        choose("Select all");
        assertEquals("benzene", onEdt(field::getSelectedText));
        contextMenu(robot, field);
        choose("Copy");
        assertEquals("benzene", ClipboardMenus.getClipboardText());
        contextMenu(robot, field);
        choose("Cut");
        assertEquals("", onEdt(field::getText));
        contextMenu(robot, field);
        choose("Paste");
        assertEquals("benzene", onEdt(field::getText));

        run(() -> area.setText("ethanol"));
        // The area is clicked first to focus it. Select all then Delete must leave it empty.
        Swing.click(screen(area, 5, 5));
        contextMenu(robot, area);
        choose("Select all");
        contextMenu(robot, area);
        choose("Delete");
        assertEquals("", onEdt(area::getText));

        run(() -> pane.setText("acetic acid"));
        assertEquals("acetic acid", onEdt(pane::getText));
        run(() -> note.setText("read only"));
        // The read-only area must not be both editable and focusable.
        assertFalse(onEdt(note::isEditable) && onEdt(note::isFocusable));
    }

    @Test
    void messageDialogsAnswerByTheirButtonsAndKeysAndTheExceptionDialogShowsTheTrace() throws Exception {
        Robot robot = new Robot();
        ActionButton owner = new ActionButton();
        show(owner);
        // These dialog calls return only after an answer, so they are posted with Swing.later and
        // hand their result back through this reference while the test drives the dialog.
        AtomicReference<MessageDialog> answer = new AtomicReference<>();

        Swing.later(() -> answer.set(MessageDialogs.confirmOverwrite(owner, new java.io.File("/tmp/x.log"))));
        // Swing.dialog looks a dialog up by its title and waits for it.
        Dialog confirm = Swing.dialog("Confirmation");
        assertEquals("Yes", onEdt(() -> find(confirm, "acceptButton", ActionButton.class).getText()));
        run(() -> find(confirm, "acceptButton", ActionButton.class).doClick());
        waitFor("answered", () -> answer.get() != null);
        assertTrue(answer.get().isOkPressed());

        // Clearing the old answer first makes the next waitFor see only the new one.
        answer.set(null);
        Swing.later(() -> answer.set(MessageDialogs.confirmDiscard(owner)));
        // The Robot's Escape key goes to the focused window, so the dialog is focused first.
        // Escape must count as a refusal.
        focus(Swing.dialog("Confirmation"));
        key(robot, 0, KeyEvent.VK_ESCAPE);
        waitFor("escaped", () -> answer.get() != null);
        assertFalse(answer.get().isOkPressed());

        answer.set(null);
        Swing.later(() -> answer.set(MessageDialogs.showError(owner, "invalid filter expression")));
        Dialog error = Swing.dialog("Error");
        assertEquals("invalid filter expression", onEdt(() -> find(error, "messageLabel", JTextComponent.class).getText()));
        focus(error);
        // Enter accepts the error dialog, so isOkPressed is true.
        key(robot, 0, KeyEvent.VK_ENTER);
        waitFor("entered", () -> answer.get() != null);
        assertTrue(answer.get().isOkPressed());

        // Called straight from the test thread, so showException must return without waiting for
        // the dialog to close, or the test would hang here.
        MessageDialogs.showException(owner, "Task execution failed.", new IllegalStateException("broken"));
        Dialog exception = Swing.dialog("Exception");
        String trace = onEdt(() -> find(exception, "stackTraceArea", JTextArea.class).getText());
        // The trace starts with the exception's class and message, the first line of a printed
        // stack trace.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"), trace);
        assertEquals("Task execution failed.", onEdt(() -> find(exception, "messageLabel", JTextArea.class).getText()));
        run(() -> find(exception, "okButton", ActionButton.class).doClick());
        Swing.gone("Exception");
    }

    /** Xvfb runs no window manager to give a new dialog the focus. */
    static void focus(Dialog dialog) {
        // Clicks 10 pixels below the top edge at the dialog's horizontal centre, then waits until
        // the dialog has focus.
        Swing.click(screen(dialog, dialog.getWidth() / 2, 10));
        waitFor("dialog focused", dialog::isFocused);
    }

    @Test
    void modalTaskDialogRunsTheTaskOnItsWorkerWhileShown() throws Exception {
        ActionButton owner = new ActionButton();
        show(owner);
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Boolean> shownDuringTask = new AtomicReference<>();
        // The latch keeps the task running on its worker until the test has checked that the key
        // press left the dialog open.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // The event thread is captured so the task can check it runs on some other thread.
        Thread edt = onEdt(Thread::currentThread);
        Swing.later(() -> result.set(ModalTaskDialog.runModal(owner, "Searching", task -> {
            assertNotSame(edt, Thread.currentThread());
            // The dialog is already showing while the task runs.
            shownDuringTask.set(task.isShowing());
            release.await();
            // The thread name comes back as the result, and the check below requires it to be the
            // dialog's title.
            return Thread.currentThread().getName();
        })));
        Dialog dialog = Swing.dialog("Searching");
        focus(dialog);
        // Control+Enter, the OK key of every OkCancelDialog, leaves the dialog to its task.
        key(new Robot(), KeyEvent.VK_CONTROL, KeyEvent.VK_ENTER);
        // The dialog stays up after the key, because only the task's end closes it.
        assertTrue(onEdt(dialog::isShowing));
        // Releasing the latch lets the task return, and runModal then hands its value to result.
        release.countDown();
        waitFor("task done", () -> result.get() != null);
        assertEquals("Searching", result.get());
        assertTrue(shownDuringTask.get());
    }

    @Test
    void collapsiblePanelExpandsAndCollapsesItsSection() {
        CollapsiblePanel section = onEdt(() -> {
            CollapsiblePanel p = new CollapsiblePanel();
            p.setTitle("Details");
            p.setCollapsible(true);
            return p;
        });
        show(section);
        com.belralin.swing.component.TextButton toggle = find(section, "expandCollapseButton", com.belralin.swing.component.TextButton.class);
        // A new collapsible panel starts expanded. One click collapses it and the button then
        // reads "Expand"; a second click expands it again.
        assertTrue(onEdt(section::isExpanded));
        run(toggle::doClick);
        assertFalse(onEdt(section::isExpanded));
        assertEquals("Expand", onEdt(toggle::getText));
        run(toggle::doClick);
        assertTrue(onEdt(section::isExpanded));
    }

    @Test
    void thinContainersAndThemedMenusLayOutPaintAndFireTheirItems() {
        List<String> fired = new ArrayList<>();
        ThemedMenu file = new ThemedMenu();
        JFrame window = onEdt(() -> {
            ThemedMenuBar bar = new ThemedMenuBar();
            file.setText("File");
            // Two labelled items around a separator give the File popup three components, as the
            // last assertion counts.
            file.addLabel().withName("Open").withListener(e -> fired.add("open"));
            file.addSeparator();
            file.addLabel().withName("Exit").withListener(e -> fired.add("exit"));
            bar.add(file);
            // Forty rows by eighty columns is larger than the left half of a 400 by 300 frame, so
            // the vertical thin scroll bar must be visible.
            JTextArea long1 = new JTextArea(40, 80);
            ThinScrollPane scroll = new ThinScrollPane();
            scroll.setViewportView(long1);
            ThinSplitPane split = new ThinSplitPane();
            split.setLeftComponent(scroll);
            split.setRightComponent(new BackgroundPanel());
            BackgroundPanel content = new BackgroundPanel();
            content.setLayout(new BorderLayout());
            content.add(bar, BorderLayout.NORTH);
            content.add(split, BorderLayout.CENTER);
            JFrame f = new JFrame("containers");
            f.setContentPane(content);
            f.setBounds(100, 100, 400, 300);
            f.setVisible(true);
            return f;
        });
        waitFor("shown", window::isShowing);
        // A null name makes find match by type alone.
        ThinScrollPane scroll = find(window.getContentPane(), null, ThinScrollPane.class);
        assertTrue(onEdt(() -> scroll.getVerticalScrollBar() instanceof ThinScrollBar
                && scroll.getVerticalScrollBar().isVisible()));
        run(() -> {
            // Painting into an off-screen image runs the containers' paint code; no pixel is
            // checked.
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            window.getContentPane().paint(image.getGraphics());
        });
        run(() -> {
            // doClick on the menu opens its popup, which the next line waits for.
            file.doClick();
        });
        waitFor("menu open", () -> file.isPopupMenuVisible());
        choose("Exit");
        // Only the Exit listener fires; Open's is not run.
        assertEquals(List.of("exit"), fired);
        assertEquals(3, onEdt(() -> file.getPopupMenu().getComponentCount()));
    }
}
