/*
 * Carries one Wi-Fi access point's SSID, bandwidth, signal strength and security mode as plain
 * mutable values with no checks on their ranges.
 */
package com.velrobex.smarthomesdk.info;

public class DKWifiApInfo {

    /**
     * No constructor is declared, so a new instance has a null SSID and 0 in the three int fields
     * until they are set.
     */
    private String mSSid;
    private int mBandWidth;
    private int mSignalStrength;
    private int mSecurityMode;

    public int getBandWidth() {
        return mBandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.mBandWidth = bandWidth;
    }

    public int getSecurityMode() {
        return mSecurityMode;
    }

    public void setSecurityMode(int securityMode) {
        this.mSecurityMode = securityMode;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.mSignalStrength = signalStrength;
    }

    public String getSSid() {
        return mSSid;
    }

    public void setSSid(String SSid) {
        this.mSSid = SSid;
    }

    @Override
    public String toString(){
         // Only the SSID is quoted. An unset SSID prints as 'null'.
         return
        "DKWifiApInfo{" +
        "mSSid=" + "\'" + this.mSSid + "\'" + ", " +
        "mBandWidth=" + this.mBandWidth + ", " +
        "mSignalStrength=" + this.mSignalStrength + ", " +
        "mSecurityMode=" + this.mSecurityMode + "}";
    }
}
