/*
 * Parses the OS version into major and minor numbers once, at class load, and only on Windows;
 * elsewhere both stay -1.
 */
package com.belralin.env;

import com.belralin.util.Strings;

import java.util.logging.Logger;

public class OsVersion {

	private static final Logger logger = Logger.getLogger(OsVersion.class
			.getName());

	public static int major;
	public static int minor;

	static {
		if (isWindows()) {
			// Needs at least two dot-separated numeric parts, or class initialization fails.
			String[] verToks = SystemProps.osVersion.split("\\.");
			major = Integer.parseInt(verToks[0]);
			minor = Integer.parseInt(verToks[1]);
		} else {
			major = -1;
			minor = -1;
		}
	}

	public static boolean isWindows() {
		return Strings.startsWithNonNull(SystemProps.osName, "Windows");
	}

}
