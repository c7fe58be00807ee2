package com.solroro.response;

import com.solroro.model.UserInfo;

/**
 * Answer of registration: the new user, the complaint line and the session cookie.
 */
public class RegisterResponse extends BaseResponse {
	/**
	 * complaint_mobile and cookie sit beside data at the top level, not inside the user.
	 */
	private UserInfo data;
	private String complaint_mobile;
	private String cookie;

	public UserInfo getData() {
		return data;
	}

	public String getComplaint_mobile() {
		return complaint_mobile;
	}

	public String getCookie() {
		return cookie;
	}
}
