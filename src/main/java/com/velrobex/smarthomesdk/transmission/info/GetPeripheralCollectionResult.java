/*
 * Pairs a gateway address with its peripheral list, read by Gson from the GMACAddress and
 * Peripherals keys; it is one element of the results list in GetPeripheralCollectionInfo.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralCollectionResult {

    @SerializedName("GMACAddress")
    private String mGatewayAddress;
    @SerializedName("Peripherals")
    private List<PeripheralInfo> mPeripheralList;

    public String getGatewayAddress() {
        return mGatewayAddress;
    }

    public List<PeripheralInfo> getPeripheralList() {
        return mPeripheralList;
    }

    @Override
    public String toString() {
        // Peripherals are joined with a single quote after each, so an empty or null list prints
        // nothing after the equals sign.
        StringBuilder sb = new StringBuilder();
        if (mPeripheralList != null) {
            for (PeripheralInfo p : mPeripheralList) {
                sb.append(p).append('\'');
            }
        }
        return "GetAllPeripheralResult{" +
                "mGatewayAddress='" + mGatewayAddress + '\'' +
                ", mPeripheralList=" + sb +
                '}';
    }
}
