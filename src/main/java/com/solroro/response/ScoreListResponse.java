/*
 * Carries a list of ScoreInfo entries in data plus a totalIntegral text value.
 */
package com.solroro.response;

import com.solroro.model.ScoreInfo;

import java.util.List;

public class ScoreListResponse extends BaseResponse {
	private List<ScoreInfo> data;

	public List<ScoreInfo> getData() {
		return data;
	}

	public void setData(List<ScoreInfo> data) {
		this.data = data;
	}
	/**
	 * totalIntegral is set on its own; nothing here sums the entries in data to produce it.
	 */
	private String totalIntegral;

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	
	
}
