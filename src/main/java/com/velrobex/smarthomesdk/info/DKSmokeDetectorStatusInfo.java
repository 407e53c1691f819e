/*
 * Status record for a smoke-detector peripheral. It adds a detector state and an alert count to
 * the shared base status, and its constructor tags the instance with a type string and the
 * SMOKE_DETECTOR peripheral type.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.SmokeDetectorState;

public class DKSmokeDetectorStatusInfo extends DKBaseStatus {

    private SmokeDetectorState mStatus;
    private int mAlertCount;

    public DKSmokeDetectorStatusInfo() {
        // Both the type string and the peripheral type are fixed here, so every instance is
        // labelled as a smoke detector before any setter runs.
        type = "SmokeDetector";
        setDKPeripheralType(DKPeripheralType.SMOKE_DETECTOR);
    }

    public int getAlertCount() {
        return mAlertCount;
    }

    public void setAlertCount(int alertCount) {
        mAlertCount = alertCount;
    }

    public SmokeDetectorState getStatus() {
        return mStatus;
    }

    public void setStatus(SmokeDetectorState status) {
        mStatus = status;
    }


    @Override
    public String toString() {
        // Only the two fields declared here are printed; inherited base-status fields are left
        // out.
        return "DKSmokeDetectorStatusInfo{" +
                "mStatus=" + mStatus +
                ", mAlertCount=" + mAlertCount +
                '}';
    }
}
