/*
 * Server reply exposing its message list through getData beside the base fields.
 */
package com.solroro.response;

import com.solroro.model.MessageInfo;
import java.util.List;

/**
 * One page of messages.
 */
public class MessageInfoResponse extends BaseResponse {
	private List<MessageInfo> data;

	public List<MessageInfo> getData() {
		return data;
	}
}
