/*
 * Mutable holder for one HTTP request: method, URL, headers, body and result listener. The type of
 * the body depends on how the request is sent: a JSONObject for DKHttpConnection.sendJsonRequest,
 * or a HashMap<String, String> of form parameters for sendStringRequest.
 */
package com.velrobex.smarthomesdk.transmission.http;

import com.velrobex.smarthomesdk.interfaces.DKHttpResponseListener;

import java.util.HashMap;

public class HttpConnectionSetting {
	/**
	 * Raw map returned from the Volley requests' getHeaders, so its keys and values are used as
	 * header names and values.
	 */
	private HashMap mHeader;
	private DKHttpResponseListener mListener;
	
	private Object mMessage;
	
	/**
	 * These constants match Volley's Request.Method GET and POST, since mProtocol is passed to
	 * Volley without conversion.
	 */
	public static final int PROTOCOL_GET = 0;
	public static final int PROTOCOL_POST = 1;
	
	private int mProtocol;
	private String mUrl;
	
	public HttpConnectionSetting(int protocol, String url, HashMap header, Object message, DKHttpResponseListener listener) {
		this.mHeader = header;
		this.mListener = listener;
		this.mMessage = message;
		this.mProtocol = protocol;
		this.mUrl = url;
	}

	public HashMap getHeader() {
		return mHeader;
	}

	public void setHeader(HashMap header) {
		this.mHeader = header;
	}

	public DKHttpResponseListener getListener() {
		return mListener;
	}

	public void setListener(DKHttpResponseListener listener) {
		this.mListener = listener;
	}

	public Object getMessage() {
		return mMessage;
	}

	public void setMessage(Object message) {
		this.mMessage = message;
	}

	public int getProtocol() {
		return mProtocol;
	}

	public void setProtocol(int protocol) {
		this.mProtocol = protocol;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

    @Override
    public String toString() {
        return "HttpConnectionSetting{" +
                "mHeader=" + mHeader +
                ", mProtocol=" + mProtocol +
                ", mUrl='" + mUrl + '\'' +
                ", mMessage=" + mMessage +
                ", mListener=" + mListener +
                '}';
    }
}
