/*
 * Decides whether a freshly reported peripheral snapshot differs enough from the stored one to
 * count as a status change, builds a placeholder status object for each peripheral type, finds
 * peripherals in a list by MAC address, decides when a thermostat schedule must be refetched, and
 * classifies standalone peripheral types. The class has no fields, so every method works only on
 * its arguments, except the schedule check, which also queries the InformationManager singleton.
 * The two main methods are linked through data: getDefaultStatus produces values, such as the
 * empty socket list, that isPeripheralStatusChange later treats as a change once a real report
 * arrives.
 */
package com.velrobex.smarthomesdk.utils;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKPowerAdapterStatus;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.MotionSensorState;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.RTCStatus;
import com.velrobex.smarthomesdk.def.RemoteKeyStatus;
import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.SirenStatus;
import com.velrobex.smarthomesdk.def.SmokeDetectorState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmLiteStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmRemoteKeyStatusInfo;
import com.velrobex.smarthomesdk.info.DKBLERepeaterStatusInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; nothing here needs an instance or any call order.
 */
public class DKPeripheralUtils {

    /**
     * Works in three stages: argument checks that throw, then metadata checks that return true at
     * once, then a type-specific field comparison that only counts when the new status carries a
     * strictly newer timestamp. Alarm central and alarm lite skip that last rule and always return
     * true once the metadata checks have passed without returning.
     */
    public static boolean isPeripheralStatusChange(DKPeripheralInfo oldInfo,
                                                   DKPeripheralInfo newInfo) throws InvalidParameterException {
        // Both snapshots are required; a null here is a caller error and is reported by throwing
        // rather than by returning a value.
        if (oldInfo == null || newInfo == null)
            throw new NullPointerException();

        // Each snapshot must carry a current status, because the timestamp and the type-specific
        // comparisons below read it without further checks.
        if (oldInfo.getCurrentStatus() == null || newInfo.getCurrentStatus() == null)
            throw new NullPointerException();

        // The two snapshots must describe the same peripheral; comparing different devices is
        // rejected instead of being answered with true or false.
        if (oldInfo.getPeripheralId() != newInfo.getPeripheralId())
            throw new InvalidParameterException();

        // The type must match too, because the switch below casts both statuses using the old
        // snapshot's type.
        if (oldInfo.getPeripheralType() != newInfo.getPeripheralType())
            throw new InvalidParameterException();

        // A mode change is reported at once, without regard to the status timestamps compared
        // further down.
        if (oldInfo.getPeripheralMode() != newInfo.getPeripheralMode()) {
            return true;
        }

        /* to check dk device signal strength and battery */
        if (oldInfo.getSignalStrength() != newInfo.getSignalStrength()) {
            // A signal change counts only when the old or the new level is below NORMAL; a move
            // between two levels that are both NORMAL or above falls through to the next checks.
            if (oldInfo.getSignalStrength().getValue() < DKPeripheralSignalStrength.NORMAL.getValue()) {
                return true;
            } else if (newInfo.getSignalStrength().getValue() < DKPeripheralSignalStrength.NORMAL.getValue()) {
                return true;
            }
        }

        // Any battery difference counts, however small.
        if (oldInfo.getBattery() != newInfo.getBattery()) {
            return true;
        }

        // The old snapshot's name must not be null, since equals is called on it.
        if (!oldInfo.getPeripheralName().equals(newInfo.getPeripheralName())) {
            return true;
        }

        if (oldInfo.isSharedDevice() != newInfo.isSharedDevice()) {
            return true;
        }

        if (oldInfo.isGeneratedFromBle() != newInfo.isGeneratedFromBle()) {
            return true;
        }

        // These metadata checks all return before the timestamp rule, so they report a change even
        // when the status itself is older.
        if (oldInfo.getSignalStrengthOfScanning() != newInfo.getSignalStrengthOfScanning()) {
            return true;
        }

        // Strictly greater: with an equal or older timestamp the method returns false for every
        // type except the two alarm types, even if fields differ.
        boolean isCompareTimeStamp = newInfo.getCurrentStatus().getTimeStamp() > oldInfo.getCurrentStatus().getTimeStamp();

        // True means the type-specific fields differ; each case below overwrites it, and the
        // default case keeps it true.
        boolean isDoingCompareStatus = true;

        // Each case casts both statuses to the class for that type; a status object of another
        // class would throw ClassCastException.
        switch (oldInfo.getPeripheralType()) {
            case WEATHER:
                DKWeatherStatusInfo oldWeatherStatus = (DKWeatherStatusInfo) oldInfo.getCurrentStatus();
                DKWeatherStatusInfo newWeatherStatus = (DKWeatherStatusInfo) newInfo.getCurrentStatus();

                // Exact equality on all three readings, with no tolerance, so any difference at
                // all counts.
                isDoingCompareStatus = !(oldWeatherStatus.getHumidity() == newWeatherStatus.getHumidity()
                        && oldWeatherStatus.getAtmospheric() == newWeatherStatus.getAtmospheric()
                        && oldWeatherStatus.getTemperature() == newWeatherStatus.getTemperature());
                break;
            case HOME_DOOR:
                DKHomeDoorStatusInfo oldHomeDoorStatus = (DKHomeDoorStatusInfo) oldInfo.getCurrentStatus();
                DKHomeDoorStatusInfo newHomeDoorStatus = (DKHomeDoorStatusInfo) newInfo.getCurrentStatus();

                isDoingCompareStatus = (oldHomeDoorStatus.isDoorOpen() != newHomeDoorStatus.isDoorOpen());
                break;
            case POWER_PLUG:
                DKPowerPlugStatusInfo oldPPStatus = (DKPowerPlugStatusInfo) oldInfo.getCurrentStatus();
                DKPowerPlugStatusInfo newPPStatus = (DKPowerPlugStatusInfo) newInfo.getCurrentStatus();

                boolean isEqual = true;
                // Power state, hertz and voltage must match exactly, while watt gets its own
                // tolerance below.
                if (oldPPStatus.isPowerOn() != newPPStatus.isPowerOn() ||
                        oldPPStatus.getHertz() != newPPStatus.getHertz() ||
                        oldPPStatus.getVoltage() != newPPStatus.getVoltage()) {

                    isEqual = false;
                }

                // Watt only counts as changed when it differs by more than 1.0
                if (Math.abs(oldPPStatus.getWatt() - newPPStatus.getWatt()) > (float) 1)
                    isEqual = false;


                // Worked example with power, hertz and voltage unchanged: watt 10.0 to 10.8
                // differs by 0.8, isEqual stays true and there is no change; 10.0 to 11.5 differs
                // by 1.5 and counts as a change.
                isDoingCompareStatus = !isEqual;
                break;
            case LIGHT_BULB:
                DKLightBulbStatusInfo oldLBStatus = (DKLightBulbStatusInfo) oldInfo.getCurrentStatus();
                DKLightBulbStatusInfo newLBStatus = (DKLightBulbStatusInfo) newInfo.getCurrentStatus();

                // Only illumination is compared for a light bulb.
                isDoingCompareStatus = !(oldLBStatus.getIllumination() == newLBStatus.getIllumination());
                break;
            case SMOKE_DETECTOR:
                DKSmokeDetectorStatusInfo oldSDStatus = (DKSmokeDetectorStatusInfo) oldInfo.getCurrentStatus();
                DKSmokeDetectorStatusInfo newSDStatus = (DKSmokeDetectorStatusInfo) newInfo.getCurrentStatus();

                // Either the detector state or the alert count changing is enough.
                isDoingCompareStatus = !(oldSDStatus.getStatus() == newSDStatus.getStatus() &&
                        oldSDStatus.getAlertCount() == newSDStatus.getAlertCount());
                break;
            case SHOCK_DETECTOR:
                DKShockSensorStatusInfo oldSSStatus = (DKShockSensorStatusInfo) oldInfo.getCurrentStatus();
                DKShockSensorStatusInfo newSSStatus = (DKShockSensorStatusInfo) newInfo.getCurrentStatus();

                // Compares the two statuses' string forms, so which fields count is decided
                // entirely by that class's toString.
                isDoingCompareStatus = !oldSSStatus.toString().equals(newSSStatus.toString());
                break;
            case INLET_SWITCH:
                DKInletSwitchStatusInfo oldISStatus = (DKInletSwitchStatusInfo) oldInfo.getCurrentStatus();
                DKInletSwitchStatusInfo newISStatus = (DKInletSwitchStatusInfo) newInfo.getCurrentStatus();

                isDoingCompareStatus = (oldISStatus.isSwitchOn() != newISStatus.isSwitchOn());
                break;
            case MOTION_SENSOR:
                DKMotionSensorStatusInfo oldMSStatus = (DKMotionSensorStatusInfo) oldInfo.getCurrentStatus();
                DKMotionSensorStatusInfo newMSStatus = (DKMotionSensorStatusInfo) newInfo.getCurrentStatus();

                // Only the motion state counts; sensitivity and delay control changes are ignored.
                isDoingCompareStatus = (oldMSStatus.getState() != newMSStatus.getState());
                break;
            case AIR_DETECTOR:
                DKAirDetectorStatusInfo oldADStatus = (DKAirDetectorStatusInfo) oldInfo.getCurrentStatus();
                DKAirDetectorStatusInfo newADStatus = (DKAirDetectorStatusInfo) newInfo.getCurrentStatus();

                // Only the PM2.5 and VOC readings are compared.
                isDoingCompareStatus = !(oldADStatus.getPm25() == newADStatus.getPm25() &&
                        oldADStatus.getVoc() == newADStatus.getVoc());
                break;
            case THERMOSTAT:
                DKThermostatStatusInfo oldTSStatus = (DKThermostatStatusInfo) oldInfo.getCurrentStatus();
                DKThermostatStatusInfo newTSStatus = (DKThermostatStatusInfo) newInfo.getCurrentStatus();

                // All four fields must match exactly for the thermostat status to count as
                // unchanged.
                isDoingCompareStatus = !(oldTSStatus.getState() == newTSStatus.getState()
                        && oldTSStatus.getTemperature() == newTSStatus.getTemperature()
                        && oldTSStatus.getHighTemperature() == newTSStatus.getHighTemperature()
                        && oldTSStatus.getLowTemperature() == newTSStatus.getLowTemperature());
                break;
            case POWER_SOCKET:
                DKPowerSocketStatusInfo oldPSStatus = (DKPowerSocketStatusInfo) oldInfo.getCurrentStatus();
                DKPowerSocketStatusInfo newPSStatus = (DKPowerSocketStatusInfo) newInfo.getCurrentStatus();

                // A safety mode change settles the result at once; otherwise the per-socket
                // statuses decide.
                isDoingCompareStatus = (oldPSStatus.isSafetyModeOn() != newPSStatus.isSafetyModeOn());

                if (isDoingCompareStatus)
                    break;

                List<PowerSocketStatus> oldList = oldPSStatus.getStatusList();
                List<PowerSocketStatus> newList = newPSStatus.getStatusList();
                // A list that is absent or holds fewer than two sockets, as the empty default
                // status from getDefaultStatus, counts as changed.
                if (oldList == null || oldList.size() < 2 || newList == null || newList.size() < 2) {
                    isDoingCompareStatus = true;
                    break;
                }
                // Compare the status of both sockets
                for (int i = 0; i < 2; i++) {
                    // Only indexes 0 and 1 are compared, by reference with !=, so entries past the
                    // second never affect the result; this break leaves only the for loop, and the
                    // break after it leaves the switch.
                    if (oldList.get(i) != newList.get(i)) {
                        isDoingCompareStatus = true;
                        break;
                    }
                }
                break;
            case DOOR_LOCK:
                DKDoorLockStatusInfo oldDLStatus = (DKDoorLockStatusInfo) oldInfo.getCurrentStatus();
                DKDoorLockStatusInfo newDLStatus = (DKDoorLockStatusInfo) newInfo.getCurrentStatus();

                // Only the lock state counts for a door lock.
                isDoingCompareStatus = (oldDLStatus.isLock() != newDLStatus.isLock());
                break;
            case SIREN:
                DKSirenStatusInfo oldSirenStatus = (DKSirenStatusInfo) oldInfo.getCurrentStatus();
                DKSirenStatusInfo newSirenStatus = (DKSirenStatusInfo) newInfo.getCurrentStatus();

                // Only the siren status field is compared.
                isDoingCompareStatus = !(oldSirenStatus != null
                        && oldSirenStatus.getSirenStatus() == newSirenStatus.getSirenStatus());
                break;
            case ALARM_REMOTE_KEY:
                DKAlarmRemoteKeyStatusInfo oldAlarmRemoteKeyStatus = (DKAlarmRemoteKeyStatusInfo) oldInfo.getCurrentStatus();
                DKAlarmRemoteKeyStatusInfo newAlarmRemoteKeyStatus = (DKAlarmRemoteKeyStatusInfo) newInfo.getCurrentStatus();

                // Only the RTC status is compared; the control status set by getDefaultStatus
                // plays no part here.
                isDoingCompareStatus = !(oldAlarmRemoteKeyStatus != null
                        && oldAlarmRemoteKeyStatus.getRTCStatus() == newAlarmRemoteKeyStatus.getRTCStatus());
                break;
            case LED_ADAPTER:
                DKLEDAdapterStatusInfo oldLEDAStatus = (DKLEDAdapterStatusInfo) oldInfo.getCurrentStatus();
                DKLEDAdapterStatusInfo newLEDAStatus = (DKLEDAdapterStatusInfo) newInfo.getCurrentStatus();

                // Only the switch state counts for an LED adapter.
                isDoingCompareStatus = (oldLEDAStatus.isSwitchOn() != newLEDAStatus.isSwitchOn());
                break;
            case RGB_LIGHT:
                DKRGBLightStatusInfo oldRGBLightStatus = (DKRGBLightStatusInfo) oldInfo.getCurrentStatus();
                DKRGBLightStatusInfo newRGBLightStatus = (DKRGBLightStatusInfo) newInfo.getCurrentStatus();

                // Same string-form comparison as the shock sensor, so toString of the RGB light
                // status decides what counts.
                isDoingCompareStatus = !oldRGBLightStatus.toString().equals(newRGBLightStatus.toString());
                break;
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                // For these two types the status fields never count, so only the metadata checks
                // above can return true.
                isDoingCompareStatus = false;
                break;
            case RGB_LIGHT_STRIP:
                DKRGBLightStripStatusInfo oldRGBLightStripStatus = (DKRGBLightStripStatusInfo) oldInfo.getCurrentStatus();
                DKRGBLightStripStatusInfo newRGBLightStripStatus = (DKRGBLightStripStatusInfo) newInfo.getCurrentStatus();

                // Same string-form comparison, driven by the light strip status's toString.
                isDoingCompareStatus = !oldRGBLightStripStatus.toString().equals(newRGBLightStripStatus.toString());
                break;
            // Types without a case, such as IR_REMOTE, BLE_REPEATER and IP_CAM, count as changed
            // whenever the new timestamp is strictly newer.
            default:
                isDoingCompareStatus = true;
                break;
        }

        // Alarm central and alarm lite always count as changed.
        if (oldInfo.getPeripheralType() == DKPeripheralType.ALARM_CENTRAL
                || oldInfo.getPeripheralType() == DKPeripheralType.ALARM_LITE )
            return true;
        else
            return isCompareTimeStamp && isDoingCompareStatus;
    }

    /**
     * Returns a new object on every call, filled with zero, false or UNKNOWN values. Some types
     * are returned straight from their constructor. A type not listed is logged and yields null,
     * so callers must handle a null result.
     */
    public static DKBaseStatus getDefaultStatus(DKPeripheralType type) {
        // Switching on a null enum throws NullPointerException, so a null type never reaches the
        // default branch.
        switch (type) {
            case WEATHER:
                DKWeatherStatusInfo weatherStatusInfo = new DKWeatherStatusInfo();
                weatherStatusInfo.setTemperature(0.0f);
                weatherStatusInfo.setHumidity(0.0f);
                weatherStatusInfo.setAtmospheric(0.0f);

                return weatherStatusInfo;
            case HOME_DOOR:
                DKHomeDoorStatusInfo homeDoorStatusInfo = new DKHomeDoorStatusInfo();
                homeDoorStatusInfo.setIsDoorOpen(false);

                return homeDoorStatusInfo;
            case POWER_PLUG:
                DKPowerPlugStatusInfo powerPlugStatusInfo = new DKPowerPlugStatusInfo();
                powerPlugStatusInfo.setIsPowerOn(false);
                powerPlugStatusInfo.setVoltage(0.0f);
                powerPlugStatusInfo.setWatt(0.0f);
                powerPlugStatusInfo.setHertz(0);

                return powerPlugStatusInfo;
            case LIGHT_BULB:
                DKLightBulbStatusInfo lightBulbStatusInfo = new DKLightBulbStatusInfo();
                lightBulbStatusInfo.setIllumination(0);

                return lightBulbStatusInfo;
            case SMOKE_DETECTOR:
                DKSmokeDetectorStatusInfo smokeDetectorStatusInfo = new DKSmokeDetectorStatusInfo();
                smokeDetectorStatusInfo.setStatus(SmokeDetectorState.NORMAL);

                return smokeDetectorStatusInfo;
            case SHOCK_DETECTOR:
                DKShockSensorStatusInfo shockSensorStatusInfo = new DKShockSensorStatusInfo();
                shockSensorStatusInfo.setStatus(ShockSensorState.NORMAL);
                shockSensorStatusInfo.setZforce(0);
                shockSensorStatusInfo.setThreshold(ShockSensorThreshold.HIGH);

                return shockSensorStatusInfo;
            case INLET_SWITCH:
                DKInletSwitchStatusInfo inletSwitchStatusInfo = new DKInletSwitchStatusInfo();
                inletSwitchStatusInfo.setIsSwitchOn(false);

                return inletSwitchStatusInfo;

            case MOTION_SENSOR:
                DKMotionSensorStatusInfo motionSensorStatusInfo = new DKMotionSensorStatusInfo();
                motionSensorStatusInfo.setState(MotionSensorState.NORMAL);
                motionSensorStatusInfo.setSensitivity(0);
                motionSensorStatusInfo.setDelayControl(0);
                return motionSensorStatusInfo;

            case AIR_DETECTOR:
                DKAirDetectorStatusInfo airDetectorStatusInfo = new DKAirDetectorStatusInfo();
                airDetectorStatusInfo.setVoc(0);
                airDetectorStatusInfo.setPm25(0);
                return airDetectorStatusInfo;

            case THERMOSTAT:
                DKThermostatStatusInfo thermostatStatusInfo = new DKThermostatStatusInfo();
                // Only the state is set; the temperatures keep whatever the constructor gives
                // them.
                thermostatStatusInfo.setState(DKThermostatState.UNKNOWN);
                return thermostatStatusInfo;

            case POWER_SOCKET:
                DKPowerSocketStatusInfo powerSocketStatusInfo = new DKPowerSocketStatusInfo();
                powerSocketStatusInfo.setSafetyModeOn(false);
                // An empty list holds fewer than two entries, so isPeripheralStatusChange treats
                // the first real socket report after this default as a change, provided its
                // timestamp is newer.
                powerSocketStatusInfo.setStatusList(new ArrayList<PowerSocketStatus>());
                return powerSocketStatusInfo;

            case DOOR_LOCK:
                DKDoorLockStatusInfo doorLockStatusInfo = new DKDoorLockStatusInfo();
                // Unlike the other on/off defaults, a door lock starts as locked.
                doorLockStatusInfo.setLock(true);
                return doorLockStatusInfo;

            case SIREN:
                DKSirenStatusInfo sirenStatusInfo = new DKSirenStatusInfo();
                sirenStatusInfo.setSirenStatus(SirenStatus.UNKNOWN);
                return sirenStatusInfo;

            case ALARM_REMOTE_KEY:
                DKAlarmRemoteKeyStatusInfo alarmRemoteKeyStatusInfo = new DKAlarmRemoteKeyStatusInfo();
                alarmRemoteKeyStatusInfo.setControlStatus(RemoteKeyStatus.UNKNOWN);
                alarmRemoteKeyStatusInfo.setRTCStatus(RTCStatus.UNKNOWN);
                // A zero timestamp means any real report with a positive timestamp passes the
                // strictly-newer test.
                alarmRemoteKeyStatusInfo.setTimeStamp(0);
                return alarmRemoteKeyStatusInfo;
            case LED_ADAPTER:
                DKLEDAdapterStatusInfo ledAdapterStatusInfo = new DKLEDAdapterStatusInfo();
                ledAdapterStatusInfo.setIsSwitchOn(false);
                // The LED adapter status also records the peripheral type it was created for.
                ledAdapterStatusInfo.setDKPeripheralType(type);
                return ledAdapterStatusInfo;

            case RGB_LIGHT:
                DKRGBLightStatusInfo rgbLightStatusInfo = new DKRGBLightStatusInfo();
                rgbLightStatusInfo.setIsSwitchOn(false);
                rgbLightStatusInfo.setDimmer(0);
                rgbLightStatusInfo.setRed(0);
                rgbLightStatusInfo.setGreen(0);
                rgbLightStatusInfo.setBlue(0);
                rgbLightStatusInfo.setReserve(0);
                return rgbLightStatusInfo;

            case TAISEIA_AIR_CON:
                return new DKTaiSEIAAirConStatusInfo();

            case TAISEIA_DEHUMIDIFIER:
                return new DKTaiSEIADehumidifierStatusInfo();

            case RGB_LIGHT_STRIP:
                DKRGBLightStripStatusInfo rgbLightStripStatusInfo = new DKRGBLightStripStatusInfo();
                rgbLightStripStatusInfo.setIsSwitchOn(false);
                rgbLightStripStatusInfo.setDimmer(0);
                rgbLightStripStatusInfo.setRed(0);
                rgbLightStripStatusInfo.setGreen(0);
                rgbLightStripStatusInfo.setBlue(0);
                rgbLightStripStatusInfo.setReserve(0);
                return rgbLightStripStatusInfo;

            case ALARM_CENTRAL:
                return new DKAlarmCentralStatusInfo();

            case IR_REMOTE:
                DKIRRemoteStatusInfo irRemoteStatusInfo = new DKIRRemoteStatusInfo();
                irRemoteStatusInfo.setTotalController(0);
                // Starts with zero controllers and an empty list, so the count and the list agree.
                irRemoteStatusInfo.setControllerList(new ArrayList<>());
                return irRemoteStatusInfo;

            case ALARM_LITE:
                return new DKAlarmLiteStatusInfo();

            case BLE_REPEATER:
                DKBLERepeaterStatusInfo bleRepeaterDehumidifierStatusInfo = new DKBLERepeaterStatusInfo();
                bleRepeaterDehumidifierStatusInfo.setNumberConditionsHold(0);
                bleRepeaterDehumidifierStatusInfo.setNumberTotalConditions(0);
                // The repeater starts with both condition counts at zero and its power adapter
                // marked as plugged in.
                bleRepeaterDehumidifierStatusInfo.setDKPowerAdapterStatus(DKPowerAdapterStatus.ADAPTER_PLUG_IN);
                return bleRepeaterDehumidifierStatusInfo;

            case IP_CAM:
                return new DKIPCamStatusInfo();
            default:
                // The log names the unhandled type so a missing case can be found; the null return
                // follows.
                DKLog.E("DKPeripheralUtils", "[getDefaultStatus] Undefined type = " + type);
                return null;
        }
    }

    /**
     * Matches by MAC address only and delegates to the String overload after rejecting an empty
     * list or a snapshot without an address; those cases return false rather than throwing.
     */
    public static boolean isPeripheralInList(DKPeripheralInfo dkPeripheralInfo,
                                             List<DKPeripheralInfo> dkPeripheralList) {
        if (dkPeripheralList == null || dkPeripheralList.size() == 0)
            return false;
        if (dkPeripheralInfo == null || dkPeripheralInfo.getMacAddress() == null)
            return false;
        return isPeripheralInList(dkPeripheralInfo.getMacAddress(), dkPeripheralList);
    }

    /**
     * Linear scan that returns true on the first entry whose MAC address equals the given one, or
     * false when the list is null, empty or has no match.
     */
    public static boolean isPeripheralInList(String macAddress,
                                             List<DKPeripheralInfo> dkPeripheralList) {
        if (dkPeripheralList == null || dkPeripheralList.size() == 0)
            return false;
        for (DKPeripheralInfo peripheralInfo : dkPeripheralList) {
            // equals is called on each entry's address, so a null macAddress argument simply never
            // matches, but an entry whose address is null would throw.
            if (peripheralInfo.getMacAddress().equals(macAddress))
                return true;
        }
        return false;
    }

    /**
     * Returns true when there is no old snapshot or when InformationManager holds no schedule for
     * its peripheral id. Otherwise both statuses must be thermostat statuses and newInfo must be
     * non-null, and the result depends only on their data sync ids.
     */
    public static boolean isNeedUpdateThermostatSchedule(DKPeripheralInfo oldInfo, DKPeripheralInfo newInfo) {
        if (oldInfo == null)
            return true;
        // Check if schedule does not exist
        if (InformationManager.getInstance().getExternalSchedule(oldInfo.getPeripheralId()) == null)
            return true;

        // Get data sync ID and compare;
        DKThermostatStatusInfo oldTempStatus = (DKThermostatStatusInfo) oldInfo.getCurrentStatus();
        DKThermostatStatusInfo newTempStatus = (DKThermostatStatusInfo) newInfo.getCurrentStatus();
        // Any difference in the sync id triggers an update, whether it grew or shrank.
        return (oldTempStatus.getDataSyncId() != newTempStatus.getDataSyncId());
    }

    /**
     * Check if the peripheral type is a standalone peripheral
     *
     * @param peripheralType type to check
     * @return true if peripheralType is POWER_PLUG or LIGHT_BULB or THERMOSTAT
     */
    public static boolean isStandalonePeripheral(DKPeripheralType peripheralType) {
        // A null type returns false, because the == comparisons never dereference it.
        return (peripheralType == DKPeripheralType.POWER_PLUG
                || peripheralType == DKPeripheralType.LIGHT_BULB
                || peripheralType == DKPeripheralType.THERMOSTAT);
    }
}
