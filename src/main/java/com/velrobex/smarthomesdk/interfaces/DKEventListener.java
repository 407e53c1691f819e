/*
 * Pushes an event of a given type with its trigger time as a long and an untyped payload.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.EventType;

public interface DKEventListener {

    void onEventNotify(EventType eventType, long triggerTimestamp, Object data);
}
