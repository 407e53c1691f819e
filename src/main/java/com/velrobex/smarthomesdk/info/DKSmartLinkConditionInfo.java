/*
 * Holds one trigger condition of a smart-link job as a mutable bean: a peripheral id and type, a
 * condition action with a float threshold, a Location and a boolean flag. Each field is written
 * only by its setter, and no setter validates or copies its argument. Unset fields keep Java
 * defaults (0, 0.0f, null, false). toString joins all six fields for logging and prints "null" for
 * unset references.
 */
package com.velrobex.smarthomesdk.info;

import android.location.Location;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public class DKSmartLinkConditionInfo {
    private int mPeripheralId;
    private DKPeripheralType mPeripheralType;
    /**
     * No range check is made here; the value stays 0.0f until setConditionThreshold is called.
     */
    private float mConditionThreshold;
    private DKSmartLinkAction mCondition;

    /**
     * The Location reference is stored as given, so later changes the caller makes to that object
     * show through getLocation and toString.
     */
    private Location mLocation;

    private boolean mIsJobSuperior;

    public DKSmartLinkAction getCondition() {
        return mCondition;
    }

    public void setCondition(DKSmartLinkAction condition) {
        mCondition = condition;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int peripheralId) {
        mPeripheralId = peripheralId;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public void setPeripheralType(DKPeripheralType peripheralType) {
        mPeripheralType = peripheralType;
    }

    public float getConditionThreshold() {
        return mConditionThreshold;
    }

    public void setConditionThreshold(float conditionThreshold) {
        mConditionThreshold = conditionThreshold;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public boolean isJobSuperior() {
        return mIsJobSuperior;
    }

    /**
     * Despite the parameter name, this only stores the flag that isJobSuperior returns. It is
     * false until set.
     */
    public void setJobSuperior(boolean enabled) {
        mIsJobSuperior = enabled;
    }

    @Override
    public String toString() {
        return "DKSmartLinkConditionInfo{" +
                "mPeripheralId=" + mPeripheralId +
                ", mPeripheralType=" + mPeripheralType +
                ", mConditionThreshold=" + mConditionThreshold +
                ", mCondition=" + mCondition +
                ", mLocation=" + mLocation +
                ", mIsJobSuperior=" + mIsJobSuperior +
                '}';
    }
}
