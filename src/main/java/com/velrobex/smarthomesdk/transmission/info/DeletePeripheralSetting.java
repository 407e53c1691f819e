/*
 * Pairs a peripheral id with the DKSimpleResultListener to notify. Both are set in the constructor
 * and only read afterwards.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

public class DeletePeripheralSetting {

    private int mPeripheralId;

    private DKSimpleResultListener mListener;

    public DeletePeripheralSetting(int peripheralId, DKSimpleResultListener listener) {
        mPeripheralId = peripheralId;
        mListener = listener;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public DKSimpleResultListener getListener() {
        return mListener;
    }
}
