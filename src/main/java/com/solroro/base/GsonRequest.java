/*
 * Sends a form POST through Volley, and Gson turns the JSON body into an instance of the given
 * class for the success listener; failures go to the error listener. The session cookie lives in
 * Constants: it is read for each request's headers and replaced by each response that sets one.
 */
package com.solroro.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST whose JSON answer Gson turns into T. It sends the saved session cookie and keeps
 * the one the server sets.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson mGson = new Gson();
    private final Map<String, String> mParams;
    private final Class<T> mClass;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Map<String, String> params, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mClass = clazz;
        mListener = listener;
    }

    /**
     * A param without a value is left out of the form.
     */
    @Override
    protected Map<String, String> getParams() {
        // A fresh map is built on each call, so a null params map sends an empty form rather than
        // failing.
        Map<String, String> params = new HashMap<String, String>();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A null or empty saved cookie means no Cookie header at all, not an empty one.
        if (!TextUtils.isEmpty(Constants.getCookieInfo())) {
            headers.put("Cookie", Constants.getCookieInfo());
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The headers map holds one value per name, so only one Set-Cookie is seen; the text
            // before the first ';' is saved, e.g. "SID=abc; Path=/" saves "SID=abc".
            String setCookie = response.headers.get("Set-Cookie");
            if (!TextUtils.isEmpty(setCookie)) {
                // The cookie is saved before the body is parsed, so it is kept even if parsing
                // then fails.
                Constants.saveCookie(setCookie.split(";")[0]);
            }
            // The charset comes from Content-Type and falls back to UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty body makes Gson return null, which is delivered to the listener as a
            // success.
            return Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
