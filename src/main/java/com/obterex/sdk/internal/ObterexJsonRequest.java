/*
 * A Volley POST request: Volley reads getParams and getHeaders when sending, parses the reply on
 * its network thread, then hands the parsed object to deliverResponse; every failure reaches the
 * constructor's error listener.
 */
package com.obterex.sdk.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs its params as a form, with setAuth's value as the Authorization header, and answers the
 * JSON that comes back.
 */
public class ObterexJsonRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;
    /**
     * Returned live by getHeaders, so setAuth must be called before the request is queued; calling
     * it again replaces the value.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public ObterexJsonRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    public void setAuth(String auth) {
        headers.put("Authorization", auth);
    }

    /**
     * Volley form-encodes this map in UTF-8 as the POST body; a null or empty map sends no body.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley's parseCharset falls back to
            // ISO-8859-1 when none is given.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
