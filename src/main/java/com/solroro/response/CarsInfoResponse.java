package com.solroro.response;

import com.solroro.model.CarInfo;

import java.util.List;

/**
 * A page of cars (owner's cars, cars that can take a grab, or a driver's cars).
 */
public class CarsInfoResponse extends BaseResponse {
	/**
	 * Null when the answer has no data, so check before iterating.
	 */
	private List<CarInfo> data;

	public List<CarInfo> getData() {
		return data;
	}
}
