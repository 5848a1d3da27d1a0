/*
 * Runs a ModalTask on a background thread while a modal dialog with a title, status text, progress
 * bar and cancel button blocks the caller. runModal creates the dialog for the caller's window,
 * and startTask starts the worker, then blocks in setVisible. The worker executes the task with
 * this dialog as its argument, stores the result, then hides and disposes the dialog, which
 * releases the blocked caller. Cancel interrupts the worker. result is the value handed from
 * worker to caller; it stays null when the task was interrupted or failed.
 */
package com.belralin.a.j.dialog;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.collapsible.CollapsiblePanel;
import com.belralin.a.j.collapsible.FontSize;
import com.belralin.swing.component.NonInteractiveTextArea;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.nio.channels.ClosedByInterruptException;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ModalTaskDialog<ModalTaskReturnType> extends OkCancelDialog {
    private static final Logger LOGGER = Logger.getLogger(ModalTaskDialog.class.getName());

    private Thread worker;
    private ModalTaskReturnType result;
    private BackgroundPanel contentPanel;
    private CollapsiblePanel titleSection;
    private NonInteractiveTextArea statusLabel;
    private ProgressBar progressBar;
    private BackgroundPanel buttonPanel;
    private ActionButton cancelButton;

    public static <ModalTaskReturnType> ModalTaskReturnType runModal(AWTEvent event, String title, ModalTask<ModalTaskReturnType> task) {
        return runModal(SwingUtils.getEventComponent(event), title, task);
    }

    /**
     * Blocks until the task ends. Returns null after cancellation or failure, and a failure is
     * also reported in an exception dialog.
     */
    public static <ModalTaskReturnType> ModalTaskReturnType runModal(Component component, String title, ModalTask<ModalTaskReturnType> task) {
        ModalTaskDialog<ModalTaskReturnType> dialog = createFor(component);
        dialog.startTask(title, task);
        return dialog.getResult();
    }

    /**
     * The component's window must be a Dialog, a Frame or null; null goes through the Frame
     * constructor and gives an ownerless dialog.
     */
    public static <ModalTaskReturnType> ModalTaskDialog<ModalTaskReturnType> createFor(Component component) {
        Window window = SwingUtils.getWindowAncestor(component);
        ModalTaskDialog<ModalTaskReturnType> dialog;
        if (window instanceof Dialog) {
            dialog = new ModalTaskDialog((Dialog) window);
        } else {
            dialog = new ModalTaskDialog((Frame) window);
        }
        return dialog;
    }

    private ModalTaskDialog(Frame owner) {
        super(owner);
        initialize();
    }

    private ModalTaskDialog(Dialog parent) {
        super(parent);
        initialize();
    }

    /**
     * OK stays disabled, since only the finished task closes the dialog, and Cancel starts
     * disabled. The progress update is queued to the event thread, not applied at once.
     */
    private void initialize() {
        buildLayout();
        setModal(true);
        getOkAction().setEnabled(false);
        setCancelEnabled(false);
        bindCancelButton(cancelButton);
        setTitle(null);
        setProgressIndeterminate(true);
        setLocationRelativeTo(getParent());
    }

    /**
     * The worker starts before setVisible, because setVisible blocks for a modal dialog. A null
     * title names the thread "null".
     */
    private void startTask(String title, final ModalTask<ModalTaskReturnType> task) {
        setTitle(title);
        titleSection.setTitle(title);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
        worker.setName(String.valueOf(title));
        worker.start();
        setVisible(true); // returns, when worker or dialog closes
    }

    private void runTask(ModalTask<ModalTaskReturnType> task) {
        Throwable failure = null;
        try {
            try {
                // The worker is started before the dialog becomes visible, so awaitShown is called
                // before the task.
                awaitShown();
                result = task.execute(this);
            } catch (InterruptedException | ClosedByInterruptException ignore) {
                LOGGER.warning("interrupted, probably canceled by user");
                Thread.interrupted(); // reset flag
            } catch (Throwable throwable) {
                // Any other throwable is kept and shown only after the dialog is gone. This
                // includes one a task throws after being interrupted.
                failure = throwable;
            }
        } finally {
            // Runs on every path; hiding the modal dialog is what lets setVisible(true) in
            // startTask return.
            setVisible(false);
            dispose();
        }
        if (failure != null) {
            MessageDialogs.showException(this, "Task execution failed.", failure);
        }
    }

    private ModalTaskReturnType getResult() {
        return result;
    }

    @Override
    protected void doCancel() {
        // Only interrupts. A task that ignores interruption keeps running, and the dialog stays
        // open until it returns.
        worker.interrupt();
    }

    /**
     * Usable from the worker thread, since the task receives this dialog.
     */
    public void setProgressIndeterminate(final boolean indeterminate) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(indeterminate);
            }
        });
    }

    private void buildLayout() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        contentPanel = new BackgroundPanel();
        titleSection = new CollapsiblePanel();
        statusLabel = new NonInteractiveTextArea();
        progressBar = new ProgressBar();
        buttonPanel = new BackgroundPanel();
        cancelButton = new ActionButton();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== contentPanel ========
        {
            contentPanel.setBorder(new DialogUnitBorder());
            contentPanel.setName("contentPanel");
            // Rows: title, status text, a paragraph gap, progress bar, a growing filler, a 14dlu
            // gap and the button row, so extra height goes between the progress bar and the
            // button.
            contentPanel.setLayout(new FormLayout(
                "default:grow",
                "default, pref, $pgap, fill:default, default:grow, 14dlu, fill:default"
            ));

            //======== titleSection ========
            {
                titleSection.setTopPadded(false);
                titleSection.setFontSize(FontSize.SIZE_1);
                titleSection.setName("titleSection");
                Container titleSectionContentPanel = titleSection.getContainerPanel();
                // With a null layout, the preferred size is the far edge of all child bounds plus
                // the right and bottom insets. Example: one child at (4, 2) sized 100 by 20, with
                // right inset 3 and bottom inset 1, gives 107 by 23; with no children it is just
                // the two insets.
                titleSectionContentPanel.setLayout(null);

                // compute preferred size
                Dimension preferredSize = new Dimension();
                for(int i = 0; i < titleSectionContentPanel.getComponentCount(); i++) {
                    Rectangle bounds = titleSectionContentPanel.getComponent(i).getBounds();
                    preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                    preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                }
                Insets insets = titleSectionContentPanel.getInsets();
                preferredSize.width += insets.right;
                preferredSize.height += insets.bottom;
                titleSectionContentPanel.setMinimumSize(preferredSize);
                titleSectionContentPanel.setPreferredSize(preferredSize);
            }
            contentPanel.add(titleSection, CC.xy(1, 1));

            //---- statusLabel ----
            statusLabel.setText("Processing...");
            // A zero minimum size lets the status text shrink instead of forcing the dialog wider.
            statusLabel.setMinimumSize(new Dimension(0, 0));
            statusLabel.setName("statusLabel");
            contentPanel.add(statusLabel, CC.xy(1, 2));

            //---- progressBar ----
            progressBar.setName("progressBar");
            contentPanel.add(progressBar, CC.xy(1, 4));

            //======== buttonPanel ========
            {
                buttonPanel.setName("buttonPanel");
                buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

                //---- cancelButton ----
                cancelButton.setText("Cancel");
                cancelButton.setEnabled(false);
                cancelButton.setName("cancelButton");
                buttonPanel.add(cancelButton);
            }
            contentPanel.add(buttonPanel, CC.xy(1, 7));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // A fixed size is used instead of pack, so long titles or status text do not resize the
        // dialog.
        setSize(640, 340);
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
