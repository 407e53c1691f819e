/*
 * Models one group from a group-list response: the owning user id, the group name and the
 * peripherals in it, each read by Gson from its annotated JSON key. Each peripheral carries only a
 * MAC address.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllGroupResult extends BaseResult {

    /**
     * Parsed as a long, and stays 0 when the key is absent.
     */
    @SerializedName("UserObjectID")
    private long mUserId;

    @SerializedName("GroupName")
    private String mGroupName;


    @SerializedName("Peripherals")
    private List<Peripherals> mPeripheralsList;

    public long getUserId() {
        return mUserId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public List<Peripherals> getPeripheralsList() {
        return mPeripheralsList;
    }

    @Override
    public String toString() {
        return "GetAllGroupResult{" +
                "mUserId=" + mUserId +
                ", mGroupName='" + mGroupName + '\'' +
                ", mPeripheralsList=" + mPeripheralsList +
                '}';
    }

    /**
     * One entry of the Peripherals array. Unlike the outer class it has a setter, so its MAC
     * address can be replaced after parsing.
     */
    public class Peripherals {
        @SerializedName("PMACAddress")
        private String mMacAddress;

        public String getMacAddress() {
            return mMacAddress;
        }

        public void setMacAddress(String macAddress) {
            mMacAddress = macAddress;
        }

        @Override
        public String toString() {
            return "Peripherals{" +
                    "mMacAddress='" + mMacAddress + '\'' +
                    '}';
        }
    }
}
