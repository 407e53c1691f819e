package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


/**
 * One peripheral of a request's "Peripherals" list, named by its MAC address.
 */
public class PMACAddress {

    @SerializedName("PMACAddress")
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
