/*
 * Receives a command's results as varargs, so the receiver must cast each value and may get an
 * empty array.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.CommandID;

public interface DKHttpResultReceiver {

    void onReceive(CommandID commandID, Object... value);
}
