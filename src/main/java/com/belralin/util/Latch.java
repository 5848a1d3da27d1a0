package com.belralin.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A {@code Latch} is a synchronization aid that allows one or more threads to
 * wait until an event or operation has completed.
 *
 * A latch can signal if it has been opened by calling
 * {@link Latch#open}.
 */
public class Latch {

  private static final Logger log = Logger.getLogger(Latch.class.getName());

  private boolean opened = false;

  public Latch() {
  }

  /**
   * This method unblocks all threads that are waiting on this
   * latch.
   */
  public synchronized void open() {

    // wasClosed is true only on the first call, so repeat calls change nothing and wake no one.
    boolean wasClosed = !opened;
    opened = true;
    if (wasClosed) {
      notifyAll();
    }
  }

  /**
   * This method blocks calling thread until this latch has
   * been opened.
   */
  public synchronized void awaitOpen() {

    // The loop guards against spurious wakeups; once opened the latch never closes, so later calls
    // return at once.
    while (!opened) {

      try {
        wait();
      } catch (InterruptedException e) {
        log.log(Level.WARNING, "unexpected", e);
      }
    }
  }
}
