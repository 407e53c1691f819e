/*
 * Holds the status of a dehumidifier peripheral: a current-state model and a support-list model,
 * each null until its setter is called.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

@SuppressWarnings("unused")
public class DKTaiSEIADehumidifierStatusInfo
        extends DKBaseStatus {
    private DKTaiSEIADehumidifierCurrentStateModel mCurrentState;
    private DKTaiSEIADehumidifierSupportListModel mSupportList;

    /**
     * Sets the inherited type tag and peripheral type on construction, so every instance
     * identifies its device kind without caller input.
     */
    public DKTaiSEIADehumidifierStatusInfo() {
        super();
        type = "TaiseiaDehumidifier";
        setDKPeripheralType(DKPeripheralType.TAISEIA_DEHUMIDIFIER);
    }

    public DKTaiSEIADehumidifierCurrentStateModel getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(DKTaiSEIADehumidifierCurrentStateModel currentState) {
        mCurrentState = currentState;
    }

    public DKTaiSEIADehumidifierSupportListModel getSupportList() {
        return mSupportList;
    }

    public void setSupportList(DKTaiSEIADehumidifierSupportListModel supportList) {
        mSupportList = supportList;
    }

    /**
     * Relies on each model's own toString and prints null for any part not yet set.
     */
    @Override
    public String toString() {
        return "DKTaiSEIADehumidifierStatusInfo{" +
                "mCurrentState=" + mCurrentState +
                ", mSupportList=" + mSupportList +
                '}';
    }
}
