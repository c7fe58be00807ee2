package com.solroro.model;

/**
 * The object store's access key pair, bucket and address, as the server hands them out.
 */
public class OSSInfo {
	/**
	 * The underscored names match the server's JSON keys, so keep them for Gson.
	 */
	private String access_key_id;
	private String access_key_secret;
	private String bucket;
	private String url;

	public String getAccess_key_id() {
		return access_key_id;
	}

	public void setAccess_key_id(String access_key_id) {
		this.access_key_id = access_key_id;
	}

	public String getAccess_key_secret() {
		return access_key_secret;
	}

	public void setAccess_key_secret(String access_key_secret) {
		this.access_key_secret = access_key_secret;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
