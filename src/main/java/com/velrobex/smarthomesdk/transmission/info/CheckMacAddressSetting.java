/*
 * Plain mutable holder pairing a MAC address string with a DeviceType. Both start null until their
 * setters are called, and neither carries a Gson annotation, unlike the response types here.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.def.DeviceType;

public class CheckMacAddressSetting {

    private String mMacAddress;

    private DeviceType mType;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public DeviceType getType() {
        return mType;
    }

    public void setType(DeviceType type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "CheckMacAddressSetting{" +
                "mMacAddress='" + mMacAddress + '\'' +
                ", mType=" + mType +
                '}';
    }
}
