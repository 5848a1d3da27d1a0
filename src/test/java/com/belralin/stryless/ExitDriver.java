package com.belralin.stryless;

import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helper run in its own process: starts the program as Stryless.main does, then ends it by
 * File > Exit ("menu") or by the window's close box ("closeBox").
 */
public class ExitDriver {
    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                AppController controller = new AppController();
                controller.start();
                SdfSearchWindow window = controller.getWindow();
                if ("menu".equals(args[0])) {
                    JMenu file = ((javax.swing.JMenuBar) window.getContentPane().getComponent(0)).getMenu(0);
                    ((JMenuItem) file.getPopupMenu().getComponent(0)).doClick();
                } else {
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(10000);
        System.exit(3);
    }
}
