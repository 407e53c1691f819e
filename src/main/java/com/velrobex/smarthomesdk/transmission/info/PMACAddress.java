package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * One peripheral of a request's "Peripherals" list, named by its MAC address.
 */
public class PMACAddress {

    @JsonKey(value = "PMACAddress")
    private String mAddress;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public String toString() {
        return "PMACAddress{mAddress='" + mAddress + "'}";
    }
}
