package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

public class PeripheralHistoryInfo extends HistoryInfo {

    @JsonKey(value = "PMACAddress")
    private String mPeripheralAddress;

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    /**
     * Nests the parent string, e.g. PeripheralHistoryInfo{HistoryInfo{...}mPeripheralAddress='x'}.
     */
    @Override
    public String toString() {
        return "PeripheralHistoryInfo{" +
                super.toString() +
                "mPeripheralAddress='" + mPeripheralAddress + '\'' +
                '}';
    }
}
