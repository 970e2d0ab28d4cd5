// Stand-in for microlog4android's LoggerFactory (com.google.code.microlog4android), written from
// the app's callers.
package com.google.code.microlog4android;

/**
 * Hands out loggers named after a class.
 */
public class LoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}
}
