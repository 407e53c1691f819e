/*
 * Condition part of a smart job: the user object id, the gateway id and the condition itself as a
 * plain string, each tied to a JSON key and editable through a setter. Nothing here parses or
 * checks the condition text. toString lists the gateway id before the user id, the reverse of the
 * field order.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SmartJobCondition {

    @SerializedName("UserObjectID")
    private int mUserId;

    @SerializedName("GatewayID")
    private int mGatewayId;

    @SerializedName("JobCondition")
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
