/*
 * Looks up the local host's name and IP address text through InetAddress.getLocalHost. Any failure
 * is turned into a RuntimeException that keeps the original cause.
 */
package com.belralin.net;

import java.net.InetAddress;
import java.util.logging.Logger;

public class HostInfo {

	private static final Logger logger = Logger.getLogger(HostInfo.class
			.getName());

	public static String getHostName() {
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			return localMachine.getHostName();
		} catch (Throwable ex) {
			throw new RuntimeException("failed to get host name", ex);
		}
	}

	public static String getHostAddress() {
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			return localMachine.getHostAddress();
		} catch (Throwable ex) {
			throw new RuntimeException("failed to get ip", ex);
		}
	}

}
