/*
 * Shows short toasts through App.getAppContext(), so callers need no Context of their own.
 */
package com.solroro.util;

import android.widget.Toast;

import com.solroro.ui.App;

public class ToastUtil {

	public static void showShort(String msg) {
		Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(int resId) {
		Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
