/*
 * Declares one abstract no-argument boolean query that implementing classes must answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface AirPurifyLevelControl {
    boolean isAirPurifyLevelControlSupported();
}
