/*
 * Process-wide Volley wrapper. initHttpConnection creates the singleton and one shared
 * RequestQueue with a default-size disk cache and two network threads; getInstance returns null
 * until then. sendJsonRequest sends a JSON body with the setting's headers and a fixed retry
 * policy. sendStringRequest sends form parameters and reports only errors. Both tag requests with
 * TAG, so cancelAllHttpRequest cancels them together.
 */
package com.velrobex.smarthomesdk.transmission.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.interfaces.DKHttpResponseListener;
import com.velrobex.smarthomesdk.interfaces.IHttpConnection;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ErrorLogger;

public class DKHttpConnection implements IHttpConnection {
    private static final String TAG = DKHttpConnection.class.getSimpleName();
    /**
     * volatile so a thread calling getInstance sees the instance once another thread has written
     * it.
     */
    private static volatile DKHttpConnection mInstance = null;
    private static RequestQueue mRequestQueue = null;
    /**
     * Holds the listener of the most recent sendStringRequest call, replaced on every call.
     */
    private DKHttpResponseListener mHttpResponseListener = null;
    private HttpConnectionSetting mHttpSetting = null;
    private Response.Listener<JSONObject> mResponseListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            DKLog.D(TAG, "[onResponse] response = " + response.toString());
            if (mHttpResponseListener != null) {
                mHttpResponseListener.onSuccessResponse(response.toString());
            }
        }
    };

    /**
     * A new ErrorListener is built for each request, so each error goes to that request's own
     * listener. With a null listener the error is only logged. A server reply such as 404 is
     * passed on as its status code.
     */
    private static Response.ErrorListener errorListener(final DKHttpResponseListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DKLog.E(TAG, "[onErrorResponse] message :  " + error.getMessage());
                if (listener != null) {
                    // No network response on timeouts or connection failures
                    if (error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse.statusCode);
                    } else {
                        listener.onErrorResponse(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue());
                    }
                }
            }
        };
    }


    private DKHttpConnection() {

    }

    /**
     * Only the first call, made while mInstance is null, builds the instance and queue; later
     * calls change nothing. Until this runs, DKHttpRequest.send does nothing.
     */
    public static void initHttpConnection(Context context) {
        DKLog.D(TAG, "[initHttpConnection]");
        if (mInstance == null) {
            synchronized (DKHttpConnection.class) {
                mInstance = new DKHttpConnection();
                // A disk cache size of -1 selects the default DiskBasedCache size; 2 is the
                // network thread count.
                mRequestQueue = newRequestQueue(context, null, -1,2);
            }
        }
    }

    public static IHttpConnection getInstance() {
        return mInstance;
    }

    private static RequestQueue newRequestQueue(Context context, HttpStack stack, int diskCacheSizeBytes, int threadPool) {
        DKLog.D(TAG, "[newRequestQueue] Entry thread size = " + threadPool);
        File cacheDir = new File(context.getCacheDir(), "volley");

        // Falls back to "volley/0" if the package lookup fails; otherwise it becomes
        // package/versionCode, such as pkg/12. It is used only by the HttpClientStack branch.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }

        if (stack == null) {
            // On API 9 and later HurlStack is used; older releases use AndroidHttpClient with the
            // user agent above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue;
        // Any value of -1 or below uses the default cache size; otherwise the value is the cache
        // budget in bytes.
        if (diskCacheSizeBytes <= -1) {
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPool);
        } else {
            queue = new RequestQueue(new DiskBasedCache(cacheDir, diskCacheSizeBytes), network, threadPool);
        }

        // Starts the cache and network dispatcher threads, so requests added later are processed
        // as soon as they are queued.
        queue.start();
        DKLog.D(TAG,"[newRequestQueue] Leave");

        return queue;
    }

    @Override
    public void setHttpTimeout(int time) {

    }

    /**
     * The response body is ignored; only errors reach the setting's listener.
     * mHttpResponseListener and mHttpSetting are replaced on each call.
     */
    @Override
    public void sendStringRequest(HttpConnectionSetting httpSetting) {
        mHttpSetting = httpSetting;
        final HttpConnectionSetting setting = httpSetting;
        // The protocol int is passed in as the Volley method. PROTOCOL_GET 0 and PROTOCOL_POST 1
        // match Volley's GET and POST.
        StringRequest request = new StringRequest(mHttpSetting.getProtocol(), mHttpSetting.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, errorListener(httpSetting.getListener())) {
            @Override
            public Map<String, String> getHeaders() {
                return setting.getHeader();
            }

            @Override
            protected HashMap<String, String> getParams() {
                // The setting's message must be a HashMap<String, String> here; Volley reads these
                // params to form the body for POST.
                return (HashMap<String, String>) setting.getMessage();
            }
        };

        mHttpResponseListener = mHttpSetting.getListener();
        request.setTag(TAG);
        mRequestQueue.add(request);

    }

    /**
     * synchronized, so concurrent sends on the instance are added to the queue one at a time.
     */
    @Override
    public synchronized void sendJsonRequest(final HttpConnectionSetting httpSetting, Response.Listener listener, final Response.ErrorListener errorListener) {
        // The message is cast to JSONObject. The given listeners receive the parsed reply or the
        // VolleyError directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(httpSetting.getProtocol(), httpSetting.getUrl(), (JSONObject)httpSetting.getMessage(), listener, errorListener) {
            @Override
            public Map<String, String>getHeaders() {
                return httpSetting.getHeader();
            }
        };

        final int time = 5000;
        // Starts with a 5000 ms timeout and allows 1 retry. Volley adds timeout × 1.0 before the
        // retry, so the second attempt waits 10000 ms, about 15 s in the worst case.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(time, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        jsonRequest.setTag(TAG);
        mRequestQueue.add(jsonRequest);

        if (httpSetting != null) {
            DKLog.D(TAG,"[sendJsonRequest] url : " + httpSetting.getUrl());
            DKLog.D(TAG,"[sendJsonRequest] message = " + httpSetting.getMessage());
        }

    }

    @Override
    public void cancelAllHttpRequest() {
        if (mRequestQueue != null) {
            // Cancels every queued request tagged with TAG, both string and JSON ones; Volley
            // delivers no callback for cancelled requests.
            mRequestQueue.cancelAll(TAG);
        }
    }

}
