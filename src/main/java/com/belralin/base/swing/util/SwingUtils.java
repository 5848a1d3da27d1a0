/*
 * Static Swing helpers: startup configuration, and running tasks with failures shown as exception
 * dialogs. They also cover finding ancestor windows or scroll panes, mouse and modifier checks,
 * key bindings that map Ctrl to the platform menu shortcut key, forwarding keystrokes, and finding
 * the usable area of the screen under a point. init is the entry point for tooltip setup.
 */
package com.belralin.base.swing.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import com.belralin.util.Flags;
import com.belralin.swing.component.HintTextField;
import com.belralin.a.j.dialog.MessageDialogs;

public class SwingUtils
{
  private static final Logger logger = Logger.getLogger(SwingUtils.class.getName());

  /**
   * The noop call does nothing.
   */
  public static void init() {
    configureToolTips();
    noop();
  }

  /**
   * The event's source becomes the dialog parent. It is null when the event is null or its source
   * is not a Component.
   */
  public static void runGuarded(AWTEvent e, String title, Task task) {
    runReporting(getEventComponent(e), title, task);
  }

  /**
   * Catches every Throwable, Errors included, and shows it in an exception dialog instead of
   * letting it propagate to the caller.
   */
  public static void runReporting(Component component, String title, Task task) {
    try {
      task.execute();
    } catch (Throwable ex) {
      MessageDialogs.showException(component, title, ex);
    }
  }

  /**
   * On failure, a warning is logged and the current look and feel stays in place.
   */
  public static void setSystemLookAndFeel() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Throwable ex) {
      logger.log(Level.WARNING, "failed to set system look and feel", ex);
    }
  }

  private static void noop() {
  }

  public static void configureToolTips() {
    CustomToolTipUi.register();
    // Tooltips stay visible for 60000 ms, that is 60 seconds.
    ToolTipManager.sharedInstance().setDismissDelay(60000);
  }

  /**
   * Walks up the parent chain to the first Frame or Dialog. Other Window types are passed over,
   * and null is returned when none is found.
   */
  public static Window getWindowAncestor(Component component) {
    if (component == null) return null;
    if ((component instanceof Frame) || (component instanceof Dialog)) {
      return (Window) component;
    }
    return getWindowAncestor(component.getParent());
  }

  public static JScrollPane getScrollPaneAncestor(Component component) {
    if (component == null) return null;
    if (component instanceof JScrollPane) {
      return (JScrollPane) component;
    }
    return getScrollPaneAncestor(component.getParent());
  }

  public static Point getPointerLocation(Component relativeTo) {
    Point loc = MouseInfo.getPointerInfo().getLocation();
    SwingUtilities.convertPointFromScreen(loc, relativeTo);
    return loc;
  }

  public static Component getEventComponent(AWTEvent e) {
    if (e == null) return null;
    Object source = e.getSource();
    return (source instanceof Component) ? (Component) source : null;
  }

  public static void paintDesignTime(Graphics g, JComponent component) {
    new DesignTimePainter().paint(g, component);
  }

  /**
   * A context click is the right button, or the left button with Ctrl held.
   */
  public static boolean isContextClick(MouseEvent e) {
    return e.getButton() == MouseEvent.BUTTON3
        || (isCtrlDown(e) && e.getButton() == MouseEvent.BUTTON1);
  }

  public static boolean isCtrlDown(InputEvent e) {
    return (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0;
  }

  /**
   * The accelerator must be non-null. Its toString becomes the action-map key, so actions with the
   * same accelerator on one target share a key.
   */
  public static void bindAction(JComponent target, int condition, BoundAction action) {
    KeyStroke keyStroke = action.getAccelerator();
    Objects.requireNonNull(keyStroke, "keyStroke");
    bind(target, condition, keyStroke, action.getAccelerator().toString(), action);
  }

  /**
   * When the keystroke uses Ctrl and the platform's menu shortcut key is something else, Ctrl is
   * swapped for that key. On macOS, for example, ctrl S becomes a Command-S binding. Existing
   * bindings and actions are overwritten, with a warning logged.
   */
  public static void bind(JComponent target, int condition, KeyStroke keyStroke, String name, Action action) {
    int m = keyStroke.getModifiers();
    if (Flags.hasFlags(m, KeyEvent.CTRL_MASK)
        || Flags.hasFlags(m, KeyEvent.CTRL_DOWN_MASK)) {
      if (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() != KeyEvent.CTRL_MASK) {
        m = Flags.setFlags(m, KeyEvent.CTRL_MASK, false);
        m = Flags.setFlags(m, KeyEvent.CTRL_DOWN_MASK, false);
        m = Flags.setFlags(m, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
        keyStroke = KeyStroke.getKeyStroke(keyStroke.getKeyCode(), m, keyStroke.isOnKeyRelease());
      }
    }
    // Enter is exempt from the duplicate-binding warning.
    if ((target.getInputMap(condition).get(keyStroke) != null)
        && keyStroke.getKeyCode() != KeyEvent.VK_ENTER) {
      logger.log(Level.WARNING, "existing binding for: " + keyStroke + ", component: " + target);
    }
    target.getInputMap(condition).put(keyStroke, name);
    if (target.getActionMap().get(name) != null) {
      logger.log(Level.WARNING, "existing action for: " + name + ", component: " + target);
    }
    target.getActionMap().put(name, action);
  }

  /**
   * Builds a KEY_PRESSED event from the keystroke text and dispatches it to the target's parent.
   * The target's own key bindings are switched off meanwhile so they do not handle it. The finally
   * block switches them back on even if dispatch throws.
   */
  public static void forwardKeyStroke(HintTextField target, String keyStroke, ActionEvent e) {
    KeyStroke stroke = KeyStroke.getKeyStroke(keyStroke);
    Component source = (Component) e.getSource();
    KeyEvent event = new KeyEvent(source
        , KeyEvent.KEY_PRESSED, e.getWhen(), stroke.getModifiers()
        , stroke.getKeyCode(), stroke.getKeyChar(), KeyEvent.KEY_LOCATION_STANDARD);
    try {
      target.setKeyBindingsEnabled(false);
      target.getParent().dispatchEvent(event);
    } finally {
      target.setKeyBindingsEnabled(true);
    }
  }

  /**
   * Runs inline on the event dispatch thread; from any other thread the runnable is queued there.
   */
  public static void invokeNowOrLater(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * Picks the configuration whose bounds contain location; the break leaves only the inner loop,
   * so a match on a later device replaces an earlier one. With no match, the default screen is
   * used.
   */
  public static Rectangle getUsableScreenBounds(Point location) {
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsConfiguration config = null;
    for (GraphicsDevice device : env.getScreenDevices()) {
      for (GraphicsConfiguration cf : device.getConfigurations()) {
        if (cf.getBounds().contains(location)) {
          config = cf;
          break;
        }
      }
    }
    if (config == null) {
      config = env.getDefaultScreenDevice().getDefaultConfiguration();
    }
    Rectangle bounds = config.getBounds();
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
    // Screen insets such as taskbars are removed. Example: bounds 0,0,1920x1080 with a 40-pixel
    // bottom inset give 0,0,1920x1040.
    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width = bounds.width - insets.left - insets.right;
    bounds.height = bounds.height - insets.top - insets.bottom;
    return bounds;
  }

  // Open default browser
  public static void openUrlInBrowser(String url) {
    // Checked failures, such as a malformed URL, bad URI syntax or an IOException from browse, are
    // rethrown wrapped in a RuntimeException.
    try {
      Desktop.getDesktop().browse(new URL(url).toURI());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Like Runnable, but execute may throw checked exceptions, which runReporting and runGuarded
   * catch and report.
   */
  public interface Task
  {
    void execute() throws Exception;
  }

}
