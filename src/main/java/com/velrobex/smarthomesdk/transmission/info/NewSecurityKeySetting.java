/*
 * Pairs a peripheral id with a new security key string, both set in code through setters and
 * carrying no Gson annotations.
 */
package com.velrobex.smarthomesdk.transmission.info;

public class NewSecurityKeySetting {

    private int mPeripheralId;
    private String mSecurityKey;

    /**
     * The int id widens to long on return, while the setter accepts only an int.
     */
    public long getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int mPeripheralId) {
        this.mPeripheralId = mPeripheralId;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.mSecurityKey = securityKey;
    }

    @Override
    public String toString() {
        return "NewSecurityKeySetting{" +
                "mPeripheralId=" + mPeripheralId +
                ", mSecurityKey='" + mSecurityKey + '\'' +
                '}';
    }
}
