/*
 * Carries one CarInfo in data, on top of whatever BaseResponse holds.
 */
package com.solroro.response;

import com.solroro.model.CarInfo;

public class CarInfoResponse extends BaseResponse {
	private CarInfo data;

	public CarInfo getData() {
		return data;
	}

	public void setData(CarInfo data) {
		this.data = data;
	}
	

}
