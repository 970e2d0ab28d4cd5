// Stand-in for microlog4android's PropertyConfigurator (com.google.code.microlog4android.config),
// written from the app's callers.
package com.google.code.microlog4android.config;

import android.content.Context;

/**
 * Loggers always write to android.util.Log, so there is nothing to configure.
 */
public class PropertyConfigurator {

	private PropertyConfigurator() {
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator();
	}

	public void configure() {
	}
}
