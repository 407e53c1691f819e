/*
 * Mutable record of a gateway's address string and two long values, a time token and a last update
 * time, read and changed through getters and setters. Only code in this package can create one,
 * because the constructor is package-private; after that, any holder can update the fields in
 * place.
 */
package com.velrobex.smarthomesdk.transmission.udp;

public class UdpGatewayInfo {

    private String mGatewayAddress;
    private long mTimeToken;
    private long mLastUpdateTime;

    UdpGatewayInfo(String gatewayAddress, long timeToken, long lastUpdateTime){
        mGatewayAddress  = gatewayAddress;
        mTimeToken      = timeToken;
        mLastUpdateTime = lastUpdateTime;
    }

    public String getGatewayAddress(){
        return mGatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress){
        mGatewayAddress = gatewayAddress;
    }

    public long getLastUpdateTime(){
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime){
        mLastUpdateTime = lastUpdateTime;
    }

    public long getTimeToken() {
        return mTimeToken;
    }

    public void setTimeToken(long timeToken) {
        this.mTimeToken = timeToken;
    }

    /**
     * Shows all three fields by name, with the address in quotes.
     */
    @Override
    public String toString() {
        return "UdpGatewayInfo{" +
                "mGatewayAddress='" + mGatewayAddress + '\'' +
                ", mTimeToken=" + mTimeToken +
                ", mLastUpdateTime=" + mLastUpdateTime +
                '}';
    }
}
