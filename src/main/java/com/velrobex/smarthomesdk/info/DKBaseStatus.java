/*
 * Holds the fields every peripheral status report shares: peripheral type and id, timestamp, user
 * id, address, smart-link id and sequence number. Subclasses add device-specific state and, in
 * their constructors, overwrite the protected type label and set the peripheral type; every field
 * here is a plain get/set with no checks.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKBaseStatus {
    /**
     * Default label; subclass constructors replace it, e.g. "DoorLock" or "HomeDoor".
     */
    protected String type = "DKBaseStatus";
    private DKPeripheralType mDKPeripheralType;
    private int mPeripheralId;
    private long mTimeStamp;
    private int mUserId;
    private String mAddress;
    private int mSmartLinkId;
    private int mSequenceNumber;

    public String getAddress() {
        return mAddress;
    }

    /**
     * Any string is stored as given; nothing checks that it is a MAC address.
     */
    public void setAddress(String pMacAddress) {
        mAddress = pMacAddress;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int pPeripheralId) {
        mPeripheralId = pPeripheralId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long pTimeStamp) {
        mTimeStamp = pTimeStamp;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int pUserId) {
        mUserId = pUserId;
    }

    public DKPeripheralType getDKPeripheralType() {
        return mDKPeripheralType;
    }

    public void setDKPeripheralType(DKPeripheralType pDKPeripheralType) {
        mDKPeripheralType = pDKPeripheralType;
    }

    public int getSmartLinkId() {
        return mSmartLinkId;
    }

    public void setSmartLinkId(int pSmartLinkId) {
        this.mSmartLinkId = pSmartLinkId;
    }

    /**
     * True only for a strictly positive id, e.g. 3 gives true while the default 0 or any negative
     * id gives false.
     */
    public boolean isSmartLinkTriggered() {
        return mSmartLinkId > 0;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int pSequenceNumber) {
        mSequenceNumber = pSequenceNumber;
    }
}
