package com.solroro.response;

/**
 * The newest published app: download url, version code (integer text) and release notes.
 */
public class VersionResponse extends BaseResponse {
	private Version data;

	public Version getData() {
		return data;
	}

	public static class Version {
		private String url;
		/**
		 * Integer text: parse it before comparing, because as text "9" sorts after "10".
		 */
		private String versioncode;
		private String content;

		public String getUrl() {
			return url;
		}

		public String getVersioncode() {
			return versioncode;
		}

		public String getContent() {
			return content;
		}
	}
}
