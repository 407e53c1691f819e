/*
 * Combines sixteen capability interfaces nested in DKTaiSEIADehumidifierSupportedItem into one
 * type that declares no members of its own. An implementation must satisfy every one of them, and
 * it can be passed wherever any single one of them is expected.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.Defrost;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.ErrorCode;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.IndoorHumidity;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.OperationTimeSetting;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.RelativeHumiditySetting;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.SideVent;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.WaterFullWarning;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.WindSpeedLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem.WindSwingableControl;

/**
 * The set parallels the sixteen getters of DKTaiSEIADehumidifierCurrentState with two differences.
 * Wind speed appears here as WindSpeedLevelControl rather than WindSpeedControl. The error code,
 * indoor humidity, operation time and relative humidity setting each have their own type here
 * instead of being plain ints.
 */
public interface DKTaiSEIADehumidifierSupportList
        extends AirPurifyLevelControl,
                Defrost,
                ErrorCode,
                IndoorHumidity,
                KeyLockControl,
                ModeControl,
                MoldPreventControl,
                OperationTimeSetting,
                PowerControl,
                RelativeHumiditySetting,
                SAAVoiceControl,
                SideVent,
                SoundControl,
                WaterFullWarning,
                WindSpeedLevelControl,
                WindSwingableControl {
}
