package com.solroro.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue; requests are tagged with their caller so it can cancel its own.
 */
public class RequestManager {
	private static RequestQueue sQueue;

	/**
	 * Must run before addRequest or cancelAll, which both use sQueue and fail while it is still
	 * null.
	 */
	public static void init(Context context) {
		sQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		sQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		sQueue.cancelAll(tag);
	}
}
