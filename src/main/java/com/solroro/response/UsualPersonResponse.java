/*
 * Carries a list of UsualPerson entries in data, kept by reference and null until set.
 */
package com.solroro.response;

import com.solroro.model.UsualPerson;

import java.util.List;

public class UsualPersonResponse extends BaseResponse {
	private List<UsualPerson> data;

	public List<UsualPerson> getData() {
		return data;
	}

	public void setData(List<UsualPerson> data) {
		this.data = data;
	}
	
	

}
