package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * This interface defines tasks for devices.
 */

public interface DeviceStateJobs {

    /**
     * Query state of the specified device.
     *
     * @param deviceId id of the device.
     * @return jobId
     */
    int getDeviceState(int deviceId) throws JobFailedException;

    /**
     * Set a state to the specified device.
     *
     * @param deviceId id of the device.
     * @return jobId
     */
    int setDeviceState(int deviceId, int value) throws JobFailedException;

    /**
     * Resets the specified device. Like the other jobs here, it returns an int and throws
     * JobFailedException on failure.
     */
    int resetDevice(int deviceId) throws JobFailedException;

}
