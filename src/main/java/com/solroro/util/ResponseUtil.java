package com.solroro.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

	/** Throws unless the text is a JSON object. */
	public static void checkResponse(String json) throws JSONException {
		// The parsed object is thrown away; only the exception matters.
		new JSONObject(json);
	}
}
