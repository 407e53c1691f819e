package com.velrobex.smarthomesdk.interfaces;

import java.util.List;

/**
 * The interface for updating device result callback
 * <p/>
 */
public interface UpdateDeviceListener extends DKResultListener {
    /**
     * Receives the ids of the updated devices as boxed Long values.
     */
    void onSuccess(List<Long> deviceIds);
}
