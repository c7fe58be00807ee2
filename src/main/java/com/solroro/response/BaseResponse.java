package com.solroro.response;

/**
 * The envelope every answer of the server comes in: a success flag and its message, with the
 * remark, remaining minutes and order status that some answers carry.
 */
public class BaseResponse {
	private boolean success;
	private String msg;
	private String remark;
	private String remaintime;
	private String orderstatus;

	/**
	 * The getter is spelled isSucess, but Gson reads the field success. When the answer lacks it,
	 * the value is false.
	 */
	public boolean isSucess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getRemark() {
		return remark;
	}

	public String getRemaintime() {
		return remaintime;
	}

	public String getOrderstatus() {
		return orderstatus;
	}
}
