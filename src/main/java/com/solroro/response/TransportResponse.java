/*
 * Carries a list of TransportInfo entries in data along with five text fields: ts, trans_fee,
 * sttleFee, isReceiver and confirmgoodsuserid. Each value is kept exactly as set, and none is
 * derived from the entries in the list.
 */
package com.solroro.response;

import com.solroro.model.TransportInfo;

import java.util.List;

public class TransportResponse extends BaseResponse {
	private List<TransportInfo> data;
	/**
	 * ts is stored as plain text, so any parsing into a time is left to the caller.
	 */
	private String ts;
	private String trans_fee;
	/**
	 * sttleFee and trans_fee are independent amounts; neither is computed from the other or from
	 * data.
	 */
	private String sttleFee;
	private String isReceiver;
	private String confirmgoodsuserid;

	public List<TransportInfo> getData() {
		return data;
	}
	public void setData(List<TransportInfo> data) {
		this.data = data;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getTrans_fee() {
		return trans_fee;
	}
	public void setTrans_fee(String trans_fee) {
		this.trans_fee = trans_fee;
	}
	public String getConfirmgoodsuserid() {
		return confirmgoodsuserid;
	}
	public void setConfirmgoodsuserid(String confirmgoodsuserid) {
		this.confirmgoodsuserid = confirmgoodsuserid;
	}
	public String getSttleFee() {
		return sttleFee;
	}
	public void setSttleFee(String sttleFee) {
		this.sttleFee = sttleFee;
	}
	public String getIsReceiver() {
		return isReceiver;
	}
	public void setIsReceiver(String isReceiver) {
		this.isReceiver = isReceiver;
	}
	
	

}
