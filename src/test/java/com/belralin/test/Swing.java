package com.belralin.test;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event thread, waits for conditions and finds components by the
 * names the code gives them.
 */
public final class Swing {

    private Swing() {
    }

    public static <T> T onEdt(Callable<T> callable) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(callable.call());
                } catch (Throwable t) {
                    failure.set(t);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    public static void run(ThrowingRunnable runnable) {
        onEdt(() -> {
            runnable.run();
            return null;
        });
    }

    /** Runs later on the event thread, for actions that open a modal dialog. */
    public static void later(ThrowingRunnable runnable) {
        SwingUtilities.invokeLater(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(condition::getAsBoolean)) {
                return;
            }
            sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A real mouse click at a screen point, for what only the pointer reaches. */
    public static void click(java.awt.Point screen) {
        try {
            java.awt.Robot robot = new java.awt.Robot();
            robot.mouseMove(screen.x, screen.y);
            robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
        } catch (java.awt.AWTException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the event queue to drain. */
    public static void flush() {
        run(() -> { });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, String name, Class<T> type) {
        T found = onEdt(() -> (T) search(root, c -> type.isInstance(c) && (name == null || name.equals(c.getName()))));
        if (found == null) {
            fail("no " + type.getSimpleName() + " named '" + name + "' in " + root);
        }
        return found;
    }

    private static Component search(Container root, java.util.function.Predicate<Component> wanted) {
        for (Component c : root.getComponents()) {
            if (wanted.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component inner = search((Container) c, wanted);
                if (inner != null) {
                    return inner;
                }
            }
        }
        if (root instanceof javax.swing.JMenu) {
            return search(((javax.swing.JMenu) root).getPopupMenu(), wanted);
        }
        return null;
    }

    /** Waits for a showing window of the given type that the test accepts, and returns it. */
    public static <T extends Window> T window(Class<T> type, java.util.function.Predicate<T> accepted) {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && accepted.test(type.cast(w))) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Waits until no window of the given type that the test accepts shows. */
    public static <T extends Window> void closed(Class<T> type, java.util.function.Predicate<T> accepted) {
        waitFor(type.getSimpleName() + " closed", () -> java.util.Arrays.stream(Window.getWindows())
                .noneMatch(w -> type.isInstance(w) && w.isShowing() && accepted.test(type.cast(w))));
    }

    /** Waits for a showing dialog whose title is the given one, and returns it. */
    public static Dialog dialog(String title) {
        return window(Dialog.class, d -> title.equals(d.getTitle()));
    }

    /** Waits until no dialog with the given title shows. */
    public static void gone(String title) {
        closed(Dialog.class, d -> title.equals(d.getTitle()));
    }

    /** Waits for a showing menu item with the given text, in any window, and returns it. */
    public static javax.swing.JMenuItem menuItem(String text) {
        AtomicReference<javax.swing.JMenuItem> found = new AtomicReference<>();
        waitFor("menu item " + text, () -> {
            for (Window w : Window.getWindows()) {
                javax.swing.JMenuItem item = (javax.swing.JMenuItem) search(w, c -> c instanceof javax.swing.JMenuItem
                        && c.isShowing() && text.equals(((javax.swing.JMenuItem) c).getText()));
                if (item != null) {
                    found.set(item);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
