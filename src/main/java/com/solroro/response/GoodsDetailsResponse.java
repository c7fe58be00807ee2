/*
 * Extends BaseResponse with one DeliverInfo in data plus several text fields about its grab state,
 * each with a plain getter and setter. The values are stored as given and never checked against
 * one another.
 */
package com.solroro.response;

import com.solroro.model.DeliverInfo;

/**
 * 未抢货主详情
 *
 */
public class GoodsDetailsResponse extends BaseResponse {
	private String graborder_id;
	private DeliverInfo data;
	private String totalstatus;
	private String is_myorder;
	private String confirmgoodsuserid;
	/**
	 * The field is named Status with a capital S, yet its accessors are getStatus and setStatus,
	 * so bean introspection sees a property called status while field-based access sees Status.
	 */
	private String Status;
	private String account_hz;
	
	public String getGraborder_id() {
		return graborder_id;
	}
	public void setGraborder_id(String graborder_id) {
		this.graborder_id = graborder_id;
	}
	public DeliverInfo getData() {
		return data;
	}
	public void setData(DeliverInfo data) {
		this.data = data;
	}
	public String getTotalstatus() {
		return totalstatus;
	}
	public void setTotalstatus(String totalstatus) {
		this.totalstatus = totalstatus;
	}
	public String getIs_myorder() {
		return is_myorder;
	}
	public void setIs_myorder(String is_myorder) {
		this.is_myorder = is_myorder;
	}
	public String getConfirmgoodsuserid() {
		return confirmgoodsuserid;
	}
	public void setConfirmgoodsuserid(String confirmgoodsuserid) {
		this.confirmgoodsuserid = confirmgoodsuserid;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getAccount_hz() {
		return account_hz;
	}
	public void setAccount_hz(String account_hz) {
		this.account_hz = account_hz;
	}
	
	
}
