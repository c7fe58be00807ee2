package com.solroro.model;

/**
 * One message of the message centre. messageType: 0 bargain ... 16 period payment;
 * usertype: 1 carrier, 2 shipper, 3 logistics company; delayprocessflag: "1" handled, other text
 * awaiting an answer, empty for messages that need none.
 */
public class MessageInfo {
	/**
	 * Codes arrive as text, so compare them as strings, for example "2".equals(usertype).
	 */
	private String messageType;
	private String usertype;
	private String orderId;
	private String bizId;
	private String driverid;
	private String messageContent;
	private String createTime;
	/**
	 * Null and empty both mean no answer is needed, so test with TextUtils.isEmpty before
	 * comparing with "1".
	 */
	private String delayprocessflag;

	public String getMessageType() {
		return messageType;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getBizId() {
		return bizId;
	}

	public String getDriverid() {
		return driverid;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDelayprocessflag() {
		return delayprocessflag;
	}
}
