package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * The condition travels as an opaque string that nothing here parses. Both ids are int here, while
 * the sharing classes hold object ids as long.
 */
public class SmartJobCondition {

    @JsonKey(value = "UserObjectID")
    private int mUserId;

    @JsonKey(value = "GatewayID")
    private int mGatewayId;

    @JsonKey(value = "JobCondition")
    private String mJobCondition;

    public int getGatewayId() {
        return mGatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.mGatewayId = gatewayId;
    }

    public String getJobCondition() {
        return mJobCondition;
    }

    public void setJobCondition(String jobCondition) {
        mJobCondition = jobCondition;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "SmartJobCondition{" +
                "mGatewayId=" + mGatewayId +
                ", mUserId=" + mUserId +
                ", mJobCondition='" + mJobCondition + '\'' +
                '}';
    }
}
