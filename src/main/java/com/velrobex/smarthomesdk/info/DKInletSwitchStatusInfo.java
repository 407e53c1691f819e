package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * This class could be used to deliver the status of inlet switch which peripheral type is
 * {@link DKPeripheralType#INLET_SWITCH}
 */
public class DKInletSwitchStatusInfo extends DKBaseStatus {

    /**
     * Defaults to false, so a new status reads as off until setIsSwitchOn is called.
     */
    private boolean mIsSwitchOn;

    public DKInletSwitchStatusInfo() {
        this.type = "InletSwitch";
        setDKPeripheralType(DKPeripheralType.INLET_SWITCH);
    }

    /**
     * Get the status of inlet switch
     *
     * @return true if the inlet switch is on
     */
    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    /**
     * Set a new status for inlet switch.
     *
     * @param switchOn true if you want turn on inlet switch.
     */
    public void setIsSwitchOn(boolean switchOn) {
        // Changes only this object; nothing here sends the value to the device.
        mIsSwitchOn = switchOn;
    }

    @Override
    public String toString() {
        return "DKInletSwitchStatusInfo{" +
                "mIsSwitchOn=" + mIsSwitchOn +
                '}';
    }
}
