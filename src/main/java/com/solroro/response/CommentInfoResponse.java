package com.solroro.response;

import com.solroro.model.Comment;
import java.util.List;

/**
 * The ratings stored for an order (first item used).
 */
public class CommentInfoResponse extends BaseResponse {
	/**
	 * Null when absent and possibly empty, so check both before taking item 0.
	 */
	private List<Comment> data;

	public List<Comment> getData() {
		return data;
	}
}
