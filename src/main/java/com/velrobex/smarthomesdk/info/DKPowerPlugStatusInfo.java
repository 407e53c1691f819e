/*
 * Carries a power plug's state as a DKBaseStatus subclass with plain getters and setters: on/off,
 * voltage, wattage and a frequency in whole hertz. Its constructor tags each instance with the
 * type string "PowerPlug" and the POWER_PLUG peripheral type.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKPowerPlugStatusInfo extends DKBaseStatus {

    private boolean mIsPowerOn;
    private float mVoltage;
    private float mWatt;
    private int mHertz;

    public DKPowerPlugStatusInfo() {
        super();
        type = "PowerPlug";
        setDKPeripheralType(DKPeripheralType.POWER_PLUG);
    }

    public int getHertz() {
        return mHertz;
    }

    public void setHertz(int hertz) {
        mHertz = hertz;
    }

    public boolean isPowerOn() {
        return mIsPowerOn;
    }

    public void setIsPowerOn(boolean isPowerOn) {
        mIsPowerOn = isPowerOn;
    }

    public float getVoltage() {
        return mVoltage;
    }

    public void setVoltage(float voltage) {
        mVoltage = voltage;
    }

    public float getWatt() {
        return mWatt;
    }

    public void setWatt(float watt) {
        mWatt = watt;
    }

    @Override
    public String toString() {
        // Prints only this class's four values, not the inherited type tags.
        return "DKPowerPlugStatusInfo{" +
                "mIsPowerOn=" + mIsPowerOn +
                ", mVoltage=" + mVoltage +
                ", mWatt=" + mWatt +
                ", mHertz=" + mHertz +
                '}';
    }
}
