/*
 * Holds one action of a smart-link job as a mutable bean: the target peripheral's id and type, the
 * action to run and a float value for it. The fields start at Java defaults and are set one by
 * one, with no checks.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public class DKSmartLinkExecutionInfo {
    private int mPeripheralId;
    private DKPeripheralType mPeripheralType;
    /**
     * A plain float with no range check; it is 0.0f if setExecutionValue is never called.
     */
    private float mExecutionValue;
    private DKSmartLinkAction mExecution;

    public DKSmartLinkAction getExecution() {
        return mExecution;
    }

    public void setExecution(DKSmartLinkAction execution) {
        mExecution = execution;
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

    public float getExecutionValue() {
        return mExecutionValue;
    }

    public void setExecutionValue(float value) {
        mExecutionValue = value;
    }

    @Override
    public String toString() {
        // The printed label is DKSmartLinkJobExecutionInfo, not the class name, so searches of log
        // output must use that text.
        return "DKSmartLinkJobExecutionInfo{" +
                "mPeripheralId=" + mPeripheralId +
                ", mPeripheralType=" + mPeripheralType +
                ", mExecutionValue=" + mExecutionValue +
                ", mExecution=" + mExecution +
                '}';
    }
}
