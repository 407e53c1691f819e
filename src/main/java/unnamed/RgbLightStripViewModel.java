/*
 * Holds a snapshot of an RGB light strip's switch, dimmer and colour values, copied once from the
 * peripheral's current status at construction. RgbLightPresenter builds a fresh instance after
 * results and failed submissions, so later status changes show up only through a new instance.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;

/**
 * The type Rgb light strip view model.
 */
public class RgbLightStripViewModel extends BaseViewModel implements RgbLightStripState {

    private boolean mIsSwitchOn;
    private int mDimmer;
    private int mRed;
    private int mBlue;
    private int mGreen;

    /**
     * Instantiates a new Rgb light strip view model.
     *
     * @param cameraId the camera id
     */
    public RgbLightStripViewModel(int cameraId) {
        super(cameraId);
        // If the peripheral is unknown or has no current status, a warning is logged and every
        // value stays at its default: switched off, dimmer 0 and 0 for each colour.
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(cameraId);
        if (peripheralInfo == null) {
            Logger.warn("RGBLIGHT NO PERIPHERAL");
            return;
        }
        // The current status must be a DKRGBLightStripStatusInfo; any other status type makes this
        // cast throw ClassCastException.
        DKRGBLightStripStatusInfo statusInfo = (DKRGBLightStripStatusInfo) peripheralInfo.getCurrentStatus();
        if (statusInfo == null) {
            Logger.warn("STATUS INFO IS NULL");
            return;
        }
        mIsSwitchOn = statusInfo.isSwitchOn();
        mDimmer = statusInfo.getDimmer();
        mRed = statusInfo.getRed();
        mGreen = statusInfo.getGreen();
        mBlue = statusInfo.getBlue();
    }

    @Override
    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    @Override
    public int getDimmer() {
        return mDimmer;
    }

    @Override
    public int getRed() {
        return mRed;
    }

    @Override
    public int getGreen() {
        return mGreen;
    }

    @Override
    public int getBlue() {
        return mBlue;
    }

    @Override
    public String toString() {
        return "RGBLightStripViewModel{" +
                "mDimmer=" + mDimmer +
                ", mIsSwitchOn=" + mIsSwitchOn +
                ", mBlue=" + mBlue +
                ", mRed=" + mRed +
                ", mGreen=" + mGreen +
                '}';
    }

}
