/*
 * Shows and hides the soft keyboard through InputMethodManager. The select variants post a delayed
 * task that focuses the field, opens the keyboard and moves the cursor to the end of the text.
 */
package com.ixdavan.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 */
public class KeyboardUtil {

	public static void hideSoftInput(Activity AContext) {
		InputMethodManager imm = (InputMethodManager) AContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the activity's decor view, so the keyboard is hidden whichever
		// child holds focus.
		imm.hideSoftInputFromWindow(
				AContext.getWindow().getDecorView().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftInput(final EditText et) {
		// Focus is requested first, because showSoftInput acts on the view that has input focus.
		et.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et, 0);
	}

	public static void showSoftInputSelect(final EditText et) {
		// Default delay of 300 ms.
		showSoftInputSelect(et, 300);
	}

	public static void showSoftInputSelect(final EditText et, long delayMillis) {
		// The task runs on the view's UI thread after the delay, by which time the view can take
		// focus.
		et.postDelayed(new Runnable() {
			public void run() {
				showSoftInput(et);
				et.setSelection(et.getText().length());
			}
		}, delayMillis);
	}

}
