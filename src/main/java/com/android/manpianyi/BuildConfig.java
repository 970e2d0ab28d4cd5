package com.android.manpianyi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
