/*
 * Hands back a list of event media results; failure goes through the inherited onFailed(action,
 * message).
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.transmission.info.GetEventMediaResult;

import java.util.List;

public interface DKGetEventMediaListener extends DKResultListener {
    void onSuccess(List<GetEventMediaResult> result);
}
