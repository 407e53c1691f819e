/*
 * Declares three abstract no-argument boolean queries with no default bodies, so every
 * implementing class must answer all three.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface CleanFilterNotifyControl {
    boolean isCleanFilterNotifyControlOnSupported();
    boolean isCleanFilterNotifyControlOffSupported();
    boolean isCleanFilterNotifyControlSupported();
}
