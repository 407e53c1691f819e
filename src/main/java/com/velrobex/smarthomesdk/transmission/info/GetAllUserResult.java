package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One user, with name, role, email and the devices shared with them.
 */
public class GetAllUserResult extends BaseResult {

    @JsonKey("FirstName")
    private String mFirstName;

    @JsonKey("LastName")
    private String mLastName;

    /**
     * Role is a plain int and reads 0 when it was never set.
     */
    @JsonKey("UserRole")
    private int mUserRole;

    @JsonKey("Email")
    private String mEmail;

    @JsonKey("SharedDevices")
    private List<SharedDevice> mDeviceList;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the whole shared-device list, which may be null.
     */
    public List<SharedDevice> getDevice() {
        return mDeviceList;
    }


    @Override
    public String toString() {
        // The object id comes from BaseResult through getObjectId.
        return "GetAllUserResult{" +
                "mObjectId = " + getObjectId() + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mUserRole=" + mUserRole +
                ", mEmail='" + mEmail + '\'' +
                ", mDeviceList='" + mDeviceList + '\'' +
                '}';

    }
}
