package com.solroro.response;

import com.solroro.model.UserOrderInfo;

import java.util.List;

/**
 * Grab orders, pay accounts or cars of an order; totalPay is the sum still to pay (queryOrderOne.do),
 * settleWay the shipment's settlement, "1" prepay or "2" period (DeliverConfirmCarList.do).
 */
public class MyOrdersResponse extends BaseResponse {
	private List<UserOrderInfo> data;
	/**
	 * These two sit beside data, not inside it. A reply that lacks them leaves Java's default
	 * null.
	 */
	private String totalPay;
	private String settleWay;

	public List<UserOrderInfo> getData() {
		return data;
	}

	public String getTotalPay() {
		return totalPay;
	}

	public String getSettleWay() {
		return settleWay;
	}
}
