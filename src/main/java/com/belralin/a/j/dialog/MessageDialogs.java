/*
 * Static helpers that build, show and dispose a MessageDialog for errors and for yes/cancel
 * confirmations, each blocking the caller until the user closes it. Every dialog helper goes
 * through buildAndShow, which picks the owner window and applies title, icon, message, button
 * texts and button icons before showing. showException instead hands off to ExceptionDialog.
 */
package com.belralin.a.j.dialog;

import com.belralin.ui.icon.IconProvider;
import com.belralin.ui.icon.StandardIcon;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.logging.Logger;

public class MessageDialogs {
    private static final Logger LOGGER = Logger.getLogger(MessageDialogs.class.getName());

    public static MessageDialog showError(Component parent, String message) {
        return buildAndShow(
                parent,
                StandardIcon.ERROR, "Error", message,
                "OK", StandardIcon.OK,
                null, null,
                null, null);
    }

    /**
     * Event variants look up the component that produced the event and pass it to the Component
     * overload.
     */
    public static MessageDialog confirmOverwrite(AWTEvent event, File file) {
        return confirmOverwrite(SwingUtils.getEventComponent(event), file);
    }

    /**
     * file must not be null; its absolute path is quoted in the message.
     */
    public static MessageDialog confirmOverwrite(Component parent, File file) {
        return buildAndShow(
                parent,
                StandardIcon.HELP, "Confirmation", "The file '" + file.getAbsolutePath() + "' already exists.\nOverwrite?",
                "Yes", StandardIcon.OK,
                null, null,
                "Cancel", StandardIcon.CANCEL);
    }

    public static MessageDialog confirmDiscard(AWTEvent event) {
        return confirmDiscard(SwingUtils.getEventComponent(event));
    }

    public static MessageDialog confirmDiscard(Component parent) {
        return buildAndShow(
                parent,
                StandardIcon.HELP, "Confirmation", "Discard changes?",
                "Discard", StandardIcon.TRASH,
                null, null,
                "Cancel", StandardIcon.CANCEL);
    }

    /**
     * The owner is the Frame or Dialog ancestor of parent; with neither, the dialog has no owner.
     * showDialog blocks because the dialog is modal, so dispose runs only after the user has
     * closed it, and the returned dialog is already disposed. Null secondary or cancel texts hide
     * those buttons.
     */
    private static MessageDialog buildAndShow(Component parent,
                                              StandardIcon iconType, String title, String message,
                                              String acceptText, IconProvider acceptIcon,
                                              String secondaryText, IconProvider secondaryIcon,
                                              String cancelText, IconProvider cancelIcon) {
        Window ancestor = SwingUtils.getWindowAncestor(parent);
        MessageDialog dialog;
        if (ancestor instanceof Frame) {
            dialog = new MessageDialog((Frame) ancestor);
        } else if (ancestor instanceof Dialog) {
            dialog = new MessageDialog((Dialog) ancestor);
        } else {
            dialog = new MessageDialog();
        }
        dialog.setTitle(title);
        dialog.setIcon(iconType.getIcon(32));
        dialog.setMessage(message);
        dialog.setButtonTexts(acceptText, secondaryText, cancelText);
        dialog.getOkAction().setIconProvider(acceptIcon);
        dialog.getSecondaryAction().setIconProvider(secondaryIcon);
        dialog.getCancelAction().setIconProvider(cancelIcon);
        dialog.showDialog();
        dialog.dispose();
        return dialog;
    }

    /**
     * ModalTaskDialog calls this from its worker thread, so the dialog is shown through
     * SwingUtils.invokeNowOrLater rather than directly.
     */
    public static void showException(final Component parent, final String message, final Throwable throwable) {
        SwingUtils.invokeNowOrLater(new Runnable() {
            @Override
            public void run() {
                ExceptionDialog.showException(parent, message, throwable);
            }
        });
    }
}
