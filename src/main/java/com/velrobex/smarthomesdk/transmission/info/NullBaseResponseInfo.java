package com.velrobex.smarthomesdk.transmission.info;

/**
 * This is a class for representing that
 * the output result is null.
 */
public class NullBaseResponseInfo extends BaseResponseInfo {

    /**
     * Returns a new NullResponseStatus on each call, so test with isNull rather than by identity.
     */
    @Override
    public ResponseStatus getStatus() {
        return new NullResponseStatus();
    }

    @Override
    public boolean isNull() {
        return true;
    }
}
