/*
 * Loads POM files and keeps the script location under the configured tool directory.
 */
package com.belralin.maven;

import com.belralin.config.Directories;

import java.io.File;
import java.util.logging.Logger;

public class MavenLocator
{
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(MavenLocator.class.getName());
    /**
     * Reading Directories.maven here runs Directories' static initializer when this class first
     * loads.
     */
    private static File mvnScript = new File(Directories.maven, "bin/mvn.cmd");

    public static Pom loadPom(File file)
    {
        return Pom.readFile(file);
    }
}
