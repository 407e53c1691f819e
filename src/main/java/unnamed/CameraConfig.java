/*
 * Read-only camera settings: bit-rate index, frame rate, whether video and motion detection are
 * on, and motion sensitivity.
 */
package unnamed;

public interface CameraConfig extends IconProvider, DeviceStateListener {
    int getBitRateIndex();

    int getFrameRate();

    boolean isVideoEnabled();

    boolean isMotionEnabled();

    int getMotionSensitivity();
}
