/*
 * Keeps shown dialogs in a map keyed by a caller tag, held by one lazily created instance, so a
 * later hide with the same tag dismisses that dialog.
 */
package com.ixdavan.library.dialog;

import android.app.Dialog;

import java.util.HashMap;

public class DialogManager {
	
	private HashMap<Object, Dialog> mDialogs = new HashMap<Object, Dialog>();
	
	private DialogManager() {
	}
	
	private static DialogManager sInstance;
	
	private static DialogManager getInstance() {
		if (sInstance == null) {
			sInstance = new DialogManager();
		}
		return sInstance;
	}
	
	public static void show(Dialog dialog, Object tag) {
		getInstance().mDialogs.put(tag, dialog);
		dialog.show();
	}
	
	public static void hide(Object tag) {
		Dialog dialog = getInstance().mDialogs.get(tag);
		getInstance().mDialogs.remove(tag);
		// An unknown tag maps to null, so nothing is dismissed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
