package com.solroro.model;

import java.io.Serializable;

/**
 * A bank card bound to the account (cards.do), or one line of the balance history
 * (balanceDetails.do): type, income flag (inoutcolor "1"), fee, time, balance after it, remark.
 */
public class BankCardInfo implements Serializable {
	/**
	 * Field names are the JSON keys Gson matches, so renaming one, such as identity_num, leaves it
	 * null.
	 */
	private String cardId;
	private String name;
	private String identity_num;
	private String bankname;
	private String cardnum;
	private String usertype;
	private String type;
	private String inoutcolor;
	private String fee;
	private String ts;
	/**
	 * This is text, so parse it before any arithmetic.
	 */
	private String balance;
	private String remark;

	public String getCardId() {
		return cardId;
	}

	public String getName() {
		return name;
	}

	public String getIdentity_num() {
		return identity_num;
	}

	public String getBankname() {
		return bankname;
	}

	public String getCardnum() {
		return cardnum;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getType() {
		return type;
	}

	public String getInoutcolor() {
		return inoutcolor;
	}

	public String getFee() {
		return fee;
	}

	public String getTs() {
		return ts;
	}

	public String getBalance() {
		return balance;
	}

	public String getRemark() {
		return remark;
	}
}
