/*
 * A typed wrapper over one private SharedPreferences file named "preferences". Each getter returns
 * its default when the key is absent. Each save writes a single key with apply(), so the change is
 * visible in memory at once and reaches disk asynchronously.
 */
package com.solroro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePerferencesManager {
	private final SharedPreferences mPreferences;

	public BasePerferencesManager(Context context) {
		mPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
