package com.solroro.model;

import java.io.Serializable;

/**
 * A saved address of the user: region text (location) and the detail address.
 */
public class CommonAddress implements Serializable {
	/**
	 * Field names are the keys Gson fills. There are no setters.
	 */
	private String addressId;
	private String location;
	private String address;

	public String getAddressId() {
		return addressId;
	}

	public String getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
