package com.velrobex.smarthomesdk.control.persistence;

/**
 * Key and name are always START_TIME and the setters ignore changes. Since key is the primary key,
 * each insert replaces the table's single StartTime row.
 */
public class StartTime extends EventMedia {
    private final static String START_TIME = "START_TIME";

    public StartTime(int peripheralId, long time) {
        super(peripheralId, time, MediaType.StartTime, START_TIME, START_TIME);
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
