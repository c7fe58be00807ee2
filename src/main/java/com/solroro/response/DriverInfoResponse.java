package com.solroro.response;

import com.solroro.model.DriverInfo;

import java.util.List;

/**
 * A page of the owner's drivers.
 */
public class DriverInfoResponse extends BaseResponse {
	/**
	 * Returns the held list itself, not a copy, so a caller's changes show here too.
	 */
	private List<DriverInfo> data;

	public List<DriverInfo> getData() {
		return data;
	}
}
