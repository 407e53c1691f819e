/*
 * Holds one weather sensor reading of temperature, humidity and an atmospheric value on top of
 * DKBaseStatus, filled through setters and printed by toString.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKWeatherStatusInfo  extends DKBaseStatus {
    private float mTemperature;
    private float mHumidity;
    private float mAtmospheric;

    /**
     * Sets the inherited type string and weather peripheral type so code reading only the base
     * status can identify the sensor. The three readings start at 0.0f until their setters run.
     */
    public DKWeatherStatusInfo() {
        type = "WeatherCube";
        setDKPeripheralType(DKPeripheralType.WEATHER);
    }

    public float getAtmospheric() {
        return mAtmospheric;
    }

    public void setAtmospheric(float atmospheric) {
        mAtmospheric = atmospheric;
    }

    public float getHumidity() {
        return mHumidity;
    }

    public void setHumidity(float humidity) {
        mHumidity = humidity;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    @Override
    public String toString() {
        return "DKWeatherStatusInfo{" +
                "mTemperature=" + mTemperature +
                ", mHumidity=" + mHumidity +
                ", mAtmospheric=" + mAtmospheric +
                '}';
    }
}
