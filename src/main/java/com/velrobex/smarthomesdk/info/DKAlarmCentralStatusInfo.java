/*
 * Status record for an alarm central unit. It adds the current alarm mode, three PIN strings, a
 * container list and a system state to the DKBaseStatus fields. The constructor stamps the type
 * string and the peripheral type. DKAlarmLiteStatusInfo extends this class, restamps both after
 * this constructor runs, and reaches every field through the accessors here.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmSystemState;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.List;

public class DKAlarmCentralStatusInfo extends DKBaseStatus {
    private DKAlarmMode mCurrentMode;
    private String mPinCode;
    private String mAdminPinCode;
    private String mSilentAlertPinCode;
    private List<BaseContainer> mMajorList;
    private DKAlarmSystemState mState;


    /**
     * Runs super() first, so the type and peripheral type assigned here replace whatever the base
     * constructor set.
     */
    public DKAlarmCentralStatusInfo() {
        super();
        type = "AlarmCentral";
        setDKPeripheralType(DKPeripheralType.ALARM_CENTRAL);
    }

    public DKAlarmMode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * Stored as given, with no check against mState.
     */
    public void setCurrentMode(DKAlarmMode mCurrentMode) {
        this.mCurrentMode = mCurrentMode;
    }


    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getAdminPinCode() {
        return mAdminPinCode;
    }

    public void setAdminPinCode(String mAdminPinCode) {
        this.mAdminPinCode = mAdminPinCode;
    }

    public String getSilentAlertPinCode() {
        return mSilentAlertPinCode;
    }

    public void setSilentAlertPinCode(String mSilentAlertPinCode) {
        this.mSilentAlertPinCode = mSilentAlertPinCode;
    }

    public DKAlarmSystemState getState() {
        return mState;
    }

    public void setState(DKAlarmSystemState state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        return "DKAlarmCentralStatusInfo{" +
                "mCurrentMode=" + mCurrentMode +
                ", mPinCode='" + mPinCode + '\'' +
                ", mAdminPinCode='" + mAdminPinCode + '\'' +
                ", mSilentAlertPinCode='" + mSilentAlertPinCode + '\'' +
                ", mMajorList=" + mMajorList +
                "mState=" + mState +
                '}';
    }
}
