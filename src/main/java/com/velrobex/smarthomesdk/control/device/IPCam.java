/*
 * Provides IP camera operations through one process-wide instance: live stream URLs, event media
 * lists, media path lookups and camera configs. Live, event media and media path requests go out
 * as HTTP commands through DKTransmissionController. Their answers arrive later in onReceive,
 * which runs the matching handler and then clears that request's listener. Each request kind has a
 * single listener slot, so a new call replaces any listener still waiting. Config getters read
 * cached peripheral attributes from DataContainerManager, while config setters build a packet in
 * native code and send it as a device control job.
 */
package com.velrobex.smarthomesdk.control.device;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.datacontainer.ContainerMasterType;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralAttribute;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.control.persistence.DKEventMediaController;
import com.velrobex.smarthomesdk.control.persistence.EndTime;
import com.velrobex.smarthomesdk.control.persistence.EventMedia;
import com.velrobex.smarthomesdk.control.persistence.MediaType;
import com.velrobex.smarthomesdk.control.persistence.StartTime;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKAttributeTypeIPCam;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.MediaPathSettingDataBean;
import com.velrobex.smarthomesdk.interfaces.DKGetEventMediaEntityListener;
import com.velrobex.smarthomesdk.interfaces.DKGetLiveListener;
import com.velrobex.smarthomesdk.interfaces.DKGetMediaPathListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.IIPCam;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaResult;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaSetting;
import com.velrobex.smarthomesdk.transmission.info.GetLiveInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathSetting;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ErrorLogger;

/**
 * Receives HTTP results as a DKHttpResultReceiver and serves callers through IIPCam; one pending
 * request per kind is tracked in the fields below.
 */
public class IPCam implements DKHttpResultReceiver, IIPCam {
    /**
     * Simple class name, used as the log tag and as the key this instance registers under with
     * HttpCommandListener.
     */
    private final String TAG = getClass().getSimpleName();
    private static final int INVALID_ID = -1;
    /**
     * Divisor that turns epoch milliseconds from Time.toMillis into whole seconds for event media
     * requests.
     */
    private static final int MILLISECOND = 1000;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile IIPCam mInstance;

    /**
     * Camera of the pending live request; handleGetLiveResult reads it to find the security key,
     * and onReceive resets it afterwards.
     */
    private int mIPCamId = INVALID_ID;
    /**
     * Listener slots that stay non-null from the request until onReceive handles the reply.
     */
    private DKGetLiveListener mGetLiveResultListener;
    private DKGetEventMediaEntityListener mGetEventMediaListener;
    private DKGetMediaPathListener mGetMediaPathListener;

    /**
     * Built with an instance initializer block; these three commands are the only ones registered
     * for delivery to onReceive.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_GET_LIVE);
            add(CommandID.COMMAND_ID_GET_EVENT_MEDIA);
            add(CommandID.COMMAND_ID_GET_MEDIA_PATH);
        }
    };

    private IPCam() {
        // Registration happens once, when the single instance is built, so replies reach onReceive
        // without any later setup call.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * null check stops two racing threads from each creating one.
     */
    public static IIPCam getInstance() {
        if (mInstance == null) {
            synchronized (IPCam.class) {
                if (mInstance == null) {
                    mInstance = new IPCam();
                }
            }
        }
        return mInstance;
    }

    /**
     * Get live
     */
    @Override
    public void getLive(int ipCamId, DKGetLiveListener getLiveResultListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getLive] Entry");

        // A live request still waiting is failed with code 0 and an empty message before its
        // listener is replaced, so its caller does not wait forever.
        if (mGetLiveResultListener != null) {
            DKLog.E(TAG, "[getLive] JobFailed cause send different request at the same time");
            mGetLiveResultListener.onFailed(0, "");
        }

        // Both fields must be set before the command is delivered, because the reply handler reads
        // them.
        mIPCamId = ipCamId;
        mGetLiveResultListener = getLiveResultListener;
        // Only the camera id is sent; the result comes back asynchronously through onReceive as a
        // GetLiveInfo.
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_LIVE, HttpCommandListener.getInstance(), mIPCamId);

        DKLog.D(TAG, "[getLive] Leave");
    }

    /**
     * Receive command
     */
    @Override
    public void onReceive(CommandID commandID, Object... objects) {
        // Each handler runs before its listener is cleared, because the handlers read that
        // listener (and, for live, the camera id) to report the result.
        switch (commandID) {
            case COMMAND_ID_GET_LIVE:
                handleGetLiveResult((GetLiveInfo) objects[0]);
                mGetLiveResultListener = null;
                mIPCamId = INVALID_ID;
                break;
            case COMMAND_ID_GET_EVENT_MEDIA:
                handleGetEventMedia((GetEventMediaInfo) objects[0]);
                mGetEventMediaListener = null;
                break;
            case COMMAND_ID_GET_MEDIA_PATH:
                handleGetMediaPath((GetMediaPathInfo) objects[0]);
                mGetMediaPathListener = null;
                break;
        }
    }

    private void handleGetMediaPath(GetMediaPathInfo info) {
        DKLog.D(TAG, "[handleGetMediaPath] Entry");

        // The failed path passes the HTTP response code to the listener; on success every returned
        // path is also logged.
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGetMediaPathListener != null) {
                DKLog.D(TAG, "[handleGetMediaPath] Failed");
                mGetMediaPathListener.onFailed(info.getStatus().getResponseCode(), "");
            }
        } else {
            if (mGetMediaPathListener != null) {
                mGetMediaPathListener.onSuccess(info.getResults());
                for (GetMediaPathResult result : info.getResults()) {
                    DKLog.D(TAG, "[handleGetMediaPath] " + result.getPath());
                }
            }
        }

        DKLog.D(TAG, "[handleGetMediaPath] Leave");
    }

    private void handleGetEventMedia(GetEventMediaInfo info) {

        DKLog.W(TAG, "[handleGetEventMedia] Entry");

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.W(TAG, "[handleGetEventMedia] Failed");
            // On failure the controller is told and no time range or media is stored.
            DKEventMediaController.INSTANCE.getEventMediaFailed();
        } else {

            // The camera id and time range come from the request settings echoed back with the
            // result, not from fields of this class.
            GetEventMediaSetting setting = (GetEventMediaSetting) info.getRequestParameter();
            int ipcamId = setting.getBLEObjectID();
            long timeStart = setting.getTimeStart();
            long timeEnd = setting.getTimeEnd();
            StartTime startTime = new StartTime(ipcamId, timeStart);
            EndTime endTime = new EndTime(ipcamId, timeEnd);
            DKLog.W(TAG, "handleGetEventMedia Add StartTime " + startTime.toString());
            DKLog.W(TAG, "handleGetEventMedia Add EndTime " + endTime.toString());
            // The requested range is stored before the media rows, so the controller holds the
            // covered window even when no media came back.
            DKEventMediaController.INSTANCE.insertStartTime(startTime);
            DKEventMediaController.INSTANCE.insertEndTime(endTime);

            String fileName = "";
            String thumbnailName = "";
            // Each result can yield one video row and any number of screenshot rows, all stamped
            // with that result's date time.
            for (GetEventMediaResult result : info.getResults()) {
                GetEventMediaResult.MediaBean mediaBean = result.getMedia();

                // For a video, the file key doubles as the file name; its thumbnail name is the
                // base name before ".mp4", or empty if parsing throws.
                if (mediaBean.getVideo() != null) {
                    fileName = mediaBean.getVideo().getFILE().getKey().toString();

                    try {
                        thumbnailName = parseFileName(fileName, "mp4");
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        thumbnailName = "";
                    }

                    EventMedia eventMedia = new EventMedia(ipcamId, result.getDateTime(), MediaType.Video, fileName, thumbnailName);
                    DKEventMediaController.INSTANCE.insertEventMedia(eventMedia);
                }
                if (mediaBean.getScreenshot() != null) {
                    // Each screenshot path becomes its own row; its thumbnail name is the base
                    // name before "tar.gz", for example "dir/shot.tar.gz" gives "shot".
                    if (mediaBean.getScreenshot().size() > 0) {

                        for (String screenshot : mediaBean.getScreenshot()) {
                            fileName = screenshot;

                            try {
                                thumbnailName = parseFileName(fileName, "tar.gz");
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                                thumbnailName = "";
                            }
                            EventMedia eventMedia = new EventMedia(ipcamId, result.getDateTime(), MediaType.ScreenShot, fileName, thumbnailName);
                            DKEventMediaController.INSTANCE.insertEventMedia(eventMedia);
                        }
                    }
                }
            }
            // After all rows are inserted, the controller's getEventMedia is called for this
            // camera; no listener in this class is called here.
            DKEventMediaController.INSTANCE.getEventMedia(ipcamId);
        }

        DKLog.W(TAG, "[handleGetEventMedia] Leave");
    }

    private void handleGetLiveResult(final GetLiveInfo info) {
        DKLog.D(TAG, "[handleGetLiveResult] Entry");

        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGetLiveResultListener != null) {
                DKLog.D(TAG, "[handleGetLiveResult] Failed");
                mGetLiveResultListener.onFailed(info.getStatus().getResponseCode(), "");
            }
        } else {
            if (mGetLiveResultListener != null) {
                DKLog.D(TAG, "[handleGetLiveResult] Success " + info.getResult().toString());
                String liveUrl;
                String securityKey = null;

                //We need Security Key to Add it into Live URL
                if (mIPCamId != INVALID_ID) {
                    // The security key comes from the device manager's peripheral record; if the
                    // id is unset or no record exists, the URL is passed on unchanged.
                    DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(mIPCamId);
                    if (peripheralInfo != null) {
                        securityKey = peripheralInfo.getSecurityKey();
                    }
                }
                // The key is appended as an extra query parameter and written back into the
                // result, e.g. "...?a=1" with key "k" becomes "...?a=1&DKKey=k".
                if (securityKey != null && securityKey.length() > 0) {
                    liveUrl = info.getResult().getRTMP().getLiveURL() + "&DKKey=" + securityKey;
                    info.getResult().getRTMP().setLiveURL(liveUrl);
                }

                // The listener gets the same result object, including the rewritten URL when a key
                // was found.
                mGetLiveResultListener.onSuccess(info.getResult());
            }
        }

        DKLog.D(TAG, "[handleGetLiveResult] Leave");
    }

    /**
     * Get IP cam streaming config
     */
    @Override
    public DKIPCamStreamingConfig getIPCamStreamingConfig(int ipCamId) {

        // Reads the cached streaming attribute for this camera; the value is cast directly, so it
        // must hold a DKIPCamStreamingConfig.
        DKPeripheralAttribute attribute = DataContainerManager.getInstance().getPeripheralAttributeByType(ipCamId, ContainerMasterType.IP_CAM.getValue(), DKAttributeTypeIPCam.IP_CAM_STREAMING_CONFIG);
        if (attribute != null) {
            return (DKIPCamStreamingConfig) attribute.getValue();
        } else {
            // A fresh default config is returned when nothing is cached, so callers never receive
            // null.
            return new DKIPCamStreamingConfig();
        }
    }

    /**
     * Set IP cam streaming config
     */
    @Override
    public void setIPCamStreamingConfig(DKJobInfo jobInfo, DKIPCamStreamingConfig config) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setIPCamStreamingConfig] Entry");

        // Native code wraps the converted config with the gateway MAC address; a null packet means
        // the inputs could not be encoded.
        byte[] packet = SmartHomeJni.wrapCommandIPCamSetStreamingConfigs(jobInfo.getGatewayMacAddress(), config.getConvertedConfig());

        if (packet == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, Arrays.toString(packet));

        // The packet goes out as a device control job for jobInfo, with DeviceController passed
        // along to it.
        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, packet, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setIPCamStreamingConfig] Leave");
    }

    /**
     * Get IP cam video config
     */
    @Override
    public Boolean getIPCamVideoConfig(int ipCamId) {

        DKPeripheralAttribute attribute = DataContainerManager.getInstance().getPeripheralAttributeByType(ipCamId, ContainerMasterType.IP_CAM.getValue(), DKAttributeTypeIPCam.IP_CAM_VIDEO_CONFIG);
        // Returns false when no attribute is cached; otherwise the stored value is unboxed to a
        // boolean.
        return attribute != null && (boolean) attribute.getValue();
    }

    /**
     * Set IP cam video config
     */
    @Override
    public void setIPCamVideoConfig(DKJobInfo jobInfo, boolean capableNotification) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setIPCamVideoConfig] Entry");

        byte[] packet = SmartHomeJni.wrapCommandIPCamSetVideoConfig(jobInfo.getGatewayMacAddress(), capableNotification);

        if (packet == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, Arrays.toString(packet));

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, packet, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setIPCamVideoConfig] Leave");
    }


    /**
     * Get event media
     */
    @Override
    public void getEventMedia(int ipcamId, Time start, Time end, DKGetEventMediaEntityListener getEventMediaListener) throws InvalidParameterException, NotInitializedException {

        DKLog.W(TAG, "[getEventMedia] Entry");

        long timeStart, timeEnd;
        // All three arguments are required; the listener is stored for the request, which goes out
        // on the HTTP path.
        if (start == null || end == null || getEventMediaListener == null) {
            throw new InvalidParameterException();
        }
        // Both bounds become epoch seconds using UTC-based millis; the raw end millis are kept in
        // temp for the clamp below.
        timeStart = start.toMillis(false) / MILLISECOND;
        long temp = end.toMillis(false);
        timeEnd = temp / MILLISECOND;

        long now = System.currentTimeMillis();
        DKLog.W(TAG, "[getEventMedia] endtime is " + temp + " " + timeEnd);
        // An end at or after the current time is clamped to now, e.g. an end one hour ahead
        // becomes System.currentTimeMillis() / 1000.
        if (temp >= now) {
            timeEnd = now / MILLISECOND;
        }
        DKLog.W(TAG, "[getEventMedia] modified endtime is " + temp + " " + timeEnd);
        // The listener is stored before the command goes out, so it is already set when onReceive
        // clears it.
        mGetEventMediaListener = getEventMediaListener;

        // These settings come back with the result, which is how handleGetEventMedia learns the
        // camera and range to store.
        GetEventMediaSetting getEventMediaSetting = new GetEventMediaSetting.Builder()
                .withBLEObjectID(ipcamId)
                .withTimeStart(timeStart)
                .withTimeEnd(timeEnd)
                .build();

        DKLog.W(TAG, "[getEventMedia] Setting " + getEventMediaSetting.toString());
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_EVENT_MEDIA, HttpCommandListener.getInstance(), getEventMediaSetting);

        DKLog.W(TAG, "[getEventMedia] Leave");
    }

    @Override
    public void getEventMedia(int ipcamId, long start, long end) throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[getEventMedia] Entry");

        // Unlike the Time overload, start and end are sent exactly as given: no unit conversion,
        // no clamping and no listener.
        GetEventMediaSetting getEventMediaSetting = new GetEventMediaSetting.Builder()
                .withBLEObjectID(ipcamId)
                .withTimeStart(start)
                .withTimeEnd(end)
                .build();

        DKLog.D(TAG, "[getEventMedia] Setting " + getEventMediaSetting.toString());
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_EVENT_MEDIA, HttpCommandListener.getInstance(), getEventMediaSetting);

        DKLog.D(TAG, "[getEventMedia] Leave");
    }

    /**
     * Get media path
     */
    @Override
    public void getMediaPath(List<String> key, DKGetMediaPathListener getEventMediaListener) throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[getMediaPath] Entry");

        // An empty or null key list or a null listener is rejected before any state changes.
        if (key == null || key.size() == 0 || getEventMediaListener == null) {
            throw new InvalidParameterException();
        }
        mGetMediaPathListener = getEventMediaListener;

        GetMediaPathSetting getMediaPathSetting = new GetMediaPathSetting();

        List<MediaPathSettingDataBean> list = new ArrayList<>();
        // Each key gets its own task id from DKJobUtils, so one request carries one entry per key.
        for (String item : key) {
            list.add(new MediaPathSettingDataBean(DKJobUtils.getSequenceTaskId(), item));
        }
        getMediaPathSetting.setData(list);

        DKLog.D(TAG, "[getMediaPath] Setting " + getMediaPathSetting.toString());
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_MEDIA_PATH, HttpCommandListener.getInstance(), getMediaPathSetting);

        DKLog.D(TAG, "[getMediaPath] Leave");
    }

    @Override
    public LongSparseArray<DKSmartLinkAction> getEventMediaDailyBriefInfo(int ipCamId, long timeStart, long timeEnd, TimeZone timeZone) {
        // Served entirely from stored event media in DKEventMediaController; no request is sent.
        return DKEventMediaController.INSTANCE.getEventMediaDailyBriefInfo(ipCamId, timeStart, timeEnd, timeZone);
    }

    @Override
    public void deleteRecords(int ipcamId){
        // Deletes only the stored records for this camera through the controller; no request is
        // sent.
        DKEventMediaController.INSTANCE.deleteRecords(ipcamId);
    }

    @Override
    public DKIPCamMotionDetectionConfig getIPCamMotionDetectionConfig(int ipCamId) {

        // Same lookup as the streaming getter but for the motion detection attribute, with a
        // default config when nothing is cached.
        DKPeripheralAttribute attribute = DataContainerManager.getInstance().getPeripheralAttributeByType(ipCamId, ContainerMasterType.IP_CAM.getValue(), DKAttributeTypeIPCam.IP_CAM_MOTION_DETECTION_CONFIG);
        if (attribute != null) {
            return (DKIPCamMotionDetectionConfig) attribute.getValue();
        } else {
            return new DKIPCamMotionDetectionConfig();
        }
    }

    @Override
    public void setDKIPCamMotionDetectionConfig(DKJobInfo jobInfo, DKIPCamMotionDetectionConfig config) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setDKIPCamMotionDetectionConfig] Entry");

        // Built and sent like the streaming config; a null packet from native code throws before
        // anything is sent.
        byte[] packet = SmartHomeJni.wrapCommandIPCamSetMotionDetectionConfig(jobInfo.getGatewayMacAddress(), config.getConvertedConfig());

        if (packet == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, Arrays.toString(packet));

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, packet, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setDKIPCamMotionDetectionConfig] Leave");
    }

    /**
     * Extracts the file name (after the last '/') that precedes the given extension
     */
    public String parseFileName(String filePath, String format) {
        // The negative lookahead lets a match start only where no '/' follows, i.e. after the last
        // slash; group 1 then takes the text before the format, e.g. "a/b/clip.mp4" with "mp4"
        // gives "clip".
        String regex = String.format("(?!.*/)(.*)(?>.%s)", format);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(filePath);

        // The result of find is not checked, so when nothing matches, group(1) throws
        // IllegalStateException; the callers in handleGetEventMedia catch this and use an empty
        // thumbnail name.
        matcher.find();
        return matcher.group(1);
    }
}
