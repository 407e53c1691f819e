/*
 * Handles geofence transition broadcasts. It reads the saved smart link jobs and account data from
 * SharedPreferences and matches each triggering fence's request id to a job. Jobs outside their
 * time window or weekday are skipped, and each remaining match becomes an advanced job status
 * entry sent as one HTTP update. Results arrive later through onReceive(CommandID, ...), which
 * routes them to the update, token-renewal and failure handlers. These handlers share the pending
 * list, the stored credentials and the release flag filled in by the broadcast path.
 */
package com.velrobex.smarthomesdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.AdvancedJobStatus;
import com.velrobex.smarthomesdk.def.AdvancedJobType;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKServerAccessInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.GeoFenceStorage;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.RenewSessionTokenInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobStatusInfo;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ErrorLogger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;

/**
 * 中斷GeoFence Reveiveer
 * 透過這個Receiver偵測手機與設定的GeoFence發生狀況
 * 然後再執行進階工作
 */
public class DKGeoFenceReceiver extends BroadcastReceiver implements DKHttpResultReceiver {
    private static final String TAG = "DKGeoFenceReceiver";

    // SharedPreferences Tag and keys
    public static final String GEO_FENCE = "GeoFence";
    /**
     * Keys inside the GEO_FENCE preferences file; SMART_LINK_LOCATION holds the JSON form of a
     * GeoFenceStorage, and the other three hold the credentials used for session token renewal.
     */
    public static final String SMART_LINK_LOCATION = "SmartLinkLocation";
    public static final String SMART_LINK_USER_ID = "UserId";
    public static final String SMART_LINK_EMAIL = "SmartLinkEmail";
    public static final String SMART_LINK_HASH_CODE = "SmartLinkHashCode";

    private Context mContext = null;
    /**
     * Pending updates built by inspectAdvancedJob. The list is sent again after a successful token
     * renewal and is cleared only when the update succeeds.
     */
    private List<UpdateAdvancedJobSetting> mAdvancedJobList = null;
    private List<DKSmartLinkJobInfo> mLocationJobList = null;
    private long mUserId = 0;
    private String mEmail;
    private String mHashCode;
    /**
     * Set only when updateAdvancedJobStatus had to initialize DKCentralController itself. It tells
     * the success and failure handlers to uninitialize it again and then reset the flag.
     */
    private boolean mIsNeedReleaseSDK = false;

    /**
     * Commands this receiver registers for with HttpCommandListener; handleTransmissionFailResult
     * also uses the list to ignore failures of other commands.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS);
            add(CommandID.COMMAND_ID_RENEW_SESSION_TOKEN);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        DKLog.D(TAG, "[onReceive] Entry intent = " + intent.toString());

        // The application context is kept because the asynchronous HTTP callbacks and the
        // initialization fallback use it after this method returns.
        mContext = context.getApplicationContext();

        final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event ends the broadcast here, before any preferences are read or any request
        // is sent.
        if (geofencingEvent.hasError()) {
            int errorCode = geofencingEvent.getErrorCode();
            DKLog.E(TAG, "[onReceive] Location Services error: " + errorCode);
            return;
        }

        SharedPreferences preferences = mContext.getSharedPreferences(GEO_FENCE, Context.MODE_PRIVATE);
        if (preferences != null) {
            String data = preferences.getString(SMART_LINK_LOCATION, null);
            GeoFenceStorage storage = null;
            // With no stored data, mLocationJobList keeps its earlier value, which is null on a
            // new receiver, so findSmartLinkJob matches nothing.
            if (data != null) {
                try {
                    storage = new Gson().fromJson(data, GeoFenceStorage.class);
                    mLocationJobList = storage.getList();
                } catch (JsonSyntaxException ex) {
                    DKLog.E(TAG, "[onReceive] Cast GeoFenceStorage failed.");
                    // Malformed JSON aborts the whole broadcast before the credentials are read.
                    return;
                }
            }
            // Missing keys give user id 0 and null email and hash code.
            mUserId = preferences.getLong(SMART_LINK_USER_ID, 0);
            mEmail = preferences.getString(SMART_LINK_EMAIL, null);
            mHashCode = preferences.getString(SMART_LINK_HASH_CODE, null);
            DKLog.D(TAG, "[onReceive] data = " + data + " mUserId = " + mUserId + " mEmail "
                    + mEmail);
        } else {
            DKLog.E(TAG, " ");
        }

        // Runs even when the preferences could not be obtained, in which case the job list and
        // credentials keep their earlier values.
        inspectAdvancedJob(geofencingEvent);
        DKLog.D(TAG, "[onReceive] Leave");
    }

    private void inspectAdvancedJob(GeofencingEvent event) {
        DKLog.D(TAG, "[inspectAdvancedJob] Entry");
        if (event == null) {
            DKLog.E(TAG, "[inspectAdvancedJob] Geofencing Event is empty, return.");
            return;
        }

        // Only logged; determineAdvancedJobStatus reads the transition from the event again.
        int transitionType = event.getGeofenceTransition();
        DKLog.D(TAG, "[onHandleIntent] transitionType = " + transitionType);

        List<Geofence> triggerList = event.getTriggeringGeofences();
        if (triggerList == null) {
            DKLog.E(TAG, "[inspectAdvancedJob] getTriggeringGeofences is empty, return.");
            return;
        }

        for (Geofence geofence : triggerList) {
            if (geofence == null) {
                continue;
            }

            String requestId = geofence.getRequestId();
            if (requestId == null) {
                DKLog.E(TAG, "[onHandleIntent] No request id, so skip");
                continue;
            } else {
                DKLog.I(TAG, "[onHandleIntent] Request ID = " + requestId);
            }

            // Check the target smart link job.
            DKSmartLinkJobInfo linkJob = findSmartLinkJob(Long.valueOf(requestId));
            if (linkJob == null) {
                DKLog.E(TAG, "[onHandleIntent] The request id isn't included in Smart Link Job, so ignore");
                continue;
            }

            if (!isInExecutionTime(linkJob)) {
                continue;
            }

            // Created lazily; new entries are appended to anything still pending on this instance.
            if (mAdvancedJobList == null) {
                mAdvancedJobList = new ArrayList<UpdateAdvancedJobSetting>();
            }

            UpdateAdvancedJobSetting jobSetting = new UpdateAdvancedJobSetting();
            jobSetting.setAdvancedJobId(Long.valueOf(requestId));
            jobSetting.setJobType(AdvancedJobType.MOBILE_DEVICE);
            jobSetting.setObjectId(mUserId);
            DKSmartLinkAction action = DKSmartLinkAction.UNKNOWN;
            // Only the first condition decides the action. A job without conditions keeps UNKNOWN,
            // which always gives CONDITION_UNFULFILLED.
            if (linkJob.getConditionList() != null && linkJob.getConditionList().size() > 0) {
                action = linkJob.getConditionList().get(0).getCondition();
            }
            AdvancedJobStatus status = determineAdvancedJobStatus(action, event.getGeofenceTransition());
            jobSetting.setStatus(status);
            mAdvancedJobList.add(jobSetting);
        }

        // Nothing is sent when no fence matched a job inside its execution time.
        if (mAdvancedJobList != null && mAdvancedJobList.size() > 0) {
            updateAdvancedJobStatus(mAdvancedJobList);
        }
        DKLog.D(TAG, "[inspectAdvancedJob] Leave");
    }

    /**
     * Example: USER_ARRIVAL with transition 1 (enter) gives CONDITION_FULFILLED. USER_ARRIVAL with
     * 2 (exit) or 4 (dwell) gives CONDITION_UNFULFILLED, as does USER_LEAVE with anything but 2.
     */
    private AdvancedJobStatus determineAdvancedJobStatus(DKSmartLinkAction action, int
            transitionType) {
        AdvancedJobStatus status = AdvancedJobStatus.CONDITION_UNFULFILLED;
        if (action == DKSmartLinkAction.USER_ARRIVAL && transitionType == DKGeoFenceController
                .GEOFENCE_TRANSITION_ENTER) {
            status = AdvancedJobStatus.CONDITION_FULFILLED;
        } else if (action == DKSmartLinkAction.USER_LEAVE && transitionType == DKGeoFenceController
                .GEOFENCE_TRANSITION_EXIT) {
            status = AdvancedJobStatus.CONDITION_FULFILLED;
        }

        return status;
    }

    private void updateAdvancedJobStatus(List<UpdateAdvancedJobSetting> advancedJobList) {
        // Registration comes before delivery so the result callback has a receiver when it
        // arrives.
        DKLog.D(TAG, "[updateAdvancedJobStatus] Entry");
        // Register to listen HTTP command result.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);

        try {
            DKTransmissionController.getInstance().deliverHttpCommand
                    (CommandID.COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS, HttpCommandListener
                            .getInstance(), advancedJobList);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            // Fallback when delivery throws. It initializes the SDK, registers again and requests
            // a new session token; the pending list is resent from handleRenewSessionToken once
            // renewal succeeds.
            try {
                DKCentralController.initDKCentralController(mContext);
                HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
                DKHttpUtils.renewSessionToken(mEmail, mHashCode);
                mIsNeedReleaseSDK = true;
            } catch (InvalidParameterException ex) {
                ErrorLogger.log(ex);
            }
        }
        DKLog.D(TAG, "[updateAdvancedJobStatus] Leave");
    }

    private void handleUpdateAdvancedJobStatus(UpdateAdvancedJobStatusInfo advancedJobStatusInfo) {
        DKLog.D(TAG, "[handleUpdateAdvancedJobStatus] Entry");
        if (DKHttpUtils.isExecuteFailed(advancedJobStatusInfo)) {
            // Only an invalid session token starts a renewal. Other failures leave the list
            // pending and the receiver still registered.
            if (advancedJobStatusInfo.getStatus().getResponseCode() == DKResultCode
                    .SERVER_INVALID_SESSION_TOKEN.getValue()) {
                DKHttpUtils.renewSessionToken(mEmail, mHashCode);
            }
        } else {
            // Clearing the list stops a later token renewal from resending it.
            mAdvancedJobList = null;
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            if(mIsNeedReleaseSDK) {
                DKCentralController.uninitDKCentralController();
                mIsNeedReleaseSDK = false;
            }
        }
        DKLog.D(TAG, "[handleUpdateAdvancedJobStatus] Leave");
    }

    private void handleRenewSessionToken(RenewSessionTokenInfo sessionTokenInfo) {
        if (DKHttpUtils.isExecuteFailed(sessionTokenInfo)) {
            return;
        } else {
            try {
                // The new token is applied both to the transmission controller and to the server
                // access header.
                DKTransmissionController.getInstance().setSessionToken(sessionTokenInfo.getResult().getSessionToken());
            } catch (NotInitializedException ex) {
                ErrorLogger.log(ex);
            }
            DKServerAccessInfo info = InformationManager.getInstance().getServerAccessInfo();
            if (info == null) {
                // Without server access info the pending list is not resent.
                return;
            }

            info.getHeaderInfo().setSessionToken(sessionTokenInfo.getResult().getSessionToken());

            if (mAdvancedJobList != null) {
                updateAdvancedJobStatus(mAdvancedJobList);
            }
        }
    }

    private void handleTransmissionFailResult(CommandID commandID, int httpResponseCode, Object
            requestParameter) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");
        // Failures of commands outside mHttpCommandList are ignored, so another command's failure
        // does not unregister this receiver.
        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }

        // Add processing result here.
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        if (mIsNeedReleaseSDK) {
            DKCentralController.uninitDKCentralController();
            mIsNeedReleaseSDK = false;
        }
        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }

    /**
     * Linear scan by job id; the first match is returned, and null is returned when the list is
     * null or has no match.
     */
    private DKSmartLinkJobInfo findSmartLinkJob(long jobId) {
        if (mLocationJobList != null) {
            for (DKSmartLinkJobInfo job : mLocationJobList) {
                if (job.getSmartLinkJobId() == jobId) {
                    return job;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(CommandID cmdId, Object... args) {
        // Success commands carry their result object in args[0]. COMMAND_ID_FAILED carries the
        // failed command id, the HTTP response code and the request parameter in args[0] to
        // args[2].
        switch (cmdId) {
            case COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS:
                handleUpdateAdvancedJobStatus((UpdateAdvancedJobStatusInfo) args[0]);
                break;
            case COMMAND_ID_RENEW_SESSION_TOKEN:
                handleRenewSessionToken((RenewSessionTokenInfo) args[0]);
                break;
            case COMMAND_ID_FAILED:
                handleTransmissionFailResult((CommandID) args[0], (Integer) args[1], args[2]);
                break;
            default:
                break;
        }
    }

    private boolean isInExecutionTime(DKSmartLinkJobInfo linkJob) {
        DKLog.D(TAG, "[isInExecutionTime] Entry");
        // Time zone(hours) * minute * second * millisecond
        long timeDiff = ((long) linkJob.getTimeZone()) * 60 * 60 * 1000;

        Calendar c = Calendar.getInstance();
        // The shifted millisecond values of the job's Date objects are compared with the
        // milliseconds elapsed since local midnight.
        long startTime = linkJob.getStartTime().getTime() + timeDiff;
        long endTime = linkJob.getEndTime().getTime() + timeDiff;

        DKLog.D(TAG, " timeDiff = " + timeDiff);
        // Example: at 09:30 this is (9 * 60 + 30) * 60 * 1000 = 34,200,000 ms; seconds are
        // ignored.
        long timeOfDay = (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60L * 1000L;
        DKLog.D(TAG, " currentTime = " + timeOfDay);

        DKLog.D(TAG, "original : " + linkJob.getStartTime() + " startTime = " + startTime);
        DKLog.D(TAG, "original : " + linkJob.getEndTime() + " endTime = " + endTime);
        // Both bounds are inclusive, so a time equal to the start or end passes.
        if (timeOfDay < startTime || timeOfDay > endTime) {
            DKLog.E(TAG, "[isInExecutionTime] current time isn't execution time");
            return false;
        }

        // DAY_OF_WEEK always starts at Sunday (1), DKWeek numbering starts at Monday (1)
        int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay == 0) {
            weekDay = 7;
        }

        DKWeek week = convertToDKWeek(weekDay);

        DKLog.D(TAG, "[isInExecutionTime] week " + week + " weekDay = " + weekDay);

        // A null week list allows every day.
        if (linkJob.getWeek() == null || linkJob.getWeek().contains(week)) {
            DKLog.D(TAG, "[isInExecutionTime] Leave");
            return true;
        }
        DKLog.D(TAG, "[isInExecutionTime] Not execution day");
        return false;
    }

    /**
     * Values outside 1 to 7 map to DKWeek.None. isInExecutionTime only passes 1 to 7.
     */
    private DKWeek convertToDKWeek(int day) {
        switch (day) {
            case 1:
                return DKWeek.Monday;
            case 2:
                return DKWeek.Tuesday;
            case 3:
                return DKWeek.Wednesday;
            case 4:
                return DKWeek.Thursday;
            case 5:
                return DKWeek.Friday;
            case 6:
                return DKWeek.Saturday;
            case 7:
                return DKWeek.Sunday;
            default:
                return DKWeek.None;
        }
    }
}
