package com.ixdavan.library.util;

import android.util.Log;

/**
 * Library log helper writing to the Android log under one tag.
 */
public class LogUtil {
	private static final String TAG = "ixdavan";

	public static void w(Throwable tr) {
		Log.w(TAG, tr);
	}

	public static void d(String msg) {
		// A null message is logged as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}
}
