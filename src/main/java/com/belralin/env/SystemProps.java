package com.belralin.env;

import java.io.File;
import java.util.logging.Logger;

/**
 * Every value is read once when the class loads. Later System.setProperty calls are not reflected
 * here.
 */
public class SystemProps {
	private static final Logger logger = Logger.getLogger(SystemProps.class
			.getName());

	/**
	 * The Java runtime version.
	 * <p>
	 * Return value of System.getProperty("java.version")
	 * </p>
	 */
	public static final String javaVersion = System.getProperty("java.version");

	/**
	 * The location of the JRE install directory.
	 */
	public static final String javaHome = System.getProperty("java.home");

	/**
	 * The JVM class path.
	 */
	public static final String javaClassPath = System
			.getProperty("java.class.path");

	/**
	 * JVM search path for native libraries.
	 */
	public static final String javaLibraryPath = System
			.getProperty("java.library.path");

	/**
	 * Path to the tmp directory.
	 */
	public static final String tmpDirPath = System.getProperty("java.io.tmpdir");

	/**
	 * The user's home directory.
	 */
	public static final String userHomePath = System.getProperty("user.home");

	/**
	 * The default file encoding.
	 */
	public static final String fileEncoding = System
			.getProperty("file.encoding");

	/**
	 * The name of the current operating system.
	 */
	public static final String osName = System.getProperty("os.name");

	/**
	 * The operating system version.
	 */
	public static final String osVersion = System.getProperty("os.version");

	/**
	 * The current OS architecture.
	 */
	public static final String osArch = System.getProperty("os.arch");

	/**
	 * Data model of the JVM (sun.arch.data.model).
	 * <p>
	 * This is a non-standard property and may be unset.
	 * </p>
	 */
	public static final String dataModel = System
			.getProperty("sun.arch.data.model");

	/**
	 * ABI of the JVM (sun.arch.abi).
	 * <p>
	 * This is a non-standard property and may be unset.
	 * </p>
	 */
	public static final String abi = System.getProperty("sun.arch.abi");

	/**
	 * The tmp directory as a File (from {@link #tmpDirPath}).
	 */
	public static final File tmpDir = new File(tmpDirPath);

	/**
	 * The user's home directory as a File (from {@link #userHomePath}).
	 */
	public static final File userHome = new File(userHomePath);

}
