package com.solroro.response;

/**
 * What the recommend screen shares: text, title and link.
 */
public class ShareInfoResponse extends BaseResponse {
	/**
	 * All three sit at the top level of the reply; there is no data wrapper.
	 */
	private String content;
	private String title;
	private String url;

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
