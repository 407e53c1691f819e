/*
 * Turns the SDK's state for one alarm central into the flags, resource ids and texts a data-bound
 * screen reads through the AirDetectorView accessors. updateFromPeripheral runs from the
 * constructor and from refresh. It derives the mode flags and icons, scans alarm peripherals and
 * BLE repeaters for missing, low-battery or tampered devices, reads power, SIM and notification
 * settings, loads the arming delays and stores the three pin codes, then notifies all bound
 * properties. Most accessors only read these cached fields; getName and isOn ask the device
 * manager each time. setAlarmMode changes only the cached mode display, not the device.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKPowerAdapterStatus;
import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.def.MotionSensorState;
import com.velrobex.smarthomesdk.def.PowerSource;
import com.velrobex.smarthomesdk.def.SimCardState;
import com.velrobex.smarthomesdk.def.SirenStatus;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKBLERepeaterStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;
import com.velrobex.smarthomesdk.info.PowerStateInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmCentralViewModel extends BaseViewModel implements AirDetectorView {

    /**
     * Keyed by PinCodeType and overwritten on each update; before the first successful update it
     * is empty, so the pin getters return null.
     */
    private final Map<PinCodeType, String> pinCodeValueMap = new HashMap<>();

    private final IDeviceManager deviceManager;
    private final SmartHomeAPI smartHomeApi;
    /**
     * The fields from here on are caches written by updateFromPeripheral or setAlarmMode. A
     * missing or non-central peripheral leaves them at their previous values, which are 0 and
     * false before any update.
     */
    private int alarmModeIconId;
    private int alarmModeDescId;
    private boolean deviceMissing;
    private boolean deviceLowBattery;
    private boolean cutOff;
    private int modeArmIconId;
    private int modeDisarmIconId;
    private int modeHomeIconId;
    private int armDelay;
    private int homeDelay;
    private int disarmDelay;
    private boolean isAlarmModeArm;
    private boolean isAlarmModeDisarm;
    private boolean isAlarmModeHome;
    private boolean isAlarmModeArming;
    private boolean isAlarmModeHoming;
    private boolean isAlarmModeAlert;
    private boolean isAlarmModeSabotage;
    private int settingIconId;
    private int settingDescId; // alarm_desc_arm, alarm_desc_arming, alarm_desc_homing, alarm_desc_alert, alarm_desc_system_sabotaged
    private int batteryRemain;
    private boolean gsmOffline;
    private boolean deviceTampered;
    private int unbindDeviceAmount;
    private boolean notSetArmingDelay;
    private boolean deviceTriggered;
    private boolean bleRepeaterNoPowerAdapter;
    private int bleRepeaterBattery;
    private boolean bleRepeaterStatusNoSecurity;
    private boolean bleRepeaterStatusUnknown;
    private int bleRepeaterId;

    public AlarmCentralViewModel(int peripheralId) {
        super(peripheralId);
        deviceManager = SmartHomeHolder.getDeviceManager();
        smartHomeApi = SmartHomeHolder.getCentralController();

        // Runs a full update at once, so the bound getters have values before the first refresh.
        updateFromPeripheral(deviceManager.getPeripheralById(peripheralId));
    }

    @Override
    public void refresh() {
        // Rereads the peripheral by id, so SDK changes since the last update are picked up; a
        // peripheral removed in the meantime leaves every cached value as it was.
        updateFromPeripheral(deviceManager.getPeripheralById(mPeripheralId));
    }

    public void updateFromPeripheral(DKPeripheralInfo data) {
        // Returns without notifying when the peripheral is gone or is not an alarm central type,
        // so the getters keep their last values.
        if (data == null || !AlarmSystemManager.INSTANCE.isAlarmCentralType(data.getPeripheralType())) {
            return;
        }

        // The type check above comes first so that only central peripherals reach this cast.
        DKAlarmCentralStatusInfo centralStatus = (DKAlarmCentralStatusInfo) data.getCurrentStatus();
        // The mode flags and mode icons come from the same current mode, while device status and
        // delays are read by mPeripheralId rather than by data's own id.
        updateAlarmModeState(centralStatus.getCurrentMode());
        // This runs before storePinCodes, so the isAlarm check inside updateDeviceStatus sees the
        // pin codes from the previous update. On the first update the map is empty and the three
        // pin checks give false.
        updateDeviceStatus(mPeripheralId);
        updateModeIcons(centralStatus.getCurrentMode());
        updateArmingDelays(mPeripheralId);
        storePinCodes(centralStatus);

        // 0 notifies every bound property
        notifyPropertyChanged(0);
    }

    private void storePinCodes(DKAlarmCentralStatusInfo centralStatus) {
        pinCodeValueMap.put(PinCodeType.DISARM, centralStatus.getPinCode());
        pinCodeValueMap.put(PinCodeType.ADMIN, centralStatus.getAdminPinCode());
        pinCodeValueMap.put(PinCodeType.SILENT_ALERT, centralStatus.getSilentAlertPinCode());
    }

    private void updateArmingDelays(int peripheralId) {
        // With no delay info or no delay map, all three delays fall back to 30. Otherwise each is
        // read by its mode key; a map of DISARM 0, HOME 15 and ARM 45 gives an arm delay text of
        // 45 followed by the seconds unit.
        DKAlarmArmingDelayInfo armDelayInfo = smartHomeApi.getArmingDelay(peripheralId);
        Map<DKAlarmMode, Integer> armDelays = null;
        if (armDelayInfo != null) {
            armDelays = armDelayInfo.getArmingDelayHeader();
        }

        if (armDelays == null) {
            setDisarmDelay(30);
            setHomeDelay(30);
            setArmDelay(30);
        } else {
            // Each setter stores its value and notifies its own pair of bound property ids.
            setDisarmDelay(armDelays.get(DKAlarmMode.DISARM));
            setHomeDelay(armDelays.get(DKAlarmMode.HOME));
            setArmDelay(armDelays.get(DKAlarmMode.ARM));
        }
    }

    private void updateModeIcons(DKAlarmMode mode) {
        // A null mode is drawn as DISARM, as updateAlarmModeState also does.
        if (mode == null) {
            mode = DKAlarmMode.DISARM;
        }

        // DISARM, HOME and ARM each draw exactly one of the three buttons as active. ARMING,
        // HOMING, ALERT and SYSTEM_SABOTAGED show only on the arm button. There is no default
        // branch, so a mode not listed here leaves the previous icons and description in place.
        switch (mode) {
            case DISARM:
                modeDisarmIconId = R.drawable.alarm_btn_disarm_active;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_arm;
                settingDescId = R.string.alarm_desc_arm;
                break;
            case HOME:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home_active;
                modeArmIconId = R.drawable.alarm_btn_arm;
                settingDescId = R.string.alarm_desc_arm;
                break;
            case ARM:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_arm_active;
                settingDescId = R.string.alarm_desc_arm;
                break;
            case ARMING:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_arming;
                settingDescId = R.string.alarm_desc_arming;
                break;
            case HOMING:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_homing;
                settingDescId = R.string.alarm_desc_homing;
                break;
            case ALERT:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_alert;
                settingDescId = R.string.alarm_desc_alert;
                break;
            case SYSTEM_SABOTAGED:
                modeDisarmIconId = R.drawable.alarm_btn_disarm;
                modeHomeIconId = R.drawable.alarm_btn_home;
                modeArmIconId = R.drawable.alarm_btn_sabotaged;
                settingDescId = R.string.alarm_desc_system_sabotaged;
                break;
        }
    }

    private void updateDeviceStatus(int peripheralId) {
        // The three counts are compared only with zero at the end, so how often one device is
        // counted does not change the result.
        int gatheringErrorAmount = 0;
        int batteryLowAmount = 0;
        int sensorDroppedAmount = 0;

        List<DKPeripheralInfo> deviceInfoList = PeripheralManager.INSTANCE.getPeripheralList();
        // When this central is the only peripheral, the three device flags are cleared without a
        // scan, and the repeater fields keep their earlier values.
        if (deviceInfoList.size() == 1 && deviceInfoList.get(0) != null && deviceInfoList.get(0).getPeripheralId() == peripheralId) {
            deviceMissing = false;
            deviceLowBattery = false;
            deviceTampered = false;
        } else {
            for (DKPeripheralInfo deviceInfo : deviceInfoList) {
                if (deviceInfo == null) {
                    continue;
                }

                DKPeripheralType type = deviceInfo.getPeripheralType();

                // Only alarm peripheral types and BLE repeaters take part; every other type is
                // ignored.
                if (!AlarmSystemManager.ALARM_PERIPHERAL_TYPES.contains(deviceInfo.getPeripheralType()) && type != DKPeripheralType.BLE_REPEATER) {
                    continue;
                }

                // A device with no signal counts as missing, except a remote key. It is then
                // skipped, so its battery and state are not examined.
                if (deviceInfo.getSignalStrength().equals(DKPeripheralSignalStrength.NONE)) {
                    if (!deviceInfo.getPeripheralType().equals(DKPeripheralType.ALARM_REMOTE_KEY)) {
                        gatheringErrorAmount++;
                    }
                    continue;
                }

                // Battery levels 1 to 19 count as low: 15 counts, while 20 and 0 do not. Remote
                // keys are never counted.
                if (deviceInfo.getBattery() > 0 && deviceInfo.getBattery() < 20) {
                    if (type != DKPeripheralType.ALARM_REMOTE_KEY) {
                        batteryLowAmount++;
                    }
                }

                // Motion sensors in SENSOR_DROPPED and sirens with ANTI_THEFT_SWITCH_ACTIVE both
                // count towards deviceTampered.
                switch (type) {
                    case MOTION_SENSOR:
                        DKMotionSensorStatusInfo motionStatus = (DKMotionSensorStatusInfo) deviceInfo.getCurrentStatus();
                        if (motionStatus != null && motionStatus.getState().equals(MotionSensorState.SENSOR_DROPPED)) {
                            sensorDroppedAmount++;
                        }
                        break;
                    case SIREN:
                        DKSirenStatusInfo sirenStatus = (DKSirenStatusInfo) deviceInfo.getCurrentStatus();
                        if (sirenStatus != null && sirenStatus.getSirenStatus().equals(SirenStatus.ANTI_THEFT_SWITCH_ACTIVE)) {
                            sensorDroppedAmount++;
                        }
                        break;
                    case BLE_REPEATER:
                        // With more than one repeater in the list, the last one sets every
                        // repeater field.
                        bleRepeaterId = deviceInfo.getPeripheralId();
                        DKBLERepeaterStatusInfo bleRepeaterStatus = (DKBLERepeaterStatusInfo) deviceInfo.getCurrentStatus();
                        bleRepeaterBattery = deviceInfo.getBattery();
                        // The repeater counts as having no adapter only when its status is present
                        // and reports NO_ADAPTER.
                        bleRepeaterNoPowerAdapter = bleRepeaterStatus != null && bleRepeaterStatus.getDKPowerAdapterStatus() == DKPowerAdapterStatus.NO_ADAPTER;

                        // A repeater with no adapter and a battery of 1 to 19 also counts as low.
                        if (bleRepeaterNoPowerAdapter && bleRepeaterBattery > 0 && bleRepeaterBattery < 20) {
                            batteryLowAmount++;
                        }
                        // NORMAL and FIRMWARE_UPDATING clear both repeater flags, NO_SECURITY sets
                        // only the no-security flag, and any other mode sets only the unknown
                        // flag.
                        switch (deviceInfo.getPeripheralMode()) {
                            case NORMAL:
                            case FIRMWARE_UPDATING:
                                bleRepeaterStatusNoSecurity = false;
                                bleRepeaterStatusUnknown = false;
                                break;
                            case NO_SECURITY:
                                bleRepeaterStatusNoSecurity = true;
                                bleRepeaterStatusUnknown = false;
                                break;
                            default:
                                bleRepeaterStatusNoSecurity = false;
                                bleRepeaterStatusUnknown = true;
                                break;
                        }
                        break;
                }
            }
            deviceMissing = gatheringErrorAmount > 0;
            deviceLowBattery = batteryLowAmount > 0;
            deviceTampered = sensorDroppedAmount > 0;
        }

        // Counts the peripherals the gateway reports as unassigned; any nonzero count makes
        // isConnected true.
        unbindDeviceAmount = AlarmSystemManager.INSTANCE.getUnassignedPeripheralsInGateway(peripheralId).size();

        // One power state read feeds both the battery update and the SIM update.
        PowerStateInfo powerState = smartHomeApi.getAlarmPowerState(peripheralId);

        updateBatteryState(powerState);
        updateSimState(powerState);

        // These two fields and the battery and SIM fields must be set before isAlarm runs on the
        // settings-icon line, since it reads all of them.
        setNotSetArmingDelay(AlarmSystemManager.INSTANCE.hasUnprotectedZone(mPeripheralId));
        deviceTriggered = AlarmSystemManager.INSTANCE.hasTriggeredSensors(mPeripheralId);
        // The settings icon switches to the attention icon as soon as any isAlarm condition holds.
        settingIconId = isAlarm() ? R.drawable.ic_alarm_setting_attention : R.drawable.ic_alarm_setting;

    }

    private void updateSimState(PowerStateInfo powerState) {
        // gsmOffline becomes true only when a SIM state is known, SMS or call notification is
        // enabled, and the SIM is not PINCODE_UNLOCKED. With no power state or no SIM state it
        // stays false.
        boolean simStatesOffline = false;
        if (powerState != null && powerState.getSimCardState() != null) {
            SimCardState simState = powerState.getSimCardState();
            simStatesOffline = hasCallNotificationEnabled() && !simState.equals(SimCardState.PINCODE_UNLOCKED);
        }

        gsmOffline = simStatesOffline;
    }

    /**
     * Scans each trigger's method map and returns true at the first SMS or CALL entry set to
     * OPERATION_ENABLE; with no config or no such entry it returns false.
     */
    private boolean hasCallNotificationEnabled() {
        DKAlarmNotificationConfigInfo configInfo = smartHomeApi.getAlarmNotificationConfigInfo(mPeripheralId);
        if (configInfo == null) {
            return false;
        }

        for (Map.Entry<DKAlarmNotificationConfigInfo.TRIGGER, Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType>> entry : configInfo.getInfo().entrySet()) {
            Map item = entry.getValue();
            if (item.get(DKAlarmNotificationConfigInfo.METHOD.SMS) == GeneralConfigOptionType.OPERATION_ENABLE) {
                return true;
            }
            if (item.get(DKAlarmNotificationConfigInfo.METHOD.CALL) == GeneralConfigOptionType.OPERATION_ENABLE) {
                return true;
            }
        }
        return false;
    }

    private void updateBatteryState(PowerStateInfo powerState) {
        // cutOff means the central runs on battery, and only then is batteryRemain taken from the
        // power state; otherwise it is 0. BATTERY at 15 gives cutOff true and isLowBattery true,
        // while mains power gives 0 and false.
        boolean iCutOff = false;
        int iBatteryRemain = 0;
        if (powerState != null && powerState.getPowerSource() != null) {
            if (powerState.getPowerSource().equals(PowerSource.BATTERY)) {
                iCutOff = true;
                iBatteryRemain = powerState.getBatteryLevel();
            }
        }

        cutOff = iCutOff;
        batteryRemain = iBatteryRemain;
    }

    private void updateAlarmModeState(DKAlarmMode mode) {
        if (mode == null) {
            mode = DKAlarmMode.DISARM;
        }

        // Every mode flag is cleared first, and each branch below, default included, sets one, so
        // exactly one flag is true afterwards.
        resetAlarmModeFlags();

        switch (mode) {
            case DISARM:
                isAlarmModeDisarm = true;
                alarmModeIconId = R.drawable.alarm_mode_disarm;
                alarmModeDescId = R.string.alarm_desc_disarm;
                break;
            case HOME:
                isAlarmModeHome = true;
                alarmModeIconId = R.drawable.alarm_mode_home;
                alarmModeDescId = R.string.alarm_desc_home;
                break;
            case ARM:
                isAlarmModeArm = true;
                alarmModeIconId = R.drawable.alarm_mode_arm;
                alarmModeDescId = R.string.alarm_desc_arm;
                break;
            case ARMING:
                isAlarmModeArming = true;
                alarmModeIconId = R.drawable.alarm_mode_arming;
                alarmModeDescId = R.string.alarm_desc_arming;
                break;
            case HOMING:
                isAlarmModeHoming = true;
                alarmModeIconId = R.drawable.alarm_mode_homing;
                alarmModeDescId = R.string.alarm_desc_homing;
                break;
            case ALERT:
                isAlarmModeAlert = true;
                alarmModeIconId = R.drawable.alarm_mode_alert;
                alarmModeDescId = R.string.alarm_desc_alert;
                break;
            case SYSTEM_SABOTAGED:
                isAlarmModeSabotage = true;
                alarmModeIconId = R.drawable.alarm_mode_sabotaged;
                alarmModeDescId = R.string.alarm_desc_system_sabotaged;
                break;
            default:
                isAlarmModeDisarm = true;
                alarmModeIconId = R.drawable.alarm_mode_disarm;
                alarmModeDescId = R.string.alarm_desc_disarm;
        }
    }

    private void resetAlarmModeFlags() {
        isAlarmModeArm = false;
        isAlarmModeDisarm = false;
        isAlarmModeHome = false;
        isAlarmModeArming = false;
        isAlarmModeHoming = false;
        isAlarmModeAlert = false;
        isAlarmModeSabotage = false;
    }

    /**
     * Returns the mode icon chosen in updateAlarmModeState; getVocLevel below returns the matching
     * description string id.
     */
    @Override
    public int getPm25Level() {
        return alarmModeIconId;
    }

    @Override
    public int getVocLevel() {
        return alarmModeDescId;
    }

    @Override
    public boolean isExpanded() {
        return deviceMissing;
    }

    @Override
    public boolean isLoading() {
        return deviceLowBattery;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isCutOff() {
        return cutOff;
    }

    /**
     * These three return the arm, disarm and home button drawables set by updateModeIcons.
     */
    @Override
    public int getPm25Value() {
        return modeArmIconId;
    }

    @Override
    public int getVocValue() {
        return modeDisarmIconId;
    }

    @Override
    public int getTemperature() {
        return modeHomeIconId;
    }

    /**
     * showError, hideError and clear switch the cached mode to ARM, DISARM and HOME through
     * setAlarmMode; nothing is sent to the central.
     */
    @Override
    public void showError() {
        setAlarmMode(DKAlarmMode.ARM);
    }

    @Override
    public void hideError() {
        setAlarmMode(DKAlarmMode.DISARM);
    }

    @Override
    public void clear() {
        setAlarmMode(DKAlarmMode.HOME);
    }

    @SuppressWarnings("WeakerAccess")
    public String getArmDelayText() {
        // An arm delay of 30 gives 30, a space, then the short seconds string.
        return String.valueOf(armDelay) + ' ' + AppContext.getInstance().getResources().getString(R.string.unit_seconds_short);
    }

    @SuppressWarnings("WeakerAccess")
    public String getHomeDelayText() {
        return String.valueOf(homeDelay) + ' ' + AppContext.getInstance().getResources().getString(R.string.unit_seconds_short);
    }

    @SuppressWarnings("WeakerAccess")
    public String getDisarmDelayText() {
        return String.valueOf(disarmDelay) + ' ' + AppContext.getInstance().getResources().getString(R.string.unit_seconds_short);
    }

    /**
     * All four always report support.
     */
    public boolean supportsArming() {
        return true;
    }

    public boolean supportsHomeMode() {
        return true;
    }

    public boolean supportsDisarm() {
        return true;
    }

    public boolean supportsAlert() {
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public int getArmDelay() {
        return armDelay;
    }

    @SuppressWarnings("WeakerAccess")
    public void setArmDelay(int armDelay) {
        this.armDelay = armDelay;
        notifyPropertyChanged(18);
        notifyPropertyChanged(19);
    }

    @SuppressWarnings("WeakerAccess")
    public int getHomeDelay() {
        return homeDelay;
    }

    @SuppressWarnings("WeakerAccess")
    public void setHomeDelay(int homeDelay) {
        this.homeDelay = homeDelay;
        notifyPropertyChanged(38);
        notifyPropertyChanged(39);
    }

    @SuppressWarnings("WeakerAccess")
    public int getDisarmDelay() {
        return disarmDelay;
    }

    @SuppressWarnings("WeakerAccess")
    public void setDisarmDelay(int disarmDelay) {
        this.disarmDelay = disarmDelay;
        notifyPropertyChanged(33);
        notifyPropertyChanged(34);
    }

    /**
     * The mode accessors from here down each return one flag from updateAlarmModeState, so at most
     * one of them is true at a time.
     */
    @Override
    public boolean hasData() {
        return isAlarmModeArm;
    }

    @Override
    public boolean isRefreshing() {
        return isAlarmModeDisarm;
    }

    @Override
    public boolean isActive() {
        return isAlarmModeHome;
    }

    @Override
    public int getSelectedIndex() {
        // Returns the peripheral id, not a list index.
        return mPeripheralId;
    }

    @Override
    public boolean isChecked() {
        return isAlarmModeArming;
    }

    @Override
    public boolean isFirstRun() {
        return isAlarmModeHoming;
    }

    @Override
    public boolean isDirty() {
        return isAlarmModeAlert;
    }

    /**
     * Returns the settings icon chosen at the end of updateDeviceStatus.
     */
    @Override
    public int getColorRes() {
        return settingIconId;
    }

    /**
     * Updates only the cached mode fields and icons; device status, delays and pins stay as they
     * were until the next full update.
     */
    private void setAlarmMode(DKAlarmMode mode) {
        updateAlarmModeState(mode);
        updateModeIcons(mode);
        notifyPropertyChanged(10);
        notifyPropertyChanged(0);
    }

    /**
     * Returns the description id from updateModeIcons, not the one from updateAlarmModeState.
     */
    @Override
    public int getIconRes() {
        return settingDescId;
    }

    /**
     * Returns gsmOffline, so true means the SIM is not unlocked while SMS or call alerts are
     * enabled.
     */
    @Override
    public boolean isDeviceOnline() {
        return gsmOffline;
    }

    @Override
    public boolean isPowerOn() {
        return deviceTampered;
    }

    /**
     * True when any warning holds: battery power, SIM offline, missing, low-battery or tampered
     * devices, unassigned peripherals, an unprotected zone, triggered sensors, or any of the three
     * pin codes equal to "0000".
     */
    @Override
    public boolean isAlarm() {
        return cutOff || this.isDeviceOnline() || deviceMissing || deviceLowBattery || deviceTampered || this.isConnected()
                || notSetArmingDelay || deviceTriggered || this.isEmpty() || this.isEnabled() || this.isVisible();
    }

    /** The central's name as the device manager holds it; null if the peripheral is gone. */
    @Override
    public String getName() {
        DKPeripheralInfo peripheral = deviceManager.getPeripheralById(mPeripheralId);
        return peripheral == null ? null : peripheral.getPeripheralName();
    }

    /**
     * getTitle, getAdminPinCode and getSubtitle return the disarm, admin and silent-alert pins
     * stored by the last update.
     */
    @Override
    public String getTitle() {
        return pinCodeValueMap.get(PinCodeType.DISARM);
    }

    public String getAdminPinCode() {
        return pinCodeValueMap.get(PinCodeType.ADMIN);
    }

    @Override
    public String getSubtitle() {
        return pinCodeValueMap.get(PinCodeType.SILENT_ALERT);
    }

    /**
     * Gives a text such as "15%"; on mains power batteryRemain is 0, so this reads "0%".
     */
    public String getBatteryRemainText() {
        return String.valueOf(batteryRemain) + '%';
    }

    /** The central is on line: known to the SDK and reachable through its gateway. */
    @Override
    public boolean isOn() {
        DKPeripheralInfo peripheral = deviceManager.getPeripheralById(mPeripheralId);
        return peripheral != null
                && PeripheralManager.INSTANCE.isGatewayConnected(deviceManager.getGatewayById(peripheral.getGroupGatewayId()), peripheral);
    }

    @Override
    public boolean isLowBattery() {
        // Low only while on battery, because batteryRemain is 0 on mains and would otherwise read
        // as low.
        return cutOff && batteryRemain < 20;
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public boolean isConnected() {
        return unbindDeviceAmount > 0;
    }

    public int getUnbindDeviceAmount() {
        return unbindDeviceAmount;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isNotSetArmingDelay() {
        return notSetArmingDelay;
    }

    @SuppressWarnings("WeakerAccess")
    public void setNotSetArmingDelay(boolean notSetArmingDelay) {
        // The setter also notifies its bound property, so bindings see the change outside a full
        // update.
        this.notSetArmingDelay = notSetArmingDelay;
        notifyPropertyChanged(44);
    }

    /**
     * Returns deviceTriggered, set from hasTriggeredSensors on each update.
     */
    @Override
    public boolean isOnline() {
        return deviceTriggered;
    }

    /**
     * With the literal on the left, a null pin code gives false.
     */
    @Override
    public boolean isEmpty() {
        return "0000".equals(getTitle());
    }

    /**
     * The same null rule as isEmpty applies here to the admin pin, and in isVisible to the
     * silent-alert pin.
     */
    @Override
    public boolean isEnabled() {
        return "0000".equals(getAdminPinCode());
    }

    @Override
    public boolean isVisible() {
        return "0000".equals(getSubtitle());
    }

    @Override
    public boolean isSelected() {
        return isAlarmModeSabotage;
    }

    /**
     * The repeater getters return values from the last repeater seen in updateDeviceStatus; the
     * battery text has the form "42%".
     */
    public boolean isBleRepeaterNoPowerAdapter() {
        return bleRepeaterNoPowerAdapter;
    }

    public String getBleRepeaterBatteryText() {
        return String.valueOf(bleRepeaterBattery) + '%';
    }

    public boolean isBleRepeaterStatusNoSecurity() {
        return bleRepeaterStatusNoSecurity;
    }

    public boolean isBleRepeaterStatusUnknown() {
        return bleRepeaterStatusUnknown;
    }

    @Override
    public String toString() {
        // Lists every cached field, stored pin codes included; a new field appears here only if it
        // is added to this chain.
        return "AlarmCentralViewModel{" +
                "mPeripheralId=" + mPeripheralId +
                ", mPinCodeValueMap=" + pinCodeValueMap +
                ", mAlarmCentralModeIconId=" + alarmModeIconId +
                ", mAlarmCentralModeDescId=" + alarmModeDescId +
                ", mIsDeviceMissing=" + deviceMissing +
                ", mIsDeviceLowBattery=" + deviceLowBattery +
                ", mIsCutOff=" + cutOff +
                ", mModeArmIconId=" + modeArmIconId +
                ", mModeDisarmIconId=" + modeDisarmIconId +
                ", mModeHomeIconId=" + modeHomeIconId +
                ", mArmDelay=" + armDelay +
                ", mHomeDelay=" + homeDelay +
                ", mDisarmDelay=" + disarmDelay +
                ", mIsAlarmModeArm=" + isAlarmModeArm +
                ", mIsAlarmModeDisarm=" + isAlarmModeDisarm +
                ", mIsAlarmModeHome=" + isAlarmModeHome +
                ", mIsAlarmModeArming=" + isAlarmModeArming +
                ", mIsAlarmModeHoming=" + isAlarmModeHoming +
                ", mIsAlarmModeAlert=" + isAlarmModeAlert +
                ", mIsAlarmModeSabotage=" + isAlarmModeSabotage +
                ", mAlarmCentralSettingIconId=" + settingIconId +
                ", mAlarmCentralSettingDescId=" + settingDescId +
                ", mBatteryRemain=" + batteryRemain +
                ", mIsGSMOffline=" + gsmOffline +
                ", mIsDeviceTempered=" + deviceTampered +
                ", mUnbindDeviceAmount=" + unbindDeviceAmount +
                ", mIsNotSetArmingDelay=" + notSetArmingDelay +
                ", mIsDeviceTriggered=" + deviceTriggered +
                ", mIsBLERepeaterNoPowerAdapter=" + bleRepeaterNoPowerAdapter +
                ", mBLERepeaterBattery=" + bleRepeaterBattery +
                ", mIsBLERepeaterStatusNoSecurity=" + bleRepeaterStatusNoSecurity +
                ", mIsBLERepeaterStatusUnknown=" + bleRepeaterStatusUnknown +
                ", mBLERepeaterId=" + bleRepeaterId +
                '}';
    }

    public int getBleRepeaterId() {
        return bleRepeaterId;
    }

    /**
     * Keys of pinCodeValueMap, one per pin that the central status reports.
     */
    public enum PinCodeType {
        DISARM,
        ADMIN,
        SILENT_ALERT
    }
}
