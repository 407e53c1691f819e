/*
 * Static helpers that turn raw data from the SDK's transport into typed values. The two largest
 * methods pick a DKBaseStatus subclass by peripheral type and fill it from either a schedule
 * status array or a pipe-delimited BLE advertisement string. The smaller helpers cover UTF-8
 * decoding, MD5 hex digests, hex and Base64 decoding, packing weekdays into an int, turning a MAC
 * into a decimal string and bucketing RSSI values. No state is shared apart from the log tag, and
 * transformPowerSocketStatus is called only by the BLE parser. Some methods log and return null on
 * bad input, while others let parsing exceptions reach the caller.
 */
package com.velrobex.smarthomesdk.utils;

import android.util.Base64;

import com.velrobex.smarthomesdk.def.DKAlarmSystemState;
import com.velrobex.smarthomesdk.def.DKIPCamState;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKPowerAdapterStatus;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.MotionSensorState;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.RTCStatus;
import com.velrobex.smarthomesdk.def.RemoteKeyStatus;
import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.SirenStatus;
import com.velrobex.smarthomesdk.def.SmokeDetectorState;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmLiteStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmRemoteKeyStatusInfo;
import com.velrobex.smarthomesdk.info.DKBLERepeaterStatusInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import unnamed.ErrorLogger;

/**
 * Data format converter
 * <p/>
 */
public class DKConverter {
    /**
     * Log tag passed to every DKLog call in this class.
     */
    private static final String TAG = "DKConverter";

    /**
     * Every Java platform must support UTF-8, so the catch is not expected to run and ret stays
     * null only in that case; a null array makes the String constructor throw before the catch can
     * help.
     */
    public static String convertByteToString(byte[] bytes) {
        String ret = null;
        try {
            ret = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        }
        return ret;
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. Any failure,
     * including a NullPointerException from a null input, is logged and yields null instead of
     * throwing.
     */
    public static String convertToMD5(String input) {
        String result = null;

        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] hash = messageDigest.digest(inputBytes);
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF drops the sign of a negative byte, and OR-ing 0x100 forces
                // three hex digits so that a leading zero survives the substring. For example,
                // 0x0A becomes 0x10A, which is "10a" and then "0a"; the byte -1 becomes 0x1FF,
                // which is "1ff" and then "ff".
                hexString.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            DKLog.E(TAG, "No such algorithm" + "Exception");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    /**
     * Converts a string representation of a Hex number to a Java byte array
     *
     * @param s the string
     * @return the byte array
     */
    public static byte[] convertStringToByteArray(String s) {
        // Each pair of characters makes one byte, high nibble first, so the length must be even;
        // with an odd length the last charAt(i + 1) reads past the end and throws
        // StringIndexOutOfBoundsException.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For "a0", digit('a') is 10, which shifts to 160, plus 0 gives 160; the byte cast
            // stores this as -96.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns the decoded bytes and not a String. Null or empty input returns null, and Android's
     * Base64.decode signals malformed text with IllegalArgumentException, which is also mapped to
     * null.
     */
    public static byte[] decodeBase64DataToString(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes each byte as two lowercase hex digits using the byte's own width, so {1, -1} gives
     * "01ff". An empty array gives "".
     */
    public static String convertByteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * statusSet[0] holds a count and the values follow it. The count is parsed before the length
     * check, so an empty array or a non-numeric first entry throws instead of returning null. An
     * array holding only the count returns null. Every branch except POWER_SOCKET reads only
     * statusSet[1], where "1" means on and any other number means off.
     */
    public static DKBaseStatus convertScheduleStatus(DKPeripheralType type, String[] statusSet) {
        int dataNum = Integer.valueOf(statusSet[0]);
        DKLog.W(TAG, "data num = " + dataNum + " data size is " + statusSet.length);
        if (statusSet.length == 1) {
            return null;
        }
        switch (type) {
            case POWER_PLUG:
                DKPowerPlugStatusInfo powerPlugStatusInfo = new DKPowerPlugStatusInfo();
                if (1 == Integer.parseInt(statusSet[1])) {
                    powerPlugStatusInfo.setIsPowerOn(true);
                } else {
                    powerPlugStatusInfo.setIsPowerOn(false);
                }
                return powerPlugStatusInfo;
            case LIGHT_BULB:
                DKLightBulbStatusInfo lightBulb = new DKLightBulbStatusInfo();
                // The raw integer is stored as the illumination, with no range check.
                lightBulb.setIllumination(Integer.parseInt(statusSet[1]));
                return lightBulb;
            case INLET_SWITCH:
                DKInletSwitchStatusInfo switchStatusInfo = new DKInletSwitchStatusInfo();
                if (1 == Integer.parseInt(statusSet[1])) {
                    switchStatusInfo.setIsSwitchOn(true);
                } else {
                    switchStatusInfo.setIsSwitchOn(false);
                }
                return switchStatusInfo;
            case LED_ADAPTER:
                DKLEDAdapterStatusInfo ledAdapterStatus = new DKLEDAdapterStatusInfo();
                if (1 == Integer.parseInt(statusSet[1])) {
                    ledAdapterStatus.setIsSwitchOn(true);
                } else {
                    ledAdapterStatus.setIsSwitchOn(false);
                }
                return ledAdapterStatus;
            case RGB_LIGHT:
                DKRGBLightStatusInfo rgbLightStatus = new DKRGBLightStatusInfo();
                if (1 == Integer.parseInt(statusSet[1])) {
                    rgbLightStatus.setIsSwitchOn(true);
                } else {
                    rgbLightStatus.setIsSwitchOn(false);
                }
                return rgbLightStatus;
            case RGB_LIGHT_STRIP:
                DKRGBLightStripStatusInfo rgbLightStripStatus = new DKRGBLightStripStatusInfo();
                if (1 == Integer.parseInt(statusSet[1])) {
                    rgbLightStripStatus.setIsSwitchOn(true);
                } else {
                    rgbLightStripStatus.setIsSwitchOn(false);
                }
                return rgbLightStripStatus;
            case POWER_SOCKET:
                DKPowerSocketStatusInfo powerSocketScheduleStatus = new DKPowerSocketStatusInfo();
                // Copies statusSet[1] through statusSet[dataNum]. If the count is larger than the
                // number of values, the loop throws ArrayIndexOutOfBoundsException, and this
                // method does not catch it.
                List<PowerSocketStatus> poList = new ArrayList<>();

                List<Integer> socketInUseStatusList = new ArrayList<>();
                for (int i = 1; i <= dataNum; i++) {
                    socketInUseStatusList.add(Integer.valueOf(statusSet[i]));
                }

                boolean isCurrentTypeUsing;
                for (int index = 1; index <= 2; index++) {
                    // The per-outlet flag is reset on each pass and alone decides whether NONE is
                    // appended for that outlet.
                    boolean isUsingCurrentType = false;
                    DKLog.D(TAG, " index = " + index);
                    // Outlet 1 looks for codes 5 and 6, and outlet 2 looks for 7 and 8. For
                    // statusSet {"2","6","7"}, outlet 1 matches 6 and gets POWER_OFF_AND_IN_USE,
                    // and outlet 2 matches 7 and gets POWER_ON_AND_IN_USE.
                    int powerOnNotUseTypeId = 2 * index + 3;
                    int powerOnInUseTypeId = powerOnNotUseTypeId + 1;

                    for (int i = 0; i < socketInUseStatusList.size(); i++) {
                        // The Integer is unboxed against an int, so this compares values. The
                        // first matching entry decides the outlet's status, and the break stops
                        // the search.
                        if (socketInUseStatusList.get(i) == powerOnNotUseTypeId) {
                            poList.add(PowerSocketStatus.POWER_ON_AND_IN_USE);
                            isCurrentTypeUsing = true;
                            isUsingCurrentType = isCurrentTypeUsing;
                            break;
                        } else if (socketInUseStatusList.get(i) == powerOnInUseTypeId) {
                            poList.add(PowerSocketStatus.POWER_OFF_AND_IN_USE);
                            isCurrentTypeUsing = true;
                            isUsingCurrentType = isCurrentTypeUsing;
                            break;
                        }
                    }

                    // Appending NONE when nothing matched keeps the result list at exactly two
                    // entries, one per outlet in order.
                    if (!isUsingCurrentType) {
                        poList.add(PowerSocketStatus.NONE);
                    }
                }

                powerSocketScheduleStatus.setStatusList(poList);
                return powerSocketScheduleStatus;
            case TAISEIA_AIR_CON:
                DKTaiSEIAAirConStatusInfo taiSEIAAirConStatusInfo = new DKTaiSEIAAirConStatusInfo();
                DKTaiSEIAACCurrentStateModel.Builder taiSEIAACCurrentStateBuilder = new DKTaiSEIAACCurrentStateModel.Builder();
                // The numeric code is handed to PowerState.valueOf; a non-numeric entry throws
                // NumberFormatException here.
                taiSEIAACCurrentStateBuilder.setPowerState(PowerState.valueOf(Integer.valueOf(statusSet[1])));
                taiSEIAAirConStatusInfo.setCurrentState(taiSEIAACCurrentStateBuilder.build());
                return taiSEIAAirConStatusInfo;
            case TAISEIA_DEHUMIDIFIER:
                DKTaiSEIADehumidifierStatusInfo taiSEIADehumidifierStatusInfo = new DKTaiSEIADehumidifierStatusInfo();
                DKTaiSEIADehumidifierCurrentStateModel.Builder taiSEIADehumidifierCurrentStateModelBuilder = new DKTaiSEIADehumidifierCurrentStateModel.Builder();
                taiSEIADehumidifierCurrentStateModelBuilder.withPowerControl(PowerControl.valueOf(Integer.valueOf(statusSet[1])));
                taiSEIADehumidifierStatusInfo.setCurrentState(taiSEIADehumidifierCurrentStateModelBuilder.build());
                return taiSEIADehumidifierStatusInfo;
            // Types not handled above, such as WEATHER or THERMOSTAT, are logged and give null.
            default:
                DKLog.E(TAG, "[convertScheduleStatus] Undefined peripheral type = " + type);
                return null;
        }
    }

    /**
     * Parses one advertisement string of "|"-separated fields into a status object. The limit of
     * -1 keeps trailing empty fields, so "1|" splits into ["1", ""], which keeps the length checks
     * below meaningful. The split runs outside the try, so a null string throws. Missing fields
     * and non-numeric text are caught at the end and give null.
     */
    public static DKBaseStatus convertPeripheralBleStatus(DKPeripheralType type, String advertisedData) {
        String[] zoneData = advertisedData.split("\\|", -1);

        try {
            switch (type) {
                case POWER_PLUG:
                    DKPowerPlugStatusInfo powerPlugStatusInfo = new DKPowerPlugStatusInfo();

                    // Power plug field order: switch state ("1" means on), voltage, watts, then
                    // hertz.
                    if (1 == Integer.parseInt(zoneData[0])) {
                        powerPlugStatusInfo.setIsPowerOn(true);
                    } else {
                        powerPlugStatusInfo.setIsPowerOn(false);
                    }
                    powerPlugStatusInfo.setVoltage(Float.parseFloat(zoneData[1]));
                    powerPlugStatusInfo.setWatt(Float.parseFloat(zoneData[2]));
                    powerPlugStatusInfo.setHertz(Integer.parseInt(zoneData[3]));

                    return powerPlugStatusInfo;

                case LIGHT_BULB:
                    DKLightBulbStatusInfo lightBulb = new DKLightBulbStatusInfo();
                    lightBulb.setIllumination(Integer.parseInt(zoneData[0]));
                    // Only the light bulb branch records the peripheral type on the returned
                    // object.
                    lightBulb.setDKPeripheralType(type);
                    return lightBulb;

                case INLET_SWITCH:
                    DKInletSwitchStatusInfo switchStatusInfo = new DKInletSwitchStatusInfo();
                    if (1 == Integer.parseInt(zoneData[0])) {
                        switchStatusInfo.setIsSwitchOn(true);
                    } else {
                        switchStatusInfo.setIsSwitchOn(false);
                    }
                    return switchStatusInfo;

                case POWER_SOCKET:
                    DKPowerSocketStatusInfo powerSocketStatusInfo = new DKPowerSocketStatusInfo();
                    // Field 4 holds the safety mode flag. Fields 0–1 and 2–3 are the (type,
                    // in-use) pairs for the two outlets. For "1|2|0|0|1", outlet 1 maps (1, 2) to
                    // formula 4, outlet 2 maps (0, 0) to NONE, and safety mode is on.
                    boolean safeMode = 1 == Integer.parseInt(zoneData[4]);
                    powerSocketStatusInfo.setSafetyModeOn(safeMode);

                    List<PowerSocketStatus> poList = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        PowerSocketStatus status = transformPowerSocketStatus(Integer.valueOf(zoneData[i * 2]), Integer.valueOf(zoneData[i * 2 + 1]));
                        poList.add(status);
                    }
                    powerSocketStatusInfo.setStatusList(poList);
                    return powerSocketStatusInfo;

                case LED_ADAPTER:
                    DKLEDAdapterStatusInfo ledAdapterStatus = new DKLEDAdapterStatusInfo();
                    if (1 == Integer.parseInt(zoneData[0])) {
                        ledAdapterStatus.setIsSwitchOn(true);
                    } else {
                        ledAdapterStatus.setIsSwitchOn(false);
                    }
                    return ledAdapterStatus;

                case RGB_LIGHT:
                    DKRGBLightStatusInfo rgbLightStatus = new DKRGBLightStatusInfo();
                    if (1 == Integer.parseInt(zoneData[0])) {
                        rgbLightStatus.setIsSwitchOn(true);
                    } else {
                        rgbLightStatus.setIsSwitchOn(false);
                    }
                    // RGB light fields: switch, dimmer, red, green, blue, reserve. All six are
                    // needed, or the index error is caught and the method returns null.
                    rgbLightStatus.setDimmer(Integer.parseInt(zoneData[1]));
                    rgbLightStatus.setRed(Integer.parseInt(zoneData[2]));
                    rgbLightStatus.setGreen(Integer.parseInt(zoneData[3]));
                    rgbLightStatus.setBlue(Integer.parseInt(zoneData[4]));
                    rgbLightStatus.setReserve(Integer.parseInt(zoneData[5]));
                    return rgbLightStatus;

                case RGB_LIGHT_STRIP:
                    DKRGBLightStripStatusInfo rgbLightStripStatus = new DKRGBLightStripStatusInfo();
                    if (1 == Integer.parseInt(zoneData[0])) {
                        rgbLightStripStatus.setIsSwitchOn(true);
                    } else {
                        rgbLightStripStatus.setIsSwitchOn(false);
                    }
                    // Same six-field layout as the RGB light above.
                    rgbLightStripStatus.setDimmer(Integer.parseInt(zoneData[1]));
                    rgbLightStripStatus.setRed(Integer.parseInt(zoneData[2]));
                    rgbLightStripStatus.setGreen(Integer.parseInt(zoneData[3]));
                    rgbLightStripStatus.setBlue(Integer.parseInt(zoneData[4]));
                    rgbLightStripStatus.setReserve(Integer.parseInt(zoneData[5]));
                    return rgbLightStripStatus;

                case TAISEIA_AIR_CON:
                    DKTaiSEIAAirConStatusInfo taiSEIAAirConStatusInfo = new DKTaiSEIAAirConStatusInfo();
                    DKTaiSEIAACCurrentStateModel.Builder taiSEIAACCurrentStateBuilder = new DKTaiSEIAACCurrentStateModel.Builder();
                    taiSEIAACCurrentStateBuilder.setPowerState(PowerState.valueOf(Integer.valueOf(zoneData[0])));
                    taiSEIAAirConStatusInfo.setCurrentState(taiSEIAACCurrentStateBuilder.build());
                    DKLog.E(TAG, "[convertPeripheralBleStatus taiseia air con power is] " + taiSEIAAirConStatusInfo.getCurrentState().getPowerState());
                    return taiSEIAAirConStatusInfo;

                case TAISEIA_DEHUMIDIFIER:
                    DKTaiSEIADehumidifierStatusInfo taiSEIADehumidifierStatusInfo = new DKTaiSEIADehumidifierStatusInfo();
                    DKTaiSEIADehumidifierCurrentStateModel.Builder taiSEIADehumidifierCurrentStateModelBuilder = new DKTaiSEIADehumidifierCurrentStateModel.Builder();
                    taiSEIADehumidifierCurrentStateModelBuilder.withPowerControl(PowerControl.valueOf(Integer.valueOf(zoneData[0])));
                    taiSEIADehumidifierStatusInfo.setCurrentState(taiSEIADehumidifierCurrentStateModelBuilder.build());
                    DKLog.E(TAG, "[convertPeripheralBleStatus taiseia dehumidifier power is] " + taiSEIADehumidifierStatusInfo.getCurrentState().getPowerControl());
                    return taiSEIADehumidifierStatusInfo;

                case WEATHER:
                    DKWeatherStatusInfo weatherStatusInfo = new DKWeatherStatusInfo();
                    // Weather fields are temperature, humidity and atmospheric pressure, parsed as
                    // floats in that order.
                    weatherStatusInfo.setTemperature(Float.parseFloat(zoneData[0]));
                    weatherStatusInfo.setHumidity(Float.parseFloat(zoneData[1]));
                    weatherStatusInfo.setAtmospheric(Float.parseFloat(zoneData[2]));
                    return weatherStatusInfo;

                case SMOKE_DETECTOR:
                    DKSmokeDetectorStatusInfo smokeDetectorStatusInfo = new DKSmokeDetectorStatusInfo();
                    // The state code goes straight to SmokeDetectorState.valueOf; only the first
                    // field is read.
                    smokeDetectorStatusInfo.setStatus(SmokeDetectorState.valueOf(Integer.parseInt(zoneData[0])));
                    return smokeDetectorStatusInfo;

                case SHOCK_DETECTOR:
                    @SuppressWarnings("all")
                    DKShockSensorStatusInfo shockSensorStatusInfo = new DKShockSensorStatusInfo();

                    // The state and z-force are required. The threshold is read only when there
                    // are exactly three fields; two fields, or four or more, fall back to
                    // ShockSensorThreshold.HIGH.
                    shockSensorStatusInfo.setStatus(ShockSensorState.valueOf(Integer
                            .parseInt(zoneData[0])));
                    shockSensorStatusInfo.setZforce(Float.parseFloat(zoneData[1]));
                    if (zoneData.length == 3) {
                        shockSensorStatusInfo.setThreshold(Integer.parseInt(zoneData[2]));
                    } else {
                        shockSensorStatusInfo.setThreshold(ShockSensorThreshold.HIGH);
                    }
                    return shockSensorStatusInfo;

                case HOME_DOOR:
                    DKHomeDoorStatusInfo homeDoorStatusInfo = new DKHomeDoorStatusInfo();
                    // This is a string comparison with no parsing: only the exact text "1" means
                    // closed, and anything else, including "01" or an empty field, reports the
                    // door as open.
                    if ("1".equals(zoneData[0])) {
                        homeDoorStatusInfo.setIsDoorOpen(false);
                    } else {
                        homeDoorStatusInfo.setIsDoorOpen(true);
                    }
                    return homeDoorStatusInfo;

                case MOTION_SENSOR:
                    DKMotionSensorStatusInfo motionSensorStatusInfo = new DKMotionSensorStatusInfo();
                    // Motion sensor fields are state code, sensitivity and delay control, all
                    // integers.
                    motionSensorStatusInfo.setState(MotionSensorState.valueOf(Integer.parseInt(zoneData[0])));
                    motionSensorStatusInfo.setSensitivity(Integer.parseInt(zoneData[1]));
                    motionSensorStatusInfo.setDelayControl(Integer.parseInt(zoneData[2]));
                    return motionSensorStatusInfo;

                case THERMOSTAT:
                    DKThermostatStatusInfo thermostatStatusInfo = new DKThermostatStatusInfo();
                    thermostatStatusInfo.setState(DKThermostatState.valueOf(Integer.valueOf(zoneData[0])));
                    thermostatStatusInfo.setTemperature(Float.valueOf(zoneData[1]));
                    // The state and current temperature are required. The high and low limits and
                    // the sync id are set only when at least five fields are present; otherwise
                    // those setters are never called on the new object.
                    if (zoneData.length >= 5) {
                        thermostatStatusInfo.setHighTemperature(Float.valueOf(zoneData[2]));
                        thermostatStatusInfo.setLowTemperature(Float.valueOf(zoneData[3]));
                        thermostatStatusInfo.setDataSyncId(Integer.valueOf(zoneData[4]));
                    }
                    return thermostatStatusInfo;

                case AIR_DETECTOR:
                    DKAirDetectorStatusInfo airDetectorStatusInfo = new DKAirDetectorStatusInfo();
                    // PM2.5 and VOC readings are parsed as integers, so a decimal value causes a
                    // NumberFormatException and a null result.
                    airDetectorStatusInfo.setPm25(Integer.valueOf(zoneData[0]));
                    airDetectorStatusInfo.setVoc(Integer.valueOf(zoneData[1]));
                    return airDetectorStatusInfo;

                case DOOR_LOCK:
                    DKDoorLockStatusInfo doorLockStatusInfo = new DKDoorLockStatusInfo();
                    // Only the exact text "2" marks the lock as locked; every other value, "1"
                    // included, is treated as unlocked.
                    if ("2".equals(zoneData[0])) {
                        doorLockStatusInfo.setLock(true);
                    } else {
                        doorLockStatusInfo.setLock(false);
                    }

                    return doorLockStatusInfo;

                case SIREN:
                    DKSirenStatusInfo alarmStatusInfo = new DKSirenStatusInfo();
                    alarmStatusInfo.setSirenStatus(SirenStatus.valueOf(Integer.valueOf(zoneData[0])));
                    return alarmStatusInfo;

                case ALARM_REMOTE_KEY:
                    DKAlarmRemoteKeyStatusInfo remoteKeyData = new DKAlarmRemoteKeyStatusInfo();
                    // Remote key fields are ordered control status, RTC status, then timestamp,
                    // which is read first here and parsed as a long.
                    remoteKeyData.setTimeStamp(Long.valueOf(zoneData[2]));
                    remoteKeyData.setRTCStatus(RTCStatus.valueOf(Integer.valueOf(zoneData[1])));
                    remoteKeyData.setControlStatus(RemoteKeyStatus.valueOf(Integer.valueOf(zoneData[0])));
                    return remoteKeyData;

                case ALARM_CENTRAL:
                    DKAlarmCentralStatusInfo dkAlarmCentralStatusInfo = new DKAlarmCentralStatusInfo();
                    dkAlarmCentralStatusInfo.setState(DKAlarmSystemState.valueOf(Integer
                            .parseInt(zoneData[0])));
                    return dkAlarmCentralStatusInfo;

                case IP_CAM:
                    DKIPCamStatusInfo dkipCamStatusInfo = new DKIPCamStatusInfo();
                    DKIPCamState ipCamState = DKIPCamState.valueOf(Integer.parseInt(zoneData[0]));

                    // An UNKNOWN camera state gives null instead of a status object, so callers
                    // get null here even though parsing succeeded.
                    if (ipCamState != DKIPCamState.UNKNOWN) {
                        dkipCamStatusInfo.setState(ipCamState);
                        return dkipCamStatusInfo;
                    } else {
                        DKLog.E(TAG, "[convertPeripheralBleStatus] " + "IP CAM" + " Undefined type = " + ipCamState);
                        return null;
                    }

                case BLE_REPEATER:
                    DKBLERepeaterStatusInfo bleRepeaterStatusInfo = new DKBLERepeaterStatusInfo();
                    // Only the third field is used, but the index still requires at least three
                    // fields; fields 0 and 1 are ignored.
                    bleRepeaterStatusInfo.setDKPowerAdapterStatus(DKPowerAdapterStatus.valueOf(Integer.valueOf(zoneData[2])));
                    return bleRepeaterStatusInfo;


                case ALARM_LITE:
                    DKAlarmLiteStatusInfo dkAlarmLiteStatusInfo = new DKAlarmLiteStatusInfo();
                    dkAlarmLiteStatusInfo.setState(DKAlarmSystemState.valueOf(Integer.parseInt(zoneData[0])));
                    return dkAlarmLiteStatusInfo;

                default:
                    DKLog.E(TAG, "[convertPeripheralBleStatus] Undefined type = " + type);
                    return null;
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            DKLog.E(TAG, "[convertPeripheralBleStatus] " + type + " status data parse error = " + advertisedData);
            return null;
        }
    }

    /**
     * Adds the value of each day present in the set. convertIntToWeekEnum reverses this by testing
     * each day's value with AND. A null set and an empty set both return 0.
     */
    public static int convertWeekEnumToInt(Set<DKWeek> srcWeekEnum) {
        DKLog.D(TAG, "[convertWeekEnumToInt] Entry");

        if (srcWeekEnum == null) {
            DKLog.D(TAG, "[convertWeekEnumToInt] Week Set is null, return");
        } else {
            int result = 0;

            if (srcWeekEnum.contains(DKWeek.Sunday)) {
                result += DKWeek.Sunday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Monday)) {
                result += DKWeek.Monday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Tuesday)) {
                result += DKWeek.Tuesday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Wednesday)) {
                result += DKWeek.Wednesday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Thursday)) {
                result += DKWeek.Thursday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Friday)) {
                result += DKWeek.Friday.getValue();
            }
            if (srcWeekEnum.contains(DKWeek.Saturday)) {
                result += DKWeek.Saturday.getValue();
            }

            DKLog.D(TAG, "[convertWeekEnumToInt] result = " + result);

            DKLog.D(TAG, "[convertWeekEnumToInt] Leave");

            return result;
        }

        return 0;
    }

    /**
     * A day is added when all of its value's bits are set in srcWeekValue. Bits that belong to no
     * day are ignored, and 0 gives an empty set.
     */
    public static EnumSet<DKWeek> convertIntToWeekEnum(int srcWeekValue) {
        DKLog.D(TAG, "[convertIntToWeekEnum] Entry value= " + srcWeekValue);
        EnumSet<DKWeek> result = EnumSet.noneOf(DKWeek.class);

        if ((srcWeekValue & DKWeek.Sunday.getValue()) == DKWeek.Sunday.getValue()) {
            result.add(DKWeek.Sunday);
        }
        if ((srcWeekValue & DKWeek.Monday.getValue()) == DKWeek.Monday.getValue()) {
            result.add(DKWeek.Monday);
        }
        if ((srcWeekValue & DKWeek.Tuesday.getValue()) == DKWeek.Tuesday.getValue()) {
            result.add(DKWeek.Tuesday);

        }
        if ((srcWeekValue & DKWeek.Wednesday.getValue()) == DKWeek.Wednesday.getValue()) {
            result.add(DKWeek.Wednesday);
        }
        if ((srcWeekValue & DKWeek.Thursday.getValue()) == DKWeek.Thursday.getValue()) {
            result.add(DKWeek.Thursday);
        }
        if ((srcWeekValue & DKWeek.Friday.getValue()) == DKWeek.Friday.getValue()) {
            result.add(DKWeek.Friday);
        }
        if ((srcWeekValue & DKWeek.Saturday.getValue()) == DKWeek.Saturday.getValue()) {
            result.add(DKWeek.Saturday);
        }

        DKLog.D(TAG, "[convertWeekEnumToInt] result = " + result.toString());

        DKLog.D(TAG, "[convertIntToWeekEnum] Leave");
        return result;
    }

    /**
     * Colons are removed first. A 12-digit MAC gets "FFFF" inserted after its first six digits,
     * giving 16 hex digits, which are read as an unsigned base-16 number and printed in decimal.
     * For example, "00:00:00:00:00:01" becomes "000000FFFF000001", which prints as 1099494850561.
     * Other lengths are converted as they are, and non-hex text makes BigInteger throw
     * NumberFormatException.
     */
    public static String convertMacAddressToDecimalString(String mac) {
        // remove ":" sign first
        String formattedMacAddress = mac.replace(":", "");

        StringBuilder sb = new StringBuilder();

        // insert FFFF in mac address
        if (formattedMacAddress.length() == 12) {
            // The append(CharSequence, start, end) overload copies the first six hex digits
            // without making a substring.
            sb.append(formattedMacAddress, 0, 6);
            sb.append("FFFF");
            sb.append(formattedMacAddress, 6, formattedMacAddress.length());
        } else {
            sb.append(formattedMacAddress);
        }

        return new BigInteger(sb.toString(), 16).toString();
    }

    /**
     * Builds a code from one outlet's field pair: (0, 0) is NONE. Otherwise type 1 adds 1, in-use
     * 1 adds 1 and in-use 2 adds 3, so (1,0)→1, (0,1)→1, (1,1)→2, (0,2)→3 and (1,2)→4. Other type
     * values add nothing, and the sum is passed to PowerSocketStatus.valueOf.
     */
    private static PowerSocketStatus transformPowerSocketStatus(int type, int inUse) {
        PowerSocketStatus status;
        int formula = 0;

        if (type == 0 && inUse == 0) {
            status = PowerSocketStatus.NONE;
        } else {
            if (type == 1) {
                formula += 1;
            }

            if (inUse == 1) {
                formula += 1;
            }

            if (inUse == 2) {
                formula += 3;
            }

            status = PowerSocketStatus.valueOf(formula);

        }
        return status;
    }

    /**
     * Buckets RSSI in dBm, with lower bounds inclusive: [-50, 0) is VERY_STRONG, [-65, -50)
     * STRONG, [-75, -65) NORMAL, [-90, -75) WEAK, and below -90 VERY_WEAK. For example, -65 falls
     * in STRONG and -70 in NORMAL. Zero and positive readings stay NONE.
     */
    public static DKPeripheralSignalStrength convertBleSignalStrength(int rssi) {
        DKPeripheralSignalStrength dkPeripheralSignalStrength = DKPeripheralSignalStrength.NONE;

        if (rssi >= -50 && rssi < 0) {
            dkPeripheralSignalStrength = DKPeripheralSignalStrength.VERY_STRONG;
        } else if (rssi >= -65 && rssi < -50) {
            dkPeripheralSignalStrength = DKPeripheralSignalStrength.STRONG;
        } else if (rssi >= -75 && rssi < -65) {
            dkPeripheralSignalStrength = DKPeripheralSignalStrength.NORMAL;
        } else if (rssi >= -90 && rssi < -75) {
            dkPeripheralSignalStrength = DKPeripheralSignalStrength.WEAK;
        } else if (rssi < -90) {
            dkPeripheralSignalStrength = DKPeripheralSignalStrength.VERY_WEAK;
        }

        return dkPeripheralSignalStrength;
    }
}
