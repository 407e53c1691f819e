package com.velrobex.smarthomesdk.info;

/**
 * A contact name and phone number, e.g. one emergency phone of an alarm central.
 */
public class DKBriefUserInfo {
    private String mName;
    private String mPhoneNumber;

    public DKBriefUserInfo(String name, String phoneNumber) {
        mName = name;
        mPhoneNumber = phoneNumber;
    }

    public String getName() {
        return mName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
