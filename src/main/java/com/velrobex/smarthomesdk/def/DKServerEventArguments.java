/*
 * Holds the "args" object of a server event, parsed through the SerializedName keys ObjectID, Name
 * and Status, with no setters.
 */
package com.velrobex.smarthomesdk.def;

import com.google.gson.annotations.SerializedName;


public class DKServerEventArguments {
    @SerializedName("ObjectID") private int mObjectId;
    @SerializedName("Name") private String mEventName;
    @SerializedName("Status") private int mStatus;

    public String getEventName() {
        return mEventName;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public int getStatus() {
        return mStatus;
    }
}
