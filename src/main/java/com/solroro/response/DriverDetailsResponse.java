/*
 * Carries one DriverInfo record in data, extending BaseResponse with a plain getter and setter.
 */
package com.solroro.response;

import com.solroro.model.DriverInfo;

/**
 * 司机详情
 *
 */
public class DriverDetailsResponse extends BaseResponse {
	private DriverInfo data;

	public DriverInfo getData() {
		return data;
	}

	public void setData(DriverInfo data) {
		this.data = data;
	}
	
	
}
