package com.solroro.model;

import java.io.Serializable;

/**
 * One coupon (coupons/queryCoupons.do) or one use of a coupon on an order (couponuse/query.do).
 */
public class CouponsInfo implements Serializable {

	private String couponsId;//优惠券id
	private String price;//面额
	private String endDate;//有效期至
	/**
	 * remainTons comes from the server as its own value; it is not worked out here from totalTons
	 * and usedTons.
	 */
	private String totalTons;//总吨数
	private String usedTons;//已用吨数
	private String remainTons;//剩余吨数
	private String orderid;//使用的订单号
	private String reductFee;//减免金额
	private String ts;//使用时间

	public String getCouponsId() {
		return couponsId;
	}
	public String getPrice() {
		return price;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getTotalTons() {
		return totalTons;
	}
	public String getUsedTons() {
		return usedTons;
	}
	public String getRemainTons() {
		return remainTons;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getReductFee() {
		return reductFee;
	}
	public String getTs() {
		return ts;
	}
}
