/*
 * Creates a three-level directory chain in a temporary directory through
 * AntSupport.createDirectory and checks two things: the directory exists, and the Mkdir task's
 * INFO message reached java.util.logging under LoggingListener's logger name, caught by a
 * temporary handler.
 */
package com.belralin.ant;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntSupportTest {

    @Test
    void createDirectoryMakesItThroughMkdirAndAntMessagesReachJavaLogging(@TempDir Path dir) {
        List<String> messages = new ArrayList<>();
        Logger logger = Logger.getLogger(LoggingListener.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Collects the raw message text of each record passed to this handler.
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            File nested = dir.resolve("a/b/c").toFile();
            AntSupport.createDirectory(nested);
            assertTrue(nested.isDirectory());
            assertTrue(messages.stream().anyMatch(m -> m.startsWith("[Mkdir:INFO] Created dir: " + nested)), "" + messages);
        } finally {
            // The handler is removed even on failure, so it does not keep collecting records in
            // later tests.
            logger.removeHandler(handler);
        }
    }
}
