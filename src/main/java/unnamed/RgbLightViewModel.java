/*
 * Copies an RGB light's switch state, dimmer and red, green and blue values from the peripheral's
 * current status once at construction. It then exposes them through the LevelData getters. The
 * stored values are never refreshed afterwards, so a changed status needs a new instance.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;

/**
 * The type Rgb light view model.
 */
public class RgbLightViewModel extends BaseViewModel implements LevelData {

    private int mDimmer;
    private boolean mIsSwitchOn;
    private int mBlue;
    private int mRed;
    private int mGreen;

    /**
     * Instantiates a new Rgb light view model.
     *
     * @param cameraId the camera id
     */
    public RgbLightViewModel(int cameraId) {
        super(cameraId);
        // An unknown peripheral or a null status logs a warning and leaves all five values at
        // their defaults, false and 0.
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(cameraId);
        if (peripheralInfo == null) {
            Logger.warn("RGBLIGHT NO PERIPHERAL");
            return;
        }
        // Requires the current status to be a DKRGBLightStatusInfo; otherwise this cast throws
        // ClassCastException.
        DKRGBLightStatusInfo statusInfo = (DKRGBLightStatusInfo) peripheralInfo.getCurrentStatus();
        if (statusInfo == null) {
            Logger.warn("STATUS INFO IS DEFAULT");
            return;
        }
        mIsSwitchOn = statusInfo.isSwitchOn();
        mDimmer = statusInfo.getDimmer();
        mRed = statusInfo.getRed();
        mGreen = statusInfo.getGreen();
        mBlue = statusInfo.getBlue();
    }

    @Override
    public boolean isReadOnly() {
        return mIsSwitchOn;
    }

    @Override
    public int getMinValue() {
        return mDimmer;
    }

    @Override
    public int getMaxValue() {
        return mRed;
    }

    @Override
    public int getStep() {
        return mGreen;
    }

    @Override
    public int getCurrentValue() {
        return mBlue;
    }

    @Override
    public String toString() {
        return "RGBLightViewModel{" +
                "mDimmer=" + mDimmer +
                ", mIsSwitchOn=" + mIsSwitchOn +
                ", mBlue=" + mBlue +
                ", mRed=" + mRed +
                ", mGreen=" + mGreen +
                '}';
    }

}
