/*
 * Records one points entry for a user and an order as String properties with plain accessors and
 * no logic.
 */
package com.solroro.model;

import java.io.Serializable;

public class ScoreInfo implements Serializable{

	private String orderid;//订单id
	/**
	 * integral and totalIntegral are set independently; storing a record's integral does not
	 * update totalIntegral, which callers must set themselves.
	 */
	private String integral;//添加的积分
	/**
	 * integral_id is just another String; nothing here generates or checks it.
	 */
	private String integral_id;//主键
	private String ts;//时间
	private String type;//类型
	/**
	 * exchange_percent is kept as text and never applied here, so any conversion of points must
	 * parse it first.
	 */
	private String exchange_percent;//兑换比例
	private String totalIntegral;//总积分
	
	private String userid;//用户id

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getExchange_percent() {
		return exchange_percent;
	}
	public void setExchange_percent(String exchange_percent) {
		this.exchange_percent = exchange_percent;
	}
	public String getTotalIntegral() {
		return totalIntegral;
	}
	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getIntegral_id() {
		return integral_id;
	}
	public void setIntegral_id(String integral_id) {
		this.integral_id = integral_id;
	}
	
	
}
