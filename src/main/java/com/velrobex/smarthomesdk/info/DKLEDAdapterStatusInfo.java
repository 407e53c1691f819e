package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * This class could be used to deliver the status of LED adapter which peripheral type is
 * {@link DKPeripheralType#LED_ADAPTER}
 */
public class DKLEDAdapterStatusInfo extends DKBaseStatus {

    /**
     * Defaults to false, so a new status reads as off until setIsSwitchOn is called.
     */
    private boolean mIsSwitchOn;

    public DKLEDAdapterStatusInfo() {
        this.type = "LEDAdapter";
        setDKPeripheralType(DKPeripheralType.LED_ADAPTER);
    }

    /**
     * Get the status of LED adapter
     *
     * @return true if the LED adapter is on
     */
    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    /**
     * Set a new status for LED adapter.
     *
     * @param switchOn true if you want turn on LED adapter
     */
    public void setIsSwitchOn(boolean switchOn) {
        // Changes only this object; no device command is issued here.
        mIsSwitchOn = switchOn;
    }

    @Override
    public String toString() {
        return "DKLEDAdapterStatusInfo{" +
                "mIsSwitchOn=" + mIsSwitchOn +
                '}';
    }
}
