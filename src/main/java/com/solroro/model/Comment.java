package com.solroro.model;

/**
 * The four ratings of a transport (numeric text, e.g. "4.0") and its comment text.
 */
public class Comment {
	/**
	 * Field names are JSON keys. Ratings are text, so parse them first: "4.0" gives 4.0f.
	 */
	private String timelyDeliver;
	private String serviceAttitude;
	private String lossRate;
	private String goodsQuality;
	private String comment;

	public String getTimelyDeliver() {
		return timelyDeliver;
	}

	public String getServiceAttitude() {
		return serviceAttitude;
	}

	public String getLossRate() {
		return lossRate;
	}

	public String getGoodsQuality() {
		return goodsQuality;
	}

	public String getComment() {
		return comment;
	}
}
