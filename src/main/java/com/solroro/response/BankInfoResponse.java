package com.solroro.response;

import com.solroro.model.BankCardInfo;
import java.util.List;

/**
 * Balance history: the lines and the current balance.
 */
public class BankInfoResponse extends BaseResponse {
	private List<BankCardInfo> data;
	/**
	 * The current balance. Each line's own balance is the amount after that line.
	 */
	private String balance;

	public List<BankCardInfo> getData() {
		return data;
	}

	public String getBalance() {
		return balance;
	}
}
