package com.solroro.response;

import com.solroro.model.UserInfo;

public class LoginResponse extends BaseResponse {
	/**
	 * The user record sits in data, while the two counts and complaint_mobile are extra
	 * top-level fields of the response.
	 */
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
	private String complaint_mobile;
	/**
	 * The counts are kept as text and must be parsed before any arithmetic.
	 */
	private String carcount;
	private String drivercount;
	public String getComplaint_mobile() {
		return complaint_mobile;
	}

	public void setComplaint_mobile(String complaint_mobile) {
		this.complaint_mobile = complaint_mobile;
	}

	public String getCarcount() {
		return carcount;
	}

	public void setCarcount(String carcount) {
		this.carcount = carcount;
	}

	public String getDrivercount() {
		return drivercount;
	}

	public void setDrivercount(String drivercount) {
		this.drivercount = drivercount;
	}
	
	
}
