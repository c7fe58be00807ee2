package com.solroro.util;

import android.text.TextUtils;

public class CheckMobileAndEmail {

	/** Eleven digits starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
	}

	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** Fifteen digits, or seventeen digits and a digit or X. */
	public static boolean isIDCardNo(String id) {
		return !TextUtils.isEmpty(id) && id.matches("\\d{15}|\\d{17}[\\dXx]");
	}
}
