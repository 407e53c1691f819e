package com.velrobex.smarthomesdk.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGeoFenceInfo;
import com.velrobex.smarthomesdk.interfaces.DKGeoFenceListener;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import unnamed.ErrorLogger;

/**
 * Geofence 的Controller
 * 用於控制Geofence的啟動與停止
 * 還有管理Google Play Service的連結與斷開
 * 但是本Controller內不會保存建立Geofence所需要的資料
 * 所以請在初始化之後就開始設定Geofence
 * <p/>
 * Controller for Geofence
 * Used for controlling start and stop on Geofence
 * Also manage Google Play Service disconnection
 * However, this Controller does not store the data required to build a geo-fence.
 * Please start to set up a Geo-fence once it is initialized.
 */
public class DKGeoFenceController implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
    /**
     * The client is static and shared by every instance, so release() and
     * connectGooglePlayService() act on this same field.
     */
    private static final String TAG = "DKGeoFenceController";
    // Google Api Client 是用來與Google Play Service 溝通的窗口
    // Google Api Client is a window for us to communicate with Google Play Service.
    private static GoogleApiClient mApiClient = null;

    private static DKGeoFenceController mInstance = null;

    // 註冊地理圍籬時要用的intent
    // Intent to register geographic fence
    private PendingIntent mGeoFenceRequestIntent = null;

    // 註冊資料回傳的監聽函數
    // Enroll data to return for listener function
    private DKGeoFenceListener mListener = null;

    public static final long NEVER_EXPIRATION = -1L;

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    private Context mContext = null;

    /**
     * The connection starts right away and completes asynchronously, so isConnected() can still be
     * false just after initialize(). A null context leaves mApiClient null, and it stays null
     * until connectGooglePlayService() builds it.
     */
    private DKGeoFenceController(Context context) {
        mContext = context;

        // 檢查輸入參數context是否有效
        // Check again the input parameter context is valid
        if (context != null) {
            mApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mApiClient.connect();
        } else {
            DKLog.E(TAG, "[DKGeoFenceController] Can't create the api client, because no context");
        }
    }

    /**
     * 初始化，必須優先呼叫此函數
     * 因為GeoFence的管理是屬於singleton
     * 因此不能反覆的new object
     * 由於連線GooglePlayService時需要context參數
     * 請帶入有效的參數
     * <p/>
     * Initialization of this function
     * GeoFence management is singleton
     * Can not be repeated new objects.
     * Because of the link to GooglePlayService context parameters need
     * Please enter the valid parameters
     *
     * @param context
     */
    public static void initialize(Context context) {
        // Only the first call creates the instance, so a later call with a different context has
        // no effect until release() is called.
        if (mInstance == null) {
            synchronized (DKGeoFenceController.class) {
                if (mInstance == null) {
                    mInstance = new DKGeoFenceController(context);
                }
            }
        }
    }

    /**
     * 釋放元件
     * Release component
     */
    public static void release() {
        // After release() returns, getInstance() throws NotInitializedException until initialize()
        // is called again.
        if (mInstance != null) {
            if (mApiClient != null) {
                if (mApiClient.isConnected() || mApiClient.isConnecting()) {
                    mApiClient.disconnect();
                }
                mApiClient = null;
            }
            mInstance = null;
        }
    }

    /**
     * 取得DKGeoFenceController instance
     * 如果沒有call initialize的話會丟exception
     * Get DKGeoFenceController instance
     * If initialize then no exception will not be thrown
     *
     * @return DKGeoFenceController instance
     * @throws NotInitializedException 沒有呼叫initialize an exception is thrown before initialize
     */
    public static DKGeoFenceController getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException();
        }
        return mInstance;
    }

    /**
     * 設定監聽器
     * Setting the listener
     *
     * @param listener
     */
    public void setGeoFenceListener(DKGeoFenceListener listener) {
        mListener = listener;
    }

    /**
     * 檢查目前google play service的狀態
     * Check current google play service state
     *
     * @return true已經連上了, false沒有連上or連線中
     */
    public boolean isConnected() {

        // This is false while a connect() is still in progress, as well as when the client is
        // missing.
        return mApiClient != null && mApiClient.isConnected();

    }

    /**
     * 連線GooglePlayService
     * Connected GooglePlayService
     *
     * @return true: 連線成功, already connected
     * false: can not conntected GooglePlayService
     */
    public boolean connectGooglePlayService() {
        DKLog.D(TAG, "[connectGooglePlayService] Entry");
        // Availability is checked on every call, so false here means Play Services is unusable,
        // not merely disconnected.
        if (!isGooglePlayServicesAvailable()) {
            return false;
        }

        if (isConnected()) {
            return true;
        }

        // The client is rebuilt only when it is null. After disconnectGooglePlayService() the
        // client is kept and reconnected.
        if (mApiClient == null) {
            mApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // A true result only means connect() was started. The connection completes later through
        // onConnected or onConnectionFailed.
        mApiClient.connect();
        DKLog.D(TAG, "[connectGooglePlayService] Leave");
        return true;
    }

    /**
     * 斷開GooglePlayService
     * Disconnect GooglePlayService
     */
    public void disconnectGooglePlayService() {
        if (mApiClient != null) {
            mApiClient.disconnect();
        }
    }

    /**
     * 啟動要監控的地理圍籬資訊
     * Start-up information to be monitored geographic fences
     *
     * @param geoFenceList
     * @return true: success, false: fail
     */
    public boolean addGeoFence(List<DKGeoFenceInfo> geoFenceList) {
        DKLog.D(TAG, "[addGeoFence] Entry");
        if (geoFenceList == null) {
            return false;
        }

        if (!isEnableLocationService()) {
            DKLog.E(TAG, "[addGeoFence] location service is disable");
            return false;
        }

        // Fences are not queued, so a call made before the client connects is dropped and reports
        // false.
        if (!isConnected()) {
            DKLog.E(TAG, "[addGeoFence] google service no yet connected, return");
            return false;
        }

        List<Geofence> newGeoFenceList = new ArrayList<>();
        for (DKGeoFenceInfo info : geoFenceList) {
            DKLog.D(TAG, "[addGeoFence] GeoFence = " + info.toString());
            Geofence fence = info.toGeofence();
            newGeoFenceList.add(fence);
        }
        GeofencingRequest request = new GeofencingRequest.Builder().addGeofences(
                newGeoFenceList).build();

        // The return value reflects the checks above and whether the add call could be issued.
        // The add outcome is delivered to onResult, which reports it to the listener.
        try {
            LocationServices.GeofencingApi.addGeofences(mApiClient, request, getGeoFencePendingIntent())
                    .setResultCallback(this);
        } catch (SecurityException ex) {
            ErrorLogger.log(ex);
            return false;
        } catch (IllegalStateException ex) {
            ErrorLogger.log(ex);
            return false;
        }
        DKLog.D(TAG, "[addGeoFence] Leave");
        return true;
    }

    /**
     * 移除指定RequestId的地理圍籬
     * Remove the specified geo-fence RequestId
     *
     * @param requestId GeoFence Info中的requestId
     */
    public void removeGeoFence(String requestId) {
        DKLog.D(TAG, "[removeGeoFence] Entry");
        if (!isConnected()) {
            return;
        }

        // The request id is wrapped in a one-element list, so one call removes exactly one fence.
        List<String> ids = new ArrayList<>();
        ids.add(requestId);

        try {
            LocationServices.GeofencingApi.removeGeofences(mApiClient, ids)
                    .setResultCallback(this);
        } catch (SecurityException ex) {
            ErrorLogger.log(ex);
        } catch (IllegalStateException ex) {
            ErrorLogger.log(ex);
        }
        DKLog.D(TAG, "[removeGeoFence] Leave");
    }

    /**
     * 移除全部的地理圍籬
     * Except all geographic fence
     */
    public void removeAllGeoFence() {
        DKLog.D(TAG, "[removeAllGeoFence] Entry");
        if (!isConnected()) {
            return;
        }

        try {
            // Removing by PendingIntent removes every fence registered with that same intent. This
            // depends on getGeoFencePendingIntent() returning the cached instance used by
            // addGeoFence.
            LocationServices.GeofencingApi.removeGeofences(mApiClient, getGeoFencePendingIntent())
                    .setResultCallback(this);
        } catch (SecurityException ex) {
            ErrorLogger.log(ex);
        } catch (IllegalStateException ex) {
            ErrorLogger.log(ex);
        }
        DKLog.D(TAG, "[removeAllGeoFence] Leave");
    }

    /**
     * 檢查GooglePlay Service是否可用
     * Check GooglePlay service is available
     *
     * @return true: available, false: not available
     */
    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // A result code of 0 is the Play Services success code. Any other code counts as
        // unavailable.
        boolean ret = ConnectionResult.SUCCESS == resultCode;
        if (ret) {
            DKLog.D(TAG, "[isGooglePlayServicesAvailable] Google Play services is available.");
        } else {
            DKLog.E(TAG, "[isGooglePlayServicesAvailable] Google Play services is unavailable.");
        }
        return ret;
    }

    /**
     * 取得要建立GeoFence所需要的intent
     * Intent needed to establish to get GeoFence
     *
     * @return PendingIntent
     */
    private PendingIntent getGeoFencePendingIntent() {
        // The intent is cached for the life of the instance, so the add and the remove-all calls
        // pass the same PendingIntent.
        if (mGeoFenceRequestIntent != null) {
            return mGeoFenceRequestIntent;
        }

        Intent intent = new Intent("com.velrobex.smarthomesdk.location.ACTION_RECEIVE_GEOFENCE");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // replaces its extras instead of creating a second one.
        mGeoFenceRequestIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeoFenceRequestIntent;
    }

    /**
     * connect Google Api Client result
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        DKLog.D(TAG, "[onConnected]");
    }


    @Override
    public void onConnectionSuspended(int cause) {
        DKLog.D(TAG, "[onConnectionSuspended]");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        DKLog.D(TAG, "[onConnectionFailed]");
    }

    // 新增/移除 Geofence 的結果
    @Override
    public void onResult(Status status) {
        DKLog.D(TAG, "[onResult]");

        if (status == null) {
            return;
        }

        if (status.isSuccess()) {
            DKLog.D(TAG, "[onResult] Success ++++++++++++++++++");


        } else {
            DKLog.D(TAG, "[onResult] Failed  ------------------ status = " + status.getStatusCode());
        }

        // Add and remove results arrive here alike, so the listener gets only the status code and
        // cannot tell which call produced it. The second argument is always 0L.
        if (mListener != null) {
            mListener.onGeoFenceResult(status.getStatusCode(), 0L);
        }
    }

    public boolean isEnableLocationService() {
        DKLog.V(TAG, "[isEnableLocationService] Entry");
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // exceptions will be thrown if provider is not permitted.
        try {
            // Each provider is queried separately, so a failing query leaves only its own flag
            // false.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        DKLog.V(TAG, "[isEnableLocationService] GPS = " + gps_enabled + " Network = " + network_enabled);
        DKLog.V(TAG, "[isEnableLocationService] Leave");

        // One enabled provider is enough for this to return true.
        return gps_enabled | network_enabled;
    }
}
