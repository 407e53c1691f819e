/*
 * Read-only status for the thermostat screen: which controls are enabled, the temperature, text
 * and icon resource ids, and the clock and battery hints.
 */
package unnamed;

public interface ThermostatState extends IconProvider, DeviceStateListener {
    boolean isControlsEnabled();
    double getTemperature();
    int getTitleRes();
    int getIconRes();
    boolean hasTemperatureControl();
    boolean hasModeControl();
    boolean hasScheduleControl();
    boolean hasHolidayControl();
    int getExtraIconRes();
    boolean showClockWarning();
    boolean showClockPrompt();
    int getMessageRes();

    int getMaxLevel();

    boolean hasBatteryIndicator();
}
