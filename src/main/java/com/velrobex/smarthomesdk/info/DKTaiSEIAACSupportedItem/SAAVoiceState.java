/*
 * Reports SAA voice support and whether enable and disable are each offered.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface SAAVoiceState {
    public boolean isSAAVoiceStateSupported();

    public boolean isSAAVoiceStateEnableSupported();

    public boolean isSAAVoiceStateDisableSupported();
}
