/*
 * Non-modal frame counterpart of OkCancelDialog with only OK and cancel. The constructor binds
 * control ENTER and ESCAPE to the two actions on the root pane, and a handler routes the window's
 * close button to handleCancel and each showing to a latch and then onShown. handleOk and
 * handleCancel check that the action is enabled, set okPressed or cancelled, and call doOk or
 * doCancel, which close the frame unless they are overridden.
 */
package com.belralin.a.j.dialog;

import com.belralin.bean.Property;
import com.belralin.validation.ValidationStatus;
import com.belralin.a.j.button.ActionButton;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Latch;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Base class for frames with OK/Cancel buttons.
 */
public class OkCancelFrame
    extends JFrame
{
    private static final Logger logger
        = Logger.getLogger( OkCancelFrame.class.getName() )
            ;
    private WindowHandler listener = null;
    private Latch shownHelper = new Latch();
    private boolean okPressed = false;
    private BoundAction okAction = null;
    private boolean cancelled = false;
    private BoundAction cancelAction = null;
    private ActionButton cancelButton = null;
    private List<Property<ValidationStatus>> validationStatuses = null;
    private Property<Boolean> cancelConfirmation = null;

    // <editor-fold defaultstate="collapsed" desc="constructors">
    public OkCancelFrame()
    {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        okAction = new BoundAction()
            .withName("OK")
            .withAccelerator("control ENTER")
            .withListener(
            event -> {
                handleOk( event );
            });
        cancelAction = new BoundAction()
            .withName("Cancel")
            .withAccelerator("ESCAPE")
            .withListener(
            event -> {
                handleCancel(event);
            });
        listener = new WindowHandler();
        addComponentListener(listener);
        addWindowListener(listener);
        validationStatuses = new ArrayList<>();
        SwingUtils.bindAction(
            getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, okAction );
        SwingUtils.bindAction(
            getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, cancelAction );
    }
    // </editor-fold defaultstate="collapsed">

    /**
     * Cancel processing (optionally asking the user for confirmation)
     * before calling doCancel(). Key events from the root pane are ignored
     * while no cancel button is bound.
     */
    private void handleCancel(AWTEvent event)
    {
        // ESCAPE arrives with the root pane as its source and is ignored silently while
        // cancelButton is null. The window close button sends its event from the frame itself, so
        // it still gets through.
        if (event.getSource().equals(getRootPane())) {
            if (cancelButton == null) {
                return;
            }
        }

        if (!cancelAction.isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // The confirmation question is asked only when the property is set and holds true, and the
        // event is not a click on cancelButton.
        if ((cancelConfirmation != null)
            && (event.getSource() != cancelButton)
            && cancelConfirmation.get() ) {
            if (!MessageDialogs.confirmDiscard(event).isOkPressed() ) {
                return;
            }
        }

        cancelled = true;
        doCancel();
    }

    protected void doCancel()
    {
        close();
    }

    /**
     * Accepts if the OK action is enabled, otherwise issues a beep.
     */
    private void handleOk(AWTEvent event)
    {
        if (!okAction.isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // okPressed is set only after the enabled check, so a disabled OK just beeps and leaves
        // the flag false.
        okPressed = true;
        doOk();
    }

    protected void doOk()
    {
        close();
    }

    public void close()
    {
        // Hiding and then disposing releases the frame's native resources; because the frame is
        // not modal, no caller is blocked waiting on it.
        setVisible(false);
        dispose();
    }

    // <editor-fold defaultstate="collapsed" desc="event handling">
    /**
     * Called when the frame is shown; may be overridden.
     *
     * @throws Exception
     */
    protected void onShown()
        throws Exception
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
        public void windowClosing(WindowEvent event)
        {
            // Calls handleCancel directly with the WindowEvent, whose source is the frame and not
            // the root pane, so the early return for a missing cancel button does not apply.
            handleCancel(event);
        }
    }

    private void onComponentShown(ComponentEvent event)
    {
        // The latch opens before onShown runs, so waiters are released even when onShown throws.
        shownHelper.open();
        try {
            onShown();
        } catch (Exception e) {
            // Exceptions from onShown go to MessageDialogs.showException with a null message
            // instead of propagating out of the listener.
            MessageDialogs.showException(this, null, e);
        }
    }
    // </editor-fold defaultstate="collapsed">
}
