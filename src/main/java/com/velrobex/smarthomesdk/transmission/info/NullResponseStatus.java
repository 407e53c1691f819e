package com.velrobex.smarthomesdk.transmission.info;

/**
 * This is a class for representing that
 * the output status is null.
 */
public class NullResponseStatus extends ResponseStatus {

    @Override
    public String getErrorMessage() {
        return "Null response status.";
    }

    /**
     * -1 marks the absent status; check isNull rather than relying on this code.
     */
    @Override
    public int getResponseCode() {
        return -1;
    }

    @Override
    public boolean isNull() {
        return true;
    }
}
