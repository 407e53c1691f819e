/*
 * Delivers one GetLiveResult on success, or failure through the inherited onFailed.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.transmission.info.GetLiveResult;

public interface DKGetLiveListener extends DKResultListener {
    void onSuccess(GetLiveResult result);
}
