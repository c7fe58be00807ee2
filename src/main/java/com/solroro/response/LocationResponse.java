/*
 * Server reply whose data field holds the returned list of locations.
 */
package com.solroro.response;

import com.solroro.model.LocationInfo;

import java.util.List;

public class LocationResponse extends BaseResponse {
	private List<LocationInfo> data;

	public List<LocationInfo> getData() {
		return data;
	}
}
