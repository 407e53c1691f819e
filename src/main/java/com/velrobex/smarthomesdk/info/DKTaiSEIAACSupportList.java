/*
 * Collects every capability an air conditioner may report into one type by extending the nested
 * interfaces of DKTaiSEIAACSupportedItem. It covers modes, wind, brightness, timers, temperatures,
 * humidity, outdoor readings, usage hours and controller prohibition.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.AirConLowestTemperatureSetting;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.BootTimer;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.ControllerProhibited;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.HeaterHighestTemperatureSetting;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.HoursUsedAfterCleanFilter;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.HoursUsedAfterMaintance;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.IndoorHumidity;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.IndoorTemperature;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.OutdoorHostAccumulationkWh;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.OutdoorHostCurrents;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.OutdoorTemperature;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.ShutdownTimer;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.SleepModeTimer;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.TemperatureSetting;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.VerticalWindSwingable;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem.WindSpeedLevel;

/**
 * The body is empty, so every member comes from the 25 parent interfaces. Any implementing class
 * must supply all of them. Several parents, such as DisplayBrightnessLevel, share simple names
 * with nested types of DKTaiSEIAACState but are different types, because they are imported from
 * DKTaiSEIAACSupportedItem.
 */
public interface DKTaiSEIAACSupportList extends OperationMode,
        EnergySavingState,
        WindSpeedLevel,
        DisplayBrightnessLevel,
        MoldPreventState,
        VerticalWindSwingable,
        SAAVoiceState,
        SleepModeTimer,
        HorizontalWindDirection,
        HumidifierLevel,
        FastOperationState,
        PowerState,
        TemperatureSetting,
        AirConLowestTemperatureSetting,
        HeaterHighestTemperatureSetting,
        IndoorTemperature,
        IndoorHumidity,
        OutdoorTemperature,
        OutdoorHostCurrents,
        OutdoorHostAccumulationkWh,
        BootTimer,
        ShutdownTimer,
        HoursUsedAfterCleanFilter,
        HoursUsedAfterMaintance,
        ControllerProhibited{
}
