/*
 * Holds one thermostat status reading on top of the fields inherited from DKBaseStatus: current
 * temperature, state, high and low temperatures, and a sync id. The no-argument constructor tags
 * each instance as a thermostat. Callers then fill the values through the setters, and toString
 * prints them all.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKThermostatState;

/**
 * The {@code DKThermostatStatusInfo} class defines the data structure for the peripheral status information.
 */
public class DKThermostatStatusInfo extends DKBaseStatus {
	private float mTemperature; // Thermostat's temperature
	private DKThermostatState mState; // Thermostat state
	private float mHighTemperature;
	private float mLowTemperature;
	private int mDataSyncId;

	/**
	 * Sets the inherited type string and peripheral type so that code reading only the base status
	 * can tell this is a thermostat. The float fields start at 0.0f, the sync id at 0 and mState
	 * at null until their setters run.
	 */
	public DKThermostatStatusInfo() {
		type =  "Thermostat";
		setDKPeripheralType(DKPeripheralType.THERMOSTAT);
	}

	/**
	 * temperature value
	 */
	public float getTemperature() {
		return mTemperature;
	}
	public void setTemperature(float mTemperature) {
		this.mTemperature = mTemperature;
	}

	/**
	 * thermostat status
	 */
	public DKThermostatState getState() {
		return mState;
	}
	public void setState(DKThermostatState mState) {
		this.mState = mState;
	}

	/**
	 * thermostat high temperature
	 */
	public float getHighTemperature() {
		return mHighTemperature;
	}
	public void setHighTemperature(float mHighTemperature) {
		this.mHighTemperature = mHighTemperature;
	}

	/**
	 * thermostat low temperature
	 */
	public float getLowTemperature() {
		return mLowTemperature;
	}
	public void setLowTemperature(float mLowTemperature) {
		this.mLowTemperature = mLowTemperature;
	}

	public int getDataSyncId() {
		return mDataSyncId;
	}

	public void setDataSyncId(int dataSyncId) {
		mDataSyncId = dataSyncId;
	}

	@Override
	public String toString() {
		return "DKThermostatStatusInfo{" +
				"mTemperature=" + mTemperature +
				", mState=" + mState +
				", mHighTemperature=" + mHighTemperature +
				", mLowTemperature=" + mLowTemperature +
				", mDataSyncId=" + mDataSyncId +
				'}';
	}
}
