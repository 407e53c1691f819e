/*
 * Ends a delivery for a given command: success carries the result object, and failure adds an
 * integer error code before it.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.CommandID;

public interface DKEndOfDeliverListener {

    void onDeliverSuccess(CommandID commandID, Object data);

    void onDeliverFailed(CommandID commandID, int errorCode, Object data);
}
