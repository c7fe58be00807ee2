package com.solroro.ui;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solroro.base.Constants;
import com.solroro.util.RequestManager;

import java.util.Map;

/**
 * The application: loads the stored login and settings, makes the app's folders and starts the
 * image loader, the request queue and push.
 */
public class App extends Application {
	private static App sInstance;

	/** Saved countdown of the verification code button; may be null. */
	public static Map<String, Long> map;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before the init calls below, so anything they reach through getAppContext or
		// getPreferenceManager already sees it.
		sInstance = this;
		Constants.initValue(this);
		Constants.makeDirectoriesIngoreMedia();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RequestManager.init(this);
		JPushInterface.init(this);
	}

	/**
	 * Before onCreate has run, sInstance is null and these getters return null.
	 */
	public static Context getAppContext() {
		return sInstance;
	}

	public static App getMyApp() {
		return sInstance;
	}

	public static PreferencesManager getPreferenceManager() {
		return PreferencesManager.getInstance(sInstance);
	}
}
