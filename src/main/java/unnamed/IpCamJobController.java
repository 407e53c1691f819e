/*
 * Runs IP-camera jobs against the SDK: live stream, event media and media paths, streaming, video
 * and motion-detection settings, and a smart-link job that runs an IP_CAM_VIDEO_EVENT on alarm,
 * SOS or sabotage states of the alarm central. Every int-returning job obtains a task id from
 * createTaskId and returns it, turning caught SDK exceptions into JobFailedException. The three
 * configuration setters first resolve the peripheral through DKDeviceManager and wrap it with the
 * task id via buildJobInfo. getDailyBriefInfo answers synchronously, and the private helpers only
 * assemble config or smart-link objects for the job methods.
 */
package unnamed;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.persistence.EventMedia;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIPCamBitRate;
import com.velrobex.smarthomesdk.def.DKIPCamFPS;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKGetEventMediaEntityListener;
import com.velrobex.smarthomesdk.interfaces.DKGetLiveListener;
import com.velrobex.smarthomesdk.interfaces.DKGetMediaPathListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.info.GetLiveResult;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

/**
 * Each job takes a fresh task id and returns it at once, before the result exists. Results arrive
 * later as events carrying that id. They come either from an SDK listener posting to EventBus
 * or from the callbacks registered with putPendingJob.
 */
public class IpCamJobController extends AbstractJobController implements IpCamJobs {

    /**
     * Passes the SDK handle to AbstractJobController; every job method here reaches it through the
     * inherited smartHomeApi.
     */
    public IpCamJobController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    @Override
    public int getLiveStream(final int peripheralId) throws JobFailedException {
        // Assigned exactly once, so the anonymous listener below can capture it; a failure to get
        // an id is logged and becomes JobFailedException before any SDK call.
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        try {
            smartHomeApi.getLive(peripheralId, new DKGetLiveListener() {
                @Override
                public void onSuccess(GetLiveResult getLiveResult) {
                    // Success and failure post different event types carrying the same task id, so
                    // subscribers match the id to learn which job finished and how.
                    EventBus.INSTANCE.post(new LiveResult(taskId, getLiveResult));
                }

                @Override
                public void onFailed(int action, String message) {
                    EventBus.INSTANCE.post(new SimpleResultTwo(taskId));
                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }


    //  執行一個動作時
    public int createSmartLinkJob(int deviceId) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        // The smart-link description is built before the SDK call and does not carry taskId; only
        // the pending-job entry below links the id to this request.
        DKSmartLinkJobInfo item = buildSmartLinkJobInfo(deviceId);
        try {
            smartHomeApi.createSmartLinkJobWithSetFirstRun(item);
            // Registered only after createSmartLinkJobWithSetFirstRun returns without throwing,
            // pairing a LiveResult with null data and a SimpleResultTwo under the task id.
            putPendingJob(taskId, new JobCallbacks(new LiveResult(taskId, null), new SimpleResultTwo(taskId)));
        } catch (InvalidParameterException | NotInitializedException | LocatePermissionException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    /**
     * Used by configureStreaming; the peripheral lookup comes first, so an unknown id fails with
     * JobFailedException before a task id is taken.
     */
    private int setStreamingConfig(final int peripheralId, DKIPCamStreamingConfig config) throws JobFailedException {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            throw new JobFailedException();
        }

        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        // Built from the task id and the resolved peripheral, then handed to the SDK call below.
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);

        try {
            smartHomeApi.setIPCamStreamingConfig(dkJobInfo, config);
            // Registered after the SDK call returns, so an entry exists only when the request was
            // accepted without throwing.
            putPendingJob(taskId, new JobCallbacks(new DataResultTwo(taskId), new SimpleResultFour(taskId)));
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        return taskId;
    }

    @Override
    public int configureStreaming(final int peripheralId, final int bitRate, final int fps) throws JobFailedException {
        // Starts from the camera's current streaming config so fields other than bit rate and
        // frame rate are sent back as read; the ints are mapped through DKIPCamBitRate.valueOf and
        // DKIPCamFPS.valueOf.
        DKIPCamStreamingConfig config = getStreamingConfig(peripheralId);
        config.setBitRate(DKIPCamBitRate.valueOf(bitRate));
        config.setFPS(DKIPCamFPS.valueOf(fps));
        return setStreamingConfig(peripheralId, config);
    }

    @Override
    public int setVideoConfig(int peripheralId, boolean recordAudio) throws JobFailedException {
        // Same lookup-then-task-id order as setStreamingConfig; recordAudio is passed straight to
        // the SDK.
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            throw new JobFailedException();
        }

        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);

        try {
            smartHomeApi.setIPCamVideoConfig(dkJobInfo, recordAudio);
            putPendingJob(taskId, new JobCallbacks(new DataResultThree(taskId), new SimpleResultFive(taskId)));
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        return taskId;
    }

    @Override
    public int getEventMedia(final int peripheralId, Time startTime, Time endTime) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        try {
            // Start and end go to the SDK as Time objects here, unlike getDailyBriefInfo, which
            // converts them to seconds itself.
            smartHomeApi.getEventMedia(peripheralId, startTime, endTime, new DKGetEventMediaEntityListener() {
                @Override
                public void onSuccess(List<EventMedia> list) {
                    Logger.log("GetEventMedia Success " + list.size());
                    // An empty list still posts EventMediaListResult; the failure path posts
                    // IrKeyDoneEvent with the same task id.
                    EventBus.INSTANCE.post(new EventMediaListResult(taskId, list));
                }

                @Override
                public void onFailed(int action, String message) {
                    Logger.log("GetEventMedia Failed");
                    EventBus.INSTANCE.post(new IrKeyDoneEvent(taskId));
                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int getMediaPath(List<String> mediaIdList) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        try {
            smartHomeApi.getMediaPath(mediaIdList, new DKGetMediaPathListener() {
                @Override
                public void onSuccess(List<GetMediaPathResult> list) {
                    EventBus.INSTANCE.post(new MediaPathListResult(taskId, list));
                }

                @Override
                public void onFailed(int action, String message) {
                    EventBus.INSTANCE.post(new SimpleResultOne(taskId));
                }
            });
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }


    @Override
    public LongSparseArray<DKSmartLinkAction> getDailyBriefInfo(int peripheralId, Time startTime, Time endTime, TimeZone timeZone) {
        // Returns an empty array without calling the SDK for peripheral id 0, a null time, or a
        // start after the end; equal start and end pass through.
        if (peripheralId == 0 || startTime == null || endTime == null || startTime.after(endTime)) {
            return new LongSparseArray<>();
        }
        // Times are converted with toMillis(false) and divided by 1000L, dropping sub-second
        // parts, so 90,500 ms becomes 90 s. This is the only public method here that returns its
        // result directly instead of a task id.
        return smartHomeApi.getEventMediaDailyBriefInfo(peripheralId, (startTime.toMillis(false) / 1000L), (endTime.toMillis(false) / 1000L), timeZone);
    }

    @Override
    public int setMotionDetection(int peripheralId, boolean enabled, DKIPCamMotionDetectionConfig.IPCAM_MOTION_SENSITIVITY sensitivity) throws JobFailedException {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            throw new JobFailedException();
        }
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);

        // When enabled is false, the config is sent as newly constructed, with no mode or active
        // window set here.
        DKIPCamMotionDetectionConfig motionDetectionConfig = new DKIPCamMotionDetectionConfig();
        if (enabled) {
            motionDetectionConfig.setMode(DKIPCamMotionDetectionConfig.IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_ON);
            List<DKIPCamMotionDetectionConfig.ActiveWindow> activeWindowList = new ArrayList<>();
            // ActiveWindow is an inner class, so Java needs an enclosing
            // DKIPCamMotionDetectionConfig instance; a separate one is made just for that. The
            // single window uses the values 0, 0, 100, 100 and carries the caller's sensitivity.
            activeWindowList.add(new DKIPCamMotionDetectionConfig().new ActiveWindow(0.0f, 0.0f, 100.0f, 100.0f, sensitivity));
            motionDetectionConfig.setActiveWindowList(activeWindowList);
        }
        try {
            smartHomeApi.setDKIPCamMotionDetectionConfig(dkJobInfo, motionDetectionConfig);
            putPendingJob(taskId, new JobCallbacks(new DataResultOne(taskId), new SimpleResultThree(taskId)));
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    /**
     * Reads the current config synchronously from the SDK; configureStreaming changes the returned
     * object before sending it.
     */
    private DKIPCamStreamingConfig getStreamingConfig(int peripheralId) {
        return smartHomeApi.getIPCamStreamingConfig(peripheralId);
    }

    /**
     * Fills the job in three steps: schedule, trigger conditions, then the action on deviceId.
     */
    private DKSmartLinkJobInfo buildSmartLinkJobInfo(int deviceId) {
        DKSmartLinkJobInfo info = new DKSmartLinkJobInfo();
        setTimeAndWeek(info);
        addConditionInfo(info);
        addExecutionInfo(deviceId, info);
        return info;
    }

    private void addExecutionInfo(int deviceId, DKSmartLinkJobInfo info) {
        List<DKSmartLinkExecutionInfo> executionList = new ArrayList<>();
        DKSmartLinkExecutionInfo executionInfo = new DKSmartLinkExecutionInfo();
        // A single execution: an IP_CAM_VIDEO_EVENT on the given device, typed as IP_CAM.
        executionInfo.setExecution(DKSmartLinkAction.IP_CAM_VIDEO_EVENT);
        executionInfo.setPeripheralId(deviceId);
        executionInfo.setPeripheralType(DKPeripheralType.IP_CAM);
        executionList.add(executionInfo);
        Logger.log(executionList.toString());
        info.setExecutionList(executionList);
    }

    private void addConditionInfo(DKSmartLinkJobInfo info) {

        List<DKSmartLinkConditionInfo> conditionList = new ArrayList<>();

        // All three conditions below use this id and type; when the central's type cannot be
        // found, ALARM_CENTRAL is assumed rather than failing the job.
        int alarmCentralId = AlarmSystemManager.INSTANCE.getAlarmCentralId();
        DKPeripheralType alarmCentralType;
        try {
            alarmCentralType = AlarmSystemManager.INSTANCE.getAlarmCentralType();
        } catch (PeripheralInfoNotExistException e) {
            alarmCentralType = DKPeripheralType.ALARM_CENTRAL;
        }

        DKSmartLinkConditionInfo alarm = new DKSmartLinkConditionInfo();
        alarm.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_ALARM);
        alarm.setPeripheralId(alarmCentralId);
        alarm.setPeripheralType(alarmCentralType);
        conditionList.add(alarm);

        DKSmartLinkConditionInfo panic = new DKSmartLinkConditionInfo();
        panic.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SOS);
        panic.setPeripheralId(alarmCentralId);
        panic.setPeripheralType(alarmCentralType);
        conditionList.add(panic);

        DKSmartLinkConditionInfo sabotage = new DKSmartLinkConditionInfo();
        sabotage.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SABOTAGE_ALARM);
        sabotage.setPeripheralId(alarmCentralId);
        sabotage.setPeripheralType(alarmCentralType);
        conditionList.add(sabotage);

        Logger.log(conditionList.toString());
        info.setConditionList(conditionList);
    }

    private void setTimeAndWeek(DKSmartLinkJobInfo info) {
        // Raw UTC offset in milliseconds, which excludes daylight saving, divided into whole hours
        // with truncation toward zero: 28,800,000 gives 8, 19,800,000 (five and a half hours)
        // gives 5, and -12,600,000 gives -3.
        int timeZone = ( TimeZoneHelper.INSTANCE.getDeviceTimeZone().getRawOffset() ) / ( 60 * 60 * 1000 );
        info.setTimeZone(timeZone);
        // The java.sql.Time(hour, minute, second) constructor gives 00:00:00 to 23:59:59, and the
        // week set holds all seven days, so the schedule covers every time of every day.
        info.setStartTime(new java.sql.Time(0, 0, 0));
        info.setEndTime(new java.sql.Time(23, 59, 59));

        info.setWeek(EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday));
    }

}
