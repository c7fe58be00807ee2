/*
 * Server reply whose data field holds the returned coupon list.
 */
package com.solroro.response;

import com.solroro.model.CouponsInfo;

import java.util.List;

public class CouponsListResponse extends BaseResponse {

	private List<CouponsInfo> data;

	public List<CouponsInfo> getData() {
		return data;
	}

}
