/*
 * Returns a list of media path results on success; failure comes through the inherited onFailed.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;

import java.util.List;

public interface DKGetMediaPathListener extends DKResultListener {
    void onSuccess(List<GetMediaPathResult> infoList);
}
