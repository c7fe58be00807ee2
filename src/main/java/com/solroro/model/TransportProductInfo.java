package com.solroro.model;

/**
 * One entry of a code list from code/queryMsg.do: the text shown and the code sent back.
 */
public class TransportProductInfo {
	private String value;
	/**
	 * The code, not the value, is what is sent back.
	 */
	private String code;

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}
}
