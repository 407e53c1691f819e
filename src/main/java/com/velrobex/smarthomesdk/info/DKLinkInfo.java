package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

/**
 * This class could be used to get the information about linking among smart devices.
 */
public class DKLinkInfo {

    private DKSmartLinkAction mType;
    private String mMacAddress;
    /**
     * Untyped value: callers must cast it according to the peripheral, and a wrong cast fails with
     * ClassCastException at the caller.
     */
    private Object mValue;

    /**
     * The parameter named peripheralMacAddress fills mMacAddress; no argument is checked, so nulls
     * are kept.
     */
    public DKLinkInfo(DKSmartLinkAction type, String peripheralMacAddress, Object value) {
        mType = type;
        mMacAddress = peripheralMacAddress;
        mValue = value;
    }

    /**
     * Get the action type of this Smart Link, see {@link DKSmartLinkAction}
     */
    public DKSmartLinkAction getType() {
        return mType;
    }

    public void setType(DKSmartLinkAction action) {
        mType = action;
    }

    /**
     * Get the MAC address of the current peripheral that this Smart Link is associated with
     *
     * @return the MAC address of the current peripheral
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    /**
     * Get the value that triggers the Smart Link action
     *
     * @return the type of value depends on what the peripheral is.
     */
    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "DKLinkInfo{" +
                "mType=" + mType +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mValue=" + mValue +
                '}';
    }
}
