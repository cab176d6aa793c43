/*
 * Logging entry points whose bodies are empty, so every call does nothing, whatever CAN_LOG holds.
 */
package com.rennolix.bigcoin.util;

public class LogUtils {
	private static final boolean CAN_LOG = false;
	private static final String TAG = "Big coin";

	public static void log(String s) {
	}

	public static void logRed(String msg, String display) {
	}

	public static void logBlue(String msg, String display) {
	}

	public static void log(boolean b) {
	}
}
