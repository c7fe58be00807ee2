/*
 * Carries a list of CommonAddress entries in data; the list reference is stored and returned as
 * given, and is null until set.
 */
package com.solroro.response;

import com.solroro.model.CommonAddress;

import java.util.List;

public class GetCommentAddressResponse extends BaseResponse {
	private List<CommonAddress> data;

	public List<CommonAddress> getData() {
		return data;
	}

	public void setData(List<CommonAddress> data) {
		this.data = data;
	}
	

}
