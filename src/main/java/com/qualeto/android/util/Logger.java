/*
 * Writes Android log lines tagged with the owning class's simple name, e.g. UserService; e logs
 * with an empty message.
 */
package com.qualeto.android.util;

import android.util.*;

public class Logger {
	private final String tag;

	public Logger(Class<?> type) {
		tag = type.getSimpleName();
	}

	public void w(String message) {
		Log.w(tag, message);
	}

	public void w(Throwable e) {
		Log.w(tag, e);
	}

	public void w(String message, Throwable e) {
		Log.w(tag, message, e);
	}

	public void e(Throwable e) {
		Log.e(tag, "", e);
	}
}
