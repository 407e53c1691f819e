// Stand-in for the absent native library dksmarthomejni (com.velrobex.smarthomesdk.jni.SmartHomeJni) under Robolectric.
package stubs.jni;

import com.velrobex.smarthomesdk.jni.SmartHomeJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/*
 * One plain text encoding (UTF-8) stands in for every native binary format. The device stand-ins
 * (stubs/gateway, stubs/ble) read and write it through record(), fields() and text() below.
 *
 * Records: every wrap and warp method (and generateValidSecurityKey) returns one line of fields
 * joined by '|': the method name without its "wrap"/"warp" prefix, then the arguments in
 * declaration order, as the caller passes them (several callers pass other values than the
 * parameter names say; the record keeps the caller's order). Numbers are decimal (Java's
 * String.valueOf, so a float reads "21.5" and a boolean "true"/"false"), strings as given (a
 * string that itself holds '|', like the smart-link condition list, adds its fields in place),
 * byte arrays lowercase hex, null "null".
 *     wrapCommandScanDeviceByUdp(mobileId, 0)         ->  "CommandScanDeviceByUdp|<mobileId>|0"
 *     wrapCommandPowerplugControl(gwMac, mac, true)   ->  "CommandPowerplugControl|<gwMac>|<mac>|true"
 *     wrapCommandControlDeviceByUdp(gwMac, job, mobileId, taskId, token)
 *                            ->  "CommandControlDeviceByUdp|<gwMac>|<job record in hex>|<mobileId>|<taskId>|<token>"
 *     warpUdpAck(mobileId, taskId)                     ->  "UdpAck|<mobileId>|<taskId>"
 *
 * Device payloads (what a gateway or a device sends: UDP packets, peripheral status, BLE reports,
 * scan records, container reports) carry, as UTF-8 text, exactly the line the matching parse
 * method returns, so every such parse method returns the text of its payload (its first `length`
 * bytes where the caller passes a length); null or empty input parses to null.
 *   - UDP packet: "type|gatewayId|timeToken|destMobileId|taskId[|more]" (type = UdpEventType value;
 *     DEVICE_INFO adds "|mac|signal|peripheralType|battery|mode|dataLength|status as hex").
 *     A packet whose first field is not a number (one of the app's own records) parses to null.
 *   - Peripheral status (UDP DEVICE_INFO, the cloud's base64 BLEPayload and history payloads):
 *     the fields DKConverter.convertPeripheralBleStatus reads, e.g. a power plug "on|volt|watt|hertz"
 *     ("1|110.0|0.0|60"), a light bulb "illumination" ("80").
 *
 * What the app wrote itself and reads back from the cloud (schedule jobs, smart links) is parsed
 * from its own records:
 *   - parseScheduleJobInfo on a periodic schedule record (gateway, mac, peripheral id, hour, minute,
 *     days, unique id, state...) gives "hour|minute|days|<count>|<state...>";
 *     parseWeatherDetectSchedule / parseTaiSEIAACSchedule / parseTaiSEIADHSchedule give the
 *     threshold (the argument after the peripheral id, "0" when the record has none);
 *     getScheduleNotifyIntervalTime gives the motion notification's interval, else 0.
 *   - getScheduleSeqNumber(peripheralId, uniqueId) = peripheralId * 100000 + uniqueId; the two
 *     ...ByScheduleNumber methods invert it.
 *   - Smart links: a condition record (gateway, start h/m, end h/m, time zone, days, count,
 *     count x (mac, action, threshold x 100), "", or-flag, first-run flag, alarm flag) gives
 *     getAdvancedJobGeneralConditionQuantity "count|0|mac0|1|mac1...", parseAdvancedJobCondition
 *     "action|threshold|first-run(1/0)", getAdvancedJobTimeAndWeek "days|sh|sm|eh|em";
 *     a location condition record gives
 *     parseAdvancedJobEnhancedCondition "1|action|latitude|longitude|threshold" ("0" for any other
 *     record); an execution record (gateway, count, count x (mac, action, value x 100)) gives
 *     parseAdvancedJobExecution "count|mac|action|value...".
 * - produceMobileDeviceID: the CRC-32 of the first `length` bytes (the device serial number),
 *   taken modulo 2^31, as a decimal string; 0 becomes 1 (0 means "not computed" to the caller).
 */
@Implements(SmartHomeJni.class)
public class ShadowSmartHomeJni {

    public static final String SEPARATOR = "|";
    private static final int SCHEDULE_NUMBER_BASE = 100000;

    @Implementation
    public static String produceMobileDeviceID(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, Math.min(length, data.length));
        long id = crc.getValue() & 0x7FFFFFFFL;
        return String.valueOf(id == 0 ? 1 : id);
    }

    // ---- payloads from gateways and devices: their text is the parsed line

    @Implementation
    public static String parseReceivedUdpPacket(byte[] data, int length) {
        String text = text(data, length);
        if (text == null) {
            return null;
        }
        String[] fields = text.split("\\|", -1);
        if (fields.length < 5) {
            return null;
        }
        try {
            Integer.parseInt(fields[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        return text;
    }

    @Implementation
    public static String parsePeripheralsData(int peripheralType, int length, byte[] peripheralStatus) {
        return text(peripheralStatus, length);
    }

    @Implementation
    public static String parseBlePayload(int uuid, byte[] payload) {
        return text(payload);
    }

    @Implementation
    public static String parseBleSecurityAccessPayload(byte[] payload, byte[] data) {
        return text(payload);
    }

    @Implementation
    public static String parseBleEncryptPayload(int type, byte[] data, byte[] key) {
        return text(data);
    }

    @Implementation
    public static String parseBleScanResult(byte[] data, int type) {
        return text(data);
    }

    @Implementation
    public static String parseBleReportResponse(byte[] data, int peripheralType, int nonHistoricIndex) {
        return text(data);
    }

    @Implementation
    public static String parseThermostatSchedule(int length, byte[] schedule) {
        return text(schedule, length);
    }

    @Implementation
    public static String parseTaiSEIAACData(int peripheralId, byte[] statusReport) {
        return text(statusReport);
    }

    @Implementation
    public static String parseTaiSEIADehumidifierData(int peripheralId, byte[] statusReport) {
        return text(statusReport);
    }

    @Implementation
    public static String parseIPCamData(int cameraId, byte[] cameraReport) {
        return text(cameraReport);
    }

    @Implementation
    public static String parseAlarmCentralData(int keypadId, byte[] keypadReport) {
        return text(keypadReport);
    }

    // ---- schedule jobs: the app's own records, read back

    @Implementation
    public static String getScheduleSeqNumber(int peripheralId, int uniqueId) {
        return String.valueOf((long) peripheralId * SCHEDULE_NUMBER_BASE + uniqueId);
    }

    @Implementation
    public static int getPeripheralIdByScheduleNumber(long number) {
        return (int) (number / SCHEDULE_NUMBER_BASE);
    }

    @Implementation
    public static int getScheduleUniqueIdByScheduleNumber(long number) {
        return (int) (number % SCHEDULE_NUMBER_BASE);
    }

    /** Periodic schedule record: name, gateway, mac, peripheral id, hour, minute, days, unique id, state... */
    @Implementation
    public static String parseScheduleJobInfo(byte[] data, int length) {
        String[] f = fields(text(data, length));
        if (f == null || f.length < 9) {
            return null;
        }
        StringBuilder states = new StringBuilder();
        int count = 0;
        for (int i = 8; i < f.length; i++) {
            if (!f[i].isEmpty()) {
                states.append(SEPARATOR).append(f[i]);
                count++;
            }
        }
        return f[4] + SEPARATOR + f[5] + SEPARATOR + f[6] + SEPARATOR + count + states;
    }

    @Implementation
    public static String parseWeatherDetectSchedule(byte[] schedule) {
        return threshold(schedule);
    }

    @Implementation
    public static String parseTaiSEIAACSchedule(byte[] scheduleStatus) {
        return threshold(scheduleStatus);
    }

    @Implementation
    public static String parseTaiSEIADHSchedule(byte[] scheduleStatus) {
        return threshold(scheduleStatus);
    }

    @Implementation
    public static int getScheduleNotifyIntervalTime(byte[] schedule) {
        String[] f = fields(text(schedule));
        if (f != null && f.length > 5 && "CommandMotionSensorMotionDetectedNotification".equals(f[0])) {
            return Integer.parseInt(f[5]);
        }
        return 0;
    }

    // ---- smart links: the app's own condition and execution records, read back

    @Implementation
    public static String getAdvancedJobGeneralConditionQuantity(byte[] data) {
        String[] f = conditionRecord(data);
        if (f == null) {
            return "0";
        }
        int count = Integer.parseInt(f[8]);
        StringBuilder line = new StringBuilder().append(count);
        for (int i = 0; i < count; i++) {
            line.append(SEPARATOR).append(i).append(SEPARATOR).append(f[9 + i * 3]);
        }
        return line.toString();
    }

    @Implementation
    public static String parseAdvancedJobCondition(byte[] data, int peripheralType, int conditionIndex) {
        String[] f = conditionRecord(data);
        if (f == null || conditionIndex < 0 || conditionIndex >= Integer.parseInt(f[8])) {
            return null;
        }
        int at = 9 + conditionIndex * 3;
        return f[at + 1] + SEPARATOR + hundredths(f[at + 2]) + SEPARATOR + ("true".equals(f[f.length - 2]) ? 1 : 0);
    }

    @Implementation
    public static String getAdvancedJobTimeAndWeek(byte[] data) {
        String[] f = fields(text(data));
        if (f != null && "CommandSmartLinkCondition".equals(f[0]) && f.length > 7) {
            return f[7] + SEPARATOR + f[2] + SEPARATOR + f[3] + SEPARATOR + f[4] + SEPARATOR + f[5];
        }
        if (f != null && "AdvancedJobEnhancedConditionAboutLocation".equals(f[0]) && f.length > 6) {
            return f[6] + SEPARATOR + f[1] + SEPARATOR + f[2] + SEPARATOR + f[3] + SEPARATOR + f[4];
        }
        return "0|0|0|0|0";
    }

    /** Location record: name, start h/m, end h/m, time zone, days, action, longitude, latitude, threshold. */
    @Implementation
    public static String parseAdvancedJobEnhancedCondition(byte[] data) {
        String[] f = fields(text(data));
        if (f == null || !"AdvancedJobEnhancedConditionAboutLocation".equals(f[0]) || f.length < 11) {
            return "0";
        }
        return "1" + SEPARATOR + f[7] + SEPARATOR + f[9] + SEPARATOR + f[8] + SEPARATOR + f[10];
    }

    /** Execution record: name, gateway, count, count x (mac, action, value x 100[:extra]). */
    @Implementation
    public static String parseAdvancedJobExecution(byte[] data) {
        String[] f = fields(text(data));
        if (f == null || !"CommandSmartLinkExecution".equals(f[0]) || f.length < 3) {
            return null;
        }
        int count = Integer.parseInt(f[2]);
        if (f.length < 3 + count * 3) {
            return null;
        }
        StringBuilder line = new StringBuilder().append(count);
        for (int i = 0; i < count; i++) {
            int at = 3 + i * 3;
            String value = f[at + 2];
            int extra = value.indexOf(':');
            line.append(SEPARATOR).append(f[at]).append(SEPARATOR).append(f[at + 1])
                    .append(SEPARATOR).append(hundredths(extra < 0 ? value : value.substring(0, extra)));
        }
        return line.toString();
    }

    // ---- records the app sends (see the header)

    @Implementation
    public static byte[] generateValidSecurityKey(byte[] seedKey, byte[] deviceId, byte[] encryptedValue) {
        return record("ValidSecurityKey", seedKey, deviceId, encryptedValue);
    }

    @Implementation
    public static byte[] wrapCommandScanDeviceByUdp(int dataLength, int sequence) {
        return record("CommandScanDeviceByUdp", dataLength, sequence);
    }

    @Implementation
    public static byte[] wrapCommandControlDeviceByUdp(String macAddress, byte[] data, int dataLength, int sequence, long timestamp) {
        return record("CommandControlDeviceByUdp", macAddress, data, dataLength, sequence, timestamp);
    }

    @Implementation
    public static byte[] wrapCommandRenewSecurity(String macAddress, String userId, int sequence, byte[] key) {
        return record("CommandRenewSecurity", macAddress, userId, sequence, key);
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceScanWifiAP() {
        return record("CommandRemoteDeviceScanWifiAP");
    }

    @Implementation
    public static byte[] wrapCommandGatewayInfoConfig(byte[] ssid, int ssidLength, byte[] password, int passwordLength, double latitude, double longitude) {
        return record("CommandGatewayInfoConfig", ssid, ssidLength, password, passwordLength, latitude, longitude);
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceWifiConfig(byte[] ssid, int ssidLength, byte[] password, int passwordLength, boolean connectGateway) {
        return record("CommandRemoteDeviceWifiConfig", ssid, ssidLength, password, passwordLength, connectGateway);
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceExitSetupMode() {
        return record("CommandRemoteDeviceExitSetupMode");
    }

    @Implementation
    public static byte[] wrapCommandGatewaySoftReset(String macAddress) {
        return record("CommandGatewaySoftReset", macAddress);
    }

    @Implementation
    public static byte[] wrapCommandGetRemoteDeviceMacAddress() {
        return record("CommandGetRemoteDeviceMacAddress");
    }

    @Implementation
    public static byte[] wrapCommandInformGatewayUpdatePeripheralName(String macAddress, int peripheralType, String deviceName) {
        return record("CommandInformGatewayUpdatePeripheralName", macAddress, peripheralType, deviceName);
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceWifiDisconnect() {
        return record("CommandRemoteDeviceWifiDisconnect");
    }

    @Implementation
    public static byte[] wrapCommandGatewayBlinkLEDIdentifier(String macAddress) {
        return record("CommandGatewayBlinkLEDIdentifier", macAddress);
    }

    @Implementation
    public static byte[] wrapCommandSetAlarmRemoteKeyRTCTime(String macAddress, String targetId, int year, int month, int day, int hour, int minute, int second, int week) {
        return record("CommandSetAlarmRemoteKeyRTCTime", macAddress, targetId, year, month, day, hour, minute, second, week);
    }

    @Implementation
    public static byte[] wrapCommandAlarmRemoteKeySetRTCTimeSchedule(String macAddress, String targetId, int jobId) {
        return record("CommandAlarmRemoteKeySetRTCTimeSchedule", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandAlarmRemoteKeyAutoRenewSecuritySchedule(String macAddress, String targetId, int jobId) {
        return record("CommandAlarmRemoteKeyAutoRenewSecuritySchedule", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandAlarmRemoteKeyPressReportSchedule(String macAddress, String targetId, int jobId) {
        return record("CommandAlarmRemoteKeyPressReportSchedule", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandDoorLockControl(String macAddress, String targetId, boolean lock) {
        return record("CommandDoorLockControl", macAddress, targetId, lock);
    }

    @Implementation
    public static byte[] wrapCommandDoorLockHistoricEvent(String macAddress, String targetId, int jobId, boolean enable) {
        return record("CommandDoorLockHistoricEvent", macAddress, targetId, jobId, enable);
    }

    @Implementation
    public static byte[] wrapCommandPowerSocketControl(String macAddress, String targetId, int powerStatus) {
        return record("CommandPowerSocketControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandPowerSocketHistoricEvent(String macAddress, String targetId, int jobId, int interval) {
        return record("CommandPowerSocketHistoricEvent", macAddress, targetId, jobId, interval);
    }

    @Implementation
    public static byte[] wrapCommandSetPowerSocketActualSchedule(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute, int endHour, String extra) {
        return record("CommandSetPowerSocketActualSchedule", macAddress, targetId, jobId, weekDay, startHour, startMinute, endHour, extra);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightSwitchControl(String macAddress, String targetId, boolean powerStatus) {
        return record("CommandRGBLightSwitchControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightDimmerControl(String macAddress, String targetId, int brightness) {
        return record("CommandRGBLightDimmerControl", macAddress, targetId, brightness);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightRGBControl(String macAddress, String targetId, int rgbAsInt, int groupIdMaskAsInt, int brightnessAsInt) {
        return record("CommandRGBLightRGBControl", macAddress, targetId, rgbAsInt, groupIdMaskAsInt, brightnessAsInt);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightHistoricEvent(String macAddress, String targetId, int jobId, boolean enable) {
        return record("CommandRGBLightHistoricEvent", macAddress, targetId, jobId, enable);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandRGBLightPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightStripSwitchControl(String macAddress, String targetId, boolean powerStatus) {
        return record("CommandRGBLightStripSwitchControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightStripDimmerControl(String macAddress, String targetId, int brightness) {
        return record("CommandRGBLightStripDimmerControl", macAddress, targetId, brightness);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightStripHistoricEvent(String macAddress, String targetId, int jobId, boolean enable) {
        return record("CommandRGBLightStripHistoricEvent", macAddress, targetId, jobId, enable);
    }

    @Implementation
    public static byte[] wrapCommandRGBLightStripPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandRGBLightStripPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandLedAdapterControl(String macAddress, String targetId, boolean powerStatus) {
        return record("CommandLedAdapterControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandLedAdapterPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandLedAdapterPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandInletSwitchControl(String macAddress, String targetId, boolean powerStatus) {
        return record("CommandInletSwitchControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandLightControl(String macAddress, String targetId, int brightness) {
        return record("CommandLightControl", macAddress, targetId, brightness);
    }

    @Implementation
    public static byte[] wrapCommandInletSwitchPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandInletSwitchPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandSetLightActualScheduleJob(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute, int endHour, int endMinute) {
        return record("CommandSetLightActualScheduleJob", macAddress, targetId, jobId, weekDay, startHour, startMinute, endHour, endMinute);
    }

    @Implementation
    public static byte[] wrapCommandPowerplugControl(String macAddress, String targetId, boolean powerStatus) {
        return record("CommandPowerplugControl", macAddress, targetId, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandSetPowerPlugUpdateHistory(String macAddress, String targetId, int jobId, int interval) {
        return record("CommandSetPowerPlugUpdateHistory", macAddress, targetId, jobId, interval);
    }

    @Implementation
    public static byte[] wrapCommandSetPowerPlugActualSchedule(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute, int endHour, int endMinute) {
        return record("CommandSetPowerPlugActualSchedule", macAddress, targetId, jobId, weekDay, startHour, startMinute, endHour, endMinute);
    }

    @Implementation
    public static byte[] wrapCommandPowerPlugHistoricEvent(String macAddress, String targetId, int jobId, boolean enable) {
        return record("CommandPowerPlugHistoricEvent", macAddress, targetId, jobId, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHWindSpeedControl(String macAddress, int windSpeed) {
        return record("CommandSetTaiSEIADHWindSpeedControl", macAddress, windSpeed);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHWindSwingableControl(String macAddress, int enable) {
        return record("CommandSetTaiSEIADHWindSwingableControl", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHAirPurifyLevelControl(String macAddress, int level) {
        return record("CommandSetTaiSEIADHAirPurifyLevelControl", macAddress, level);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHRelativeHumidity(String macAddress, int relativeHumidity) {
        return record("CommandSetTaiSEIADHRelativeHumidity", macAddress, relativeHumidity);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHPowerControl(String macAddress, int powerStatus) {
        return record("CommandSetTaiSEIADHPowerControl", macAddress, powerStatus);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHModeControl(String macAddress, int mode) {
        return record("CommandSetTaiSEIADHModeControl", macAddress, mode);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHSoundControl(String macAddress, int enable) {
        return record("CommandSetTaiSEIADHSoundControl", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHKeyLockControl(String macAddress, int enable) {
        return record("CommandSetTaiSEIADHKeyLockControl", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHSaaVoiceControl(String macAddress, int enable) {
        return record("CommandSetTaiSEIADHSaaVoiceControl", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetTaiSEIADHMoldPreventControl(String macAddress, int enable) {
        return record("CommandSetTaiSEIADHMoldPreventControl", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIADHHistoricEvent(String macAddress, String targetId, int jobId, boolean enable) {
        return record("CommandTaiSEIADHHistoricEvent", macAddress, targetId, jobId, enable);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIADHPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandTaiSEIADHPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandSmokeDetectorAlarm(String macAddress, String targetId, int alarmType) {
        return record("CommandSmokeDetectorAlarm", macAddress, targetId, alarmType);
    }

    @Implementation
    public static byte[] wrapCommandPeripheralBlinkLEDIdentifier(String macAddress, String targetId) {
        return record("CommandPeripheralBlinkLEDIdentifier", macAddress, targetId);
    }

    @Implementation
    public static byte[] wrapCommandSetupDoorLockNotification(String macAddress, String targetId, String mobileDeviceId, int enable) {
        return record("CommandSetupDoorLockNotification", macAddress, targetId, mobileDeviceId, enable);
    }

    @Implementation
    public static byte[] wrapCommandSetupSwitchNotification(String macAddress, String targetId, int sensorId, String extraData) {
        return record("CommandSetupSwitchNotification", macAddress, targetId, sensorId, extraData);
    }

    @Implementation
    public static byte[] wrapCommandSetSmokeWarningUpdate(String macAddress, String targetId, String mobileDeviceId, int workingTemperature) {
        return record("CommandSetSmokeWarningUpdate", macAddress, targetId, mobileDeviceId, workingTemperature);
    }

    @Implementation
    public static byte[] wrapCommandSetSmokeAlertNotification(String macAddress, String targetId, String mobileDeviceId, int mode) {
        return record("CommandSetSmokeAlertNotification", macAddress, targetId, mobileDeviceId, mode);
    }

    @Implementation
    public static byte[] wrapCommandSetupTaiSEIDHFullWaterWarningScheduleJob(String macAddress, String targetId, String mobileDeviceId, int jobId) {
        return record("CommandSetupTaiSEIDHFullWaterWarningScheduleJob", macAddress, targetId, mobileDeviceId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandSetupTaiSEIACleanFilterScheduleJob(String macAddress, String targetId, String mobileDeviceId, int jobId, int filterUsedHours) {
        return record("CommandSetupTaiSEIACleanFilterScheduleJob", macAddress, targetId, mobileDeviceId, jobId, filterUsedHours);
    }

    @Implementation
    public static byte[] wrapCommandInsertNewKeyToIRRemoteControl(String macAddress, int irKeyId, int irLearningId) {
        return record("CommandInsertNewKeyToIRRemoteControl", macAddress, irKeyId, irLearningId);
    }

    @Implementation
    public static byte[] wrapCommandRemoveKeyFromIRRemoteControl(String macAddress, int irKeyId, int irLearningId) {
        return record("CommandRemoveKeyFromIRRemoteControl", macAddress, irKeyId, irLearningId);
    }

    @Implementation
    public static byte[] wrapCommandUpdateExistKeyToIRRemoteControl(String macAddress, int irKeyId, int oldIrLearningId, int newIrLearningId) {
        return record("CommandUpdateExistKeyToIRRemoteControl", macAddress, irKeyId, oldIrLearningId, newIrLearningId);
    }

    @Implementation
    public static byte[] wrapCommandCreateNewIRRemoteControl(String macAddress, int irKeyId, int keyCount, String irKeyName) {
        return record("CommandCreateNewIRRemoteControl", macAddress, irKeyId, keyCount, irKeyName);
    }

    @Implementation
    public static byte[] wrapCommandIRRemoteControl(String macAddress, int irKeyId, int irLearningId, boolean interruptLastCommand) {
        return record("CommandIRRemoteControl", macAddress, irKeyId, irLearningId, interruptLastCommand);
    }

    @Implementation
    public static byte[] wrapCommandPairPeripheral(String macAddress, String targetId, int setupType, byte[] securityKey) {
        return record("CommandPairPeripheral", macAddress, targetId, setupType, securityKey);
    }

    @Implementation
    public static byte[] wrapCommandPeripheralUnpairSetup(String macAddress, String targetId, int setupType) {
        return record("CommandPeripheralUnpairSetup", macAddress, targetId, setupType);
    }

    @Implementation
    public static byte[] wrapCommandScanUnpairPeripheral(String macAddress, int deviceType) {
        return record("CommandScanUnpairPeripheral", macAddress, deviceType);
    }

    @Implementation
    public static byte[] wrapCommandDeleteScheduleJob(String macAddress, String targetId, int jobId, int weekDays) {
        return record("CommandDeleteScheduleJob", macAddress, targetId, jobId, weekDays);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetHorizontalWindDirection(String macAddress, int horizontalWindDirection) {
        return record("CommandTaiSEIAACSetHorizontalWindDirection", macAddress, horizontalWindDirection);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetVerticalSwingable(String macAddress, int verticalWindSwingable) {
        return record("CommandTaiSEIAACSetVerticalSwingable", macAddress, verticalWindSwingable);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetWindSpeedLevel(String macAddress, int windSpeedLevel) {
        return record("CommandTaiSEIAACSetWindSpeedLevel", macAddress, windSpeedLevel);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetTargetTemperature(String macAddress, int targetTemperature) {
        return record("CommandTaiSEIAACSetTargetTemperature", macAddress, targetTemperature);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetFastOperationState(String macAddress, int fastOperationState) {
        return record("CommandTaiSEIAACSetFastOperationState", macAddress, fastOperationState);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetUsedHourResetAfterCleanFilter(String macAddress) {
        return record("CommandTaiSEIAACSetUsedHourResetAfterCleanFilter", macAddress);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetUsedHourResetAfterMaintance(String macAddress) {
        return record("CommandTaiSEIAACSetUsedHourResetAfterMaintance", macAddress);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetAccumulationkWhResetAfterMaintance(String macAddress) {
        return record("CommandTaiSEIAACSetAccumulationkWhResetAfterMaintance", macAddress);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetShutdownHostCountdownTimer(String macAddress, int countdownTimer) {
        return record("CommandTaiSEIAACSetShutdownHostCountdownTimer", macAddress, countdownTimer);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetBootHostCountdownTimer(String macAddress, int countdownTimer) {
        return record("CommandTaiSEIAACSetBootHostCountdownTimer", macAddress, countdownTimer);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetSleepModeCountDownTimer(String macAddress, int countdownTime) {
        return record("CommandTaiSEIAACSetSleepModeCountDownTimer", macAddress, countdownTime);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetDisplayBrightnessLevel(String macAddress, int displayBrightnessLevel) {
        return record("CommandTaiSEIAACSetDisplayBrightnessLevel", macAddress, displayBrightnessLevel);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetPowerState(String macAddress, int powerState) {
        return record("CommandTaiSEIAACSetPowerState", macAddress, powerState);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetEnergySavingState(String macAddress, int energySavingState) {
        return record("CommandTaiSEIAACSetEnergySavingState", macAddress, energySavingState);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetMoldPreventState(String macAddress, int moldPreventState) {
        return record("CommandTaiSEIAACSetMoldPreventState", macAddress, moldPreventState);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetHumidifierLevel(String macAddress, int humidifierLevel) {
        return record("CommandTaiSEIAACSetHumidifierLevel", macAddress, humidifierLevel);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetOperation(String macAddress, int operation) {
        return record("CommandTaiSEIAACSetOperation", macAddress, operation);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACSetSAAVoiceState(String macAddress, int saaVoiceState) {
        return record("CommandTaiSEIAACSetSAAVoiceState", macAddress, saaVoiceState);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask) {
        return record("CommandTaiSEIAACPeriodicSchedule", macAddress, targetId, jobId, startHour, startMinute, endHour, endMinute, groupIdMask);
    }

    @Implementation
    public static byte[] wrapCommandTaiSEIAACHistoricEvent(String macAddress, String targetId, int interval, boolean repeating) {
        return record("CommandTaiSEIAACHistoricEvent", macAddress, targetId, interval, repeating);
    }

    @Implementation
    public static byte[] wrapCommandShockSensorHistoricEventUpdate(String macAddress, String targetId, int jobId) {
        return record("CommandShockSensorHistoricEventUpdate", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandShockSensorThresholdConfig(String macAddress, String targetId, int threshold) {
        return record("CommandShockSensorThresholdConfig", macAddress, targetId, threshold);
    }

    @Implementation
    public static byte[] wrapCommandMotionSensorAggregationUpdateInterval(String macAddress, String targetId, int jobId, int interval) {
        return record("CommandMotionSensorAggregationUpdateInterval", macAddress, targetId, jobId, interval);
    }

    @Implementation
    public static byte[] wrapCommandMotionSensorMotionDetectedNotification(String macAddress, String targetId, String uuidAsString, int jobId, int interval) {
        return record("CommandMotionSensorMotionDetectedNotification", macAddress, targetId, uuidAsString, jobId, interval);
    }

    @Implementation
    public static byte[] wrapCommandMotionSensorTemperDetectedNotification(String macAddress, String targetId, String uuidAsString, int jobId) {
        return record("CommandMotionSensorTemperDetectedNotification", macAddress, targetId, uuidAsString, jobId);
    }

    @Implementation
    public static byte[] wrapCommandThermostatTemperatureControl(String macAddress, String targetId, float temperatureAsFloat) {
        return record("CommandThermostatTemperatureControl", macAddress, targetId, temperatureAsFloat);
    }

    @Implementation
    public static byte[] wrapCommandGetThermostatScheduleTime(String macAddress, String targetId) {
        return record("CommandGetThermostatScheduleTime", macAddress, targetId);
    }

    @Implementation
    public static byte[] wrapCommandSetThermostatTemperatureRange(String macAddress, String targetId, float minimumAsFloat, float maximumAsFloat) {
        return record("CommandSetThermostatTemperatureRange", macAddress, targetId, minimumAsFloat, maximumAsFloat);
    }

    @Implementation
    public static byte[] wrapCommandSetThermostatRTCTime(String macAddress, String targetId, int yearAsInt, int monthAsInt, int dayAsInt, int hourAsInt, int minuteAsInt) {
        return record("CommandSetThermostatRTCTime", macAddress, targetId, yearAsInt, monthAsInt, dayAsInt, hourAsInt, minuteAsInt);
    }

    @Implementation
    public static byte[] wrapCommandThermostatManualHistoricEventUpdate(String macAddress, String targetId, int jobId) {
        return record("CommandThermostatManualHistoricEventUpdate", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandThermostatScheduleHistoricEventUpdate(String macAddress, String targetId, int jobId) {
        return record("CommandThermostatScheduleHistoricEventUpdate", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandThermostatShutdownHistoricEventUpdate(String macAddress, String targetId, int jobId) {
        return record("CommandThermostatShutdownHistoricEventUpdate", macAddress, targetId, jobId);
    }

    @Implementation
    public static byte[] wrapCommandSetThermostatSchedule(String macAddress, String targetId, String schedule) {
        return record("CommandSetThermostatSchedule", macAddress, targetId, schedule);
    }

    @Implementation
    public static byte[] wrapCommandThermostatAutoSchedule(String macAddress, String targetId, boolean enableAutoSchedule, float minimumAsFloat, float maximumAsFloat, String scheduleAsString) {
        return record("CommandThermostatAutoSchedule", macAddress, targetId, enableAutoSchedule, minimumAsFloat, maximumAsFloat, scheduleAsString);
    }

    @Implementation
    public static byte[] wrapCommandSetupShockSensorNotification(String macAddress, String targetId, String uuidAsString, int jobId) {
        return record("CommandSetupShockSensorNotification", macAddress, targetId, uuidAsString, jobId);
    }

    @Implementation
    public static byte[] wrapCommandSetSirenBatteryReplaceGraceTime(String macAddress, String targetId, int graceTimeInSecond) {
        return record("CommandSetSirenBatteryReplaceGraceTime", macAddress, targetId, graceTimeInSecond);
    }

    @Implementation
    public static byte[] wrapCommandSirenAlarm(String macAddress, String targetId, int alarmType) {
        return record("CommandSirenAlarm", macAddress, targetId, alarmType);
    }

    @Implementation
    public static byte[] wrapCommandSetupWeatherScheduleJob(String macAddress, String targetId, int jobId, int activeWeek) {
        return record("CommandSetupWeatherScheduleJob", macAddress, targetId, jobId, activeWeek);
    }

    @Implementation
    public static byte[] wrapCommandWeatherTemperatureSchedule(String macAddress, String targetId, String uuidAsString, int jobId, float temperatureAsFloat, int apid, String scheduleAsString) {
        return record("CommandWeatherTemperatureSchedule", macAddress, targetId, uuidAsString, jobId, temperatureAsFloat, apid, scheduleAsString);
    }

    @Implementation
    public static byte[] wrapCommandWeatherHumiditySchedule(String macAddress, String targetId, String uuidAsString, int jobId, float humidityAsFloat, int apid) {
        return record("CommandWeatherHumiditySchedule", macAddress, targetId, uuidAsString, jobId, humidityAsFloat, apid);
    }

    @Implementation
    public static byte[] wrapCommandIPCamSetMotionDetectionConfig(String macAddress, String config) {
        return record("CommandIPCamSetMotionDetectionConfig", macAddress, config);
    }

    @Implementation
    public static byte[] wrapCommandIPCamSetStreamingConfigs(String macAddress, String configs) {
        return record("CommandIPCamSetStreamingConfigs", macAddress, configs);
    }

    @Implementation
    public static byte[] wrapCommandIPCamSetVideoConfig(String macAddress, boolean enable) {
        return record("CommandIPCamSetVideoConfig", macAddress, enable);
    }

    @Implementation
    public static byte[] wrapCommandSmartLinkCondition(String macAddress, int smartLinkId, int conditionIndex, int peripheralId, int conditionType, float threshold, int startTime, int endTime, String extraData, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        return record("CommandSmartLinkCondition", macAddress, smartLinkId, conditionIndex, peripheralId, conditionType, threshold, startTime, endTime, extraData, firstFlag, secondFlag, thirdFlag);
    }

    @Implementation
    public static byte[] wrapCommandSmartLinkExecution(String macAddress, int smartLinkId, String execution) {
        return record("CommandSmartLinkExecution", macAddress, smartLinkId, execution);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralChangeMode(String macAddress, int mode) {
        return record("CommandAlarmCentralChangeMode", macAddress, mode);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetConfigs(String macAddress, int type, String config) {
        return record("CommandAlarmCentralSetConfigs", macAddress, type, config);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetPinCode(String macAddress, int type, byte[] code) {
        return record("CommandAlarmCentralSetPinCode", macAddress, type, code);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetEmergencyPhone(String macAddress, int type, String phone) {
        return record("CommandAlarmCentralSetEmergencyPhone", macAddress, type, phone);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetArmingDelayWithWhiteList(String macAddress, int delay, int extra, int option, int whiteListCount, String whiteList) {
        return record("CommandAlarmCentralSetArmingDelayWithWhiteList", macAddress, delay, extra, option, whiteListCount, whiteList);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetExecution(String macAddress, int zoneId, String targetId, int action, String extraData, int delay) {
        return record("CommandAlarmCentralSetExecution", macAddress, zoneId, targetId, action, extraData, delay);
    }

    @Implementation
    public static byte[] wrapCommandAlarmCentralSetConditionForZone(String macAddress, int zoneId, int conditionId, int conditionType, int peripheralType, int operator, float threshold, int startTime, int endTime, String extraData) {
        return record("CommandAlarmCentralSetConditionForZone", macAddress, zoneId, conditionId, conditionType, peripheralType, operator, threshold, startTime, endTime, extraData);
    }

    @Implementation
    public static byte[] wrapCommandChangeThermostatOperationMode(String macAddress, String targetId, int operationMode) {
        return record("CommandChangeThermostatOperationMode", macAddress, targetId, operationMode);
    }

    @Implementation
    public static byte[] wrapBleCommandTriggerPeripheralBlink() {
        return record("BleCommandTriggerPeripheralBlink");
    }

    @Implementation
    public static byte[] wrapBleCommandSecuritySetup(byte[] key) {
        return record("BleCommandSecuritySetup", key);
    }

    @Implementation
    public static byte[] wrapBleCommandClearSecurity() {
        return record("BleCommandClearSecurity");
    }

    @Implementation
    public static byte[] wrapBleSecurityChallengeCommand(byte[] token, byte[] key) {
        return record("BleSecurityChallengeCommand", token, key);
    }

    @Implementation
    public static byte[] wrapBleCommandGeneralSwitchControl(boolean powerStatus) {
        return record("BleCommandGeneralSwitchControl", powerStatus);
    }

    @Implementation
    public static byte[] wrapBleCommandInletSwitchControl(boolean powerStatus) {
        return record("BleCommandInletSwitchControl", powerStatus);
    }

    @Implementation
    public static byte[] wrapBleCommandPowerSocketControl(int powerStatus) {
        return record("BleCommandPowerSocketControl", powerStatus);
    }

    @Implementation
    public static byte[] wrapBleCommandShockSensorThresholdConfig(int threshold) {
        return record("BleCommandShockSensorThresholdConfig", threshold);
    }

    @Implementation
    public static byte[] wrapBleCommandDoorLockControl(boolean powerStatus) {
        return record("BleCommandDoorLockControl", powerStatus);
    }

    @Implementation
    public static byte[] wrapBleCommandSetAlarmRemoteKeyRTCTime(int year, int month, int day, int hour, int minute, int second, int week) {
        return record("BleCommandSetAlarmRemoteKeyRTCTime", year, month, day, hour, minute, second, week);
    }

    @Implementation
    public static byte[] wrapBleCommandPowerPlugControl(boolean powerStatus) {
        return record("BleCommandPowerPlugControl", powerStatus);
    }

    @Implementation
    public static byte[] wrapBleCommandSmokeDetectorAlarm(int alarmType) {
        return record("BleCommandSmokeDetectorAlarm", alarmType);
    }

    @Implementation
    public static byte[] wrapBleCommandRGBLightRGBControl(int red, int green, int blue) {
        return record("BleCommandRGBLightRGBControl", red, green, blue);
    }

    @Implementation
    public static byte[] wrapBleCommandLightDimmerControl(int brightness) {
        return record("BleCommandLightDimmerControl", brightness);
    }

    @Implementation
    public static byte[] wrapBleCommandSirenAlarm(int alarmType) {
        return record("BleCommandSirenAlarm", alarmType);
    }

    @Implementation
    public static byte[] wrapBleCommandSetSirenBatteryReplaceGraceTime(int graceTimeInSecond) {
        return record("BleCommandSetSirenBatteryReplaceGraceTime", graceTimeInSecond);
    }

    @Implementation
    public static byte[] wrapBleCommandThermostatTemperatureControl(float temperatureAsFloat) {
        return record("BleCommandThermostatTemperatureControl", temperatureAsFloat);
    }

    @Implementation
    public static byte[] wrapBleCommandChangeThermostatOperationMode(int operationMode) {
        return record("BleCommandChangeThermostatOperationMode", operationMode);
    }

    @Implementation
    public static byte[] wrapBleCommandSetThermostatTemperatureRange(float minimumAsFloat, float maximumAsFloat) {
        return record("BleCommandSetThermostatTemperatureRange", minimumAsFloat, maximumAsFloat);
    }

    @Implementation
    public static byte[] wrapBleCommandSetThermostatRTCTime(int hourAsInt, int minuteAsInt, int yearAsInt, int monthAsInt, int dayAsInt) {
        return record("BleCommandSetThermostatRTCTime", hourAsInt, minuteAsInt, yearAsInt, monthAsInt, dayAsInt);
    }

    @Implementation
    public static byte[] wrapBleCommandSetThermostatSchedule(String scheduleAsString) {
        return record("BleCommandSetThermostatSchedule", scheduleAsString);
    }

    @Implementation
    public static byte[] wrapAdvancedJobEnhancedConditionAboutLocation(int conditionId, int conditionNumber, int conditionTypeInEnum, int extra, float distanceInKm, int locationType, int locationOption, double latitude, double longitude, int locationIndex) {
        return record("AdvancedJobEnhancedConditionAboutLocation", conditionId, conditionNumber, conditionTypeInEnum, extra, distanceInKm, locationType, locationOption, latitude, longitude, locationIndex);
    }

    @Implementation
    public static byte[] warpUdpAck(int sequence, int errorCodeIndex) {
        return record("UdpAck", sequence, errorCodeIndex);
    }

    // ---- the encoding, shared with the device stand-ins

    /** One record: name and fields joined by '|' (see the header). */
    public static byte[] record(String name, Object... fields) {
        StringBuilder line = new StringBuilder(name);
        for (Object field : fields) {
            line.append(SEPARATOR);
            if (field instanceof byte[]) {
                line.append(hex((byte[]) field));
            } else {
                line.append(field);
            }
        }
        return line.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The fields of a record or payload line, empty ones kept; null for null or empty input. */
    public static String[] fields(String line) {
        return line == null ? null : line.split("\\|", -1);
    }

    /** The UTF-8 text of a payload; null for null or empty input. */
    public static String text(byte[] data) {
        return data == null ? null : text(data, data.length);
    }

    public static String text(byte[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        return new String(data, 0, Math.min(length, data.length), StandardCharsets.UTF_8);
    }

    public static String hex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] unhex(String hex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return bytes.toByteArray();
    }

    private static String[] conditionRecord(byte[] data) {
        String[] f = fields(text(data));
        if (f == null || !"CommandSmartLinkCondition".equals(f[0]) || f.length < 12) {
            return null;
        }
        int count = Integer.parseInt(f[8]);
        return f.length >= 9 + count * 3 + 3 ? f : null;
    }

    /** The argument after the peripheral id of a notification schedule record, or "0". */
    private static String threshold(byte[] data) {
        String[] f = fields(text(data));
        if (f == null) {
            return null;
        }
        return f.length > 5 && !f[5].isEmpty() ? f[5] : "0";
    }

    private static String hundredths(String value) {
        return String.valueOf(Float.parseFloat(value) / 100f);
    }
}
