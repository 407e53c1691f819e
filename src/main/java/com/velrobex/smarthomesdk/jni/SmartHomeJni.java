/*
 * Declares static native entry points whose bodies all live in native code, so any call fails with
 * UnsatisfiedLinkError until the matching native library has been loaded into the process. The
 * methods fall into two kinds: every wrap method takes Java values and returns a byte array, and
 * every parse method takes bytes or numbers and returns a String. A few other get, is and generate
 * helpers return ints, booleans, Strings or bytes. No Java state is kept, and the private
 * constructor leaves the class as a holder of static calls only.
 */
package com.velrobex.smarthomesdk.jni;

/**
 * JNI Interface
 * <p/>
 */
public class SmartHomeJni {

    /**
     * Private so that no instance can be created; every method is static and is called through the
     * class name.
     */
    private SmartHomeJni() {
    }

    /**
     * The length travels as its own argument rather than being read from the array, so the value
     * passed, not data.length, is what the native side is given as the packet size.
     */
    public static native String parseReceivedUdpPacket(byte[] data, int length);

    /**
     * Unlike the control wrappers, the scan command takes no address, only a data length and a
     * sequence number.
     */
    public static native byte[] wrapCommandScanDeviceByUdp(int dataLength, int sequence);

    /**
     * The control payload comes with an explicit length, a sequence number and a timestamp held in
     * a long, so millisecond-sized values fit without truncation.
     */
    public static native byte[] wrapCommandControlDeviceByUdp(String macAddress, byte[] data, int dataLength, int sequence, long timestamp);

    /**
     * The key is passed as raw bytes, while the address and user id are Strings.
     */
    public static native byte[] wrapCommandRenewSecurity(String macAddress, String userId, int sequence, byte[] key);

    /**
     * Takes no arguments; the returned bytes depend only on the native side.
     */
    public static native byte[] wrapCommandRemoteDeviceScanWifiAP();

    /**
     * SSID and password are passed as byte arrays with separate lengths, so the caller picks the
     * text encoding before the call; coordinates are doubles.
     */
    public static native byte[] wrapCommandGatewayInfoConfig(byte[] ssid, int ssidLength, byte[] password, int passwordLength, double latitude, double longitude);

    /**
     * Follows the same array plus length pattern as the gateway info config above.
     */
    public static native byte[] wrapCommandGatewayUserInfoConfig(byte[] userID, int userIDLength, byte[] token, int tokenLength);

    /**
     * The connectGateway flag is the only value here that is not a byte array or its length.
     */
    public static native byte[] wrapCommandRemoteDeviceWifiConfig(byte[] ssid, int ssidLength, byte[] password, int passwordLength, boolean connectGateway);

    public static native byte[] wrapCommandRemoteDeviceExitSetupMode();

    public static native byte[] wrapCommandGatewaySoftReset(String macAddress);

    public static native byte[] wrapCommandGetRemoteDeviceMacAddress();

    /**
     * Carries the peripheral type as an int next to a String name.
     */
    public static native byte[] wrapCommandInformGatewayUpdatePeripheralName(String macAddress, int peripheralType, String deviceName);

    public static native byte[] wrapCommandRemoteDeviceWifiDisconnect();

    public static native byte[] wrapCommandGatewayBlinkLEDIdentifier(String macAddress);

    /**
     * Date and time parts travel as separate ints, ending with week, and no range check happens in
     * Java, so any validation must come from the caller or the native side.
     */
    public static native byte[] wrapCommandSetAlarmRemoteKeyRTCTime(String macAddress, String targetId, int year, int month, int day, int hour, int minute, int second, int week);

    /**
     * These three schedule wrappers share one shape: address, target id and a job id.
     */
    public static native byte[] wrapCommandAlarmRemoteKeySetRTCTimeSchedule(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandAlarmRemoteKeyAutoRenewSecuritySchedule(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandAlarmRemoteKeyPressReportSchedule(String macAddress, String targetId, int jobId);

    /**
     * Most peripheral wrappers take both a macAddress and a targetId; gateway-level ones take the
     * address alone.
     */
    public static native byte[] wrapCommandDoorLockControl(String macAddress, String targetId, boolean lock);

    public static native byte[] wrapCommandDoorLockHistoricEvent(String macAddress, String targetId, int jobId, boolean enable);

    /**
     * Power status is an int here, whereas the switch-style wrappers below take a boolean.
     */
    public static native byte[] wrapCommandPowerSocketControl(String macAddress, String targetId, int powerStatus);

    public static native byte[] wrapCommandPowerSocketHistoricEvent(String macAddress, String targetId, int jobId, int interval);

    /**
     * Carries a weekDay plus a start time and a trailing String extra.
     */
    public static native byte[] wrapCommandSetPowerSocketActualSchedule(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute,
                                                                        int endHour, String extra);

    public static native byte[] wrapCommandRGBLightSwitchControl(String macAddress, String targetId, boolean powerStatus);

    public static native byte[] wrapCommandRGBLightDimmerControl(String macAddress, String targetId, int brightness);

    /**
     * Colour, group mask and brightness are each packed into a single int, unlike the BLE colour
     * wrapper, which takes red, green and blue separately.
     */
    public static native byte[] wrapCommandRGBLightRGBControl(String macAddress, String targetId, int rgbAsInt, int groupIdMaskAsInt, int brightnessAsInt);

    public static native byte[] wrapCommandRGBLightHistoricEvent(String macAddress, String targetId, int jobId, boolean enable);

    /**
     * The periodic schedule shape of job id, start hour and minute, end hour and minute, and group
     * mask repeats for the light strip, LED adapter, inlet switch, dehumidifier and air
     * conditioner wrappers.
     */
    public static native byte[] wrapCommandRGBLightPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour,
                                                                    int endMinute, int groupIdMask);

    public static native byte[] wrapCommandRGBLightStripSwitchControl(String macAddress, String targetId, boolean powerStatus);

    public static native byte[] wrapCommandRGBLightStripDimmerControl(String macAddress, String targetId, int brightness);

    public static native byte[] wrapCommandRGBLightStripHistoricEvent(String macAddress, String targetId, int jobId, boolean enable);

    public static native byte[] wrapCommandRGBLightStripPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour,
                                                                         int endMinute, int groupIdMask);

    public static native byte[] wrapCommandLedAdapterControl(String macAddress, String targetId, boolean powerStatus);

    public static native byte[] wrapCommandLedAdapterPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour,
                                                                      int endMinute, int groupIdMask);

    public static native byte[] wrapCommandInletSwitchControl(String macAddress, String targetId, boolean powerStatus);

    /**
     * Brightness is an int, matching the dimmer wrappers above.
     */
    public static native byte[] wrapCommandLightControl(String macAddress, String targetId, int brightness);

    public static native byte[] wrapCommandInletSwitchPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour,
                                                                       int endMinute, int groupIdMask);

    /**
     * The actual schedule wrappers add a weekDay before the start time and, unlike the periodic
     * ones, take no group mask.
     */
    public static native byte[] wrapCommandSetLightActualScheduleJob(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute,
                                                                     int endHour, int endMinute);

    public static native byte[] wrapCommandPowerplugControl(String macAddress, String targetId, boolean powerStatus);

    /**
     * Takes an interval next to the job id, as the power socket historic wrapper does.
     */
    public static native byte[] wrapCommandSetPowerPlugUpdateHistory(String macAddress, String targetId, int jobId, int interval);

    public static native byte[] wrapCommandSetPowerPlugActualSchedule(String macAddress, String targetId, int jobId, int weekDay, int startHour, int startMinute,
                                                                      int endHour, int endMinute);

    public static native byte[] wrapCommandPowerPlugHistoricEvent(String macAddress, String targetId, int jobId, boolean enable);

    /**
     * These dehumidifier setters take only the address and one int, with no target id; flags such
     * as enable are ints, not booleans.
     */
    public static native byte[] wrapCommandSetTaiSEIADHWindSpeedControl(String macAddress, int windSpeed);

    public static native byte[] wrapCommandSetTaiSEIADHWindSwingableControl(String macAddress, int enable);

    public static native byte[] wrapCommandSetTaiSEIADHAirPurifyLevelControl(String macAddress, int level);

    public static native byte[] wrapCommandSetTaiSEIADHRelativeHumidity(String macAddress, int relativeHumidity);

    public static native byte[] wrapCommandSetTaiSEIADHPowerControl(String macAddress, int powerStatus);

    public static native byte[] wrapCommandSetTaiSEIADHModeControl(String macAddress, int mode);

    public static native byte[] wrapCommandSetTaiSEIADHSoundControl(String macAddress, int enable);

    public static native byte[] wrapCommandSetTaiSEIADHKeyLockControl(String macAddress, int enable);

    public static native byte[] wrapCommandSetTaiSEIADHSaaVoiceControl(String macAddress, int enable);

    public static native byte[] wrapCommandSetTaiSEIADHMoldPreventControl(String macAddress, int enable);

    /**
     * Historic event wrappers pair a job id with a boolean enable.
     */
    public static native byte[] wrapCommandTaiSEIADHHistoricEvent(String macAddress, String targetId, int jobId, boolean enable);

    public static native byte[] wrapCommandTaiSEIADHPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour,
                                                                     int endMinute, int groupIdMask);

    public static native byte[] wrapCommandSmokeDetectorAlarm(String macAddress, String targetId, int alarmType);

    public static native byte[] wrapCommandPeripheralBlinkLEDIdentifier(String macAddress, String targetId);

    /**
     * Notification setups carry a mobileDeviceId String; the switch variant below takes an int
     * sensorId and extra data instead.
     */
    public static native byte[] wrapCommandSetupDoorLockNotification(String macAddress, String targetId, String mobileDeviceId, int enable);

    public static native byte[] wrapCommandSetupSwitchNotification(String macAddress, String targetId, int sensorId, String extraData);

    public static native byte[] wrapCommandSetSmokeWarningUpdate(String macAddress, String targetId, String mobileDeviceId, int workingTemperature);

    public static native byte[] wrapCommandSetSmokeAlertNotification(String macAddress, String targetId, String mobileDeviceId, int mode);

    /**
     * Both schedule setups add a mobileDeviceId, and the filter variant also passes the used
     * hours.
     */
    public static native byte[] wrapCommandSetupTaiSEIDHFullWaterWarningScheduleJob(String macAddress, String targetId, String mobileDeviceId, int jobId);

    public static native byte[] wrapCommandSetupTaiSEIACleanFilterScheduleJob(String macAddress, String targetId, String mobileDeviceId, int jobId, int filterUsedHours);

    /**
     * Infrared keys are addressed by a key id plus a learning id; the update wrapper takes both
     * the old and the new learning id.
     */
    public static native byte[] wrapCommandInsertNewKeyToIRRemoteControl(String macAddress, int irKeyId, int irLearningId);

    public static native byte[] wrapCommandRemoveKeyFromIRRemoteControl(String macAddress, int irKeyId, int irLearningId);

    public static native byte[] wrapCommandUpdateExistKeyToIRRemoteControl(String macAddress, int irKeyId, int oldIrLearningId, int newIrLearningId);

    /**
     * Creating a remote takes a key count and a name rather than a learning id.
     */
    public static native byte[] wrapCommandCreateNewIRRemoteControl(String macAddress, int irKeyId, int keyCount, String irKeyName);

    /**
     * interruptLastCommand is passed through as a boolean for the native side to encode.
     */
    public static native byte[] wrapCommandIRRemoteControl(String macAddress, int irKeyId, int irLearningId, boolean interruptLastCommand);

    /**
     * Pairing passes a setup type and a security key as bytes, while unpairing passes only the
     * setup type.
     */
    public static native byte[] wrapCommandPairPeripheral(String macAddress, String targetId, int setupType, byte[] securityKey);

    public static native byte[] wrapCommandPeripheralUnpairSetup(String macAddress, String targetId, int setupType);

    public static native byte[] wrapCommandScanUnpairPeripheral(String macAddress, int deviceType);

    /**
     * A schedule job is removed by its job id plus a weekDays value.
     */
    public static native byte[] wrapCommandDeleteScheduleJob(String macAddress, String targetId, int jobId, int weekDays);

    /**
     * Each of these air conditioner setters takes the address and a single int value.
     */
    public static native byte[] wrapCommandTaiSEIAACSetHorizontalWindDirection(String macAddress, int horizontalWindDirection);

    public static native byte[] wrapCommandTaiSEIAACSetVerticalSwingable(String macAddress, int verticalWindSwingable);

    public static native byte[] wrapCommandTaiSEIAACSetWindSpeedLevel(String macAddress, int windSpeedLevel);

    public static native byte[] wrapCommandTaiSEIAACSetTargetTemperature(String macAddress, int targetTemperature);

    public static native byte[] wrapCommandTaiSEIAACSetFastOperationState(String macAddress, int fastOperationState);

    /**
     * The three reset wrappers take only the address and carry no value.
     */
    public static native byte[] wrapCommandTaiSEIAACSetUsedHourResetAfterCleanFilter(String macAddress);

    public static native byte[] wrapCommandTaiSEIAACSetUsedHourResetAfterMaintance(String macAddress);

    public static native byte[] wrapCommandTaiSEIAACSetAccumulationkWhResetAfterMaintance(String macAddress);

    public static native byte[] wrapCommandTaiSEIAACSetShutdownHostCountdownTimer(String macAddress, int countdownTimer);

    public static native byte[] wrapCommandTaiSEIAACSetBootHostCountdownTimer(String macAddress, int countdownTimer);

    public static native byte[] wrapCommandTaiSEIAACSetSleepModeCountDownTimer(String macAddress, int countdownTime);

    public static native byte[] wrapCommandTaiSEIAACSetDisplayBrightnessLevel(String macAddress, int displayBrightnessLevel);

    public static native byte[] wrapCommandTaiSEIAACSetPowerState(String macAddress, int powerState);

    public static native byte[] wrapCommandTaiSEIAACSetEnergySavingState(String macAddress, int energySavingState);

    public static native byte[] wrapCommandTaiSEIAACSetMoldPreventState(String macAddress, int moldPreventState);

    public static native byte[] wrapCommandTaiSEIAACSetHumidifierLevel(String macAddress, int humidifierLevel);

    public static native byte[] wrapCommandTaiSEIAACSetOperation(String macAddress, int operation);

    public static native byte[] wrapCommandTaiSEIAACSetSAAVoiceState(String macAddress, int saaVoiceState);

    /**
     * Uses the shared periodic schedule shape described above.
     */
    public static native byte[] wrapCommandTaiSEIAACPeriodicSchedule(String macAddress, String targetId, int jobId, int startHour, int startMinute, int endHour, int endMinute, int groupIdMask);

    /**
     * Takes an interval and a repeating flag in place of the job id and enable flag used by the
     * other historic wrappers.
     */
    public static native byte[] wrapCommandTaiSEIAACHistoricEvent(String macAddress, String targetId, int interval, boolean repeating);

    public static native byte[] wrapCommandShockSensorHistoricEventUpdate(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandShockSensorThresholdConfig(String macAddress, String targetId, int threshold);

    public static native byte[] wrapCommandMotionSensorAggregationUpdateInterval(String macAddress, String targetId, int jobId, int interval);

    /**
     * The motion notification adds an interval, which the tamper variant below does not take.
     */
    public static native byte[] wrapCommandMotionSensorMotionDetectedNotification(String macAddress, String targetId, String uuidAsString, int jobId, int interval);

    public static native byte[] wrapCommandMotionSensorTemperDetectedNotification(String macAddress, String targetId, String uuidAsString, int jobId);

    /**
     * Temperatures are passed as floats, so fractional degrees reach the native side.
     */
    public static native byte[] wrapCommandThermostatTemperatureControl(String macAddress, String targetId, float temperatureAsFloat);

    public static native byte[] wrapCommandGetThermostatScheduleTime(String macAddress, String targetId);

    public static native byte[] wrapCommandSetThermostatTemperatureRange(String macAddress, String targetId, float minimumAsFloat, float maximumAsFloat);

    /**
     * Argument order here is year, month, day, hour, minute; the BLE variant starts with hour and
     * minute, so switching between the two needs the arguments reordered.
     */
    public static native byte[] wrapCommandSetThermostatRTCTime(String macAddress, String targetId, int yearAsInt, int monthAsInt, int dayAsInt, int hourAsInt, int minuteAsInt);

    public static native byte[] wrapCommandThermostatManualHistoricEventUpdate(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandThermostatScheduleHistoricEventUpdate(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandThermostatShutdownHistoricEventUpdate(String macAddress, String targetId, int jobId);

    public static native byte[] wrapCommandSetThermostatSchedule(String macAddress, String targetId, String schedule);

    /**
     * Enable flag, float range and schedule String travel together in one command.
     */
    public static native byte[] wrapCommandThermostatAutoSchedule(String macAddress, String targetId, boolean enableAutoSchedule, float minimumAsFloat, float maximumAsFloat, String scheduleAsString);

    public static native byte[] wrapCommandSetupShockSensorNotification(String macAddress, String targetId, String uuidAsString, int jobId);

    public static native byte[] wrapCommandSetSirenBatteryReplaceGraceTime(String macAddress, String targetId, int graceTimeInSecond);

    public static native byte[] wrapCommandSirenAlarm(String macAddress, String targetId, int alarmType);

    public static native byte[] wrapCommandSetupWeatherScheduleJob(String macAddress, String targetId, int jobId, int activeWeek);

    /**
     * The temperature variant carries a schedule String that the humidity variant does not.
     */
    public static native byte[] wrapCommandWeatherTemperatureSchedule(String macAddress, String targetId, String uuidAsString,
                                                                      int jobId, float temperatureAsFloat, int apid, String scheduleAsString);

    public static native byte[] wrapCommandWeatherHumiditySchedule(String macAddress, String targetId, String uuidAsString, int jobId, float humidityAsFloat, int apid);

    /**
     * Camera settings are passed as Strings whose layout the native side interprets.
     */
    public static native byte[] wrapCommandIPCamSetMotionDetectionConfig(String macAddress, String config);

    public static native byte[] wrapCommandIPCamSetStreamingConfigs(String macAddress, String configs);

    public static native byte[] wrapCommandIPCamSetVideoConfig(String macAddress, boolean enable);

    /**
     * Twelve positional parameters, three of them unlabelled booleans, so a caller that swaps
     * adjacent flags or times still compiles but builds a different command.
     */
    public static native byte[] wrapCommandSmartLinkCondition(String macAddress, int smartLinkId, int conditionIndex, int peripheralId, int conditionType,
                                                              float threshold, int startTime, int endTime, String extraData,
                                                              boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    public static native byte[] wrapCommandSmartLinkExecution(String macAddress, int smartLinkId, String execution);

    public static native byte[] wrapCommandAlarmCentralChangeMode(String macAddress, int mode);

    public static native byte[] wrapCommandAlarmCentralSetConfigs(String macAddress, int type, String config);

    /**
     * The PIN code is passed as bytes, while the phone and the configs are Strings.
     */
    public static native byte[] wrapCommandAlarmCentralSetPinCode(String macAddress, int type, byte[] code);

    public static native byte[] wrapCommandAlarmCentralSetEmergencyPhone(String macAddress, int type, String phone);

    public static native byte[] wrapCommandAlarmCentralSetArmingDelay(String macAddress, int delay, int extra, int option);

    /**
     * The whitelist count is passed separately from the whitelist String, so the two must be
     * supplied together by the caller.
     */
    public static native byte[] wrapCommandAlarmCentralSetArmingDelayWithWhiteList(String macAddress, int delay, int extra, int option, int whiteListCount, String whiteList);

    public static native byte[] wrapCommandAlarmCentralSetExecution(String macAddress, int zoneId, String targetId, int action, String extraData, int delay);

    /**
     * Mirrors the smart link condition shape, keyed by zone and condition id, with an operator int
     * in place of the flags.
     */
    public static native byte[] wrapCommandAlarmCentralSetConditionForZone(String macAddress, int zoneId, int conditionId, int conditionType, int peripheralType, int operator, float threshold, int startTime, int endTime, String extraData);

    public static native byte[] wrapCommandChangeThermostatOperationMode(String macAddress, String targetId, int operationMode);

    /**
     * BLE wrappers take no address or target id; they encode only the command values.
     */
    public static native byte[] wrapBleCommandTriggerPeripheralBlink();

    public static native byte[] wrapBleCommandSecuritySetup(byte[] key);

    public static native byte[] wrapBleCommandClearSecurity();

    /**
     * The challenge command combines a token and a key, both raw bytes.
     */
    public static native byte[] wrapBleSecurityChallengeCommand(byte[] token, byte[] key);

    public static native byte[] wrapBleCommandGeneralSwitchControl(boolean powerStatus);

    public static native byte[] wrapBleCommandInletSwitchControl(boolean powerStatus);

    /**
     * Power status is an int here but a boolean in the other BLE switch wrappers.
     */
    public static native byte[] wrapBleCommandPowerSocketControl(int powerStatus);

    public static native byte[] wrapBleCommandShockSensorThresholdConfig(int threshold);

    public static native byte[] wrapBleCommandDoorLockControl(boolean powerStatus);

    /**
     * Same order as the network RTC wrapper, year through second and then week, minus the address
     * and target.
     */
    public static native byte[] wrapBleCommandSetAlarmRemoteKeyRTCTime(int year, int month, int day, int hour, int minute, int second, int week);

    public static native byte[] wrapBleCommandPowerPlugControl(boolean powerStatus);

    public static native byte[] wrapBleCommandSmokeDetectorAlarm(int alarmType);

    /**
     * Colour arrives as three separate ints rather than one packed int.
     */
    public static native byte[] wrapBleCommandRGBLightRGBControl(int red, int green, int blue);

    public static native byte[] wrapBleCommandLightDimmerControl(int brightness);

    public static native byte[] wrapBleCommandSirenAlarm(int alarmType);

    public static native byte[] wrapBleCommandSetSirenBatteryReplaceGraceTime(int graceTimeInSecond);

    public static native byte[] wrapBleCommandThermostatTemperatureControl(float temperatureAsFloat);

    public static native byte[] wrapBleCommandChangeThermostatOperationMode(int operationMode);

    public static native byte[] wrapBleCommandSetThermostatTemperatureRange(float minimumAsFloat, float maximumAsFloat);

    /**
     * Note the order: hour and minute come before year, month and day, unlike
     * wrapCommandSetThermostatRTCTime.
     */
    public static native byte[] wrapBleCommandSetThermostatRTCTime(int hourAsInt, int minuteAsInt, int yearAsInt, int monthAsInt, int dayAsInt);

    public static native byte[] wrapBleCommandSetThermostatSchedule(String scheduleAsString);

    /**
     * The BLE parsers return Strings built by native code from the given bytes and ints.
     */
    public static native String parseBlePayload(int uuid, byte[] payload);

    public static native String parseBleSecurityAccessPayload(byte[] payload, byte[] data);

    /**
     * Takes a type, the data and a key, all passed as given.
     */
    public static native String parseBleEncryptPayload(int type, byte[] data, byte[] key);

    public static native String parseTaiSEIAACAccessWritePacketPayload(byte[] payload);

    /**
     * Distance is a float and coordinates are doubles, placed among several ints, so argument
     * order must be kept exactly.
     */
    public static native byte[] wrapAdvancedJobEnhancedConditionAboutLocation(int conditionId, int conditionNumber, int conditionTypeInEnum, int extra,
                                                                              float distanceInKm, int locationType, int locationOption, double latitude, double longitude, int locationIndex);

    /**
     * isGuest is an int rather than a boolean.
     */
    public static native String parseScheduleJobInfo(byte[] data, int isGuest);

    /**
     * This method and the next take the same long number and each returns a different int computed
     * by native code.
     */
    public static native int getPeripheralIdByScheduleNumber(long number);

    public static native int getScheduleUniqueIdByScheduleNumber(long number);

    /**
     * Returns a boolean computed natively from the bytes.
     */
    public static native boolean isSetJobSuperior(byte[] data);

    public static native String getAdvancedJobGeneralConditionQuantity(byte[] data);

    public static native String getAdvancedJobTimeAndWeek(byte[] data);

    public static native String parseAdvancedJobEnhancedCondition(byte[] data);

    /**
     * isAllOrAny and conditionIndex are ints that select what is parsed from the data.
     */
    public static native String parseAdvancedJobCondition(byte[] data, int isAllOrAny, int conditionIndex);

    public static native String parseAdvancedJobExecution(byte[] data);

    public static native String produceMobileDeviceID(byte[] data, int peripheralType);

    public static native String parseBleScanResult(byte[] data, int type);

    public static native String parseThermostatSchedule(int intervalInSecond, byte[] schedule);

    /**
     * Takes two ints and returns a String.
     */
    public static native String getScheduleSeqNumber(int peripheralId, int uniqueId);

    public static native String parseBleReportResponse(byte[] data, int peripheralType, int nonHistoricIndex);

    /**
     * Both the first argument and the Fahrenheit choice are ints, followed by the raw status
     * bytes.
     */
    public static native String parsePeripheralsData(int data, int isTemperatureInFahrenheit, byte[] peripheralStatus);

    public static native String parseTaiSEIAACData(int peripheralId, byte[] statusReport);

    public static native String parseTaiSEIAACSchedule(byte[] scheduleStatus);

    public static native String parseTaiSEIADHSchedule(byte[] scheduleStatus);

    /**
     * Returns a byte array like the wrap methods despite its name, built from a sequence and an
     * error code index.
     */
    public static native byte[] warpUdpAck(int sequence, int errorCodeIndex);

    public static native String parseWeatherDetectSchedule(byte[] schedule);

    public static native String parseTaiSEIADehumidifierData(int peripheralId, byte[] statusReport);

    public static native String parseIPCamData(int cameraId, byte[] cameraReport);

    public static native String parseAlarmCentralData(int keypadId, byte[] keypadReport);

    /**
     * Takes three byte arrays and returns the generated key as bytes.
     */
    public static native byte[] generateValidSecurityKey(byte[] seedKey, byte[] deviceId, byte[] encryptedValue);

    /**
     * Returns an int read natively from the schedule bytes.
     */
    public static native int getScheduleNotifyIntervalTime(byte[] schedule);

}
