/*
 * Moves keyboard focus from one component to a neighbour lying in a given direction. It searches
 * the whole current focus cycle root recursively. Candidates are compared by their top-left
 * corners in screen coordinates.
 */
package com.belralin.base.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.logging.Logger;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class FocusNavigator
{
  private static final Logger logger = Logger.getLogger(FocusNavigator.class.getName());

  /**
   * The search starts from the component's screen position. When a target is found, it gets focus,
   * the event (if any) is consumed and the target is scrolled into view. When none is found,
   * nothing changes and the event is left unconsumed.
   */
  public static void moveFocus(JComponent component, Direction direction, InputEvent e) {
    Container root = FocusManager.getCurrentManager().getCurrentFocusCycleRoot();
    Point loc = component.getLocation();
    // The location is in the parent's space.
    SwingUtilities.convertPointToScreen(loc, component.getParent());
    JComponent target = findFocusTarget(loc, null, root, direction);
    if (target != null) {
      target.requestFocusInWindow();
      if (e != null) e.consume();
      target.scrollRectToVisible(SwingUtilities.getLocalBounds(target));
    }
  }

  /**
   * Threads the best match so far through the recursion and returns it. A candidate must be a
   * focusable, enabled JComponent exactly aligned with p: same screen x for UP/DOWN, same y for
   * LEFT/RIGHT. It must also lie strictly beyond p, so the starting component itself never
   * qualifies. Example: p=(10,100) going UP, with candidates at (10,40) and (10,80): both are
   * above, 80 > 40, so (10,80), the nearer one, wins.
   */
  private static JComponent findFocusTarget(Point p, JComponent best, Container parent, Direction direction) {
    if (parent == null) return best;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component component = parent.getComponent(i);
      if (component instanceof JComponent) {
        if (component.isFocusable() && component.isEnabled()) {
          Point loc = component.getLocation();
          SwingUtilities.convertPointToScreen(loc, parent);
          if (
              ((direction == Direction.UP || direction == Direction.DOWN) && loc.x == p.x)
                  || ((direction == Direction.LEFT || direction == Direction.RIGHT) && loc.y == p.y)
              ) {
            if (
                (direction == Direction.UP && loc.y < p.y)
                    || (direction == Direction.DOWN && loc.y > p.y)
                    || (direction == Direction.LEFT && loc.x < p.x)
                    || (direction == Direction.RIGHT && loc.x > p.x)
                ) {
              if (best == null) {
                best = (JComponent) component;
              } else {
                // best may sit in a different container, so its screen position is recomputed from
                // its own parent.
                Point test = best.getLocation();
                SwingUtilities.convertPointToScreen(test, best.getParent());
                if (
                    (direction == Direction.UP && loc.y > test.y)
                        || (direction == Direction.DOWN && loc.y < test.y)
                        || (direction == Direction.LEFT && loc.x > test.x)
                        || (direction == Direction.RIGHT && loc.x < test.x)
                    ) {
                  best = (JComponent) component;
                }
              }
            }
          }
        }
      }
      // Every Container child is searched, including non-JComponent ones and ones already chosen,
      // so nested components are found at any depth.
      if (component instanceof Container) {
        best = findFocusTarget(p, best, (Container) component, direction);
      }
    }
    return best;
  }
}
