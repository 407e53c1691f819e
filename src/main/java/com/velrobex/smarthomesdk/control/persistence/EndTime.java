package com.velrobex.smarthomesdk.control.persistence;

/**
 * Marker for the end of the cached range. Type, key (END_TIME and the peripheral id, as key is
 * the primary key) and name are fixed, so their setters do nothing.
 */
public class EndTime extends EventMedia {
    private static final String END_TIME = "END_TIME";

    public EndTime(int mPeripheralId, long mTime) {
        super(mPeripheralId, mTime, MediaType.EndTime, END_TIME + mPeripheralId, END_TIME);
    }

    @Override
    public void setMediaType(MediaType mediaType) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setKey(String key) {

    }
}
