/*
 * Base for modal dialogs driven by three BoundActions: OK, secondary and cancel. initialize
 * creates the actions, binds OK to control ENTER and cancel to ESCAPE on the root pane, and
 * registers a handler. The handler routes the window's close button to the cancel action and each
 * showing to a latch and then onShown. Each path sets its flag (okPressed, secondaryPressed or
 * cancelled) before calling a protected do-method, which closes the dialog by default and which
 * subclasses may override.
 */
package com.belralin.a.j.dialog;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.bean.Property;
import com.belralin.validation.ValidationStatus;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.PushButton;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Latch;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Base class for modal dialogues with OK, secondary and Cancel actions.
 *
 * By default Cancel is bound to the ESCAPE and OK to the control ENTER key.
 */
@BeanInfo(isContainer = true)
public class OkCancelDialog
    extends JDialog
{
    private static final Logger logger
        = Logger.getLogger( OkCancelDialog.class.getName() )
            ;
    private WindowHandler listener = null;
    /**
     * Opened in onComponentShown; awaitShown waits on it.
     */
    private Latch shownHelper = new Latch();
    private boolean okPressed = false;
    private BoundAction okAction = null;
    private boolean secondaryPressed = false;
    private BoundAction secondaryAction = null;
    private boolean cancelled = false;
    private BoundAction cancelAction = null;
    private ActionButton cancelButton = null;
    private List<Property<ValidationStatus>> validationStatuses = null;
    /**
     * When this is set and holds true, a cancel from a key or from the window close asks for
     * confirmation, but a click on the bound cancel button skips the question.
     */
    private Property<Boolean> cancelConfirmation = null;

    // <editor-fold defaultstate="collapsed" desc="constructors">
    public OkCancelDialog()
    {
        initialize();
    }

    public OkCancelDialog(Dialog owner)
    {
        super(owner);
        initialize();
    }

    public OkCancelDialog(Frame owner)
    {
        super(owner);
        initialize();
    }
    // </editor-fold defaultstate="collapsed">

    private void initialize()
    {
        setModal(true);
        // DO_NOTHING_ON_CLOSE keeps the title-bar close from hiding the dialog directly.
        // WindowHandler.windowClosing fires the cancel action instead, so the same checks and the
        // same flag apply.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        okAction = new BoundAction()
            .withName("OK")
            .withAccelerator("control ENTER")
            .withListener(
            event -> {
                handleOk( event );
            });
        // The secondary action gets no accelerator and no root-pane binding, so it only runs
        // through a button passed to bindSecondaryButton.
        secondaryAction = new BoundAction()
            .withName("Secondary")
            .withListener(
            event -> {
                handleSecondary( event );
            });
        cancelAction = new BoundAction()
            .withName("Cancel")
            .withAccelerator("ESCAPE")
            .withListener(
            event -> {
                onCancel( event );
            });
        listener = new WindowHandler();
        addComponentListener(listener);
        addWindowListener(listener);
        validationStatuses = new ArrayList<>();
        // WHEN_IN_FOCUSED_WINDOW makes control ENTER and ESCAPE work whichever child component has
        // focus.
        SwingUtils.bindAction(
            getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, okAction );
        SwingUtils.bindAction(
            getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, cancelAction );
    }

    protected BoundAction getOkAction()
    {
        return(okAction);
    }

    protected BoundAction getSecondaryAction()
    {
        return(secondaryAction);
    }

    protected BoundAction getCancelAction()
    {
        return(cancelAction);
    }

    public boolean isOkPressed()
    {
        return(okPressed);
    }

    public boolean isCancelled()
    {
        return(cancelled);
    }

    /**
     * Cancel processing (optionally asking the user for confirmation)
     * before calling doCancel().
     */
    public void onCancel(AWTEvent event)
        throws Exception
    {
        // After setCancelEnabled(false), ESCAPE and the window close button only beep and leave
        // the dialog open.
        if (!cancelAction.isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        if ((cancelConfirmation != null)
            && (event.getSource() != cancelButton)
            && cancelConfirmation.get() ) {
            // The event is passed to MessageDialogs.confirmDiscard; unless that dialog is accepted
            // with OK, cancelling stops, the dialog stays open and cancelled stays false.
            if (!MessageDialogs.confirmDiscard(event).isOkPressed() ) {
                return;
            }
        }

        // cancelled is set before doCancel, so an override that keeps the dialog open still leaves
        // it true.
        cancelled = true;
        doCancel();
    }

    protected void doCancel()
        throws Exception
    {
        close();
    }

    /**
     * Accepts if the OK action is enabled, otherwise issues a beep.
     */
    private void handleOk(AWTEvent event)
        throws Exception
    {
        if (!okAction.isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        onOk();
    }

    /**
     * Marks OK as pressed and calls doOk().
     */
    public final void onOk()
        throws Exception
    {
        // onOk is final, so subclasses change acceptance only through doOk. It skips the enabled
        // check in handleOk, so a direct call accepts even while OK is disabled, and okPressed
        // stays true if doOk leaves the dialog open.
        okPressed = true;
        doOk();
    }

    protected void doOk()
        throws Exception
    {
        close();
    }

    private void handleSecondary(AWTEvent event)
        throws Exception
    {
        secondaryPressed = true;
        doSecondary();
    }

    protected void doSecondary()
        throws Exception
    {
        close();
    }

    public void setCancelEnabled(boolean state)
    {
        cancelAction.setEnabled(state);
    }

    /**
     * Bind OK button.
     * @param button 
     */
    public void bindOkButton(JButton button)
    {
        // The text and icon are copied from the button into the action before setAction, because
        // setAction reconfigures the button from the action's properties; without this step the
        // button would show the action's defaults, such as "OK".
        okAction.setName(
            button.getText()
        );
        okAction.setSmallIcon(
            button.getIcon()
        );
        button.setAction(
            okAction
        );
        if (button instanceof ActionButton) {
            ((ActionButton) button).setDefaultOverride(true);
        }
        if (button instanceof PushButton) {
            ((PushButton) button).setDefaultOverride(true);
        }
    }

    /**
     * Bind secondary button.
     */
    public void bindSecondaryButton(ActionButton button)
    {
        secondaryAction.setName(
            button.getText()
        );
        secondaryAction.setSmallIcon(
            button.getIcon()
        );
        button.setAction(
            secondaryAction
        );
    }

    public void bindCancelButton(ActionButton button)
    {
        // The button is remembered so that its clicks bypass the discard confirmation in onCancel.
        this.cancelButton = button;
        cancelAction.setName(
            button.getText()
        );
        cancelAction.setSmallIcon(
            button.getIcon()
        );
        button.setAction(
            cancelAction
        );
    }

    // <editor-fold defaultstate="collapsed" desc="event handling">
    public void close()
    {
        // Hiding first ends the blocking setVisible(true) call of a modal dialog; dispose then
        // releases its native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Called when the dialog is shown; may be overridden.
     */
    protected void onShown()
    {
    }

    private class WindowHandler
        extends AbstractMouseHandler
    {
        @Override
        public void componentShown(ComponentEvent event)
        {
            onComponentShown(event);
        }

        @Override
        public void windowClosing(WindowEvent
            event)
        {
            // The close button goes through the cancel action, so a disabled cancel beeps and the
            // dialog stays open.
            getCancelAction().fire(OkCancelDialog.this);
        }
    }

    private void onComponentShown(ComponentEvent event)
    {
        // Opened before onShown(), so callers waiting in awaitShown() are released first.
        shownHelper.open();
        // onShown runs on each componentShown event, not only on the first.
        onShown();
    }

    // blocks until the dialog has been shown
    public void awaitShown()
    {
        // Waits on the latch opened in onComponentShown. Called on the event thread before the
        // dialog is shown, it would block the thread that must deliver that event.
        shownHelper.awaitOpen();
    }
    // </editor-fold defaultstate="collapsed">
}
