/*
 * Declares three abstract no-argument boolean queries with no default bodies, leaving all three
 * answers to implementing classes.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface HighHumidityNotifyControl {
    boolean isHighHumidityNotifyControlOnSupported();
    boolean isHighHumidityNotifyControlOffSupported();
    boolean isHighHumidityNotifyControlSupported();
}
