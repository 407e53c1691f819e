package com.velrobex.smarthomesdk.info;

/**
 * Declares no members of its own. All methods come from the extended
 * DKTaiSEIADehumidifierSupportedItem interfaces, one for each item the device can report.
 */
public interface DKTaiSEIADehumidifierSupportList
        extends DKTaiSEIADehumidifierSupportedItem.AirPurifyLevelControl,
                DKTaiSEIADehumidifierSupportedItem.Defrost,
                DKTaiSEIADehumidifierSupportedItem.ErrorCode,
                DKTaiSEIADehumidifierSupportedItem.IndoorHumidity,
                DKTaiSEIADehumidifierSupportedItem.KeyLockControl,
                DKTaiSEIADehumidifierSupportedItem.ModeControl,
                DKTaiSEIADehumidifierSupportedItem.MoldPreventControl,
                DKTaiSEIADehumidifierSupportedItem.OperationTimeSetting,
                DKTaiSEIADehumidifierSupportedItem.PowerControl,
                DKTaiSEIADehumidifierSupportedItem.RelativeHumiditySetting,
                DKTaiSEIADehumidifierSupportedItem.SAAVoiceControl,
                DKTaiSEIADehumidifierSupportedItem.SideVent,
                DKTaiSEIADehumidifierSupportedItem.SoundControl,
                DKTaiSEIADehumidifierSupportedItem.WaterFullWarning,
                DKTaiSEIADehumidifierSupportedItem.WindSpeedLevelControl,
                DKTaiSEIADehumidifierSupportedItem.WindSwingableControl {
}
