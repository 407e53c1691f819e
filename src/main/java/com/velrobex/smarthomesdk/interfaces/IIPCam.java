package com.velrobex.smarthomesdk.interfaces;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKJobInfo;

import java.util.List;
import java.util.TimeZone;

/**
 * Interface for controlling IPCams.
 */
public interface IIPCam {

    /**
     * Set IPCam HD or VGA streaming resolution via IAP.
     *
     * @param jobInfo The information of job.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setIPCamStreamingConfig(DKJobInfo jobInfo, DKIPCamStreamingConfig config) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get IPCam HD or VGA streaming resolution via IAP.
     *
     * @param ipCamId The IPCam id.
     */
    DKIPCamStreamingConfig getIPCamStreamingConfig(int ipCamId);

    /**
     * Set IPCam motion detection arming or disabled via IAP.
     *
     * @param jobInfo The information of job.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setDKIPCamMotionDetectionConfig(DKJobInfo jobInfo, DKIPCamMotionDetectionConfig config) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get IPCam motion detection arming or disabled via IAP.
     *
     * @param ipCamId The IPCam id.
     */
    DKIPCamMotionDetectionConfig getIPCamMotionDetectionConfig(int ipCamId);

    /**
     * Set IPCam video recording on or off via IAP.
     *
     * @param jobInfo The information of job.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setIPCamVideoConfig(DKJobInfo jobInfo, boolean recording) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get IPCam video recording on or off via IAP.
     *
     * @param ipCamId The IPCam id.
     */
    Boolean getIPCamVideoConfig(int ipCamId);

    /**
     * Return series of file, including picture or video, with timestamp well-formatted file name
     * UI needs to query the daily series file and display the thumbnail accordingly
     *
     * @param id          The IPCam id.
     * @param startTime   Timestamp in milliseconds.
     * @param queryRange  Query range in milliseconds.
     * @param kTimeZone   The time zone.
     * @see DKSmartLinkAction
     */
    LongSparseArray<DKSmartLinkAction> getEventMediaDailyBriefInfo(int id, long startTime, long queryRange, TimeZone kTimeZone);

    /**
     * Query event media of the IPCam within a time range.
     *
     * @param id            The IPCam id.
     * @param startTime     The start time.
     * @param endTime       The end time.
     * @param listener      Listener for the event media result.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     */
    void getEventMedia(int id, Time startTime, Time endTime, DKGetEventMediaEntityListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Query event media of the IPCam within a time range.
     *
     * @param id            The IPCam id.
     * @param startTime     The start time.
     * @param endTime       The end time.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     */
    void getEventMedia(int id, long startTime, long endTime) throws InvalidParameterException, NotInitializedException;

    /**
     * Get file access path
     *
     * @param filenames    File names array
     * @param listener     Listener for the media path result.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     */
    void getMediaPath(List<String> filenames, DKGetMediaPathListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Get IPCam media via HTTP stream.
     *
     * @param id      The IPCam id.
     * @param listener Live streaming listener.
     * @throws InvalidParameterException    Occurs when parameters are invalid.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @see DKGetLiveListener
     */
    void getLive(int id, DKGetLiveListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Delete IPCam media file.
     *
     * @param id The IPCam id.
     */
    void deleteRecords(int id);
}
