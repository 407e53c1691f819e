package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.datacontainer.ContainerMasterType;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralAttribute;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.def.BatteryState;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKAttributeTypeAlarmSystem;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.PowerSource;
import com.velrobex.smarthomesdk.def.SimCardState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmDelay;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.PowerStateInfo;
import com.velrobex.smarthomesdk.interfaces.IAlarmCentral;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * Singleton that builds alarm-central commands through the native wrappers and sends them to the
 * gateway. The getters only read attributes cached in DataContainerManager and never send
 * anything.
 */
public class AlarmCentral implements IAlarmCentral {

    private static final String TAG = "AlarmCentral";
    /**
     * volatile is what makes the double-checked locking in getInstance work; without it another
     * thread could see the reference before the constructor has finished.
     */
    private volatile static IAlarmCentral mInstance;

    /**
     * singleton.
     */
    private AlarmCentral() {

    }

    /**
     * Returns the singleton instance.
     *
     * @return the instance of AlarmCentral
     */
    public static IAlarmCentral getInstance() {

        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AlarmCentral.class) {
                if (mInstance == null) {
                    mInstance = new AlarmCentral();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends a command to change the alarm mode.
     *
     * @param jobInfo the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address.
     * @param alarmModeToSetTo your desired alarm mode value, please use enum @{@link DKAlarmMode} to change this
     * @throws InvalidParameterException if any of the given parameter is invalid
     * @throws NetworkConnectionException if there is no internet connection
     * @see DKAlarmMode
     */

    @Override
    public void changeAlarmMode(DKJobInfo jobInfo, DKAlarmMode alarmModeToSetTo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[changeAlarmMode] Entry");

        // A null result means the native wrapper rejected the input; it is turned into
        // InvalidParameterException before anything is sent.
        byte[] cmd = SmartHomeJni.wrapCommandAlarmCentralChangeMode(jobInfo.getGatewayMacAddress(), alarmModeToSetTo.getValue());

        if (cmd == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[changeAlarmMode] Leave");
    }

    /**
     * Sends a command to set the PIN code.
     *
     * @param jobInfo the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address.
     * @param wantToChangePinCodeMode your desired PIN Code mode.
     * @param newPinCode your desired PIN Code.
     * @throws InvalidParameterException if any of the given parameter is invalid
     * @throws NetworkConnectionException if there is no internet connection
     */
    @Override
    public void setPinCode(DKJobInfo jobInfo, DKAlarmPinCodeMode wantToChangePinCodeMode, String newPinCode) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setPinCode] Entry");
        // The PIN is encoded as UTF-8 explicitly, so the bytes do not depend on the platform's
        // default charset.
        byte[] cmd = SmartHomeJni.wrapCommandAlarmCentralSetPinCode(jobInfo.getGatewayMacAddress(), wantToChangePinCodeMode.getValue(), newPinCode.getBytes(Charset.forName("UTF-8")));

        if (cmd == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setPinCode] Leave");
    }

    /**
     * Use this API to tell the gateway how many seconds it should delay before changing alarm mode, and to specify which peripheral can ignore this delay.
     *
     * @param jobInfo the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address.
     * @param alarmArmingDelayInfo this is the data container storing all of delay-related data, including the seconds for the delays and the devices to ignore these delays.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if any of the given parameter is invalid
     */
    @Override
    public void setArmingDelay(DKJobInfo jobInfo, DKAlarmArmingDelayInfo alarmArmingDelayInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setArmingDelay] Entry");

        // The header must hold a value for each of ARM, HOME and DISARM. A size of 3 or more alone
        // does not ensure that, so each of those keys is checked before it is unboxed below.
        if (alarmArmingDelayInfo == null || alarmArmingDelayInfo.getArmingDelayHeader() == null || alarmArmingDelayInfo.getArmingDelayHeader().size() < 3
                || alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.ARM) == null
                || alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.HOME) == null
                || alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.DISARM) == null) {
            throw new InvalidParameterException();
        }

        int armDelay = (int) alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.ARM);
        int homeDelay = (int) alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.HOME);
        int disarmDelay = (int) alarmArmingDelayInfo.getArmingDelayHeader().get(DKAlarmMode.DISARM);
        // A null white list is sent as a count of 0 with an empty string, not rejected.
        int count = alarmArmingDelayInfo.getAlarmWhiteList() == null ? 0 : alarmArmingDelayInfo.getAlarmWhiteList().size();

        String strWhiteList = convertWhiteList(alarmArmingDelayInfo.getAlarmWhiteList());
        DKLog.D(TAG, "[setArmingDelay] strWhiteList " + strWhiteList);

        byte[] cmd = SmartHomeJni.wrapCommandAlarmCentralSetArmingDelayWithWhiteList(jobInfo.getGatewayMacAddress(), armDelay, homeDelay, disarmDelay, count, strWhiteList);

        if (cmd == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setArmingDelay] Leave");
    }

    /**
     * Produces "mode|mac|" for each item, so two items with modes 1 and 2 give "1|mac1|2|mac2|". A
     * null or empty list gives "", which matches the count of 0 passed with it.
     */
    private String convertWhiteList(List<DKAlarmWhiteListItem> list) {
        String result = "";

        if (list != null) {
            if (list.size() == 0) {
                return result;
            }

            for (DKAlarmWhiteListItem item : list) {
                result += String.valueOf(item.getMode().getValue()) + "|" + item.getMacAddress() + "|";
            }
        }

        return result;
    }

    /**
     * Adds a contact to the emergency phone list of the system.
     *
     * @param info the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address and the Peripheral ID you want to edit.
     * @param name the name of the contact; the maximum length is 40.
     * @param phoneNumber the phone number of the contact; the maximum length is 19.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if any of the given parameter is invalid, including exceed max length, missing gateway MAC address or peripheral ID
     */
    @Override
    public void addEmergencyPhone(DKJobInfo info, String name, String phoneNumber)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[addEmergencyPhone] Entry");

        String convertName;
        String convertPhone;

        try {
            // Round-tripping through UTF-8 keeps well-formed text as it is, but an unpaired
            // surrogate comes back as '?'. The length limits below are checked on this converted
            // text.
            convertName = new String(name.getBytes("UTF-8"), "UTF-8");
            convertPhone = new String(phoneNumber.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Reached only if the runtime lacks UTF-8; the error is logged and reported as an
            // invalid parameter.
            ErrorLogger.logException(e);
            throw new InvalidParameterException();
        }

        // Limits count UTF-16 chars, not encoded bytes, so 40 non-ASCII characters pass even
        // though they take more than 40 bytes in UTF-8.
        if (convertName.length() > 40 || convertPhone.length() > 19) {
            throw new InvalidParameterException();
        }

        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(info.getPeripheralId(), ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_EMERGENCY_PHONE);
        if (data == null) {
            throw new InvalidParameterException();
        }

        // A stored list that is still null is treated as empty, so adding the first contact works.
        List<DKBriefUserInfo> list = (List<DKBriefUserInfo>) data.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>(list);

        DKBriefUserInfo latestUserInfo = new DKBriefUserInfo(convertName, convertPhone);
        // The new contact goes last; the order of this list is the order in which the system calls
        // contacts.
        list.add(latestUserInfo);

        sendEmergencyPhone(info, list);

        DKLog.D(TAG, "[addEmergencyPhone] Leave");
    }

    /**
     * If you want to edit the Emergency Response list, use this API to remove particular user if you already know the name of that user in the list.
     *
     * @param info the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address and the Peripheral ID you want to edit.
     * @param name this parameter simply identify which item you want to remove in case the list has multiple candidate.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if any of the given parameter is invalid, including invalid gateway MAC address, peripheral ID, and the incompleteness of the Emergency list.
     */
    @Override
    public void removeEmergencyPhone(DKJobInfo info, String name)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[removeEmergencyPhone] Entry");

        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(info.getPeripheralId(), ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_EMERGENCY_PHONE);
        if (data == null) {
            throw new InvalidParameterException();
        }

        // Unlike addEmergencyPhone, a missing stored list is an error here, since there is nothing
        // to remove from.
        List<DKBriefUserInfo> list = (List<DKBriefUserInfo>) data.getValue();
        if (list == null) {
            throw new InvalidParameterException();
        }
        list = new ArrayList<>(list);

        // Removing while iterating with for-each is only safe because of the break right after it;
        // continuing the loop would throw ConcurrentModificationException. Only the first entry
        // whose name matches exactly (case-sensitive) is removed, and if none matches, the list is
        // sent unchanged.
        for (DKBriefUserInfo userInfo : list) {
            if (userInfo.getName().equals(name)) {
                list.remove(userInfo);
                break;
            }
        }

        sendEmergencyPhone(info, list);
        DKLog.D(TAG, "[removeEmergencyPhone] Leave");
    }

    /**
     * Sends the emergency phone list in the given order.
     *
     * @param info the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address and the Peripheral ID you want to edit.
     * @param emergencyPhoneList the sequence the system will use to call a user, is defined by the sequence you put in this list. By the way, you should have those phone numbers added to this system before edit the sequence.<br>
     *                           Tips:<br>
     *                           you can get the latest list if you called @{@link #getEmergencyPhoneList(int)}<br>
     *                           otherwise, check if you already added the people by @{@link #addEmergencyPhone(DKJobInfo, String, String)}
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if any of the given parameter is invalid, including missing gateway MAC address, peripheral ID, and the emergency list.
     * @see #getEmergencyPhoneList(int)
     * @see #addEmergencyPhone(DKJobInfo, String, String)
     */
    @Override
    public void editEmergencyPhoneSequence(DKJobInfo info, List<DKBriefUserInfo> emergencyPhoneList)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[editEmergencyPhoneSequence] Entry");

        // This only confirms the peripheral has an emergency phone attribute; the supplied list
        // itself is sent as given, and its order becomes the call order.
        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(info.getPeripheralId(), ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_EMERGENCY_PHONE);
        if (data == null) {
            throw new InvalidParameterException();
        }

        sendEmergencyPhone(info, emergencyPhoneList);
        DKLog.D(TAG, "[editEmergencyPhoneSequence] Leave");
    }

    /**
     * Sets the conditions of the given alarm zone.
     *
     * @param info the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address and the Peripheral ID you want to edit.
     * @param whichAlarmModeYouWantToAddTo the zone you want to add to.
     * @param conditionInfo the value and type of the conditions.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if info is null
     * @see #getAlarmConditionList(int, DKAlarmZone)
     */
    @Override
    public void addAlarmCondition(DKJobInfo info, DKAlarmZone whichAlarmModeYouWantToAddTo, List<DKLinkInfo> conditionInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[addAlarmCondition] Entry");
        // This is checked before anything else because info supplies the gateway MAC for the
        // command.
        if (info == null) {
            throw new InvalidParameterException();
        }

        String data = ConvertToStringData(conditionInfo);
        DKLog.D(TAG, "[addAlarmCondition] condition = " + data);

        // The window 0:00 to 23:59 covers the whole day, so the conditions are not limited to a
        // time range.
        byte[] buffer = SmartHomeJni.wrapCommandAlarmCentralSetConditionForZone(info.getGatewayMacAddress(),  // Gateway MAC
                whichAlarmModeYouWantToAddTo.getValue(),                                                      // Zone
                0,                                                                                            // Start Time Hour
                0,                                                                                            // Start Time Minute
                23,                                                                                           // End Time Hour
                59,                                                                                           // End Time Minute
                0.0f,                                                                                         // TempRaiseRate
                127,                                                                                          // Weather Mask
                countConvertibleEntries(conditionInfo),                                                       // Rule Count
                data);                                                                                        // Condition Data

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, buffer, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[addAlarmCondition] Leave");
    }

    /**
     * Sends the desired execution result list of the alarm central.
     *
     * @param info Use this to retrieve current alarm central's Peripheral ID and Gateway MACID.
     * @param dkAlarmExecutionInfo the desired execution result.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if info is null
     * @see #getAlarmExecutionInfo(int)
     */
    @Override
    public void addAlarmExecution(DKJobInfo info, DKAlarmExecutionInfo dkAlarmExecutionInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[addAlarmExecution] Entry");
        if (info == null) {
            throw new InvalidParameterException();
        }

        // dkAlarmExecutionInfo must not be null; only info is checked above, and this call
        // dereferences it first.
        DKLog.D(TAG, "alarm execution info " + dkAlarmExecutionInfo.toString());

        // The enable list goes through ConvertToStringData, so entries for unknown peripherals are
        // dropped there but not from the disable list.
        String dataEnable = ConvertToStringData(dkAlarmExecutionInfo.getExecutionList());
        String dataDisable = generateDisableList(dkAlarmExecutionInfo.getExecutionList());
        DKLog.D(TAG, "enable = " + dataEnable);
        DKLog.D(TAG, "disable = " + dataDisable);
        DKLog.D(TAG, "getMaxAlarmTime = " + dkAlarmExecutionInfo.getMaxAlarmTime());

        byte[] buffer = SmartHomeJni.wrapCommandAlarmCentralSetExecution(info.getGatewayMacAddress(),  // Gateway MAC
                countConvertibleEntries(dkAlarmExecutionInfo.getExecutionList()),                       // Enable List Size
                dataEnable,                                                                   // Enable List
                dkAlarmExecutionInfo.getExecutionList().size(),                                         // Disable List Size
                dataDisable,                                                                   // Disable List
                dkAlarmExecutionInfo.getMaxAlarmTime());                                                   // Max Alarm Time


        DKLog.D(TAG, "data string is = " + Arrays.toString(buffer));

        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, buffer, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[addAlarmExecution] Leave");
    }

    /**
     * Returns a delay related info package from data stored locally.
     *
     * @param peripheralId pass in the catched peripheral ID
     * @return the delay related info package
     * @see #setArmingDelay(DKJobInfo, DKAlarmArmingDelayInfo)
     */
    @Override
    public DKAlarmArmingDelayInfo getArmingDelay(int peripheralId){

        // Reads only the locally cached attribute; it reflects the gateway only after that cache
        // has been updated.
        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_ARMING_DELAY);
        if (data != null) {
            // A stored attribute whose value is null is returned as null; only a missing attribute
            // gives the empty default.
            return (DKAlarmArmingDelayInfo) data.getValue();
        }

        return new DKAlarmArmingDelayInfo();
    }

    /**
     * Returns the locally stored phone list, it basically tells a user's name, phone number and the order of Emergency Response to this system.
     *
     * @param peripheralId pass in the catched peripheral ID
     * @return the emergency phone list
     * @see #addEmergencyPhone(DKJobInfo, String, String)
     * @see #removeEmergencyPhone(DKJobInfo, String)
     * @see #editEmergencyPhoneSequence(DKJobInfo, List)
     */
    @Override
    public List<DKBriefUserInfo> getEmergencyPhoneList(int peripheralId) {
        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_EMERGENCY_PHONE);
        if (data != null) {
            return (List<DKBriefUserInfo>) data.getValue();
        }

        return new ArrayList<>();
    }

    /**
     * Returns the locally stored conditions of the given alarm zone, as set by @{@link #addAlarmCondition(DKJobInfo, DKAlarmZone, List)}.
     *
     * @param peripheralId pass in the catched peripheral ID
     * @param whichAlarmModeListToGet assign the zone you want
     * @return list of info containing the peripheral type and its relative value
     */
    @Override
    public List<DKLinkInfo> getAlarmConditionList(int peripheralId, DKAlarmZone whichAlarmModeListToGet) {

        // Any zone other than HOME, NORMAL or SABOTAGE, including null, falls back to the all-day
        // conditions.
        DKAttributeTypeAlarmSystem whichAlarmModeToGet = DKAttributeTypeAlarmSystem.ALARM_SYSTEM_ALL_DAY_CONDITIONS;
        if (DKAlarmZone.HOME == whichAlarmModeListToGet) {
            whichAlarmModeToGet = DKAttributeTypeAlarmSystem.ALARM_SYSTEM_HOME_CONDITIONS;
        } else if (DKAlarmZone.NORMAL == whichAlarmModeListToGet) {
            whichAlarmModeToGet = DKAttributeTypeAlarmSystem.ALARM_SYSTEM_NORMAL_CONDITIONS;
        } else if (DKAlarmZone.SABOTAGE == whichAlarmModeListToGet) {
            whichAlarmModeToGet = DKAttributeTypeAlarmSystem.ALARM_SYSTEM_SABOTAGE_CONDITIONS;
        }

        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), whichAlarmModeToGet);
        if (data != null) {
            return (List<DKLinkInfo>) data.getValue();
        }

        return new ArrayList<>();
    }

    /**
     * Returns the locally stored execution info of the alarm central.
     *
     * @param peripheralId pass in the catched peripheral ID
     * @return list data containing the info of each peripheral you want to perform upon triggered
     */
    @Override
    public DKAlarmExecutionInfo getAlarmExecutionInfo(int peripheralId) {

        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_ALARM_EXECUTION);
        // Both a missing attribute and a null stored value give an empty DKAlarmExecutionInfo, so
        // this getter never returns null.
        if (data == null) {
            return new DKAlarmExecutionInfo();
        } else if (data.getValue() == null) {
            return new DKAlarmExecutionInfo();
        }

        return (DKAlarmExecutionInfo) data.getValue();
    }

    /**
     * Returns the power state of an alarm central.
     *
     * @param peripheralId pass in the catched peripheral ID
     * @return the power state, or an unknown state if none is stored
     */
    @Override
    public PowerStateInfo getAlarmPowerState(int peripheralId) {
        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_POWER_STATE);
        if (data != null) {
            return (PowerStateInfo) data.getValue();
        }

        // Fallback when no power state is stored: every state is UNKNOWN and the numeric field is
        // zero.
        return new PowerStateInfo(PowerSource.UNKNOWN, BatteryState.UNKNOWN, 0, SimCardState.UNKNOWN);
    }

    /**
     * Sends the desired alarm notification setting.
     *
     * @param jobInfo the information we use to assemble the command, please use constructor to make it containing the Gateway MAC address and the Peripheral ID you want to edit.
     * @param alarmNotificationConfigInfo the desired alarm notification setting.
     * @throws NetworkConnectionException if there is no internet connection
     * @throws InvalidParameterException if any of the given parameter is invalid
     * @see #getAlarmNotificationConfigInfo(int)
     */
    @Override
    public void setAlarmNotificationConfigInfo(DKJobInfo jobInfo, DKAlarmNotificationConfigInfo alarmNotificationConfigInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setAlarmNotificationConfigInfo] Entry");

        byte[] cmd = SmartHomeJni.wrapCommandAlarmCentralSetConfigs(jobInfo.getGatewayMacAddress(), alarmNotificationConfigInfo.getInfo().size(), alarmNotificationConfigInfo.getConvertedInfo());

        if (cmd == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, Arrays.toString(cmd));
        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance(), true);

        DKLog.D(TAG, "[setAlarmNotificationConfigInfo] Leave");
    }

    @Override
    public DKAlarmNotificationConfigInfo getAlarmNotificationConfigInfo(int peripheralId) {
        DKPeripheralAttribute data = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.ALARM_CENTRAL.getValue(), DKAttributeTypeAlarmSystem.ALARM_SYSTEM_GENERIC_CONFIG);
        if (data != null) {
            return (DKAlarmNotificationConfigInfo) data.getValue();
        }

        // Fallback when no config is stored, built with a null info list.
        return new DKAlarmNotificationConfigInfo(null);
    }

    /**
     * Builds the "mac|type|value|" string for the native layer, with a trailing '|' after every
     * field. An entry with MAC "m1", action code 3 and value 1 gives "m1|3|1|". Null entries and
     * MACs not known to DKDeviceManager are left out; a null or empty list gives "".
     */
    private String ConvertToStringData(List<DKLinkInfo> infoList) {
        String data = "";

        if (infoList != null) {
            if (infoList.size() == 0) {
                return data;
            }

            for (DKLinkInfo info : infoList) {
                if (info == null) {
                    continue;
                }

                if (DKDeviceManager.getInstance().getPeripheralByMacAddress(info.getMacAddress()) == null) {
                    DKLog.E(TAG, "[ConvertToStringData] Can't find the peripheral, skip");
                    continue;
                }

                data += info.getMacAddress() + "|" + String.valueOf(info.getType().getValue()) + "|" + info.getValue() + "|";
            }
        }

        return data;
    }

    private int countConvertibleEntries(List<DKLinkInfo> infoList) {
        int count = 0;
        if (infoList != null) {
            for (DKLinkInfo info : infoList) {
                if (info != null && DKDeviceManager.getInstance().getPeripheralByMacAddress(info.getMacAddress()) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    private String generateEnableList(List<DKLinkInfo> infoList) {
        String data = "";

        if (infoList != null) {
            if (infoList.size() == 0) {
                return data;
            }

            for (DKLinkInfo info : infoList) {
                DKSmartLinkAction target = info.getType();

                // SIREN_STOP_ALARM is sent as SIREN_TRIGGER_ALARM
                if (target.equals(DKSmartLinkAction.SIREN_STOP_ALARM)) {
                    target = DKSmartLinkAction.SIREN_TRIGGER_ALARM;
                }

                data += info.getMacAddress() + "|" + String.valueOf(target.getValue()) + "|" + info.getValue() + "|";
            }
        }

        return data;
    }

    private String generateDisableList(List<DKLinkInfo> infoList) {
        String data = "";

        if (infoList != null) {
            if (infoList.size() == 0) {
                return data;
            }

            for (DKLinkInfo info : infoList) {
                // The disable list holds the opposite of each enabled action, and the action code
                // is written into both the type field and the value field of each entry.
                DKSmartLinkAction action = ReverseSmartLinkAction(info.getType());
                data += info.getMacAddress() + "|" + String.valueOf(action.getValue()) + "|" + action.getValue() + "|";
            }
        }

        return data;
    }

    /**
     * Paired actions map to each other. SIREN_TRIGGER_ALARM maps to SIREN_STOP_ALARM, but
     * SIREN_STOP_ALARM has no case of its own, so it and every other action give UNKNOWN.
     */
    private DKSmartLinkAction ReverseSmartLinkAction(DKSmartLinkAction action) {

        switch (action) {
            case HOME_DOOR_OPEN:
                return DKSmartLinkAction.HOME_DOOR_CLOSE;
            case HOME_DOOR_CLOSE:
                return DKSmartLinkAction.HOME_DOOR_OPEN;
            case POWER_PLUG_ON:
                return DKSmartLinkAction.POWER_PLUG_OFF;
            case POWER_PLUG_OFF:
                return DKSmartLinkAction.POWER_PLUG_ON;
            case LIGHT_BULB_ON:
                return DKSmartLinkAction.LIGHT_BULB_OFF;
            case LIGHT_BULB_OFF:
                return DKSmartLinkAction.LIGHT_BULB_ON;
            case SIREN_TRIGGER_ALARM:
                return DKSmartLinkAction.SIREN_STOP_ALARM;
        }

        return DKSmartLinkAction.UNKNOWN;
    }

    /**
     * Each contact is written as "name|phone|", and count is the number of contacts, so
     * ("A","1"),("B","2") gives count 2 and "A|1|B|2|".
     */
    private void sendEmergencyPhone(DKJobInfo info, List<DKBriefUserInfo> latestUserList)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        int count = latestUserList.size();

        String list = "";
        for (DKBriefUserInfo userInfo : latestUserList) {
            if (String.valueOf(userInfo.getName()).contains("|") || String.valueOf(userInfo.getPhoneNumber()).contains("|")) {
                throw new InvalidParameterException();
            }
            list += userInfo.getName() + "|" + userInfo.getPhoneNumber() + "|";
        }

        // The buffer is sent without a null check, unlike the commands that check cmd before
        // sending.
        byte[] buffer = SmartHomeJni.wrapCommandAlarmCentralSetEmergencyPhone(info.getGatewayMacAddress(), count, list);
        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, buffer, DeviceController.getInstance(), true);
    }

    private int findDelayTime(DKAlarmMode targetMode, List<DKAlarmDelay> delays) {
        if (delays != null) {
            if (delays.size() == 0) {
                return 0;
            }

            for (DKAlarmDelay delay : delays) {
                if (targetMode == delay.getMode()) {
                    return delay.getDelayTime();
                }
            }
        }

        return 0;
    }
}
