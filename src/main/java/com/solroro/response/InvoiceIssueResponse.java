package com.solroro.response;

import com.solroro.model.UserInfo;
import java.util.List;

/**
 * Invoice details: the user's invoice profile plus the invoice's fee (first item used).
 */
public class InvoiceIssueResponse extends BaseResponse {
	/**
	 * The getter returns the list itself; an empty list leaves no first item to read.
	 */
	private List<UserInfo> data;

	public List<UserInfo> getData() {
		return data;
	}
}
