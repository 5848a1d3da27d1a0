/*
 * Logs an error and shows it in a modal dialog with an icon, the message and the throwable's stack
 * trace. showException picks an owner from the component's window, and fillDetails then builds the
 * widgets with buildUi and fills them. Because the dialog is modal, setVisible blocks until OK,
 * control ENTER, ESCAPE or the window's close button runs the inherited close path; the dialog is
 * then disposed.
 */
package com.belralin.a.j.dialog;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.TopGapBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.swing.component.NonInteractiveTextArea;
import com.belralin.ui.icon.StandardIcon;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.WindowConstants;

public class ExceptionDialog
    extends OkCancelDialog
{
    private static final Logger logger
        = Logger.getLogger( ExceptionDialog.class.getName() );
    private BackgroundPanel panel;
    private BondingLabel iconLabel;
    private NonInteractiveTextArea messageLabel;
    private BackgroundPanel stackTraceContainer;
    private ThinScrollPane stackTraceScrollPane;
    private DesignTextArea stackTraceArea;
    private BackgroundPanel buttonPanel;
    private ActionButton okButton;

    /**
     * All constructors are private, so this static method is the only way to create the dialog.
     */
    public static void showException(
        Component component,
        String msg,
        Throwable throwable )
    {
        // String.valueOf turns a null message into the text "null" for the log record, while the
        // dialog itself shows a fallback built in fillDetails.
        logger.log(Level.WARNING, String.valueOf(msg), throwable);

        // find parent window
        Window parentWindow = SwingUtils.getWindowAncestor(component);

        // parent Window >> owner
        ExceptionDialog dialog = null;
        // A Frame or Dialog ancestor becomes the owner, so the dialog is centred on that window;
        // in any other case, including no window at all, the ownerless constructor is used.
        if (parentWindow instanceof Frame) {
            dialog = new ExceptionDialog((Frame) parentWindow);
        } else if (parentWindow instanceof Dialog) {
            dialog = new ExceptionDialog((Dialog) parentWindow);
        } else {
            dialog = new ExceptionDialog();
        }

        // show modally
        dialog.fillDetails(msg, throwable);
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
    }

    private ExceptionDialog()
    {
        super();
    }

    private ExceptionDialog(Frame owner)
    {
        super(owner);
    }

    private ExceptionDialog(Dialog owner)
    {
        super(owner);
    }

    private void fillDetails(String message, Throwable throwable)
    {
        // buildUi creates every component field, so it must run before any of them is touched
        // below.
        buildUi();

        // A null message falls back to throwable.toString(), such as "java.io.IOException: disk
        // full", or to a fixed text when both the message and the throwable are null.
        if (message == null) {
            if (throwable == null) {
                message = "<no error message/throwable>";
            } else {
                message = throwable.toString();
            }
        }
        iconLabel.setIcon(StandardIcon.ERROR.getIcon(32));
        messageLabel.setText(message);

        // Without a throwable, the stack trace area is hidden, which leaves only the icon, the
        // message and the button.
        stackTraceContainer.setVisible(throwable != null);
        stackTraceArea.setText(
            (throwable != null)
                ? Strings.stackTraceToString(throwable)
                : "<no throwable>");
        // Putting the caret at 0 keeps the view scrolled to the top of the trace rather than its
        // end.
        stackTraceArea.setCaretPosition(0);

        // Binding hands the OK button to the inherited OK action, which closes the dialog; making
        // it the root pane's default button lets Enter trigger it.
        bindOkButton(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    protected void onShown()
    {
        // Focus goes to OK once the dialog is showing, so key presses land on the button and not
        // on the trace area.
        okButton.requestFocusInWindow();
    }

    private void buildUi()
    {
        panel = new BackgroundPanel();
        iconLabel = new BondingLabel();
        messageLabel = new NonInteractiveTextArea();
        stackTraceContainer = new BackgroundPanel();
        stackTraceScrollPane = new ThinScrollPane();
        stackTraceArea = new DesignTextArea();
        buttonPanel = new BackgroundPanel();
        okButton = new ActionButton();

        setModal(true);
        setTitle("Exception");
        // The title-bar close does not hide the dialog directly; the inherited window handler
        // fires the cancel action instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== panel ========
        {
            panel.setBorder(new DialogUnitBorder());
            panel.setName("panel1");
            // Column 1 holds the icon, column 2 is a 10dlu gap, and column 3 grows and holds the
            // message and the buttons; row 2 is the only growing row and holds the stack trace,
            // which spans all three columns.
            panel.setLayout(new FormLayout(
                    "default, 10dlu, default:grow",
                    "pref, fill:default:grow, default"));

            //---- iconLabel ----
            iconLabel.setName("iconLabel");
            panel.add(iconLabel, CC.xy(1, 1));

            //---- messageLabel ----
            messageLabel.setText("<no message>");
            messageLabel.setName("messageLabel");
            panel.add(messageLabel, CC.xy(3, 1));

            //======== stackTraceContainer ========
            {
                stackTraceContainer.setName("stackTraceContainer");
                stackTraceContainer.setLayout(new FormLayout(
                        "default:grow",
                        "$pgap, fill:default:grow"));

                //======== stackTraceScrollPane ========
                {
                    stackTraceScrollPane.setHorizontalScrollBarPolicy(ThinScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                    stackTraceScrollPane.setVerticalScrollBarPolicy(ThinScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                    stackTraceScrollPane.setName("stackTraceScrollPane");

                    //---- stackTraceArea ----
                    stackTraceArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
                    stackTraceArea.setEditable(false);
                    // Line wrap is off so each stack frame stays on one line, and long frames are
                    // reached with the horizontal scroll bar, which is always present.
                    stackTraceArea.setLineWrap(false);
                    stackTraceArea.setName("stackTraceArea");
                    stackTraceScrollPane.setViewportView(stackTraceArea);
                }
                stackTraceContainer.add(stackTraceScrollPane, CC.xy(1, 2));
            }
            panel.add(stackTraceContainer, CC.xywh(1, 2, 3, 1));

            //======== buttonPanel ========
            {
                buttonPanel.setBorder(new TopGapBorder());
                buttonPanel.setName("buttonPanel");
                // The two growing columns on either side centre the OK button in its fixed 80px
                // column.
                buttonPanel.setLayout(new FormLayout(
                        "default:grow, $lcgap, 80px, $lcgap, default:grow",
                        "fill:default"));

                //---- okButton ----
                okButton.setText("OK");
                okButton.setName("okButton");
                buttonPanel.add(okButton, CC.xy(3, 1));
            }
            panel.add(buttonPanel, CC.xy(3, 3));
        }
        contentPane.add(panel, BorderLayout.CENTER);
        setSize(840, 595);
        setLocationRelativeTo(getOwner());
    }
}
