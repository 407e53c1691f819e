package com.velrobex.smarthomesdk.interfaces;

public interface DKGeoFenceListener {

    /**
     * The fence id is a long while statusCode is an int.
     */
    void onGeoFenceResult(int statusCode, long fenceId);
}
