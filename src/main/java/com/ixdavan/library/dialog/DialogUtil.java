/*
 * Two static factories configure dialogs without showing them: a progress dialog with only a
 * message, and an alert with a title, a message and one positive button wired to the caller's
 * listener.
 */
package com.ixdavan.library.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's plain progress and alert dialogs; callers show them.
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Only outside touches are blocked; the back key can still cancel it, since setCancelable
		// is left untouched.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static AlertDialog getAlertDialog(Context context, boolean cancelable, String title, String msg,
			int positiveTextRes, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setCancelable(cancelable)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(positiveTextRes, listener)
				.create();
	}
}
