/*
 * Turns one dehumidifier's SDK state and support list into flags and drawable ids for a control
 * screen, and holds a little local UI state. The constructor, and each later clearFault or
 * updateFromPeripheral call, pulls currentState and supportList from the SDK and derives the fault
 * status once. Most getters then read those cached values, so they reflect the device only as of
 * the last refresh. setWindMode, setWindSpeedSetting and setTargetHumidity hold pending choices
 * that take the place of the device's wind speed and humidity level until the mode is set back to
 * NONE. getWindSpeedLevel also records whether wind speed is adjustable, which
 * isTimerActiveWindSpeed reports.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.Defrost;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SideVent;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WaterFullWarning;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportList;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class DehumidifierPresenter extends BasePeripheralModel implements DehumidifierState {
    private DKTaiSEIADehumidifierSupportList supportList;
    /**
     * Stays null until a refresh finds the peripheral, and most getters dereference it, so they
     * throw until then.
     */
    private DKTaiSEIADehumidifierCurrentState currentState;
    private IDeviceManager deviceManager;
    private SmartHomeAPI sdkApi;
    /**
     * Starts at NONE; picks which gauge and indicator getCurrentTemperature and getSetTemperature
     * show, and switches the mode icons to their adjust variants when it is not NONE.
     */
    private DehumidifierController.WindMode currentMode = DehumidifierController.WindMode.NONE;
    /**
     * Derived only by computeStatus, so it changes only on a refresh and stays null if the first
     * lookup finds no peripheral.
     */
    private DehumidifierController.FaultState status;
    /**
     * Pending wind speed from setWindSpeedSetting; null means the device's reported speed is used.
     * setWindMode(NONE) clears it.
     */
    private WindSpeedControl windSpeedOverride;
    /**
     * Pending humidity level from setTargetHumidity; null means the level is derived from the
     * device's relative humidity setting. setWindMode(NONE) clears it.
     */
    private DehumidifierController.TargetHumidity humidityLevelOverride;
    /**
     * Written only as a side effect of getWindSpeedLevel, so it is false until that method has run
     * once.
     */
    private boolean windSpeedEnabled;
    private int peripheralId;

    public DehumidifierPresenter(int peripheralId, SmartHomeAPI sdkApi, IDeviceManager deviceManager) {
        super(peripheralId);
        this.peripheralId = peripheralId;
        this.sdkApi = sdkApi;
        this.deviceManager = deviceManager;
        // Performs the first load, so a peripheral known to the device manager has its state and
        // status ready when construction ends.
        clearFault();
    }

    @Override
    public void clearFault() {
        DKPeripheralInfo info = deviceManager.getPeripheralById(peripheralId);
        updateFromPeripheral(info);
    }

    public void updateFromPeripheral(DKPeripheralInfo info) {
        // Only this null check uses info; the state itself is fetched by peripheralId, so passing
        // info for another peripheral still refreshes this one.
        if (info == null) {
            return;
        }
        currentState = sdkApi.getTaiSEIADehumidifierCurrentState(peripheralId);
        supportList = sdkApi.getTaiSEIADehumidifierSupportList(peripheralId);
        // Must come after both fetches, because the status is derived from the fresh currentState.
        computeStatus();
    }

    private void computeStatus() {
        // Checks run in priority order: a nonzero error code wins, then water full, then defrost,
        // then side vent. For example, error code 3 with the water-full warning on gives ERROR,
        // and a negative code also counts as an error here.
        status = getCurrentHumidity() != 0 ? DehumidifierController.FaultState.ERROR :
                isWaterFullWarningOn() ? DehumidifierController.FaultState.WATER_FULL :
                isDefrosting() ? DehumidifierController.FaultState.DEFROST :
                isSideVentOn() ? DehumidifierController.FaultState.SIDE_VENT : DehumidifierController.FaultState.NONE;
    }

    @Override
    public boolean isEnabled() {
        return supportList.isAirPurifyLevelControlSupported();
    }

    @Override
    public boolean isActive() {
        return currentState.getAirPurifyLevelControl() == AirPurifyLevelControl.ON;
    }

    @Override
    public boolean isReady() {
        // The SIDE_VENT fault still lets the device count as ready; every other fault blocks it.
        // isFilterClean here is the power-on check.
        return isEnabled() && isFilterClean() &&
                (getFaultState() == DehumidifierController.FaultState.NONE ||
                        getFaultState() == DehumidifierController.FaultState.SIDE_VENT) &&
                HomeUtils.INSTANCE.isLocalOnly();
    }

    public boolean isDefrosting() {
        return currentState.getDefrost() == Defrost.ON;
    }

    @Override
    public int getCurrentHumidity() {
        // Returns the device's error code; computeStatus and isHumidityAuto both read it.
        return currentState.getErrorCode();
    }

    @Override
    public int getTargetHumidity() {
        // Maps the fault to a status icon; NONE gives 0, so no icon is shown.
        switch (getFaultState()) {
            case ERROR:
                return R.drawable.icon_state_error;
            case WATER_FULL:
                return R.drawable.icon_state_watermax;
            case DEFROST:
                return R.drawable.icon_state_wblue;
            case SIDE_VENT:
                return R.drawable.icon_state_purifyblue;
            default:
                return 0;
        }
    }

    @Override
    public int getFanSpeed() {
        // Returns the indoor humidity reading that getHumidityGaugeRes buckets.
        return currentState.getIndoorHumidity();
    }

    public int getHumidityGaugeRes() {
        int indoorHumidity = getFanSpeed();
        // Picks the first bucket whose threshold is at or above the reading; a reading between
        // V45's and V50's values gets icon_humi_50, and anything above V70's value also gets the
        // 70 icon.
        if (indoorHumidity <= DehumidifierController.TargetHumidity.V40.getHumidityValue()) {
            return R.drawable.icon_humi_40;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V45.getHumidityValue()) {
            return R.drawable.icon_humi_45;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V50.getHumidityValue()) {
            return R.drawable.icon_humi_50;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V55.getHumidityValue()) {
            return R.drawable.icon_humi_55;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V60.getHumidityValue()) {
            return R.drawable.icon_humi_60;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V65.getHumidityValue()) {
            return R.drawable.icon_humi_65;
        } else if (indoorHumidity <= DehumidifierController.TargetHumidity.V70.getHumidityValue()) {
            return R.drawable.icon_humi_70;
        } else {
            return R.drawable.icon_humi_70;
        }
    }

    @Override
    public boolean isWindSwingSupported() {
        return supportList.isKeyLockControlSupported();
    }

    @Override
    public boolean isAirPurifySupported() {
        return supportList.isKeyLockControlOffSupported();
    }

    @Override
    public boolean isMoldPreventSupported() {
        return supportList.isKeyLockControlOnSupported();
    }

    @Override
    public boolean isKeyLockSupported() {
        // Reads the live key-lock state rather than a support flag.
        return currentState.getKeyLockControl() == KeyLockControl.ON;
    }

    @Override
    public boolean isSoundSupported() {
        // Same gate as isReady, except that key-lock support takes the place of the air-purify and
        // power checks.
        return isWindSwingSupported() &&
                (getFaultState() == DehumidifierController.FaultState.NONE ||
                        getFaultState() == DehumidifierController.FaultState.SIDE_VENT) &&
                HomeUtils.INSTANCE.isLocalOnly();
    }

    public boolean isClothesDrySupported() {
        return supportList.isClothesDrySupported();
    }

    public boolean isMoldPreventSupported2() {
        return supportList.isMoldPreventSupported();
    }

    public boolean isLowHumiditySupported() {
        return supportList.isLowHumiditySupported();
    }

    public boolean isEcoComfortSupported() {
        return supportList.isEconomizeComfortableSupported();
    }

    @Override
    public ModeControl getMode() {
        return currentState.getModeControl();
    }

    @Override
    public int getTargetTemperature() {
        // Any fault, SIDE_VENT included, hides the icon. While powered, an active adjust mode
        // shows the adjust icon, otherwise the clothes-dry icon is shown, highlighted when that
        // mode is current. When unsupported or powered off it falls through to the disabled icon;
        // the next three methods follow the same pattern for their own mode.
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            return 0;
        }

        if (isFilterClean()) {
            if (getWindMode() != DehumidifierController.WindMode.NONE) {
                return R.drawable.icon_adjust_p;
            }

            if (isClothesDrySupported()) {
                if (getMode() == ModeControl.CLOTHES_DRY) {
                    return R.drawable.icon_mode_m_dry;
                } else {
                    return R.drawable.icon_mode_dry;
                }
            }
        }

        return R.drawable.icon_mode_dry_d;
    }

    @Override
    public int getRoomTemperature() {
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            return 0;
        }

        if (isFilterClean()) {
            // Every adjust mode replaces the mold-prevent icon, not only the humidity or wind one.
            if (getWindMode() != DehumidifierController.WindMode.NONE) {
                return R.drawable.icon_inde_04;
            }

            if (isMoldPreventSupported2()) {
                if (getMode() == ModeControl.MOLD_PREVENT) {
                    return R.drawable.icon_mode_m_anti;
                } else {
                    return R.drawable.icon_mode_anti;
                }
            }
        }

        return R.drawable.icon_mode_anti_d;
    }

    @Override
    public int getMaxHumidity() {
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            return 0;
        }

        if (isFilterClean()) {
            // Same priority as the method above, here for the low-humidity mode.
            if (getWindMode() != DehumidifierController.WindMode.NONE) {
                return R.drawable.icon_high;
            }

            if (isLowHumiditySupported()) {
                if (getMode() == ModeControl.LOW_HUMIDITY) {
                    return R.drawable.icon_mode_m_dns;
                } else {
                    return R.drawable.icon_mode_atm;
                }
            }
        }

        return R.drawable.icon_mode_atm_d;
    }

    @Override
    public int getMinHumidity() {
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            return 0;
        }

        if (isFilterClean()) {
            // Same priority again, for the eco-comfort mode.
            if (getWindMode() != DehumidifierController.WindMode.NONE) {
                return R.drawable.icon_low;
            }

            if (isEcoComfortSupported()) {
                if (getMode() == ModeControl.ECO_COMFORT) {
                    return R.drawable.icon_mode_m_eco;
                } else {
                    return R.drawable.icon_mode_eco;
                }
            }
        }

        return R.drawable.icon_mode_eco_d;
    }

    @Override
    public boolean isWindSwingOn() {
        return supportList.isMoldPreventControlSupported();
    }

    @Override
    public boolean isAirPurifyOn() {
        return supportList.isMoldPreventControlOffSupported();
    }

    @Override
    public boolean isMoldPreventOn() {
        return supportList.isMoldPreventControlOnSupported();
    }

    @Override
    public boolean isKeyLockOn() {
        // Reads the live mold-prevent state.
        return currentState.getMoldPreventControl() == MoldPreventControl.ON;
    }

    @Override
    public boolean isSoundOn() {
        // Needs mold-prevent control support, power on, no fault other than SIDE_VENT and
        // local-only mode.
        return isWindSwingOn() && isFilterClean() &&
                (getFaultState() == DehumidifierController.FaultState.NONE ||
                        getFaultState() == DehumidifierController.FaultState.SIDE_VENT) &&
                HomeUtils.INSTANCE.isLocalOnly();
    }

    @Override
    public boolean isFilterClean() {
        // Many getters use this as their powered-on check.
        return currentState.getPowerControl() == PowerControl.ON;
    }

    @Override
    public int getFilterLife() {
        // Only ERROR hides the icon; other faults still show the mesh icon, dimmed when power is
        // off.
        if (getFaultState() == DehumidifierController.FaultState.ERROR) {
            return 0;
        } else {
            if (isFilterClean()) {
                return R.drawable.icon_stat_mesh;
            } else {
                return R.drawable.icon_stat_mesh_d;
            }
        }
    }

    public boolean isRelativeHumiditySettingSupported() {
        return supportList.isRelativeHumiditySettingSupported();
    }

    @Override
    public int getTimerHours() {
        // Returns the relative humidity setting, which getHumidityLevelForCurrent converts into a
        // level.
        return currentState.getRelativeHumiditySetting();
    }

    @Override
    public int getTimerMinutes() {
        // While powered and supported, the empty variant marks that humidity setting mode is
        // active.
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            return 0;
        }

        if (isFilterClean() && isRelativeHumiditySettingSupported()) {
            if (getWindMode() == DehumidifierController.WindMode.HUMIDITY_SETTING) {
                return R.drawable.number_pink_empty;
            } else {
                return R.drawable.number_pink;
            }
        }

        return R.drawable.number_pink_d;
    }

    public int getHumidityGaugeResForLevel() {
        // A pending level from setTargetHumidity takes the place of the device's setting.
        DehumidifierController.TargetHumidity humidityLevel = humidityLevelOverride == null ? getHumidityLevelForCurrent() : humidityLevelOverride;

        // humiditySetting is only logged.
        int humiditySetting = getTimerHours();
        Logger.debug("gauge %d,%d", humidityLevel.getHumidityValue(), humiditySetting);
        // The default covers V40 and any other level.
        switch (humidityLevel) {
            case V45:
                return R.drawable.icon_humi_45;
            case V50:
                return R.drawable.icon_humi_50;
            case V55:
                return R.drawable.icon_humi_55;
            case V60:
                return R.drawable.icon_humi_60;
            case V65:
                return R.drawable.icon_humi_65;
            case V70:
                return R.drawable.icon_humi_70;
            default:
                return R.drawable.icon_humi_40;
        }
    }

    public int getHumidityIndicatorRes() {

        // The caller getSetTemperature reaches this only in humidity setting mode, so the
        // icon_level_none branch is not reached from there.
        if (currentMode == DehumidifierController.WindMode.HUMIDITY_SETTING) {

            DehumidifierController.TargetHumidity humidityLevel = humidityLevelOverride == null ? getHumidityLevelForCurrent() : humidityLevelOverride;

            int humiditySetting = getTimerHours();
            Logger.debug("indicator %d,%d", humidityLevel.getHumidityValue(), humiditySetting);
            switch (humidityLevel) {
                case V45:
                    return R.drawable.icon_tempm_45;
                case V50:
                    return R.drawable.icon_tempm_50;
                case V55:
                    return R.drawable.icon_tempm_55;
                case V60:
                    return R.drawable.icon_tempm_60;
                case V65:
                    return R.drawable.icon_tempm_65;
                case V70:
                    return R.drawable.icon_tempm_70;
                default:
                    return R.drawable.icon_tempm_40;
            }
        } else {
            return R.drawable.icon_level_none;
        }
    }

    @Override
    public boolean isTimerSet() {
        return supportList.isSAAVoiceControlSupported();
    }

    @Override
    public boolean isSaaVoiceEnableSupported() {
        return supportList.isSAAVoiceControlEnableSupported();
    }

    @Override
    public boolean isSaaVoiceDisableSupported() {
        return supportList.isSAAVoiceControlDisableSupported();
    }

    @Override
    public boolean isSaaVoiceOn() {
        return currentState.getSaaVoiceControl() == SAAVoiceControl.ENABLE;
    }

    @Override
    public boolean isPowerOn() {
        // Needs SAA voice control support and local-only mode.
        return isTimerSet() && HomeUtils.INSTANCE.isLocalOnly();
    }

    public boolean isSideVentOn() {
        return currentState.getSideVent() == SideVent.ON;
    }

    @Override
    public boolean isEcoMode() {
        return supportList.isSoundControlSupported();
    }

    @Override
    public boolean isTurboMode() {
        return supportList.isSoundControlSilentSupported();
    }

    @Override
    public boolean isSilentMode() {
        return supportList.isSoundControlButtonAndWaterFullSupported();
    }

    @Override
    public boolean isChildLock() {
        // Reads the live sound-control state for the button-and-water-full value.
        return currentState.getSoundControl() == SoundControl.BUTTON_AND_WATERFULL;
    }

    @Override
    public boolean isTimerActive() {
        // Needs sound control support, power on, no fault other than SIDE_VENT and local-only
        // mode.
        return isEcoMode() &&
                isFilterClean() &&
                (getFaultState() == DehumidifierController.FaultState.NONE ||
                        getFaultState() == DehumidifierController.FaultState.SIDE_VENT) &&
                HomeUtils.INSTANCE.isLocalOnly();
    }

    public boolean isWaterFullWarningOn() {
        return currentState.getWaterFullWarning() == WaterFullWarning.ON;
    }

    public boolean isWindSpeedLevelSupported() {
        return supportList.isWindSpeedLevelControlSupported();
    }

    @Override
    public WindSpeedControl getWindSpeedControl() {
        return currentState.getWindSpeedControl();
    }

    @Override
    public void setWindSpeedSetting(WindSpeedControl windSpeedSetting) {
        this.windSpeedOverride = windSpeedSetting;
    }

    @Override
    public int getWindSpeedLevel() {

        // Any fault clears windSpeedEnabled, so isTimerActiveWindSpeed reads false after this
        // call.
        if (getFaultState() != DehumidifierController.FaultState.NONE) {
            windSpeedEnabled = false;
            return 0;
        }

        if (isFilterClean()) {
            // Wind speed is not adjustable in the clothes-dry or eco-comfort modes, even when
            // supported.
            if (isWindSpeedLevelSupported() && getMode() != ModeControl.CLOTHES_DRY && getMode() != ModeControl.ECO_COMFORT) {
                windSpeedEnabled = true;
                if (getWindMode() == DehumidifierController.WindMode.WIND_SETTING) {
                    // The empty variant marks that wind setting mode is active.
                    return R.drawable.number_dark_blue_empty;
                } else {
                    return R.drawable.number_dark_blue;
                }
            }
        }
        windSpeedEnabled = false;
        return R.drawable.number_dark_blue_d;
    }

    public int getWindSpeedGaugeRes() {
        // A pending speed takes the place of the device's; every value other than SILENT, BREEZE
        // and STRONG gets the fourth icon.
        WindSpeedControl windSpeed = windSpeedOverride == null ? getWindSpeedControl() : windSpeedOverride;
        switch (windSpeed) {
            case SILENT:
                return R.drawable.icon_spl_01;
            case BREEZE:
                return R.drawable.icon_spl_02;
            case STRONG:
                return R.drawable.icon_spl_03;
            default:
                return R.drawable.icon_spl_04;
        }
    }

    public int getWindSpeedIndicatorRes() {
        // Same choice as getWindSpeedGaugeRes, with the indicator icons.
        WindSpeedControl windSpeed = windSpeedOverride == null ? getWindSpeedControl() : windSpeedOverride;
        switch (windSpeed) {
            case SILENT:
                return R.drawable.icon_tempm_01;
            case BREEZE:
                return R.drawable.icon_tempm_02;
            case STRONG:
                return R.drawable.icon_tempm_03;
            default:
                return R.drawable.icon_tempm_04;
        }
    }

    @Override
    public boolean isSaaAvailable() {
        return supportList.isWindSwingableControlSupported();
    }

    @Override
    public boolean isHumidityAutoOn() {
        return supportList.isWindSwingableControlOffSupported();
    }

    @Override
    public boolean isFilterResetNeeded() {
        return supportList.isWindSwingableControlOnSupported();
    }

    @Override
    public boolean isSmartModeOn() {
        // Reads the live wind-swing state.
        return currentState.getWindSwingableControl() == WindSwingableControl.ON;
    }

    @Override
    public boolean isNightModeOn() {
        // Unlike the similar checks above, a SIDE_VENT fault blocks this one too.
        return isSaaAvailable() && isFilterClean() && getFaultState() == DehumidifierController.FaultState.NONE && HomeUtils.INSTANCE.isLocalOnly();
    }

    @Override
    public int getCurrentTemperature() {
        // Chooses the main gauge. With no fault and power on, it follows the wind mode; with power
        // off it shows the current humidity. Water full shows the empty-tank icon, error and
        // defrost show nothing, and side vent keeps the humidity gauge.
        switch (getFaultState()) {
            case NONE: {
                if (isFilterClean()) {
                    switch (getWindMode()) {
                        case NONE:
                            return getHumidityGaugeRes();
                        case WIND_SETTING:
                            return getWindSpeedGaugeRes();
                        case HUMIDITY_SETTING:
                            return getHumidityGaugeResForLevel();
                    }
                } else {
                    return getHumidityGaugeRes();
                }
                // Reached only for a wind mode the inner switch does not list.
                return 0;
            }

            case WATER_FULL:
                return R.drawable.icon_emptybl;

            case ERROR:
            case DEFROST:
                return 0;

            case SIDE_VENT:
                return getHumidityGaugeRes();

            default:
                // Any fault constant not listed above falls back to the target-level gauge.
                return getHumidityGaugeResForLevel();
        }
    }

    @Override
    public int getSetTemperature() {
        // Chooses the indicator next to the gauge: the level-none icon when powered with no adjust
        // mode or during a SIDE_VENT fault, and 0 when powered off or in any other fault.
        switch (getFaultState()) {
            case NONE: {
                if (isFilterClean()) {
                    switch (getWindMode()) {
                        case NONE:
                            return R.drawable.icon_level_none;
                        case WIND_SETTING:
                            return getWindSpeedIndicatorRes();
                        case HUMIDITY_SETTING:
                            return getHumidityIndicatorRes();
                    }
                }
                return 0;
            }

            case SIDE_VENT:
                return R.drawable.icon_level_none;

            default:
                return 0;
        }
    }

    @Override
    public boolean isDefrostActive() {
        // True in exactly those cases where getSetTemperature yields icon_level_none: powered with
        // no fault and wind mode NONE, or a SIDE_VENT fault.
        return getSetTemperature() == R.drawable.icon_level_none;
    }

    @Override
    public boolean isSideVentOpen() {
        // True for every fault except NONE.
        switch (getFaultState()) {
            case ERROR:
            case WATER_FULL:
            case DEFROST:
            case SIDE_VENT:
                return true;
        }
        return false;
    }

    @Override
    public boolean isHumidityAuto() {
        // Only positive error codes count, while computeStatus treats any nonzero code, negative
        // ones included, as ERROR.
        return getCurrentHumidity() > 0;
    }

    @Override
    public DehumidifierController.WindMode getWindMode() {
        return currentMode;
    }

    @Override
    public void setWindMode(DehumidifierController.WindMode mode) {
        // Returning to NONE drops both pending overrides, so the next read falls back to the
        // device's values.
        currentMode = mode;
        if (currentMode == DehumidifierController.WindMode.NONE) {
            this.windSpeedOverride = null;
            this.humidityLevelOverride = null;
        }
    }

    @Override
    public DehumidifierController.FaultState getFaultState() {
        return status;
    }

    @Override
    public WindSpeedControl getWindSpeedSetting() {
        return windSpeedOverride == null ? getWindSpeedControl() : windSpeedOverride;
    }

    @Override
    public DehumidifierController.TargetHumidity getTargetHumidityLevel() {
        return humidityLevelOverride == null ? getHumidityLevelForCurrent() : humidityLevelOverride;
    }

    public DehumidifierController.TargetHumidity getHumidityLevelForCurrent() {
        // Converts the device's relative humidity setting into a level.
        return DehumidifierController.TargetHumidity.fromValue(getTimerHours());
    }

    @Override
    public void setTargetHumidity(DehumidifierController.TargetHumidity level) {
        humidityLevelOverride = level;
    }

    @Override
    public boolean isTimerActiveWindSpeed() {
        // Returns the value last stored by getWindSpeedLevel, not a fresh check.
        return windSpeedEnabled;
    }
}
