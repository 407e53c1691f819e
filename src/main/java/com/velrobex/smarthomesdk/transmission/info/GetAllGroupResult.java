package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One group: its owner's numeric user id, its name and the peripherals it contains.
 */
public class GetAllGroupResult extends BaseResult {

    @JsonKey("UserObjectID")
    private long mUserId;

    @JsonKey("GroupName")
    private String mGroupName;


    /**
     * Each member peripheral is identified only by its MAC address.
     */
    @JsonKey("Peripherals")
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
     * Non-static inner class, so every instance holds a reference to an enclosing
     * GetAllGroupResult and cannot be created without one.
     */
    public class Peripherals {
        @JsonKey("PMACAddress")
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
