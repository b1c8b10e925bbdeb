/*
 * Thin wrappers over Log.d that print only when AppConfig.DEBUG is true, each writing under a
 * fixed tag chosen by the method.
 */
package com.alex.app.util;

import android.util.Log;

import com.alex.app.AppConfig;

public class LogUtil {
	/**
	 * Copied once when the class loads, so every call checks the same value.
	 */
	private static final boolean DEBUG = AppConfig.DEBUG;

	public static void logInt(int n) {
		if (DEBUG) {
			// Concatenation turns the int into text, e.g. 42 logs "42".
			Log.d("sjj", "" + n);
		}
	}

	public static void logMessage(String msg) {
		if (DEBUG) {
			Log.d("sjj", msg);
		}
	}

	public static void logBoolean(boolean b) {
		if (DEBUG) {
			Log.d("sjj", b + "");
		}
	}

	public static void logResult(String msg) {
		if (DEBUG) {
			Log.d("result", msg);
		}
	}

	public static void logOther(String msg) {
		if (DEBUG) {
			Log.d("other", msg);
		}
	}

	public static void logActivityLifecycle(String msg) {
		if (DEBUG) {
			Log.d("activityLifecycle", msg);
		}
	}

	public static void logFragmentLifecycle(String msg) {
		if (DEBUG) {
			Log.d("fragmentLifecycle", msg);
		}
	}

}
