/*
 * Configures java.util.logging for the application. init installs an uncaught-exception logger,
 * sets the root level, gives every handler the LogFormatter, ensures one console handler and adds
 * the shared document handler that LogPanel displays. The static fields hold the console handler
 * and the lazily created document handler, so panels created later reuse the same document.
 * logSystemInfo writes a block of runtime and host details at INFO level for diagnosing
 * configuration problems.
 */
package com.belralin.log.ui;

import com.belralin.env.SystemProps;
import com.belralin.net.HostInfo;
import com.belralin.util.FileNames;

import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Log setup.
 */
public class LogSetup {
    private static final Logger LOG = Logger.getLogger(LogSetup.class.getName());

    /**
     * Both handlers are stored so that later calls reuse them: getDocumentHandler returns the same
     * instance every time, and configureConsoleHandler looks up an existing console handler before
     * it creates one.
     */
    private static ConsoleHandler consoleHandler;
    private static LogDocumentHandler documentHandler;

    public static Logger getRootLogger() {
        return Logger.getLogger("");
    }

    /**
     * The exception handler is installed first, so that uncaught failures on other threads during
     * the later steps are still logged.
     */
    public static void init() {
        installExceptionHandler();
        configureLoggers();
        configureConsoleHandler();
        addDocumentHandler();
    }

    /**
     * Logs various configuration-problem-relevant system information.
     */
    public static void logSystemInfo(String appName, String version) {
        try {
            String hashLine = "";
            // 120 dashes, the same width as LogFormatter's message column, frame the application
            // name and version.
            for (int i = 0; i < 120; i++) hashLine += "-";

            LOG.info(hashLine);
            LOG.info(appName + " " + version);
            LOG.info(hashLine);

            // Each row pads its label to 30 characters; memory is in whole megabytes by integer
            // division, so 4294967296 bytes shows as 4096 MB.
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "max. VM memory", (Runtime.getRuntime().maxMemory() / 1024 / 1024) + " MB"));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "locale", Locale.getDefault()));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "file.encoding", SystemProps.fileEncoding));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "default timezone",
                    TimeZone.getDefault().getID() + " (" + TimeZone.getDefault().getDisplayName(Locale.ENGLISH) + ")"));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "os.name", SystemProps.osName));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "os.version", SystemProps.osVersion));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "os.arch", SystemProps.osArch));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "sun.arch.data.model", SystemProps.dataModel));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "sun.arch.abi", SystemProps.abi));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "java.version", SystemProps.javaVersion));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "java.home", SystemProps.javaHome));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "IP", HostInfo.getHostAddress()));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "hostname", HostInfo.getHostName()));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "execution dir", FileNames.getParentOfWorkingDir()));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "code source location", LogSetup.class.getProtectionDomain().getCodeSource().getLocation()));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "java.class.path", SystemProps.javaClassPath));
            LOG.log(Level.INFO, String.format("%-30s : '%s'", "java.library.path", SystemProps.javaLibraryPath));

            // Class loader URLs are listed only when the context loader is a URLClassLoader; other
            // loaders produce no row.
            ClassLoader ccl = Thread.currentThread().getContextClassLoader();
            if (ccl instanceof URLClassLoader) {
                LOG.log(Level.INFO, String.format("%-30s : '%s'", "context class loader urls", Arrays.toString(((URLClassLoader) ccl).getURLs())));
            }
        } catch (Throwable t) {
            // Any failure while gathering the information is logged as one warning, and the method
            // returns normally.
            LOG.log(Level.WARNING, "failed to log general application info", t);
        }
    }

    public static void configureLoggers() {
        // INFO is the starting level for every logger without its own; LogPanel can change it
        // later.
        getRootLogger().setLevel(Level.INFO);

        // The logger names are copied into a list first, so the loop works on a snapshot of the
        // loggers that exist at this moment.
        for (String loggerName : Collections.list(LogManager.getLogManager().getLoggerNames())) {
            Logger l = Logger.getLogger(loggerName);
            Handler[] handlers = l.getHandlers();

            for (Handler h : handlers) {
                Formatter f = h.getFormatter();

                // Handlers that have no formatter, or already use LogFormatter, are left as they
                // are.
                if (f != null && !(f instanceof LogFormatter)) {
                    LogFormatter lf = new LogFormatter();
                    h.setFormatter(lf);

                    LOG.log(Level.FINE, "replaced " + f + " with " + lf + " (logger: '" + loggerName + "')");
                }
            }
        }

        Handler[] handlers = getRootLogger().getHandlers();

        for (Handler h : handlers) {
            // Root handlers always get a new LogFormatter, even when they had none or already had
            // one.
            h.setFormatter(new LogFormatter());
        }

        // These loggers get an explicit INFO level, so lowering the root level to FINE or below
        // does not bring in debug output from the platform's own packages.
        Logger.getLogger("com.oracle").setLevel(Level.INFO);
        Logger.getLogger("com.sun").setLevel(Level.INFO);
        Logger.getLogger("java").setLevel(Level.INFO);
        Logger.getLogger("javax").setLevel(Level.INFO);
        Logger.getLogger("jdk").setLevel(Level.INFO);
        Logger.getLogger("org.ietf").setLevel(Level.INFO);
        Logger.getLogger("org.jcp").setLevel(Level.INFO);
        Logger.getLogger("org.omg").setLevel(Level.INFO);
        Logger.getLogger("org.w3c").setLevel(Level.INFO);
        Logger.getLogger("org.xml").setLevel(Level.INFO);
        Logger.getLogger("sun").setLevel(Level.INFO);
    }

    public static void configureConsoleHandler() {
        // Looks for the first console handler already on the root logger and reuses it, so that
        // console output is not duplicated; one is created and added only if none is found.
        consoleHandler = null;
        for (Handler h : getRootLogger().getHandlers()) {
            if (h instanceof ConsoleHandler) {
                LOG.log(Level.FINE, "existing console handler: " + h);
                consoleHandler = (ConsoleHandler) h;
                break;
            }
        }

        if (consoleHandler == null) {
            consoleHandler = new ConsoleHandler();
            getRootLogger().addHandler(consoleHandler);
        }

        consoleHandler.setFormatter(new LogFormatter());
        // The console handler lets every record through, so logger levels alone decide what is
        // printed.
        consoleHandler.setLevel(Level.ALL);
    }

    public static void addDocumentHandler() {
        // getDocumentHandler is called first so that the field is set before it is registered.
        // Call this only once: each call adds the same handler again, and every record then
        // appears once per registration.
        getDocumentHandler().setFormatter(new LogFormatter());
        getRootLogger().addHandler(documentHandler);
    }

    /**
     * Synchronized so that concurrent first calls still create only one handler and one document.
     */
    public synchronized static LogDocumentHandler getDocumentHandler() {
        if (documentHandler == null) {
            documentHandler = new LogDocumentHandler();
        }
        return documentHandler;
    }

    public static void installExceptionHandler() {
        // Any thread without its own handler reports uncaught exceptions here as a warning, which
        // reaches the console and the log panel.
        Thread.setDefaultUncaughtExceptionHandler((thread, t) -> {
            LOG.log(Level.WARNING, "uncaught exception", t);
        });
    }
}
