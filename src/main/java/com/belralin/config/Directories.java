/*
 * Holds fixed filesystem locations for tool, JDK and server installs, plus the local repository
 * under the user's home. The File fields only hold paths and touch no disk. The static initializer
 * runs on the class's first use and creates seven of the Windows directories through
 * AntSupport.createDirectory. On other systems it creates nothing. Any class that reads one of
 * these fields, such as MavenLocator through maven, triggers that creation.
 */
package com.belralin.config;

import com.belralin.ant.AntSupport;
import com.belralin.env.OsVersion;
import com.belralin.env.SystemProps;

import java.io.File;
import java.util.logging.Logger;

public class Directories
{
    private static final Logger logger = Logger.getLogger(Directories.class.getName());

    /**
     * Paths use forward slashes, which java.io.File also accepts on Windows.
     */
    public static final File root = new File("C:/a");
    public static final File tmp = new File("C:/a/tmp");
    public static final File packages = new File("C:/a/packages");
    public static final File java = new File("C:/a/java");
    public static final File jdk32Win = new File("C:/a/java/jdk1.8_win32");
    public static final File jdk64Win = new File("C:/a/java/jdk1.8_win64");
    /**
     * The four Linux paths have no drive prefix and are not among the directories the static block
     * creates.
     */
    public static final File jdk32Lin = new File("/a/java/jdk1.8_lin32");
    public static final File jdk64Lin = new File("/a/java/jdk1.8_lin64");
    public static final File tomcat32Win = new File("C:/a/servers/Tomcat8_win32");
    public static final File tomcat64Win = new File("C:/a/servers/Tomcat8_win64");
    public static final File tomcat32Lin = new File("/a/servers/Tomcat8_lin32");
    public static final File tomcat64Lin = new File("/a/servers/Tomcat8_lin64");
    public static final File tools = new File("C:/a/tools");
    public static final File metatool = new File("C:/a/tools/metatool");
    public static final File maven = new File("C:/a/tools/maven");
    public static final File slikSvn = new File("C:/a/tools/SlikSVN");
    public static final File openSsl = new File("C:/a/tools/OpenSSL");
    public static final File virtualBox = new File("C:/a/tools/VirtualBox");
    public static final File jProfiler = new File("C:/a/tools/JProfiler");
    public static final File setAcl = new File("C:/a/tools/SetACL");
    public static final File servers = new File("C:/a/servers");
    public static final File eclipse = new File("C:/a/eclipse");
    public static final File workspace = new File("C:/a/workspaces/main");
    /**
     * Resolved against SystemProps.userHomePath when the class loads.
     */
    public static final File m2Repository = new File(SystemProps.userHomePath, ".m2");
    /**
     * Not final, so other code can reassign it at runtime.
     */
    public static String svnUrl = "https://svn.repo-host.example/repo";

    static
    {
        // An exception from any createDirectory call here escapes the static initializer as
        // ExceptionInInitializerError. Later uses of the class then fail with
        // NoClassDefFoundError.
        if (OsVersion.isWindows())
        {
            // root comes first, though Mkdir would also create it as a parent of the later
            // entries.
            AntSupport.createDirectory(root);
            AntSupport.createDirectory(tmp);
            AntSupport.createDirectory(packages);
            AntSupport.createDirectory(java);
            AntSupport.createDirectory(servers);
            AntSupport.createDirectory(tools);
            AntSupport.createDirectory(metatool);
        }
    }
}
