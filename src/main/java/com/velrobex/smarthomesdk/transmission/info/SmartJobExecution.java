/*
 * Action part of a smart job: the action as an unparsed string under JobExecution and the target
 * gateway id, both changeable through setters. If they are never set, the action is null and the
 * gateway id is 0, and toString prints them as they are.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class SmartJobExecution {

    @SerializedName("JobExecution")
    private String mExecutiveAction;

    @SerializedName("GatewayID")
    private int mGatewayId;

    public String getExecutiveAction() {
        return mExecutiveAction;
    }

    public void setExecutiveAction(String executiveAction) {
        mExecutiveAction = executiveAction;
    }

    public int getGatewayId() {
        return mGatewayId;
    }

    public void setGatewayId(int gatewayId) {
        mGatewayId = gatewayId;
    }

    @Override
    public String toString() {
        return "SmartJobExecution{" +
                "mGatewayId=" + mGatewayId +
                ", mExecutiveAction='" + mExecutiveAction + '\'' +
                '}';
    }
}
