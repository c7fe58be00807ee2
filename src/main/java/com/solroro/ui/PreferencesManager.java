/*
 * Process-wide settings store built on BasePerferencesManager, with one lazily created instance
 * bound to the application context. The guide version and both push flags are read once at
 * construction and kept in fields. Their getters never touch storage, and their setters update the
 * field and then persist it. The first-run flag, account, password and session id are read from
 * storage on every call.
 */
package com.solroro.ui;

import android.content.Context;

import com.solroro.util.BasePerferencesManager;

public class PreferencesManager extends BasePerferencesManager {

	private static PreferencesManager instance;

	public static PreferencesManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the singleton does not
			// hold on to an activity.
			instance = new PreferencesManager(context.getApplicationContext());
		}
		return instance;
	}

	private PreferencesManager(Context context) {
		super(context);
		loadData();
	}

	// //////////////////////////////////////////////////////////////////////
	// 数据保存在内存中，提高访问速度
	// //////////////////////////////////////////////////////////////////////

	private static final String GUIDE_VERSION = "GUIDE_VERSION";
	private static final String USER_ACCOUNT = "user_name";
	private static final String USER_PASSWORD = "password";
	private static final String COOKIE_PHPSESSID = "phpsessid";
	private static final String GUIDE_FIRST_IN = "guide_first_in";
	private static final String PUSH_VOICE = "pushVoice";
	private static final String PUSH_MOVE = "pushMove";

	private int guideVersion;
	private boolean pushVoice;
	private boolean pushMove;

	private void loadData() {
		// Any exception is swallowed, so fields not yet assigned keep the Java defaults (0 and
		// false) instead of the intended 0, true and true.
		try {
			guideVersion = getInt(GUIDE_VERSION, 0);
			pushVoice = getBoolean(PUSH_VOICE, true);
			pushMove = getBoolean(PUSH_MOVE, true);
		} catch (Exception e) {
		}
	}

	/** 获取当前的引导页面版本号 */
	public int getGuideVersion() {
		return guideVersion;
	}

	/** 保存当前的引导页面版本号 */
	public void setGuideVersion(int guideVersion) {
		// The cached field is updated before saving, so getGuideVersion returns the new value at
		// once.
		this.guideVersion = guideVersion;
		saveInt(GUIDE_VERSION, guideVersion);
	}

	/** 保存是否第一次运行 */
	public void setGuideFirstIn(boolean firstIn) {
		saveBoolean(GUIDE_FIRST_IN, firstIn);
	}

	/** 获取是否第一次运行 */
	public boolean getGuideFirstIn() {
		// Defaults to false, so on a fresh install the flag reads as not yet set.
		return getBoolean(GUIDE_FIRST_IN, false);
	}

	/** 设置用户账户 */
	public void setUserAccount(String values) {
		saveString(USER_ACCOUNT, values);
	}

	/** 获取用户账户 */
	public String getUserAccount(String defaultValue) {
		return getString(USER_ACCOUNT, defaultValue);
	}

	/** 设置用户密码 */
	public void setUserPass(String values) {
		saveString(USER_PASSWORD, values);
	}

	/** 获取用户密码 */
	public String getUserPass(String defaultValue) {
		return getString(USER_PASSWORD, defaultValue);
	}

	/** 设置 phpsessid */
	public void setPhpSessid(String values) {
		saveString(COOKIE_PHPSESSID, values);
	}

	/** 获取 phpsessid */
	public String getPhpSessid(String defaultValue) {
		return getString(COOKIE_PHPSESSID, defaultValue);
	}

	/**
	 * 推送语音
	 */
	public boolean isPushVoice() {
		return pushVoice;
	}

	/**
	 * 设置推送语音
	 */
	public void setPushVoice(boolean pushVoice) {
		this.pushVoice = pushVoice;
		saveBoolean(PUSH_VOICE, pushVoice);
	}

	/**
	 * 推送声音或震动
	 */
	public boolean isPushMove() {
		return pushMove;
	}

	/**
	 * 推送声音或震动
	 */
	public void setPushMove(boolean pushMove) {
		this.pushMove = pushMove;
		saveBoolean(PUSH_MOVE, pushMove);
	}

}
