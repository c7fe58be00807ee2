/*
 * Carries one OSSInfo object in data on top of BaseResponse.
 */
package com.solroro.response;

import com.solroro.model.OSSInfo;

public class OSSInfoResponse extends BaseResponse {
	private OSSInfo data;

	public OSSInfo getData() {
		return data;
	}

	public void setData(OSSInfo data) {
		this.data = data;
	}
	
}
