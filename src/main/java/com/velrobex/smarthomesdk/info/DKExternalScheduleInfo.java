/*
 * Thermostat schedule settings for one peripheral: a list of DKThermostatScheduleInfo entries, a
 * low and a high temperature, an enabled flag and the peripheral id. All fields are plain get/set,
 * and clone returns a shallow copy.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;

public class DKExternalScheduleInfo implements Cloneable {
    private List<DKThermostatScheduleInfo> mThermostatScheduleList;
    private float mLowTemperature;
    private float mHighTemperature;
    private boolean mIsEnable;
    private int mPeripheralId;

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int pPeripheralId) {
        mPeripheralId = pPeripheralId;
    }

    public List<DKThermostatScheduleInfo> getThermostatScheduleList() {
        return mThermostatScheduleList;
    }

    /**
     * The list reference is kept as given, so changes the caller makes to the list show up here.
     */
    public void setThermostatScheduleList(List<DKThermostatScheduleInfo> pThermostatScheduleList) {
        mThermostatScheduleList = pThermostatScheduleList;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean pIsEnable) {
        mIsEnable = pIsEnable;
    }

    public float getHighTemperature() {
        return mHighTemperature;
    }

    public void setHighTemperature(float pHighTemperature) {
        mHighTemperature = pHighTemperature;
    }

    public float getLowTemperature() {
        return mLowTemperature;
    }

    /**
     * Nothing checks that the low temperature stays below mHighTemperature.
     */
    public void setLowTemperature(float pLowTemperature) {
        mLowTemperature = pLowTemperature;
    }


    @Override
    public DKExternalScheduleInfo clone() {
        // Object.clone copies the primitive fields, but the copy shares the same schedule list
        // object, so editing that list through one instance changes the other.
        DKExternalScheduleInfo clonedObject;

        // Because the class implements Cloneable, super.clone does not throw here; the catch only
        // logs under the tag "DKPeripheralAttribute" and returns null.
        try {
            clonedObject = (DKExternalScheduleInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            clonedObject = null;
            DKLog.E("DKPeripheralAttribute", "Clone failed");
        }
        return clonedObject;
    }

    @Override
    public String toString() {
        return "DKExternalScheduleInfo{" +
                "mThermostatScheduleList=" + mThermostatScheduleList +
                ", mLowTemperature=" + mLowTemperature +
                ", mHighTemperature=" + mHighTemperature +
                ", mIsEnable=" + mIsEnable +
                ", mPeripheralId=" + mPeripheralId +
                '}';
    }
}
