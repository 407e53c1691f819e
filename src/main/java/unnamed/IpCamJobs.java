package unnamed;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;

import java.util.List;
import java.util.TimeZone;

/**
 * Camera operations keyed by peripheral id, except getMediaPath, which takes the media keys of
 * recorded events and can ask for several at once. getDailyBriefInfo is the only call that
 * declares no JobFailedException. It returns actions in a LongSparseArray for the range between
 * the two Time values in the given time zone.
 */
public interface IpCamJobs {
    /**
     * Ask for the camera's live stream address.
     */
    int getLiveStream(int peripheralId) throws JobFailedException;

    /**
     * Set camera's streaming bit rate and frame rate.
     */
    int configureStreaming(int peripheralId, int bitRate, int fps) throws JobFailedException;

    /**
     * Get the camera's recorded event media between the two times.
     */
    int getEventMedia(int peripheralId, Time startTime, Time endTime) throws JobFailedException;

    /**
     * Set video (recording) enable state to device.
     */
    int setVideoConfig(int peripheralId, boolean recordAudio) throws JobFailedException;

    /**
     * Set motion detection enable state and sensitivity to device
     */
    int setMotionDetection(int peripheralId, boolean enabled, DKIPCamMotionDetectionConfig.IPCAM_MOTION_SENSITIVITY sensitivity) throws JobFailedException;

    /**
     * Get download paths of recorded media.
     *
     * @param mediaIdList media keys of the events
     */
    int getMediaPath(List<String> mediaIdList) throws JobFailedException;


    /**
     * Get actions of the peripheral within the given time range.
     */
    LongSparseArray<DKSmartLinkAction> getDailyBriefInfo(int peripheralId, Time startTime, Time endTime, TimeZone timezone);
}
