/*
 * Declares the air-conditioner job contract: one state query plus setters that each take a
 * peripheral id and either a plain int or a typed value from the DKTaiSEIAACState enums. Every
 * method returns an int and reports failure with JobFailedException. Nothing here ties the calls
 * to an order, so callers choose the setter that matches the feature they change.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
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
 * This interface defines tasks for air-conditioner devices.
 */

public interface AirConditionerJobs {
    /**
     * Query the specified air-conditioner for its state.
     *
     * @param peripheralId id of peripheral to query
     * @return jobId
     */
    int getAirState(int peripheralId) throws JobFailedException;


    /**
     * Takes a raw int value rather than a typed state, unlike most setters here, so its meaning
     * and range are left to the implementing class.
     */
    int setAirValue(int peripheralId, int value) throws JobFailedException;

    int setPowerState(int peripheralId, PowerState powerState) throws JobFailedException;

    int setOperationMode(int peripheralId, OperationMode operationMode) throws JobFailedException;

    int setWindSpeed(int peripheralId, WindSpeedLevel windSpeedLevel) throws JobFailedException;

    /**
     * Horizontal and vertical wind are separate calls taking different enum types, so changing
     * both needs two jobs and yields two returned ints.
     */
    int setHorizontalWind(int peripheralId, HorizontalWindDirection horizontalWindDirection) throws JobFailedException;

    int setVerticalWind(int peripheralId, VerticalWindSwingableState verticalWindSwingableState) throws JobFailedException;

    /**
     * The temperature is a plain int, so any unit or range check belongs to the implementing
     * class, not to this contract.
     */
    int setAirTemperature(int peripheralId, int temperature) throws JobFailedException;

    int setEnergySaving(int peripheralId, EnergySavingState energySavingState) throws JobFailedException;

    int setFastOperation(int peripheralId, FastOperationState fastOperationState) throws JobFailedException;

    int setSaaVoice(int peripheralId, SAAVoiceState saaVoiceState) throws JobFailedException;

    int setDisplayBrightness(int peripheralId, DisplayBrightnessLevel displayBrightnessLevel) throws JobFailedException;

    int setMoldPrevent(int peripheralId, MoldPreventState moldPreventState) throws JobFailedException;

    int setHumidifierLevel(int peripheralId, HumidifierLevel humidifierLevel) throws JobFailedException;

}
