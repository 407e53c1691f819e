/*
 * Status record for an alarm remote key. It adds an RTC status, a DKTime reading of the RTC and a
 * control status to the DKBaseStatus fields.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.RTCStatus;
import com.velrobex.smarthomesdk.def.RemoteKeyStatus;

public class DKAlarmRemoteKeyStatusInfo extends DKBaseStatus {
    private RTCStatus mRTCStatus;
    private DKTime mRTCTime;
    private RemoteKeyStatus mControlStatus;

    /**
     * Stamps the type string and peripheral type after super(), so they replace any values the
     * base constructor set.
     */
    public DKAlarmRemoteKeyStatusInfo() {
        super();
        type = "AlarmRemoteKey";
        setDKPeripheralType(DKPeripheralType.ALARM_REMOTE_KEY);
    }

    public RTCStatus getRTCStatus() {
        return mRTCStatus;
    }

    public void setRTCStatus(RTCStatus mRTCStatus) {
        this.mRTCStatus = mRTCStatus;
    }

    public DKTime getRTCTime() {
        return mRTCTime;
    }

    public void setRTCTime(DKTime mRTCTime) {
        this.mRTCTime = mRTCTime;
    }

    public RemoteKeyStatus getControlStatus() {
        return mControlStatus;
    }

    public void setControlStatus(RemoteKeyStatus mControlStatus) {
        this.mControlStatus = mControlStatus;
    }

    /**
     * Prints only the RTC status and time, leaving out mControlStatus and the base fields.
     */
    @Override
    public String toString() {
        return "DKAlarmRemoteKeyStatusInfo{" +
                "mRTCStatus=" + mRTCStatus +
                ", mRTCTime=" + mRTCTime +
                '}';
    }
}
