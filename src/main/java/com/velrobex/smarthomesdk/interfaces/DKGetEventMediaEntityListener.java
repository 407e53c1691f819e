/*
 * Returns EventMedia entities as a list on success, with failures through the inherited onFailed.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.control.persistence.EventMedia;

import java.util.List;

public interface DKGetEventMediaEntityListener extends DKResultListener {
    void onSuccess(List<EventMedia> eventMediaList);
}
