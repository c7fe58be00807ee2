/*
 * Carries a list of DeliverInfo records in data, stored and returned by reference without copying.
 */
package com.solroro.response;

import com.solroro.model.DeliverInfo;

import java.util.List;

public class GetGoodsResponse extends BaseResponse {
	private List<DeliverInfo> data;

	public List<DeliverInfo> getData() {
		return data;
	}

	public void setData(List<DeliverInfo> data) {
		this.data = data;
	}
	
}
