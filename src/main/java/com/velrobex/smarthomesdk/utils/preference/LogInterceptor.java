/*
 * Receives each diagnostic message produced by the preference facade.
 */
package com.velrobex.smarthomesdk.utils.preference;

@SuppressWarnings({"EmptyMethod", "unused", "WeakerAccess"})
public interface LogInterceptor {
    void onLog(String message);

}
