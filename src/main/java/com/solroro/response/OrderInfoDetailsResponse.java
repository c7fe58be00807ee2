/*
 * Pairs one UserOrderInfo in data with three top-level text fields. sttleFeeDriver here is
 * separate from the field of the same name inside UserOrderInfo; setting either leaves the other
 * unchanged, so callers must choose which copy they read.
 */
package com.solroro.response;

import com.solroro.model.UserOrderInfo;

public class OrderInfoDetailsResponse extends BaseResponse {
	private UserOrderInfo data;
	private String sttleFee;
	private String sttleFeeDriver;
	private String isReceiver;
	public UserOrderInfo getData() {
		return data;
	}

	public void setData(UserOrderInfo data) {
		this.data = data;
	}

	public String getSttleFee() {
		return sttleFee;
	}
	public void setSttleFee(String sttleFee) {
		this.sttleFee = sttleFee;
	}
	public String getSttleFeeDriver() {
		return sttleFeeDriver;
	}
	public void setSttleFeeDriver(String sttleFeeDriver) {
		this.sttleFeeDriver = sttleFeeDriver;
	}
	public String getIsReceiver() {
		return isReceiver;
	}
	public void setIsReceiver(String isReceiver) {
		this.isReceiver = isReceiver;
	}
	
}
