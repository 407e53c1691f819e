/*
 * Read-only view of a dehumidifier's current state through sixteen getters. Twelve return types
 * nested in DKTaiSEIADehumidifierState, and four return plain ints for the operation time,
 * relative humidity setting, indoor humidity and error code.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.Defrost;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SideVent;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WaterFullWarning;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;

public interface DKTaiSEIADehumidifierCurrentState {
    PowerControl getPowerControl();
    ModeControl getModeControl();
    /**
     * The time, humidity setting and indoor humidity are plain ints, and this contract enforces no
     * unit or range on them.
     */
    int getOperationTimeSetting();
    int getRelativeHumiditySetting();
    int getIndoorHumidity();
    WindSwingableControl getWindSwingableControl();
    WaterFullWarning getWaterFullWarning();
    AirPurifyLevelControl getAirPurifyLevelControl();
    WindSpeedControl getWindSpeedControl();
    SideVent getSideVent();
    SoundControl getSoundControl();
    Defrost getDefrost();
    /**
     * The error code stays a raw int, so interpreting any given number is left to the caller.
     */
    int getErrorCode();
    MoldPreventControl getMoldPreventControl();
    KeyLockControl getKeyLockControl();
    SAAVoiceControl getSaaVoiceControl();
}
