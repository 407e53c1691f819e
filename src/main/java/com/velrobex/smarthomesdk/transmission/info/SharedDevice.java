/*
 * One gateway's share entry: the gateway object id and the UserSharedPeripheral records under the
 * Peripherals key. The getter returns that list as stored, which is null if the key was missing.
 * toString prints the list through the list's own toString.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class SharedDevice {
    @SerializedName("GatewayObjectID")
    private long mGatewayId;

    @SerializedName("Peripherals")
    private List<UserSharedPeripheral> mSharedPeripheralList;

    public long getGatewayId() {
        return mGatewayId;
    }

    public List<UserSharedPeripheral> getSharedPeripheral() {
        return mSharedPeripheralList;
    }

    @Override
    public String toString() {
        return "SharedDevice{" +
                "mGatewayId=" + mGatewayId +
                ", mSharedPeripheralList=" + mSharedPeripheralList +
                '}';
    }
}
