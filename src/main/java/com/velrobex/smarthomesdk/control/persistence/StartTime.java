package com.velrobex.smarthomesdk.control.persistence;

/**
 * Name is always START_TIME and key START_TIME with the peripheral id; the setters ignore changes.
 * Since key is the primary key, each insert replaces that peripheral's single StartTime row.
 */
public class StartTime extends EventMedia {
    private final static String START_TIME = "START_TIME";

    public StartTime(int peripheralId, long time) {
        super(peripheralId, time, MediaType.StartTime, START_TIME + peripheralId, START_TIME);
    }

    @Override
    public void setMediaType(final MediaType mediaType) {

    }

    @Override
    public void setKey(final String key) {

    }

    @Override
    public void setName(final String name) {

    }
}
