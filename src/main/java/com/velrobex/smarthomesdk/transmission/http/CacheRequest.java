/*
 * A Volley request that sends a JSON body and delivers the raw NetworkResponse. It sets its own
 * cache lifetimes whatever the server's headers say: a soft expiry 3 minutes and a hard expiry 24
 * hours after the time from InformationManager. Success and error results go straight to the
 * listeners given to the constructor.
 */
package com.velrobex.smarthomesdk.transmission.http;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.velrobex.smarthomesdk.control.InformationManager;

import org.json.JSONObject;

public class CacheRequest extends JsonRequest<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final Response.ErrorListener mErrorListener;

    public CacheRequest(int method, String url, JSONObject jsonRequest,
                        Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        // A null jsonRequest means the request is sent with no body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
                listener, errorListener);
        this.mListener = listener;
        this.mErrorListener = errorListener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders returns null for responses the server marks as uncacheable. A fresh
        // entry is made instead, so every response is still cached.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
        }

        final long now = InformationManager.getInstance().getSystemTimeMillis();
        // 1000*60*3 = 180,000 ms and 1000*60*60*24 = 86,400,000 ms, both within int range. If now
        // = 1,000,000, then softTtl = 1,180,000 and ttl = 87,400,000. Between those times Volley
        // serves the cached copy and refreshes it in the background.
        final long cacheHitButRefreshed = 1000 * 60 * 3;
        final long cacheExpired = 1000 * 60 * 60 * 24;
        long softExpire = now + cacheHitButRefreshed;
        long ttl = now + cacheExpired;
        String headerValue;

        entry.data = response.data;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        // serverDate and lastModified are overwritten only when the header is present; otherwise
        // the values parsed earlier stay.
        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        entry.responseHeaders = response.headers;

        return Response.success(response, entry);
    }
    
    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
    
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
    	return super.parseNetworkError(volleyError);
    }
    
    @Override
    public void deliverError(VolleyError error) {
    	mErrorListener.onErrorResponse(error);
    }
}
