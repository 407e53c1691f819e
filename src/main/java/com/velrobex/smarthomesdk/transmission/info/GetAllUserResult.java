/*
 * Describes one user from a user-list response, with names, role, email and shared devices, each
 * parsed by Gson from its annotated key. The object id comes from the base result.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllUserResult extends BaseResult {

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
    private String mLastName;

    @SerializedName("UserRole")
    private int mUserRole;

    @SerializedName("Email")
    private String mEmail;

    @SerializedName("SharedDevices")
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
     * Returns the whole SharedDevices list despite the singular name, or null when that key was
     * absent.
     */
    public List<SharedDevice> getDevice() {
        return mDeviceList;
    }


    @Override
    public String toString() {
        // The object id is read through the base class getter, since this class has no id field of
        // its own.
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
