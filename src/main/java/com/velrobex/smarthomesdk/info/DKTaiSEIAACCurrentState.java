/*
 * Read-only view of an air conditioner's current state. It exposes getters for mode, target and
 * measured temperatures, fan and wind settings, power and energy readings, timers, usage hours, an
 * error code, a controller-prohibited mask and the allowed target-temperature range. Most enum
 * types come from nested types of DKTaiSEIAACState. The interface declares no setters, so callers
 * holding only this type cannot change the state.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.ControllerProhibitedBitMask;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;

/**
 * The implementer decides how each value is filled. Callers should not assume any getter reflects
 * a live device reading.
 */
public interface DKTaiSEIAACCurrentState {
    OperationMode getOperationMode();
    int getTargetTemperature();
    DisplayBrightnessLevel getDisplayBrightnessLevel();
    MoldPreventState getMoldPreventState();
    SAAVoiceState getSAAVoiceState();
    int getSleepModeLeftTimer();
    VerticalWindSwingableState getVerticalWindSwingableState();
    HorizontalWindDirection getHorizontalWindDirection();
    EnergySavingState getEnergySavingState();
    HumidifierLevel getHumidifierLevel();
    WindSpeedLevel getWindSpeedLevel();
    FastOperationState getFastOperationState();
    PowerState getPowerState();
    int getIndoorTemperature();
    int getIndoorHumidity();
    int getOutdoorTemperature();

    /**
     * Current and accumulated kWh are the only float values. The temperatures, humidity, timers
     * and hour counters are ints.
     */
    float getOutdoorHostCurrents();
    float getOutdoorHostAccumulationkWh();
    int getBootLeftTimer();
    int getShutdownLeftTimer();
    int getHoursUsedAfterCleanFilter();
    int getHoursUsedAfterMaintaince();
    int getErrorCodeNumber();

    /**
     * Returned as its own type rather than an int, so callers test it through that type's API.
     */
    ControllerProhibitedBitMask getControllerProhibitedBitMask();

    /**
     * These two bounds give the range that getTargetTemperature is expected to fall in. Nothing in
     * this interface enforces it.
     */
    int getLowestTargetTemperatureValue();
    int getHighestTargetTemperatureValue();

}
