/*
 * Keeps log output as text in a Swing styled document that views can display. publish formats each
 * record with the handler's formatter, appends it at the end, then trims the oldest text so the
 * document holds at most maxLength characters.
 */
package com.belralin.log.ui;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

public class LogDocumentHandler extends Handler {
    private static final Logger LOG = Logger.getLogger(LogDocumentHandler.class.getName());

    private int maxLength = 1048576;

    private StyledDocument document;

    public LogDocumentHandler() {
        document = new DefaultStyledDocument();
    }

    @Override
    public synchronized void publish(LogRecord record) {
        try {
            String message = getFormatter().format(record);
            document.insertString(document.getLength(), message, null);
            int length = document.getLength();
            if (length > maxLength) {
                // Example: at 1048600 characters the first 24 are removed, cutting the oldest text
                // even in the middle of a line.
                document.remove(0, length - maxLength);
            }
        } catch (Throwable t) {
            // Any failure while formatting or inserting is printed to standard error and
            // swallowed, so logging never throws into the caller.
            System.err.println("failed to log record, message: '" + record.getMessage() + "', throwable: " + t);
        }
    }

    @Override
    public void flush() {
        //ignore
    }

    @Override
    public void close() throws SecurityException {
        //ignore
    }

    public Document getDocument() {
        return document;
    }
}
