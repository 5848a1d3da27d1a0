/*
 * Shows the application log in a read-only monospaced text area that is bound to the single shared
 * document filled by LogSetup's document handler, and scrolls to the end as text arrives. A
 * right-click menu clears, copies or saves the log, toggles the automatic scrolling, and sets the
 * root logger's level. Clearing or changing the level acts on the shared document and logger, so
 * it affects every view and every handler, not just this panel.
 */
package com.belralin.log.ui;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.swing.component.AutoScrollDocumentListener;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.ClipboardMenus;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Streams;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

/**
 * A log panel.
 */
@BeanInfo(isContainer = false)
public class LogPanel extends BackgroundPanel {
    private static final Logger LOG = Logger.getLogger(LogPanel.class.getName());

    private AutoScrollDocumentListener autoScroller = null;

    private ThinScrollPane scrollPane;
    private DesignTextArea textArea;

    public LogPanel() {
        initComponents();

        // Uses the document owned by the shared handler rather than a new one, so several panels
        // show the same text and records published before the panel existed are already visible.
        textArea.setDocument(LogSetup.getDocumentHandler().getDocument());

        // text area will autoscroll down
        autoScroller = new AutoScrollDocumentListener();
        // The listener keeps the view at the end as records are appended; toggleScrollLock
        // switches this on and off.
        autoScroller.install(textArea);
    }

    private void clearLog(ActionEvent e) throws Exception {
        // Removes all text from the shared document, so other views bound to it are emptied too;
        // new records are appended afterwards as usual.
        textArea.getDocument().remove(0, textArea.getDocument().getLength());
    }

    private void copyLog(ActionEvent e) {
        ClipboardMenus.setClipboardText(textArea.getText());
    }

    private void saveLog(ActionEvent e) throws Exception {
        final JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return "(*.log, *.txt)";
            }

            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".log") || f.getName().toLowerCase().endsWith(".txt");
            }
        });
        // Returns quietly when the dialog is cancelled or closed.
        if (fc.showSaveDialog(SwingUtils.getEventComponent(e)) != JFileChooser.APPROVE_OPTION) return;
        File file = fc.getSelectedFile();
        // An existing file is overwritten only after the user confirms; the chosen name is used as
        // entered, with no extension added.
        if (file.exists()) {
            if (!MessageDialogs.confirmOverwrite(e, file).isOkPressed()) return;
        }
        // Saves exactly the text currently shown, encoded as UTF-8; it may already lack the oldest
        // records that the handler trimmed.
        Streams.writeStringToFile(textArea.getText(), file, StandardCharsets.UTF_8);
    }

    private void handleMouseReleased(MouseEvent e) {
        // Guards the handling so that a failure while building or showing the menu does not escape
        // the mouse listener.
        SwingUtils.runGuarded(e, "", () -> {
            if (SwingUtils.isContextClick(e)) {
                showPopupMenu(e);
            }
        });
    }

    private void showPopupMenu(MouseEvent e) {
        ThemedPopupMenu popupMenu = new ThemedPopupMenu();

        // Clear, copy and save are disabled when the log is empty; the remaining entries are
        // always enabled.
        boolean hasContent = textArea.getDocument().getLength() > 0;

        popupMenu.add(new BoundAction()
                .withName("Clear log")
                .withEnabled(hasContent)
                .withListener(e1 -> clearLog(e1)));

        popupMenu.add(new BoundAction()
                .withName("Copy log to clipboard")
                .withEnabled(hasContent)
                .withListener(e1 -> copyLog(e1)));

        popupMenu.add(new BoundAction()
                .withName("Save log to file...")
                .withEnabled(hasContent)
                .withListener(e1 -> saveLog(e1)));

        popupMenu.addSeparator();
        popupMenu.add(new BoundAction()
                .withName("Toggle scroll lock")
                .withEnabled(true)
                .withListener(e1 -> toggleScrollLock()));

        popupMenu.addSeparator();

        // One entry per standard level, from SEVERE down to FINEST; each sets the root logger's
        // level, which applies to every logger that has no level of its own.
        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.SEVERE)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.SEVERE)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.WARNING)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.WARNING)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.INFO)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.INFO)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.CONFIG)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.CONFIG)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.FINE)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.FINE)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.FINER)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.FINER)));

        popupMenu.add(new BoundAction()
                .withName("Set log level to " + Level.FINEST)
                .withEnabled(true)
                .withListener(e1 -> setLogLevel(Level.FINEST)));

        popupMenu.show(textArea, e.getX(), e.getY());
    }

    private void toggleScrollLock() {
        LOG.log(Level.INFO, "toggling scroll lock");
        // Flips the listener's current state, so one menu entry both locks and unlocks scrolling.
        autoScroller.setAutoScroll(!autoScroller.isAutoScroll());
    }

    private void setLogLevel(Level level) {
        LOG.log(Level.INFO, "setting log level to " + level);
        // Loggers that LogSetup gave their own level keep it, so lowering the root level does not
        // make those loggers more verbose.
        LogSetup.getRootLogger().setLevel(level);
    }

    private void handleFocusGained(FocusEvent e) {
        // The area is not editable, so the caret is shown only while it has focus, letting the
        // user see where keyboard selection starts.
        textArea.getCaret().setVisible(true);
    }

    private void handleFocusLost(FocusEvent e) {
        textArea.getCaret().setVisible(false);
    }

    @Override
    public void requestFocus() {
        // Passes focus to the text area, where keyboard navigation, selection and the caret take
        // place, rather than to the panel.
        textArea.requestFocusInWindow();
    }

    private void initComponents() {
        scrollPane = new ThinScrollPane();
        textArea = new DesignTextArea();

        //======== this ========
        setBorder(new SidesBorder());
        setName("this");
        setLayout(new BorderLayout());

        //======== scrollPane ========
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Line wrapping is off, so the long padded lines scroll sideways instead of breaking.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setBorder(null);
        scrollPane.setName("logScrollPane");

        //======== textArea ========
        textArea.setEditable(false);
        // A monospaced font keeps the formatter's space-padded columns aligned on screen.
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textArea.setLineWrap(false);
        textArea.setWrapStyleWord(true);
        textArea.setForeground(Color.black);
        textArea.setName("logTextArea");
        textArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                handleMouseReleased(e);
            }
        });
        textArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                handleFocusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                handleFocusLost(e);
            }
        });
        scrollPane.setViewportView(textArea);

        add(scrollPane, BorderLayout.CENTER);
    }
}
