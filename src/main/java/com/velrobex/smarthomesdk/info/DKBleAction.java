/*
 * Describes one Bluetooth LE job: an action id, a job type code, the service and characteristic id
 * strings that address it, and an optional data payload. The type is fixed at construction; only
 * the payload can be set afterwards.
 */
package com.velrobex.smarthomesdk.info;

import java.util.Arrays;

public class DKBleAction {
    /**
     * Job type codes held in mType; the three-argument constructor picks BLE_WRITE_JOB.
     */
    public static final int BLE_WRITE_JOB = 0;
    public static final int BLE_READ_JOB = 1;
    public static final int NEW_SECURITY_JOB = 2;

    private int mActionId;
    private int mType = 0;
    private String mServiceId;
    private String mCharacteristicId;
    private byte[] mTransferData;

    public DKBleAction(int pActionId, String pServiceId, String pCharacteristicId) {
        mActionId = pActionId;
        mServiceId = pServiceId;
        mCharacteristicId = pCharacteristicId;
        mType = BLE_WRITE_JOB;
    }

    /**
     * pType is stored as given, with no check against the three type codes.
     */
    public DKBleAction(int pActionId, int pType, String pServiceId, String pCharacteristicId) {
        mActionId = pActionId;
        mType = pType;
        mServiceId = pServiceId;
        mCharacteristicId = pCharacteristicId;
    }

    public String getCharacteristicId() {
        return mCharacteristicId;
    }

    public String getServiceId() {
        return mServiceId;
    }


    public byte[] getTransferData() {
        return mTransferData;
    }

    /**
     * The array reference is stored, not copied, so later changes by the caller show up here.
     */
    public void setTransferData(byte[] pTransferData) {
        mTransferData = pTransferData;
    }

    public int getActionId() {
        return mActionId;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each payload byte, or "null" when no payload is set.
        return "DKBleAction{" +
                "mActionId=" + mActionId +
                ", mType=" + mType +
                ", mServiceId='" + mServiceId + '\'' +
                ", mCharacteristicId='" + mCharacteristicId + '\'' +
                ", mTransferData=" + Arrays.toString(mTransferData) +
                '}';
    }
}
