package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the accessory's certain temperature type.
 */
public enum TemperatureType {
    /**
     * temperature type:Celsius
     */
    CELSIUS(1),
    /**
     * temperature type:Fahrenheit
     */
    FAHRENHEIT(2);

    private int mValue;

    private TemperatureType(int position) {
        mValue = position;
    }

    /**
     * Only 2 gives FAHRENHEIT. Every other value, 0 included, falls back to CELSIUS.
     */
    public static TemperatureType valueOf(int position) {
        switch (position) {
            case 1:
                return CELSIUS;
            case 2:
                return FAHRENHEIT;
            default:
                return CELSIUS;
        }
    }

    public int getValue() {
        return mValue;
    }
}
