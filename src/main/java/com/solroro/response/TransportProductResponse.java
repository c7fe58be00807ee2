/*
 * Carries a list of TransportProductInfo entries in data, stored and returned by reference, and
 * null until set.
 */
package com.solroro.response;

import com.solroro.model.TransportProductInfo;

import java.util.List;

public class TransportProductResponse extends BaseResponse {
	private List<TransportProductInfo> data;

	public List<TransportProductInfo> getData() {
		return data;
	}

	public void setData(List<TransportProductInfo> data) {
		this.data = data;
	}
	
}
