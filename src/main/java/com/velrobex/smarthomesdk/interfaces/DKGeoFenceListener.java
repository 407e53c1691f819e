package com.velrobex.smarthomesdk.interfaces;

public interface DKGeoFenceListener {

    /**
     * The fence id is a long while enterOption is an int.
     */
    void onGeoFenceResult(int enterOption, long fenceId);
}
