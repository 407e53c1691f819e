/*
 * Reads one camera's streaming, video and motion-detection settings from the central controller
 * once, in the constructor, and answers the CameraConfig queries from those stored objects without
 * asking the controller again. When the controller or a single config is missing, the matching
 * getters fall back to 0 or false instead of failing. The static helper rewrites a stream URL's
 * key parameter from Base64 into hex and uses no instance state.
 */
package unnamed;

import android.util.Base64;

import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.utils.DKConverter;

public class CameraConfigItem extends BasePeripheralModel implements CameraConfig {
    private DKIPCamStreamingConfig streamingConfig;
    private boolean videoEnabled;
    private DKIPCamMotionDetectionConfig motionConfig;

    /**
     * Field initializers run after super(id) returns, so api is already set when the constructor
     * body checks it; a null controller leaves both configs null and video disabled.
     */
    private SmartHomeAPI api = SmartHomeHolder.getCentralController();

    public CameraConfigItem(final int id) {
        super(id);

        if (api != null) {
            // streaming config set
            streamingConfig = api.getIPCamStreamingConfig(id);

            // video enabled
            videoEnabled = api.getIPCamVideoConfig(id);

            // motion config
            motionConfig = api.getIPCamMotionDetectionConfig(id);
        }
    }

    /**
     * Keeps everything before the first "&DKKey=" unchanged and replaces the text after it with
     * the hex form of its Base64 (no line wraps) bytes; URLs without the marker come back
     * unchanged. Only the first two split pieces are used, so text after a second "&DKKey=" is
     * dropped. A null url throws NullPointerException at contains, and Android's Base64.decode
     * throws IllegalArgumentException on malformed input.
     */
    public static String normalizeStreamUrl(final String url) {
        if (url.contains("&DKKey=")) {
            return String.format("%s%s%s",
                    url.split("&DKKey=")[0],
                    "&DKKey=",
                    DKConverter.convertByteArrayToHex(Base64.decode(url.split("&DKKey=")[1], Base64.NO_WRAP)));
        }

        return url;
    }

    @Override
    public int getBitRateIndex() {
        if (streamingConfig != null) {
            // The SDK value is shifted down by one and clamped at zero: a value of 3 gives index
            // 2, while 1 and 0 both give 0.
            int index = streamingConfig.getBitRate().getValue() - 1;
            return (index > 0) ? index : 0;
        }
        return 0;
    }

    @Override
    public int getFrameRate() {
        if (streamingConfig != null) {
            int value = streamingConfig.getFPS().getValue();
            // Negative frame rates are reported as 0 and others pass through: -1 gives 0, 15 gives
            // 15.
            return (value > 0) ? value : 0;
        }
        return 0;
    }

    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public boolean isMotionEnabled() {
        // True only when a motion config was loaded and its mode equals the ON constant; any other
        // mode, or no config, reads as off.
        return (motionConfig != null && motionConfig.getMode() == DKIPCamMotionDetectionConfig.IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_ON);
    }

    @Override
    public int getMotionSensitivity() {
        // Only the first active window counts; a missing config, a null or empty window list, a
        // null first window or the UNKNOWN level all yield 0.
        int sensitivity = 0;
        if (motionConfig != null && motionConfig.getActiveWindowList() != null && motionConfig.getActiveWindowList().size() > 0) {
            DKIPCamMotionDetectionConfig.ActiveWindow first = motionConfig.getActiveWindowList().get(0);
            if (first != null) {
                if (first.getSensitivity() == DKIPCamMotionDetectionConfig.IPCAM_MOTION_SENSITIVITY.UNKNOWN) {
                    sensitivity = 0;
                } else {
                    sensitivity = first.getSensitivity().getValue();
                }
            }
        }
        return sensitivity;
    }
}
