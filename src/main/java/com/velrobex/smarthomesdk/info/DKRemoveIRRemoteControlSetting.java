/*
 * Bundles the arguments of a request to remove one infrared remote controller from a peripheral:
 * the peripheral id, the controller id and the listener that receives the result. The class has
 * only getters, so all three values are fixed when it is constructed.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

public class DKRemoveIRRemoteControlSetting {
    private int mPeripheralId;
    private int mIRRemoteControllerId;
    /**
     * Stored exactly as passed, null included.
     */
    private DKSimpleResultListener mListener;

    public DKRemoveIRRemoteControlSetting(int peripheralId, int IRRemoteControllerId, DKSimpleResultListener listener) {
        mPeripheralId = peripheralId;
        mIRRemoteControllerId = IRRemoteControllerId;
        mListener = listener;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public int getIRRemoteControllerId() {
        return mIRRemoteControllerId;
    }

    public DKSimpleResultListener getListener() {
        return mListener;
    }

    @Override
    public String toString() {
        return "DKRemoveIRRemoteControlSetting{" +
                "mPeripheralId=" + mPeripheralId +
                ", mIRRemoteControllerId=" + mIRRemoteControllerId +
                ", mListener=" + mListener +
                '}';
    }
}
