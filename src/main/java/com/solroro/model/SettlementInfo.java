/*
 * Gathers one settlement line as String properties: who is paid, tonnage, unit price, fees,
 * coupon, amount due, outstanding period balance and payment state. It only stores and returns
 * values. No amount is computed from another, so callers set each one themselves, including
 * lastneedpayFee.
 */
package com.solroro.model;

import java.io.Serializable;

public class SettlementInfo  implements Serializable {

	private String orderId;//订单id
	private String name;//用户名字
	private String actualTransTons;//运输的总数，同delivery
	private String price;//价格 ，同delivery
	/**
	 * settle_way here and settleWay declared further down are two distinct fields with their own
	 * accessors. Bean mappers therefore see two properties, and a value set on one is not visible
	 * through the other.
	 */
	private String settle_way;     //结算方式，同delivery
	private String trans_fee;//运费，同delivery
	private String counter_fee;//服务费，同delivery
	private String coupons;// 优惠券 ，同delivery
	private String grabTons;//抢单量
	/**
	 * lastneedpayFee is never derived from trans_fee, counter_fee and coupons in this class;
	 * keeping it consistent with them is the caller's job.
	 */
	private String lastneedpayFee;//最后应结算金额
	private String account_debit;//账期未结余额
	private String payts;//支付时间
	/**
	 * payState is a String, not a boolean, so the encoding of the paid flag is fixed by callers
	 * rather than by this type.
	 */
	private String payState;//是否结算
	private String remark;//备注 ，同delivery
	private String starts_rank;//信誉评级
	
		
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getStarts_rank() {
		return starts_rank;
	}
	public void setStarts_rank(String starts_rank) {
		this.starts_rank = starts_rank;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getActualTransTons() {
		return actualTransTons;
	}
	public void setActualTransTons(String actualTransTons) {
		this.actualTransTons = actualTransTons;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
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
	public String getGrabTons() {
		return grabTons;
	}
	public void setGrabTons(String grabTons) {
		this.grabTons = grabTons;
	}
	public String getSettleWay() {
		return settleWay;
	}
	public void setSettleWay(String settleWay) {
		this.settleWay = settleWay;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getIdentity_type() {
		return identity_type;
	}
	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
	}
	/**
	 * These three fields are declared among the methods; Java resolves field names across the
	 * whole class, so moving them changes nothing at runtime.
	 */
	private String settleWay;
	private String company_name;//公司或个人名字
	private String identity_type;//用户身份标识
	public String getLastneedpayFee() {
		return lastneedpayFee;
	}
	public void setLastneedpayFee(String lastneedpayFee) {
		this.lastneedpayFee = lastneedpayFee;
	}
	public String getPayts() {
		return payts;
	}
	public void setPayts(String payts) {
		this.payts = payts;
	}
	public String getPayState() {
		return payState;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
