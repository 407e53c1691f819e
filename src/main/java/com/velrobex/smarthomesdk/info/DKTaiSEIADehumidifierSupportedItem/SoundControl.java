/*
 * Declares four abstract boolean queries: three for named sound options and one for sound control
 * overall.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface SoundControl {
    boolean isSoundControlSilentSupported();
    boolean isSoundControlButtonSupported();
    boolean isSoundControlButtonAndWaterFullSupported();
    boolean isSoundControlSupported();
}
