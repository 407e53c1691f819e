/*
 * Callback interface whose single method receives the timeout as a long value.
 */
package com.velrobex.smarthomesdk.def;

public interface TaskTimeoutListener {
    void onTimeout(long timeout);
}
