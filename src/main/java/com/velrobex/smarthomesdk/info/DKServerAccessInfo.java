/*
 * Carries what is needed to reach the server for a gateway: an access code, a gateway key and a
 * header-info object. All three come in through the constructor and can be replaced one by one
 * with the setters; nothing is checked or derived.
 */
package com.velrobex.smarthomesdk.info;

public class DKServerAccessInfo {

    private String mAccessCode;
    /**
     * Stored as the reference passed in, so later changes the caller makes to that header object
     * show through getHeaderInfo.
     */
    private DKHeaderInfo mHeaderInfo;
    private String mGatewayKey;

    public DKServerAccessInfo(String accessCode, String gatewayKey, DKHeaderInfo headerInfo) {
        mAccessCode = accessCode;
        mGatewayKey = gatewayKey;
        this.mHeaderInfo = headerInfo;
    }

    public String getAccessCode() {
        return mAccessCode;
    }

    public void setAccessCode(String accessCode) {
        mAccessCode = accessCode;
    }

    public String getGatewayKey() {
        return mGatewayKey;
    }

    public void setGatewayKey(String gatewayKey) {
        mGatewayKey = gatewayKey;
    }

    public DKHeaderInfo getHeaderInfo() {
        return mHeaderInfo;
    }

    public void setHeaderInfo(DKHeaderInfo headerInfo) {
        this.mHeaderInfo = headerInfo;
    }

    @Override
    public String toString() {
        return "DKServerAccessInfo{" +
                "mAccessCode='" + mAccessCode + '\'' +
                ", mHeaderInfo=" + mHeaderInfo +
                ", mGatewayKey='" + mGatewayKey + '\'' +
                '}';
    }
}
