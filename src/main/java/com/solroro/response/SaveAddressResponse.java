/*
 * Returns a single CommonAddress in data, next to the fields inherited from BaseResponse.
 */
package com.solroro.response;

import com.solroro.model.CommonAddress;

public class SaveAddressResponse extends BaseResponse {
	private CommonAddress data;

	public CommonAddress getData() {
		return data;
	}

	public void setData(CommonAddress data) {
		this.data = data;
	}
	
}
