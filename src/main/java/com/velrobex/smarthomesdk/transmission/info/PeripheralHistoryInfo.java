/*
 * Extends a history event with the peripheral address read from PMACAddress, so one record holds
 * both the event and the peripheral it belongs to.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class PeripheralHistoryInfo extends HistoryInfo {

    @SerializedName("PMACAddress")
    private String mPeripheralAddress;

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    @Override
    public String toString() {
        // Nests the parent's full text inside its own braces, then appends the address.
        return "PeripheralHistoryInfo{" +
                super.toString() +
                "mPeripheralAddress='" + mPeripheralAddress + '\'' +
                '}';
    }
}
