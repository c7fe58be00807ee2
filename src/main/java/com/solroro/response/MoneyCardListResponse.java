package com.solroro.response;

import com.solroro.model.BankCardInfo;
import java.util.List;

/**
 * The bank cards bound to the account.
 */
public class MoneyCardListResponse extends BaseResponse {
	private List<BankCardInfo> data;

	/**
	 * Returns the held list itself, not a copy, so a caller's changes show here too.
	 */
	public List<BankCardInfo> getData() {
		return data;
	}
}
