/*
 * Captures a thermostat status for the screen when it is built. The constructor loads the
 * temperature, then switches on the reported state to fix the icons, title, message and the
 * controls the screen may enable. The getters then return those fields as they are; only
 * setTemperature changes one afterwards. The temperature is read again from the device manager by
 * peripheral id, not taken from the status passed in.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;

public class ThermostatStatusViewModel extends BasePeripheralModel implements ThermostatState {
    private DKThermostatStatusInfo statusInfo;
    private boolean controlsEnabled;
    private double temperature;
    private int iconRes;
    /**
     * Stays 0 for the manual and window-open-in-manual states, which set no title.
     */
    private int titleRes;
    private boolean temperatureEnabled;
    private boolean modeEnabled;
    private boolean scheduleEnabled;
    private boolean holidayEnabled;
    /**
     * Set only for the automatic, window-open-in-automatic and holiday states; it stays 0
     * otherwise.
     */
    private int extraIconRes;
    private boolean showClockWarningFlag;
    private boolean showClockPromptFlag;
    private int messageRes;

    public ThermostatStatusViewModel(DKPeripheralInfo info, DKThermostatStatusInfo statusInfo) {
        super(info.getPeripheralId());

        this.statusInfo = statusInfo;
        // Runs before the switch and does not depend on it, using the peripheral id the superclass
        // received.
        loadTemperature();

        // A state not listed below leaves every field at its default of false or 0.
        switch (this.statusInfo.getState()) {
            case MANUAL_MODE:
                iconRes = R.drawable.icon_mode_manual;
                controlsEnabled = false;
                temperatureEnabled = true;
                modeEnabled = true;
                scheduleEnabled = true;
                holidayEnabled = false;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;

            case AUTOMATIC_OR_SCHEDULE_MODE:
                iconRes = R.drawable.icon_mode_automatic;
                titleRes = R.string.enum_dt300c2_state_automatic_or_schedule_mode;
                controlsEnabled = true;
                temperatureEnabled = true;
                modeEnabled = true;
                scheduleEnabled = true;
                holidayEnabled = true;
                extraIconRes = R.drawable.dt300c2_mode_schedule_off;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;

            case HOLIDAY_MODE:
                iconRes = R.drawable.icon_mode_holiday;
                titleRes = R.string.enum_dt300c2_state_holiday_mode;
                controlsEnabled = true;
                temperatureEnabled = true;
                modeEnabled = false;
                scheduleEnabled = false;
                holidayEnabled = true;
                extraIconRes = R.drawable.dt300c2_mode_holiday_off;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;

            case REAL_TIME_CLOCK_INVALID:
                iconRes = R.drawable.ic_thermostat_state_warning;
                titleRes = R.string.enum_dt300c2_state_rtc_invalid;
                controlsEnabled = true;
                temperatureEnabled = false;
                modeEnabled = false;
                scheduleEnabled = false;
                holidayEnabled = false;
                showClockWarningFlag = true;
                showClockPromptFlag = true;
                messageRes = R.string.peripheral_dt300c2_sync_time;
                break;

            // Shown exactly like the automatic or schedule state.
            case WINDOW_OPEN_IN_AUTOMATIC_MODE:
                iconRes = R.drawable.icon_mode_automatic;
                titleRes = R.string.enum_dt300c2_state_automatic_or_schedule_mode;
                controlsEnabled = true;
                temperatureEnabled = true;
                modeEnabled = true;
                scheduleEnabled = true;
                holidayEnabled = true;
                extraIconRes = R.drawable.dt300c2_mode_schedule_off;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;

            // Takes the holiday icon but the manual state's flags, with no title or extra icon.
            case WINDOW_OPEN_IN_MANUAL_MODE:
                iconRes = R.drawable.icon_mode_holiday;
                controlsEnabled = false;
                temperatureEnabled = true;
                modeEnabled = true;
                scheduleEnabled = true;
                holidayEnabled = false;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;

            // Every fault-like state shares one warning presentation in which only the controls
            // flag stays on.
            case ADAPTATION_NOT_POSSIBLE:
            case MODULE_NEED_RESET:
            case VALVE_IN_MOUNTING_AWAITING_FOR_BUTTON:
            case RE_ADAPTATION_IN_PROCESS:
            case VALVE_NOT_MOVING:
            case VALVE_MOVEMENT_TOO_LOW_OR_LOW_BATTERY:
            case UNKNOWN:
                iconRes = R.drawable.ic_thermostat_state_warning;
                titleRes = R.string.enum_dt300c2_state_unknown;
                controlsEnabled = true;
                temperatureEnabled = false;
                modeEnabled = false;
                scheduleEnabled = false;
                holidayEnabled = false;
                showClockWarningFlag = false;
                showClockPromptFlag = false;
                messageRes = R.string.peripheral_dt300c2_off_hint;
                break;
        }
    }

    @Override
    public boolean isControlsEnabled() {
        return controlsEnabled;
    }

    @Override
    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Falls back to 7.5 when the peripheral is unknown or has no current status.
     */
    public void loadTemperature() {
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (info == null) {
            setTemperature(7.5);
            return;
        }

        DKThermostatStatusInfo statusInfo = (DKThermostatStatusInfo) info.getCurrentStatus();
        if (statusInfo != null) {
                setTemperature(statusInfo.getTemperature());
                return;
        }
        setTemperature(7.5);
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public boolean hasTemperatureControl() {
        return temperatureEnabled;
    }

    @Override
    public boolean hasModeControl() {
        return modeEnabled;
    }

    @Override
    public boolean hasScheduleControl() {
        return scheduleEnabled;
    }

    @Override
    public boolean hasHolidayControl() {
        return holidayEnabled;
    }

    @Override
    public int getExtraIconRes() {
        return extraIconRes;
    }

    @Override
    public boolean showClockWarning() {
        return showClockWarningFlag;
    }

    @Override
    public boolean showClockPrompt() {
        return showClockPromptFlag;
    }

    @Override
    public int getMessageRes() {
        return messageRes;
    }

    @Override
    public int getMaxLevel() {
        // Fixed, whatever the state.
        return 15;
    }

    /** The thermostat reports its battery low (a state it shares with a valve that moves too little). */
    @Override
    public boolean hasBatteryIndicator() {
        // No other state, UNKNOWN included, turns the indicator on.
        return statusInfo.getState() == DKThermostatState.VALVE_MOVEMENT_TOO_LOW_OR_LOW_BATTERY;
    }
}
