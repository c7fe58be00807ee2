/*
 * Carries a list of SettlementInfo entries in data together with settlement-wide text fields, each
 * with a plain getter and setter whose name follows the field name exactly, snake_case included.
 */
package com.solroro.response;

import com.solroro.model.SettlementInfo;

import java.util.List;

public class SettlementInfoResponse extends BaseResponse {
	private List<SettlementInfo> data;
	/**
	 * settle_way is free text; no allowed values are enforced here.
	 */
	private String settle_way;
	/**
	 * trans_fee, counter_fee, coupons, account_debit and lastneedpayFee are separate text amounts;
	 * nothing here adds them up, so lastneedpayFee is only what was set, not a total derived from
	 * the other fields or from data.
	 */
	private String trans_fee;
	private String counter_fee;
	private String coupons;
	private String account_debit;
	private String lastneedpayFee;

	public List<SettlementInfo> getData() {
		return data;
	}

	public void setData(List<SettlementInfo> data) {
		this.data = data;
	}

	public String getSettle_way() {
		return settle_way;
	}

	public void setSettle_way(String settle_way) {
		this.settle_way = settle_way;
	}

	public String getTrans_fee() {
		return trans_fee;
	}

	public void setTrans_fee(String trans_fee) {
		this.trans_fee = trans_fee;
	}

	public String getCounter_fee() {
		return counter_fee;
	}

	public void setCounter_fee(String counter_fee) {
		this.counter_fee = counter_fee;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getAccount_debit() {
		return account_debit;
	}

	public void setAccount_debit(String account_debit) {
		this.account_debit = account_debit;
	}

	public String getLastneedpayFee() {
		return lastneedpayFee;
	}

	public void setLastneedpayFee(String lastneedpayFee) {
		this.lastneedpayFee = lastneedpayFee;
	}

}
