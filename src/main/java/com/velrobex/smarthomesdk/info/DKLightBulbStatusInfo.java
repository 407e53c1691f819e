package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * This class could be used to deliver the status of light bulb which peripheral type is
 * {@link DKPeripheralType#LIGHT_BULB}
 */
public class DKLightBulbStatusInfo extends DKBaseStatus {

    /**
     * Stored as given with no range check; defaults to 0 until setIllumination is called.
     */
    private int mIllumination;

    /**
     * Type tag and peripheral type are fixed here, so every instance reports LIGHT_BULB.
     */
    public DKLightBulbStatusInfo() {
        this.type = "LightBulb";
        setDKPeripheralType(DKPeripheralType.LIGHT_BULB);
    }

    /**
     * Get the illumination of this light bulb
     */
    public int getIllumination() {
        return mIllumination;
    }

    /**
     * Set the illumination of this light bulb
     */
    public void setIllumination(int illumination) {
        mIllumination = illumination;
    }

    @Override
    public String toString() {
        return "DKLightBulbStatusInfo{" +
                "mIllumination=" + mIllumination +
                '}';
    }
}
