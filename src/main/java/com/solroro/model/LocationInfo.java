package com.solroro.model;

/**
 * One user's position: latitude and longitude as numeric text.
 */
public class LocationInfo {
	/**
	 * Text, so convert with Double.parseDouble before any computation.
	 */
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
