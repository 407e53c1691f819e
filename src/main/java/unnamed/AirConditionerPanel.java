/*
 * Turns an air conditioner peripheral's state into what a control panel shows: booleans, drawable
 * and string resource ids, and styled text. The constructor loads a snapshot. applyPeripheralInfo
 * fetches the current state and the support list from SmartHomeAPI by peripheral id, and every
 * other method reads only those two fields and five pending-control flags. The supports methods
 * answer from the support list and the is methods from the current state. The icon and text
 * getters combine both and fall back to disabled, default or sentinel values when a snapshot is
 * null. In getEffectiveTargetTemperature, a target of 255 means no temperature applies, and
 * several display methods test for it.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentState;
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
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportList;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * Every answer is computed again on each call from the cached snapshot and flags, so results
 * change only after loadPeripheral, applyPeripheralInfo or a flag setter runs.
 */
public class AirConditionerPanel extends BasePeripheralModel implements AirConditionerModel {
    private SmartHomeAPI smartHomeApi;
    private IDeviceManager deviceManager;
    /**
     * The same id is used to look up the peripheral in the device manager and to query its state
     * and support list from SmartHomeAPI.
     */
    private int peripheralId;

    /**
     * Holds the unit's reported state. It stays null until a non-null peripheral info has been
     * applied, and each reader checks it for null before use.
     */
    private DKTaiSEIAACCurrentState currentState;
    /**
     * Holds the unit's capabilities. While it is null, every supports check answers false.
     */
    private DKTaiSEIAACSupportList supportList;

    /**
     * These are the pending-control flags, one per control button. Only the setters and clearFlags
     * write them, and each setter clears all five first, so at most one is ever true.
     */
    private boolean operationFlag;
    private boolean windSpeedFlag;
    private boolean sleepTimerFlag;
    private boolean timerFlag;
    private boolean swingFlag;

    /**
     * Loading inside the constructor means the snapshot is ready at once if the device manager
     * knows the id. Otherwise both snapshots stay null until a later load.
     */
    public AirConditionerPanel(int pId, SmartHomeAPI smartHomeAPI, IDeviceManager deviceManager) {
        super(pId);
        this.peripheralId = pId;
        this.smartHomeApi = smartHomeAPI;
        this.deviceManager = deviceManager;
        loadPeripheral();
    }

    /**
     * Call again to refresh the snapshot from the device manager's current peripheral info.
     */
    public void loadPeripheral() {
        applyPeripheralInfo(deviceManager.getPeripheralById(peripheralId));
    }

    /**
     * The info object is only a presence check, because both snapshots are fetched fresh by
     * peripheralId. A null info returns early and leaves any earlier snapshot in place rather than
     * clearing it.
     */
    public void applyPeripheralInfo(DKPeripheralInfo info) {
        if (info == null) return;
        currentState = smartHomeApi.getTaiSEIAACCurrentState(peripheralId);
        supportList = smartHomeApi.getTaiSEIAACSupportListModel(peripheralId);
    }

    /**
     * Each supports check returns false when no support list has been loaded, whatever the device
     * can actually do.
     */
    public boolean supportsAirConditionMode() {
        return supportList != null && supportList.isOperationModeAirConditionSupported();
    }

    public boolean supportsDehumidificationMode() {
        return supportList != null && supportList.isOperationModeDehumidificationSupported();
    }

    public boolean supportsAirSupplyMode() {
        return supportList != null && supportList.isOperationModeAirSupplySupported();
    }

    public boolean supportsAutoMode() {
        return supportList != null && supportList.isOperationModeAutoSupported();
    }

    public boolean supportsHeaterMode() {
        return supportList != null && supportList.isOperationModeHeaterSupported();
    }

    @Override
    public boolean supportsOperationMode() {
        return supportList != null && supportList.isOperationModeSupported();
    }

    /**
     * The mode checks compare against the snapshot's operation mode. With no state or a null mode
     * all of them are false, and since they test different values, at most one is true.
     */
    @Override
    public boolean isAirConditionMode() {
        return currentState != null && currentState.getOperationMode() == OperationMode.AIR_CONDITION;
    }

    public boolean isDehumidificationMode() {
        return currentState != null && currentState.getOperationMode() == OperationMode.DEHUMIDIFICATION;
    }

    @Override
    public boolean isAirSupplyMode() {
        return currentState != null && currentState.getOperationMode() == OperationMode.AIR_SUPPLY;
    }

    public boolean isAutoMode() {
        return currentState != null && currentState.getOperationMode() == OperationMode.AUTO;
    }

    public boolean isHeaterMode() {
        return currentState != null && currentState.getOperationMode() == OperationMode.HEATER;
    }

    @Override
    public boolean isOperationFlag() {
        return operationFlag;
    }

    /**
     * Clearing first keeps the flags mutually exclusive: setting wind speed after operation leaves
     * only windSpeedFlag true. Passing false clears every flag, not only this one.
     */
    @Override
    public void setOperationFlag(boolean operationFlag) {
        clearFlags();
        this.operationFlag = operationFlag;
    }

    /**
     * Shared by every setter and by resetFlags, so that all five flags reset in one place.
     */
    private void clearFlags() {
        operationFlag = false;
        windSpeedFlag = false;
        sleepTimerFlag = false;
        timerFlag = false;
        swingFlag = false;
    }

    /**
     * The mode menu icons show whether a mode can be chosen, not whether it is the active one.
     */
    @Override
    public int getModeIcon() {
        boolean enabled = supportsAirConditionMode();
        return enabled ? R.drawable.ic_pop_menu_ac_enabled : R.drawable.ic_pop_menu_ac_disabled;
    }

    @Override
    public int getAirSupplyIcon() {
        boolean enabled = supportsAirSupplyMode();
        return enabled ? R.drawable.ic_pop_menu_supply_enabled : R.drawable.ic_pop_menu_supply_disabled;
    }

    @Override
    public int getDehumidificationIcon() {
        boolean enabled = supportsDehumidificationMode();
        return enabled ? R.drawable.ic_pop_menu_dry_enabled : R.drawable.ic_pop_menu_dry_disabled;
    }

    @Override
    public int getAutoModeIcon() {
        boolean enabled = supportsAutoMode();
        return enabled ? R.drawable.ic_pop_menu_auto_enabled : R.drawable.ic_pop_menu_auto_disabled;
    }

    @Override
    public int getHeaterIcon() {
        boolean enabled = supportsHeaterMode();
        return enabled ? R.drawable.ic_pop_menu_heater_enabled : R.drawable.ic_pop_menu_heater_disabled;
    }

    /**
     * Picks the background for the active mode. With no state, a null mode or UNKNOWN, no check
     * matches and the disabled background is used.
     */
    @Override
    public int getModeBackground() {
        if (isAirConditionMode()) {
            return R.drawable.op_control_enabled_bg_ac;
        } else if (isAirSupplyMode()) {
            return R.drawable.op_control_enabled_bg_air_supply;
        } else if (isDehumidificationMode()) {
            return R.drawable.op_control_enabled_bg_dry;
        } else if (isAutoMode()) {
            return R.drawable.op_control_enabled_bg_auto;
        } else if (isHeaterMode()) {
            return R.drawable.op_control_enabled_bg_heater;
        } else {
            return R.drawable.op_control_enabled_bg_disable;
        }
    }

    /**
     * The 255 sentinel from getEffectiveTargetTemperature is shown as four dashes. For 27 the text
     * is "27°C": indexes 0 to 3 cover "27°" at 60 dip and index 3 covers "C" at 25 dip, since the
     * true argument makes the size device-independent.
     */
    @Override
    public SpannableString getTemperatureText() {
        if(getEffectiveTargetTemperature() == 255){
            return new SpannableString("----");
        }
        String targetTemperatureStr = String.valueOf(getEffectiveTargetTemperature());
        SpannableString temperatureSpannableString = new SpannableString(targetTemperatureStr + "°C");
        temperatureSpannableString.setSpan(new AbsoluteSizeSpan(60, true), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        temperatureSpannableString.setSpan(new AbsoluteSizeSpan(25, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return temperatureSpannableString;
    }

    /**
     * Builds the same two-size layout as getTemperatureText for any value, with no 255 check, so
     * the caller decides what to pass.
     */
    public SpannableString formatTemperature(int temperature) {
        String temperatureStr = String.valueOf(temperature);
        SpannableString temperatureSpannableString = new SpannableString(temperatureStr + "°C");
        temperatureSpannableString.setSpan(new AbsoluteSizeSpan(60, true), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        temperatureSpannableString.setSpan(new AbsoluteSizeSpan(25, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return temperatureSpannableString;
    }

    /**
     * Unlike getModeBackground, when no mode matches it falls back to the air-condition label
     * rather than a disabled one.
     */
    @Override
    public int getModeStyle() {
        if (isAirConditionMode()) {
            return R.string.ac_mode_ac;
        } else if (isAirSupplyMode()) {
            return R.string.ac_mode_air_supply;
        } else if (isDehumidificationMode()) {
            return R.string.ac_mode_dry;
        } else if (isAutoMode()) {
            return R.string.ac_mode_auto;
        } else if (isHeaterMode()) {
            return R.string.ac_mode_heater;
        } else {
            return R.string.ac_mode_ac;
        }
    }

    /**
     * The label comes from getWindSpeedTextRes, resolved through the application context. The
     * spans below cover indexes 0 to 2, so the resolved string must be at least two characters
     * long.
     */
    @Override
    public SpannableString getWindSpeedText() {
        String windSpeed = AppContext.getContext().getResources().getString(getWindSpeedTextRes());
        SpannableString windSpeedSpannableString = new SpannableString(windSpeed);

        // Large first character, smaller second character, both bold
        windSpeedSpannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        windSpeedSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        windSpeedSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return windSpeedSpannableString;
    }

    /**
     * Starts from the off icon. A positive error code shows the error icon before any mode is
     * checked. In cooling, heating, dehumidification or UNKNOWN, a real target selects a
     * thermometer level. Air supply, auto, a null mode and the 255 sentinel keep the off icon.
     * Example: cooling at 27 gives level 8.
     */
    @Override
    public int getTemperatureIconRes() {
        int temperatureIcon = R.drawable.ic_thermometer_off;
        if (currentState != null) {
            if (getErrorCode() > 0) {
                return R.drawable.ic_thermometer_error;
            } else if (currentState.getOperationMode() != null) {
                switch (currentState.getOperationMode()){
                    case UNKNOWN:
                    case AIR_CONDITION:
                    case HEATER:
                    case DEHUMIDIFICATION:
                        if (getEffectiveTargetTemperature() != 255) {
                            temperatureIcon = getTemperatureIcon();
                        }
                        break;
                    case AIR_SUPPLY:
                    case AUTO:
                        break;
                }
            }
        }
        return temperatureIcon;
    }

    /**
     * Tests the same conditions as getTemperatureIconRes. It is true exactly when that method
     * returns a thermometer level icon rather than the off or error icon.
     */
    @Override
    public boolean isTemperatureVisible() {
        boolean visible = false;
        if (currentState != null) {
            if (getErrorCode() > 0) {
                visible = false;
            } else if (currentState.getOperationMode() == null) {
                visible = false;
            } else {
                switch (currentState.getOperationMode()) {
                    case UNKNOWN:
                    case AIR_CONDITION:
                    case HEATER:
                    case DEHUMIDIFICATION:
                        if (getEffectiveTargetTemperature() != 255) {
                            visible = true;
                        }
                        break;
                    case AIR_SUPPLY:
                    case AUTO:
                        break;
                }
            }
        }
        return visible;
    }

    @Override
    public boolean supportsSleepTimer() {
        return supportList != null && supportList.isSleepModeTimerSupported();
    }

    /**
     * Returns 0 when no state has been loaded.
     */
    @Override
    public int getSleepTimerLeft() {
        return (currentState != null) ? currentState.getSleepModeLeftTimer() : 0;
    }

    /**
     * Returns -128 when no state has been loaded, a value callers can test for as no reading.
     */
    @Override
    public int getIndoorTemperature() {
        return (currentState != null) ? currentState.getIndoorTemperature() : -128;
    }

    /**
     * Targets from 1 to 34 are returned unchanged, even with energy saving on. Outside that range,
     * energy saving or a missing state or mode gives 255. Otherwise cooling gives 27,
     * dehumidification 24, heating 23, and air supply, auto and UNKNOWN give 255. Example: heating
     * with target 0 returns 23; with no state the target starts at 0 and ends at 255.
     */
    public int getEffectiveTargetTemperature() {
        int targetTemperature = (currentState != null) ? currentState.getTargetTemperature() : 0;

        // Out-of-range targets fall back to a per-mode default, or 255 when not applicable
        if (targetTemperature <= 0 || targetTemperature >= 35) {
            if (isEnergySavingOn()) return 255;
            if (currentState == null || currentState.getOperationMode() == null) return 255;

            // A mode not named in this switch falls out of it, and the raw out-of-range target is
            // returned.
            switch (currentState.getOperationMode()) {
                case AIR_CONDITION:
                    return 27;
                case DEHUMIDIFICATION:
                    return 24;
                case HEATER:
                    return 23;
                case AIR_SUPPLY:
                case AUTO:
                case UNKNOWN:
                    return 255;
            }
        }
        return targetTemperature;
    }

    @Override
    public boolean supportsOutdoorAccumulation() {
        return supportList != null && supportList.isOutdoorHostAccumulationkWhSupported();
    }

    @Override
    public boolean supportsFilterCleanReminder() {
        return supportList != null && supportList.isHoursUsedAfterCleanFilterSupported();
    }

    /**
     * Returns 0 with no state, so a missing snapshot counts as error-free in isControllable and in
     * the button icon checks.
     */
    @Override
    public Integer getErrorCode() {
        return currentState != null ? currentState.getErrorCodeNumber() : 0;
    }

    @Override
    public boolean supportsSaaVoice() {
        return supportList != null && supportList.isSAAVoiceStateSupported();
    }

    @Override
    public boolean supportsSaaVoiceDisable() {
        return supportList != null && supportList.isSAAVoiceStateDisableSupported();
    }

    @Override
    public boolean supportsSaaVoiceEnable() {
        return supportList != null && supportList.isSAAVoiceStateEnableSupported();
    }

    @Override
    public boolean isSaaVoiceEnabled() {
        return currentState != null && currentState.getSAAVoiceState() == SAAVoiceState.SAA_ENABLE;
    }

    @Override
    public boolean supportsMoldPreventOff() {
        return supportList != null && supportList.isMoldPreventStateOffSupported();
    }

    @Override
    public boolean supportsMoldPreventOn() {
        return supportList != null && supportList.isMoldPreventStateOnSupported();
    }

    @Override
    public boolean supportsMoldPrevent() {
        return supportList != null && supportList.isMoldPreventStateSupported();
    }

    @Override
    public boolean isMoldPreventOn() {
        return currentState != null && currentState.getMoldPreventState() == MoldPreventState.MOLD_PREVENT_ON;
    }

    @Override
    public boolean supportsEnergySavingOff() {
        return supportList != null && supportList.isEnergySavingStateOffSupported();
    }

    @Override
    public boolean supportsEnergySavingOn() {
        return supportList != null && supportList.isEnergySavingStateOnSupported();
    }

    @Override
    public boolean supportsEnergySaving() {
        return supportList != null && supportList.isEnergySavingStateSupported();
    }

    /**
     * Feeds getEffectiveTargetTemperature, which blanks out-of-range targets while it is on, and
     * isFastOperationLocked.
     */
    @Override
    public boolean isEnergySavingOn() {
        return currentState != null && currentState.getEnergySavingState() == EnergySavingState.ENERGY_SAVING_ON;
    }

    /**
     * With a state, it is true when any flag is set, the mode is null, or the mode is cooling,
     * heating, dehumidification or UNKNOWN. Only air supply or auto with no flag set gives false.
     * Without a state it is always false, whatever the flags.
     */
    @Override
    public boolean isAnyControlPending() {
        if (currentState != null) {
            if (operationFlag) return true;
            if (windSpeedFlag) return true;
            if (sleepTimerFlag) return true;
            if (timerFlag) return true;
            if (swingFlag) return true;
            if (currentState.getOperationMode() == null) return true;
            switch (currentState.getOperationMode()) {
                case AIR_CONDITION:
                case HEATER:
                case DEHUMIDIFICATION:
                case UNKNOWN:
                    return true;
                case AIR_SUPPLY:
                case AUTO:
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as the operation or wind speed flag is set. Otherwise it gives the
     * same answer as isAnyControlPending, including false when there is no state.
     */
    @Override
    public boolean isPendingExcludingOperation() {
        if (currentState != null && !operationFlag && !windSpeedFlag) {
            if (sleepTimerFlag) return true;
            if (timerFlag) return true;
            if (swingFlag) return true;
            if (currentState.getOperationMode() == null) return true;
            switch (currentState.getOperationMode()) {
                case AIR_CONDITION:
                case HEATER:
                case DEHUMIDIFICATION:
                case UNKNOWN:
                    return true;
                case AIR_SUPPLY:
                case AUTO:
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Shows the active icon when any flag is set. Unlike isAnyControlPending, it ignores the state
     * and the mode.
     */
    @Override
    public int getPendingIcon() {
        return operationFlag || windSpeedFlag || sleepTimerFlag || timerFlag || swingFlag ? R.drawable.ic_thermometer_active : R.drawable.ic_thermometer_normal;
    }

    /**
     * Because the setters keep at most one flag true, the order of these checks never has to break
     * a tie. The operation flag, the wind speed flag or no flag all fall through to the air
     * purifier icon.
     */
    @Override
    public int getPendingDetailIcon() {
        if (timerFlag) return R.drawable.ic_cntrl_state_timer;
        else if (swingFlag) return R.drawable.ic_cntrl_state_swing;
        else if (sleepTimerFlag) return R.drawable.ic_cntrl_state_sleep_mode;
        return R.drawable.ic_cntrl_state_air_purifier;
    }

    /**
     * Returns false with no state. The vertical swing and horizontal direction availability checks
     * depend on it.
     */
    @Override
    public boolean isPowerOn() {
        return currentState != null && currentState.getPowerState() == PowerState.ON;
    }

    @Override
    public int getPowerIcon() {
        return isPowerOn() ? R.drawable.ic_wind_poweron : R.drawable.ic_wind_poweroff;
    }

    /**
     * Starts from the support list, then turns auto off in dehumidification and air supply. With
     * no state or a null mode, the support answer is returned unchanged.
     */
    public boolean isAutoWindSpeedAvailable() {
        boolean shouldEnable = (supportList != null && supportList.isWindSpeedLevelAutoSupported());
        if (currentState == null || currentState.getOperationMode() == null) return shouldEnable;
        switch (currentState.getOperationMode()) {
            case AUTO:
            case HEATER:
            case AIR_CONDITION:
            case UNKNOWN:
                break;
            case DEHUMIDIFICATION:
            case AIR_SUPPLY:
                shouldEnable = false;
                break;
        }
        return shouldEnable;
    }

    /**
     * Silent and breeze consult only the support list and carry no mode restriction.
     */
    public boolean supportsSilentWindSpeed() {
        return supportList != null && supportList.isWindSpeedLevelSilentSupported();
    }

    public boolean supportsBreezeWindSpeed() {
        return supportList != null && supportList.isWindSpeedLevelBreezeSupported();
    }

    /**
     * Weak and strong are turned off in dehumidification and auto, a different pair from the two
     * modes that exclude the auto level.
     */
    public boolean supportsWeakWindSpeed() {
        boolean shouldEnable = (supportList != null && supportList.isWindSpeedLevelWeakSupported());
        if (currentState == null || currentState.getOperationMode() == null) return shouldEnable;
        switch (currentState.getOperationMode()) {
            case AIR_CONDITION:
            case HEATER:
            case AIR_SUPPLY:
            case UNKNOWN:
                break;
            case DEHUMIDIFICATION:
            case AUTO:
                shouldEnable = false;
                break;
        }
        return shouldEnable;
    }

    public boolean supportsStrongWindSpeed() {
        boolean shouldEnable = (supportList != null && supportList.isWindSpeedLevelStrongSupported());
        if (currentState == null || currentState.getOperationMode() == null) return shouldEnable;
        switch (currentState.getOperationMode()) {
            case AIR_CONDITION:
            case HEATER:
            case AIR_SUPPLY:
            case UNKNOWN:
                break;
            case DEHUMIDIFICATION:
            case AUTO:
                shouldEnable = false;
                break;
        }
        return shouldEnable;
    }

    @Override
    public boolean supportsWindSpeed() {
        return supportList != null && supportList.isWindSpeedLevelSupported();
    }

    public boolean isWindSpeedAuto() {
        return currentState != null && currentState.getWindSpeedLevel() == WindSpeedLevel.AUTO;
    }

    public boolean isWindSpeedSilent() {
        return currentState != null && currentState.getWindSpeedLevel() == WindSpeedLevel.SILENT;
    }

    public boolean isWindSpeedBreeze() {
        return currentState != null && currentState.getWindSpeedLevel() == WindSpeedLevel.BREEZE;
    }

    public boolean isWindSpeedWeak() {
        return currentState != null && currentState.getWindSpeedLevel() == WindSpeedLevel.WEAK;
    }

    public boolean isWindSpeedStrong() {
        return currentState != null && currentState.getWindSpeedLevel() == WindSpeedLevel.STRONG;
    }

    @Override
    public boolean isWindSpeedFlag() {
        return windSpeedFlag;
    }

    @Override
    public void setWindSpeedFlag(boolean windSpeedFlag) {
        clearFlags();
        this.windSpeedFlag = windSpeedFlag;
    }

    @Override
    public boolean isSleepTimerFlag() {
        return sleepTimerFlag;
    }

    @Override
    public void setSleepTimerFlag(boolean sleepTimerFlag) {
        clearFlags();
        this.sleepTimerFlag = sleepTimerFlag;
    }

    @Override
    public boolean isTimerFlag() {
        return timerFlag;
    }

    @Override
    public void setTimerFlag(boolean timerFlag) {
        clearFlags();
        this.timerFlag = timerFlag;
    }

    public boolean isSwingFlag() {
        return swingFlag;
    }

    public void setSwingFlag(boolean swingFlag) {
        clearFlags();
        this.swingFlag = swingFlag;
    }

    public void resetFlags() {
        clearFlags();
    }

    /**
     * The pressed icon needs operation mode support, error code 0 and the operation flag all
     * together. Any one missing gives the normal icon. The wind speed and sleep timer buttons
     * below follow the same three-part rule.
     */
    @Override
    public int getOperationButtonIcon() {
        if (supportsOperationMode() && getErrorCode() == 0 && isOperationFlag()) {
            return R.drawable.ic_control_center_click_2;
        }
        return R.drawable.ic_pop_menu_power_normal;
    }

    @Override
    public int getWindSpeedButtonIcon() {
        if (supportsWindSpeed() && getErrorCode() == 0 && isWindSpeedFlag()) {
            return R.drawable.ic_control_center_click_7;
        }
        return R.drawable.ic_pop_menu_wind_speed_normal;
    }

    @Override
    public int getSleepTimerButtonIcon() {
        if (supportsSleepTimer() && getErrorCode() == 0 && isSleepTimerFlag()) {
            return R.drawable.ic_control_center_click_3;
        }
        return R.drawable.ic_pop_menu_timer_normal;
    }

    /**
     * The timer and swing flags share this button, and no support list is checked. The pressed
     * icon shows when either flag is set and the error code is 0.
     */
    @Override
    public int getSwingButtonIcon() {
        if (getErrorCode() == 0 && (isTimerFlag() | isSwingFlag())) {
            return R.drawable.ic_control_center_click_4;
        }
        return R.drawable.ic_pop_menu_swing_normal;
    }

    /**
     * The wind level menu icons follow the supports and availability checks, so weak, strong and
     * auto also depend on the current mode.
     */
    @Override
    public int getStrongWindIcon() {
        return supportsStrongWindSpeed() ? R.drawable.ic_pop_menu_wind_strong_enabled : R.drawable.ic_pop_menu_wind_strong_disabled;
    }

    @Override
    public int getBreezeWindIcon() {
        return supportsBreezeWindSpeed() ? R.drawable.ic_pop_menu_wind_breeze_enabled : R.drawable.ic_pop_menu_wind_breeze_disabled;
    }

    @Override
    public int getWeakWindIcon() {
        return supportsWeakWindSpeed() ? R.drawable.ic_pop_menu_wind_weak_enabled : R.drawable.ic_pop_menu_wind_weak_disabled;
    }

    @Override
    public int getSilentWindIcon() {
        return supportsSilentWindSpeed() ? R.drawable.ic_pop_menu_wind_silent_enabled : R.drawable.ic_pop_menu_wind_silent_disabled;
    }

    @Override
    public int getAutoWindIcon() {
        return isAutoWindSpeedAvailable() ? R.drawable.ic_pop_menu_wind_auto_enabled : R.drawable.ic_pop_menu_wind_auto_disabled;
    }

    @Override
    public int getWindSpeedIcon() {
        int windSpeedIcon = R.drawable.ic_wind_disabled;
        // No state and levels other than the five listed keep the disabled icon.
        if (currentState == null) return windSpeedIcon;
        switch (currentState.getWindSpeedLevel()) {
            case SILENT:
                windSpeedIcon = R.drawable.ic_wind_silent;
                break;
            case BREEZE:
                windSpeedIcon = R.drawable.ic_wind_breeze;
                break;
            case WEAK:
                windSpeedIcon = R.drawable.ic_wind_weak;
                break;
            case AUTO:
                windSpeedIcon = R.drawable.ic_wind_auto;
                break;
            case STRONG:
                windSpeedIcon = R.drawable.ic_wind_strong;
                break;
        }
        return windSpeedIcon;
    }

    /**
     * Each named level maps to its own label. Any other level reads as breeze in air supply and
     * dehumidification and as auto otherwise. No state also gives auto.
     */
    public int getWindSpeedTextRes() {
        int windSpeedText = R.string.ac_wind_speed_auto;
        if (currentState == null) return windSpeedText;
        switch (currentState.getWindSpeedLevel()) {
            case SILENT:
                windSpeedText = R.string.ac_wind_speed_silent;
                break;
            case BREEZE:
                windSpeedText = R.string.ac_wind_speed_breeze;
                break;
            case WEAK:
                windSpeedText = R.string.ac_wind_speed_weak;
                break;
            case STRONG:
                windSpeedText = R.string.ac_wind_speed_strong;
                break;
            case AUTO:
                windSpeedText = R.string.ac_wind_speed_auto;
                break;
            default:
                if (currentState.getOperationMode() == null) break;
                switch (currentState.getOperationMode()) {
                    case AIR_SUPPLY:
                    case DEHUMIDIFICATION:
                        windSpeedText = R.string.ac_wind_speed_breeze;
                        break;
                }
                break;
        }
        return windSpeedText;
    }

    /**
     * Power on is required first, and isPowerOn already needs a loaded state; only then is the
     * support list consulted.
     */
    public boolean canSwingVerticalOn() {
        if (!isPowerOn()) return false;
        return supportList != null && supportList.isVerticalWindSwingableOnSupported();
    }

    public boolean canSwingVerticalOff() {
        if (!isPowerOn()) return false;
        return supportList != null && supportList.isVerticalWindSwingableOffSupported();
    }

    public boolean isVerticalSwingOn() {
        return currentState != null && currentState.getVerticalWindSwingableState() == VerticalWindSwingableState.ON;
    }

    public boolean isVerticalSwingOff() {
        return currentState != null && currentState.getVerticalWindSwingableState() == VerticalWindSwingableState.OFF;
    }

    @Override
    public int getVerticalSwingOnIcon() {
        return canSwingVerticalOn() ? R.drawable.ic_vertical_wing_enabled : R.drawable.ic_vertical_wing_disabled;
    }

    @Override
    public int getVerticalSwingOffIcon() {
        return canSwingVerticalOff() ? R.drawable.ic_vertical_wing_off_enabled : R.drawable.ic_vertical_wing_off_disabled;
    }

    /**
     * No state, or a swing state other than on or off, shows the unknown icon.
     */
    @Override
    public int getVerticalSwingIcon() {
        if (isVerticalSwingOn()) {
            return R.drawable.ic_vertical_wing_on;
        } else if (isVerticalSwingOff()) {
            return R.drawable.ic_vertical_wing_off;
        }
        return R.drawable.ic_vertical_wing_unknown;
    }

    public enum ControlGroup {OPERATION, WIND_SPEED, TIMER, VERTICAL, HORIZONTAL, DEFAULT}

    /**
     * The brightness checks read the support list alone, with no power requirement, unlike the
     * horizontal direction checks.
     */
    public boolean supportsBrightnessBright() {
        return supportList != null && supportList.isDisplayBrightnessLevelBrightSupported();
    }

    public boolean supportsBrightnessDark() {
        return supportList != null && supportList.isDisplayBrightnessLevelDarkSupported();
    }

    public boolean supportsBrightnessOff() {
        return supportList != null && supportList.isDisplayBrightnessLevelOffSupported();
    }

    public boolean supportsBrightnessAllOff() {
        return supportList != null && supportList.isDisplayBrightnessLevelAllOffSupported();
    }

    @Override
    public boolean supportsDisplayBrightness() {
        return supportList != null && supportList.isDisplayBrightnessLevelSupported();
    }

    @Override
    public boolean isBrightnessBright() {
        return currentState != null && currentState.getDisplayBrightnessLevel() == DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_BRIGHT;
    }

    @Override
    public boolean isBrightnessDark() {
        return currentState != null && currentState.getDisplayBrightnessLevel() == DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_DARK;
    }

    @Override
    public boolean isBrightnessOff() {
        return currentState != null && currentState.getDisplayBrightnessLevel() == DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_OFF;
    }

    @Override
    public boolean isBrightnessAllOff() {
        return currentState != null && currentState.getDisplayBrightnessLevel() == DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_ALL_OFF;
    }

    /**
     * Each horizontal direction option needs both power on and support, so while the unit is off
     * every direction button shows disabled.
     */
    public boolean supportsHorizontalAuto() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionAutoSupported();
    }

    public boolean supportsHorizontalLeftMost() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionLeftMostSupported();
    }

    public boolean supportsHorizontalMiddleLeft() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionMiddleLeftSupported();
    }

    public boolean supportsHorizontalCentral() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionCentralSupported();
    }

    public boolean supportsHorizontalMiddleRight() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionMiddleRightSupported();
    }

    public boolean supportsHorizontalRightMost() {
        return isPowerOn() && supportList != null && supportList.isHorizontalWindDirectionRightMostSupported();
    }

    public boolean isHorizontalAuto() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.AUTO;
    }

    public boolean isHorizontalLeftMost() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.LEFTMOST;
    }

    public boolean isHorizontalMiddleLeft() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.MIDDLELEFT;
    }

    public boolean isHorizontalCentral() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.CENTRAL;
    }

    public boolean isHorizontalMiddleRight() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.MIDDLERIGHT;
    }

    public boolean isHorizontalRightMost() {
        return currentState != null && currentState.getHorizontalWindDirection() == HorizontalWindDirection.RIGHTMOST;
    }

    /**
     * Button and direction drawables share one numbering: central 1, leftmost 2, middle-left 3,
     * rightmost 4, middle-right 5.
     */
    @Override
    public int getHorizontalAutoIcon() {
        return supportsHorizontalAuto() ? R.drawable.ic_horizontal_btn_auto_enabled : R.drawable.ic_horizontal_btn_auto_disabled;
    }

    @Override
    public int getHorizontalLeftMostIcon() {
        return supportsHorizontalLeftMost() ? R.drawable.ic_horizontal_btn_2_enabled : R.drawable.ic_horizontal_btn_2_disabled;
    }

    @Override
    public int getHorizontalMiddleLeftIcon() {
        return supportsHorizontalMiddleLeft() ? R.drawable.ic_horizontal_btn_3_enabled : R.drawable.ic_horizontal_btn_3_disabled;
    }

    @Override
    public int getHorizontalCentralIcon() {
        return supportsHorizontalCentral() ? R.drawable.ic_horizontal_btn_1_enabled : R.drawable.ic_horizontal_btn_1_disabled;
    }

    @Override
    public int getHorizontalMiddleRightIcon() {
        return supportsHorizontalMiddleRight() ? R.drawable.ic_horizontal_btn_5_enabled : R.drawable.ic_horizontal_btn_5_disabled;
    }

    @Override
    public int getHorizontalRightMostIcon() {
        return supportsHorizontalRightMost() ? R.drawable.ic_horizontal_btn_4_enabled : R.drawable.ic_horizontal_btn_4_disabled;
    }

    /**
     * No state, a null direction or a direction not listed shows the disabled icon.
     */
    @Override
    public int getHorizontalDirectionIcon() {
        if (currentState != null && currentState.getHorizontalWindDirection() != null) {
            switch (currentState.getHorizontalWindDirection()) {
                case AUTO:
                    return R.drawable.ic_horizontal_direction_auto;
                case LEFTMOST:
                    return R.drawable.ic_horizontal_direction_2;
                case MIDDLELEFT:
                    return R.drawable.ic_horizontal_direction_3;
                case CENTRAL:
                    return R.drawable.ic_horizontal_direction_1;
                case MIDDLERIGHT:
                    return R.drawable.ic_horizontal_direction_5;
                case RIGHTMOST:
                    return R.drawable.ic_horizontal_direction_4;
            }
        }
        return R.drawable.ic_horizontal_direction_disabled;
    }

    /**
     * As with brightness, the humidifier checks read the support list with no power or mode
     * condition.
     */
    @Override
    public boolean supportsHumidifier() {
        return supportList != null && supportList.isHumidifierLevelSupported();
    }

    public boolean supportsHumidifierDisable() {
        return supportList != null && supportList.isHumidifierLevelDisableSupported();
    }

    public boolean supportsHumidifierLow() {
        return supportList != null && supportList.isHumidifierLevelLowSupported();
    }

    public boolean supportsHumidifierHigh() {
        return supportList != null && supportList.isHumidifierLevelHighSupported();
    }

    @Override
    public boolean isHumidifierDisabled() {
        return currentState != null && currentState.getHumidifierLevel() == HumidifierLevel.HUMIDIFIER_DISABLE;
    }

    @Override
    public boolean isHumidifierLow() {
        return currentState != null && currentState.getHumidifierLevel() == HumidifierLevel.HUMIDIFIER_LOW;
    }

    @Override
    public boolean isHumidifierHigh() {
        return currentState != null && currentState.getHumidifierLevel() == HumidifierLevel.HUMIDIFIER_HIGH;
    }

    /**
     * getTemperatureIconRes calls this only after ruling out the 255 sentinel. If 255 did reach
     * it, the level would clamp to 1.
     */
    public int getTemperatureIcon() {
        return getTemperatureIconFor(getEffectiveTargetTemperature());
    }

    /**
     * Each degree moves the level by 1.625, so 16 to 32 degrees span all 26 levels. 16 gives level
     * 26, 24 gives 26 - 13 = 13, 27 gives 26 - round(17.875) = 8, and 32 gives 0, clamped to 1.
     * Anything below 16 clamps to 26.
     */
    public int getTemperatureIconFor(int t) {
        // Maps the temperature onto thermometer levels 1..26 (higher temperature -> lower level)
        int level = (int) (26 - Math.round((t - 16) * 1.625));

        // Clamping keeps every input on one of the 26 drawables, and the switch default also lands
        // on the last one.
        if (level < 1)  level = 1;
        else if (level > 26) level = 26;

        switch (level) {
            case 1:
                return R.drawable.thermometer_1;
            case 2:
                return R.drawable.thermometer_2;
            case 3:
                return R.drawable.thermometer_3;
            case 4:
                return R.drawable.thermometer_4;
            case 5:
                return R.drawable.thermometer_5;
            case 6:
                return R.drawable.thermometer_6;
            case 7:
                return R.drawable.thermometer_7;
            case 8:
                return R.drawable.thermometer_8;
            case 9:
                return R.drawable.thermometer_9;
            case 10:
                return R.drawable.thermometer_10;
            case 11:
                return R.drawable.thermometer_11;
            case 12:
                return R.drawable.thermometer_12;
            case 13:
                return R.drawable.thermometer_13;
            case 14:
                return R.drawable.thermometer_14;
            case 15:
                return R.drawable.thermometer_15;
            case 16:
                return R.drawable.thermometer_16;
            case 17:
                return R.drawable.thermometer_17;
            case 18:
                return R.drawable.thermometer_18;
            case 19:
                return R.drawable.thermometer_19;
            case 20:
                return R.drawable.thermometer_20;
            case 21:
                return R.drawable.thermometer_21;
            case 22:
                return R.drawable.thermometer_22;
            case 23:
                return R.drawable.thermometer_23;
            case 24:
                return R.drawable.thermometer_24;
            case 25:
                return R.drawable.thermometer_25;
            case 26:
            default:
                return R.drawable.thermometer_26;
        }
    }

    @Override
    public boolean supportsFastOperationOff() {
        return supportList != null && supportList.isFastOperationStateOffSupported();
    }

    @Override
    public boolean supportsFastOperationOn() {
        return supportList != null && supportList.isFastOperationStateOnSupported();
    }

    /**
     * Like the other feature checks, this reads only the support list. Whether a switch is allowed
     * right now comes from isFastOperationLocked.
     */
    @Override
    public boolean supportsFastOperation() {
        return supportList != null && supportList.isFastOperationStateSupported();
    }

    /** The unit takes the settings' commands: it reports no error code. */
    @Override
    public boolean isControllable() {
        return getErrorCode() == 0;
    }

    /** Fast operation cannot be switched while energy saving is on. */
    @Override
    public boolean isFastOperationLocked() {
        return isEnergySavingOn();
    }

    @Override
    public boolean isFastOperationOn() {
        return currentState != null && currentState.getFastOperationState() == FastOperationState.FAST_OPERATION_STATE_ON;
    }
}
