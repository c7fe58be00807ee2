/*
 * Every method checks on() first, so with Config.DEVELOPER_MODE set to FALSE nothing reaches the
 * system log. w always uses the fixed tag, while d and e take the caller's tag.
 */
package com.solroro.util;

import android.util.Log;

import com.solroro.api.Config;

/**
 * Logs only while Config.DEVELOPER_MODE is TRUE.
 */
public class LogUtil {
	private static final String TAG = "solroro";

	public enum DEBUG {
		TRUE, FALSE
	}

	private static boolean on() {
		return Config.DEVELOPER_MODE == DEBUG.TRUE;
	}

	public static void w(Throwable e) {
		if (on()) {
			Log.w(TAG, e);
		}
	}

	public static void d(String tag, String msg) {
		if (on()) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (on()) {
			Log.e(tag, msg);
		}
	}
}
