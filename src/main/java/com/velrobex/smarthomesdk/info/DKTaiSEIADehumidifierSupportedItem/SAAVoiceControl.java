/*
 * Declares three abstract boolean queries, with the disable query placed before the enable one.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface SAAVoiceControl {
    boolean isSAAVoiceControlDisableSupported();
    boolean isSAAVoiceControlEnableSupported();
    boolean isSAAVoiceControlSupported();
}
