/*
 * Declares three abstract no-argument boolean queries that implementing classes must each answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface KeyLockControl {
    boolean isKeyLockControlOnSupported();
    boolean isKeyLockControlOffSupported();
    boolean isKeyLockControlSupported();
}
