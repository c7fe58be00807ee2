package com.solroro.model;

import java.io.Serializable;

/**
 * A saved contact (usualperson/query.do): name and mobile.
 */
public class UsualPerson implements Serializable {

	private String name;//姓名
	/**
	 * Kept as text so that a leading "+" or leading zeros survive.
	 */
	private String mobile;//手机号

	public String getName() {
		return name;
	}
	public String getMobile() {
		return mobile;
	}
}
