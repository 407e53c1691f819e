package com.velrobex.smarthomesdk.def;

import unnamed.JsonKey;

/**
 * The JSON keys here are capitalised ("ObjectID", "Name", "Status"), unlike the lowercase keys in
 * DKServerEvent. They must match the incoming JSON exactly.
 */
public class DKServerEventArguments {
    @JsonKey(key = "ObjectID") private int mObjectId;
    @JsonKey(key = "Name") private String mEventName;
    @JsonKey(key = "Status") private int mStatus;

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
