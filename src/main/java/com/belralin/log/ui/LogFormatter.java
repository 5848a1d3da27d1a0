/*
 * Turns each log record into one CRLF-terminated line of fixed-width columns: timestamp with zone
 * offset in the system zone, level padded to seven characters, message padded to 120, the calling
 * thread's name in brackets, then the short source class and method. When the record carries a
 * throwable, its stack trace follows on the next lines.
 */
package com.belralin.log.ui;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogFormatter extends Formatter {
    private static final Logger LOG = Logger.getLogger(LogFormatter.class.getName());

    private DateTimeFormatter timeFormat;

    public LogFormatter() {
        timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z").withZone(ZoneId.systemDefault());
    }

    @Override
    public String format(LogRecord record) {
        String clsName = record.getSourceClassName();
        // Strips the package, so class a.b.Foo with method run gives Foo.run(); with no source
        // class the text starts with null.
        if (clsName != null) clsName = clsName.substring(clsName.lastIndexOf('.') + 1);
        clsName = clsName + "." + record.getSourceMethodName() + "()";

        StringBuilder b = new StringBuilder();

        b.append(timeFormat.format(Instant.ofEpochMilli(record.getMillis())));

        b.append("  ");
        String levelString = record.getLevel().getName();
        b.append(levelString);

        // Pads the level name to seven characters, the length of WARNING, so INFO gets three
        // trailing spaces and the message column lines up.
        for (int i = levelString.length(); i < 7; i++) b.append(' ');

        b.append("  ");
        // The record's parameters are filled into its message.
        String message = formatMessage(record);
        if (message == null) b.append("null");
        else {
            b.append(message);
            // Shorter messages are padded to 120 characters so the thread and class columns align;
            // longer ones are kept whole, and a null message gets no padding.
            for (int i = message.length(); i < 120; i++) b.append(' ');
        }

        String threadName = Thread.currentThread().getName();

        b.append("  ");
        b.append('[');
        b.append(threadName);
        b.append(']');
        b.append(" at ");
        b.append(clsName);
        b.append("\r\n");

        Throwable thrown = record.getThrown();

        if (thrown != null) {
            b.append(stackTraceToString(thrown));
            b.append("\r\n");
        }

        return b.toString();
    }

    private static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
