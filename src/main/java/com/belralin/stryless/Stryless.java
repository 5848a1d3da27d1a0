/*
 * Schedules controller startup on the Swing event thread; any exception thrown by start is logged
 * and ends the process with exit status -1.
 */
package com.belralin.stryless;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class Stryless {
    private final static Logger logger = Logger.getLogger(Stryless.class.getName());

    public static void main(String[] args) throws Exception {
        Locale.setDefault(Locale.getDefault());

        // Running start through invokeLater keeps the creation of all Swing windows on the event
        // dispatch thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    new AppController().start();
                } catch (Exception e) {
                    logger.log(Level.WARNING, "unexpected", e);
                    System.exit(-1);
                }
            }
        });
    }
}
