package unnamed;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;

import java.util.List;
import java.util.TimeZone;

/**
 * Camera operations keyed by peripheral id, except removeCameras, which takes
 * DKPeripheralInfo.refId strings and can remove several at once. getActions is the only call that
 * declares no JobFailedException. It returns actions in a LongSparseArray for the range between
 * the two Time values in the given time zone.
 */
public interface IpCamJobs {
    /**
     * Refresh camera information from device.
     */
    int refreshCamera(int peripheralId) throws JobFailedException;

    /**
     * Set camera's brightness and contrast values.
     */
    int setCameraValues(int peripheralID, int brightness, int contrast) throws JobFailedException;

    /**
     * Set schedule start and stop time to device.
     */
    int setSchedule(int peripheralId, Time start, Time stop) throws JobFailedException;

    /**
     * Set schedule enable state to device.
     */
    int setEnabled(int peripheralId, boolean isEnabled) throws JobFailedException;

    /**
     * Set motion detection enable state and sensitivity to device
     */
    int setMotionDetection(int peripheralId, boolean enabled, DKIPCamMotionDetectionConfig.IPCAM_MOTION_SENSITIVITY sensitivity) throws JobFailedException;

    /**
     * Remove cameras.
     *
     * @param peripheralRefIds DKPeripheralInfo.refId
     */
    int removeCameras(List<String> peripheralRefIds) throws JobFailedException;


    /**
     * Get actions of the peripheral within the given time range.
     */
    LongSparseArray<DKSmartLinkAction> getActions(int peripheralId, Time startTime, Time endTime, TimeZone timezone);
}
