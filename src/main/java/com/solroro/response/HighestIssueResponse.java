package com.solroro.response;

/**
 * The amount (numeric text) the user may still have invoiced.
 */
public class HighestIssueResponse extends BaseResponse {
	private String data;

	/**
	 * Numeric text, not a number: parse it before comparing, since "9" sorts after "10" as text.
	 */
	public String getData() {
		return data;
	}
}
