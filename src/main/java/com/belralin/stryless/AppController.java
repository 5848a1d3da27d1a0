/*
 * Starts the application by initialising logging, resolving the version string, logging system
 * info with it, setting the look and feel and showing the main window. The window is created
 * lazily, once, and receives this controller. The static version field is shared, and AboutDialog
 * reads it.
 */
package com.belralin.stryless;

import com.belralin.log.ui.LogSetup;
import com.belralin.maven.MavenLocator;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.JarUtil;

import java.io.File;
import java.util.logging.Logger;

/**
 * Controller for the full application.
 */
public class AppController {
    private static final Logger logger = Logger.getLogger(AppController.class.getName());

    public static String version = "not initialized";

    private SdfSearchWindow window;
    
    public void start() throws Exception {
        LogSetup.init();
        // This must run before logSystemInfo so that the real version is logged rather than the
        // placeholder.
        loadVersion();
        LogSetup.logSystemInfo("Stryless", version);
        SwingUtils.setSystemLookAndFeel();
        SwingUtils.init();

        getWindow().setVisible(true);
    }

    private void loadVersion() throws Exception {
        // With -Dide=true the version comes from pom.xml in the working directory; otherwise it
        // comes from the "Version" manifest attribute of the jar holding this class.
        if (isIde()) {
            version = MavenLocator.loadPom(new File("pom.xml")).getVersion();
        } else {
            version = JarUtil.readManifestAttribute("Version", AppController.class);
        }
    }
    
    /**
     * Boolean.parseBoolean gives false for a missing property or any value other than "true"
     * (case-insensitive), so packaged mode is the default.
     */
    public static boolean isIde() {
        return Boolean.parseBoolean(System.getProperty("ide"));
    }

    public void shutdown() {
        logger.info("shutdown.");
        System.exit(0);
    }

    public SdfSearchWindow getWindow() {
        // The first call builds and initialises the window; later calls return the same instance.
        if (window == null) {
            window = new SdfSearchWindow();
            window.initialize(this); // hands the controller to the window
        }
        return window;
    }
}
