/*
 * Reports operation mode support overall, then whether the heater, dehumidification,
 * air-condition, auto and air-supply modes are each offered.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface OperationMode {
    public boolean isOperationModeSupported();

    public boolean isOperationModeHeaterSupported();

    public boolean isOperationModeDehumidificationSupported();

    public boolean isOperationModeAirConditionSupported();

    public boolean isOperationModeAutoSupported();

    public boolean isOperationModeAirSupplySupported();
}
