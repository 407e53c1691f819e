/*
 * Status record for an air detector that adds the mPm25 and mVoc integer readings to the
 * DKBaseStatus fields.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKAirDetectorStatusInfo extends DKBaseStatus {
    private int mPm25;
    private int mVoc;

    /**
     * Stamps the type string and peripheral type after super() runs, so they replace any values
     * the base constructor set. toString prints only the two readings.
     */
    public DKAirDetectorStatusInfo() {
        super();
        type = "AirDetector";
        setDKPeripheralType(DKPeripheralType.AIR_DETECTOR);
    }

    public int getPm25() {
        return mPm25;
    }

    public void setPm25(int mPm25) {
        this.mPm25 = mPm25;
    }

    public int getVoc() {
        return mVoc;
    }

    public void setVoc(int mVoc) {
        this.mVoc = mVoc;
    }

    @Override
    public String toString() {
        return "DKAirDetectorStatusInfo{" +
                "mPm25=" + mPm25 +
                ", mVoc=" + mVoc +
                '}';
    }
}
