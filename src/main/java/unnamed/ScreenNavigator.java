/*
 * Maps each Screen constant to a fragment class and moves the app between those fragments in three
 * containers of the host activity: a base container that holds MAIN, a content container for
 * ordinary screens and an overlay container on top. attach() must run first; it fills the class
 * map and stores the activity and its fragment manager, and without them the show and remove calls
 * return early or throw. Showing a screen goes through performShow(), which saves the screen's
 * arguments in PreferenceHelper under that screen, builds one animated transaction and then calls
 * MainActivity's showFragmentContainer() or hideFragmentContainer(). navigate() decides, for each
 * screen being left, which screen to go back to, which stored arguments to hand it and which
 * animation to use.
 */
package unnamed;

import static unnamed.ScreenNavigator.Screen.*;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthome.ui.SmartHomeUI;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_EnableBle;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_EnableLocation;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_EnableLocationBle;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Failed;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Finish;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_GatewayNaming;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_LocationIndication;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_PushButton;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_RegionNaming;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_SelectOtherWifi;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_SelectWifi;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Sync;
import com.velrobex.smarthome.ui.ViewController.AddGateway.NoDevice;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_AlarmSystem_Condition_Trigger_Setting;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_EnableBle;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_EnableLocation;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Failed;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Finish;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Finish_with_alarmsystem;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_1;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_2;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_3;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_BLE_REPEATER_1;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_2;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_3;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_4;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_4_1;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_4_2;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Thermo_2;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Thermo_3;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Thermo_4;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_LocationMap;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Naming;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Pincode;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_SelectRegion;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_AddEmergencyPhone;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_EmergencyPhoneList;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_EnableBle;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_EnableLocation;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_EnableLocationBle;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_Failed;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_Finish;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_LocationIndication;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_PushButton;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_RegionNaming;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_SelectOtherWifi;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_SelectWifi;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_SetPinCode;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_StandAloneNaming;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_Sync;
import com.velrobex.smarthome.ui.ViewController.DeviceManagement.DeviceManagement_Details;
import com.velrobex.smarthome.ui.ViewController.DeviceManagement.DeviceManagement_Regions;
import com.velrobex.smarthome.ui.ViewController.GroupManagement.GroupManagementAddGroup;
import com.velrobex.smarthome.ui.ViewController.GroupManagement.GroupManagementMain;
import com.velrobex.smarthome.ui.ViewController.GuestMode.GuestModeGuestPermissionList;
import com.velrobex.smarthome.ui.ViewController.GuestMode.GuestModeInvite;
import com.velrobex.smarthome.ui.ViewController.GuestMode.GuestModeSharedPermissionList;
import com.velrobex.smarthome.ui.ViewController.Intro.IntroFragment;
import com.velrobex.smarthome.ui.ViewController.Login.LoginFragment;
import com.velrobex.smarthome.ui.ViewController.Login.ResetPassword;
import com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySetting;
import com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySettingHealthInfo;
import com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting.AirQualitySettingStandardSelect;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralAlarmConditionList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralAlarmConditionTriggerSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralAlarmSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralDelayTimeSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralDelayTimeSettingWhiteListAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralExecutionAlertTimeoutSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralGSMNotificationSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralLoginCheck;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralLowBatteryDevicesList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralMissingDevicesList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralNotificationSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralPinCodeSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralRemoteKeyAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralRemoteKeyList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSirenAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSirenList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralTemperedDevicesList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralTriggeredDevicesList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralUnbindDeviceList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralUnbindDeviceSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralZoneAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralZoneSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralZoneSettingDesc;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting.AlarmRemoteKeyAddToAlarmSystem;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting.AlarmRemoteKeySetting;
import com.velrobex.smarthome.ui.ViewController.Main.Door.Setting.DoorSetting;
import com.velrobex.smarthome.ui.ViewController.Main.DoorLock.Setting.DoorLockSetting;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFullscreenPlayer;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamCalendar;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamHistory;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamHistoryScreenShot;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamSetting;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment.IRRemoteControlPanel;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteControllerList;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteEditController;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerAdjustMode;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerLearning;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerPowerOff;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerPowerOn;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerSelectOnOff;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnControllerKeyLearning;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnControllerSelectKey;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnNew;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearningFailed;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearningNamingController;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearningSuccess;
import com.velrobex.smarthome.ui.ViewController.Main.Main;
import com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment.MotionActivityRecordCalendar;
import com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment.MotionActivityRecordChart;
import com.velrobex.smarthome.ui.ViewController.Main.Motion.Setting.MotionSetting;
import com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.Setting.PowerPlugSetting;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment.Palette;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.Setting.RGBLightSetting;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment.RGBLightStripPalette;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting.RGBLightStripSetting;
import com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode.ResetPinCode;
import com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode.ResetPinCodeSuccess;
import com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting.ShockSetting;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting.SirenAddToAlarmSystem;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting.SirenSetting;
import com.velrobex.smarthome.ui.ViewController.Main.Smoke.Setting.SmokeSetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiSEIAACElectricitySetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACFilterSetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACHostDisplaySetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACHumidifierSetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACSetting;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.Setting.TaiSEIADHSetting;
import com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting.ThermostatScheduling;
import com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting.ThermostatSetting;
import com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.Setting.WeatherSetting;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.DefaultScheduleSetting;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleAdd;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleEdit;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleInterval;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleMain;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleManagement;
import com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleRepeat;
import com.velrobex.smarthome.ui.ViewController.Setting.FAQ;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_AboutUs;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_Invite;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List_FamilySetting_Host;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List_FamilySetting_Remove_SubUser;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List_FamilySetting_SubUser;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List_Invite;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_Start;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_AddDevice;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_ChangeDisplayName;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_ContactUs;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_ExternalLink;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Password;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Support;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Unit;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Desc;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Intro;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Management;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Management_Add;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Management_Advanced;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.Setting_Widget_Management_Edit;
import com.velrobex.smarthome.ui.ViewController.Signup.Signup;
import com.velrobex.smarthome.ui.ViewController.SmartLink.SmartLink_Condition;
import com.velrobex.smarthome.ui.ViewController.SmartLink.SmartLink_Main;
import com.velrobex.smarthome.ui.ViewController.SmartLink.SmartLink_Set;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExtraKeys.Key;
import unnamed.PreferenceHelper.PreferenceScope;

/**
 * A single-constant enum, so INSTANCE is the one navigator that every caller shares. Its activity,
 * fragment manager and four animation fields are per-instance state that attach() and
 * beginAnimatedTransaction() overwrite, while the screen-to-class map is static. Nothing here
 * synchronises access to these fields. The Handler posts in performShow() always run their work on
 * the main looper.
 */
public enum ScreenNavigator {
    INSTANCE;

    /**
     * Every screen the navigator can show. String.valueOf() turns a constant into its name, which
     * becomes the fragment tag, and navigate() passes the name as a string when it removes a
     * screen's stored arguments. Renaming a constant therefore changes the tag its fragment is
     * found by. No code here uses the declaration order; only the names and the registrations in
     * registerScreens() matter.
     */
    public enum Screen {
        INTRO,
        LOGIN,
        SIGNUP,
        RESET_PASSWORD,
        /**
         * MAIN lives in the base container, not the content container. performShow() hides it when
         * another screen goes into the content container and shows the same instance again on the
         * way back, rather than recreating it.
         */
        MAIN,
        //Add Gateway Screens
        ADDGATEWAY_NOGATEWAY,
        ADDGATEWAY_ENABLE_LOCATION,
        ADDGATEWAY_ENABLE_BLE,
        ADDGATEWAY_ENABLE_LOCATION_BLE,
        ADDGATEWAY_LOCATION_INDICATE,
        ADDGATEWAY_PUSH_BUTTON,
        ADDGATEWAY_SELECT_WIFI,
        ADDGATEWAY_SELECT_OTHER_WIFI,
        ADDGATEWAY_REGION_NAMING,
        ADDGATEWAY_GATEWAY_NAMING,
        ADDGATEWAY_SYNC,
        ADDGATEWAY_FINISH,
        ADDGATEWAY_FAILED,
        //Add Peripheral Screens
        SETTING_ADDDEVICE,
        ADDPERIPHERAL_ENABLE_BLE,
        ADDPERIPHERAL_ENABLE_LOCATION,
        ADDPERIPHERAL_SELECT_REGION,
        ADDPERIPHERAL_INSTRUCTION_1,
        ADDPERIPHERAL_INSTRUCTION_2,
        ADDPERIPHERAL_INSTRUCTION_3,
        ADDPERIPHERAL_INSTRUCTION_LIGHT_2,
        ADDPERIPHERAL_INSTRUCTION_LIGHT_3,
        ADDPERIPHERAL_INSTRUCTION_LIGHT_4,
        ADDPERIPHERAL_INSTRUCTION_LIGHT_4_1,
        ADDPERIPHERAL_INSTRUCTION_LIGHT_4_2,
        ADDPERIPHERAL_INSTRUCTION_THERMO_2,
        ADDPERIPHERAL_INSTRUCTION_THERMO_3,
        ADDPERIPHERAL_INSTRUCTION_THERMO_4,
        ADDPERIPHERAL_FAILED,
        ADDPERIPHERAL_PINCODE,
        ADDPERIPHERAL_LOCATIONMAP,
        ADDPERIPHERAL_NAMING,
        ADDPERIPHERAL_FINISH,
        //Setting
        SETTING,
        SETTING_ACCOUNT,
        SETTING_PASSWORD,
        SETTING_UNIT,
        SETTING_CONTACTUS,
        SETTING_ABOUTUS,
        DEVICEMANAGEMENT_REGIONS,
        /**
         * Its stored arguments are what the gateway and standalone flows hand back when they end
         * while isNewGateway() or isAddingDevice() reports false.
         */
        DEVICEMANAGEMENT_DETAILS,
        FAQ,
        /**
         * Its stored arguments can hold the BACK_TO_MAIN flag. navigate() reads that flag for both
         * RESET_PINCODE and RESET_PINCODE_SUCCESS to choose MAIN or ALARMCENTRAL_SETTING as the
         * way back.
         */
        RESET_PINCODE,
        RESET_PINCODE_SUCCESS,
        SCHEDULE_MAIN,
        SCHEDULE_ADD,
        SCHEDULE_REPEAT,
        SCHEDULE_MANAGEMENT,
        SCHEDULE_EDIT,
        /**
         * Registered to the ScheduleInterval fragment class, yet going back from it returns to
         * MOTION_SETTING with that screen's stored arguments.
         */
        MOTION_NOTIFICATION_INTERVAL,
        //AirQuality
        AIRQUALITY_SETTING_STANDARD_SELECT,
        AIRQUALITY_SETTING_HEALTH_INFO,
        AIRQUALITY_SETTING,
        //Group Management
        GROUPMANAGEMENT_MAIN,
        GROUPMANAGEMENT_ADD_GROUP,

        SMARTLINK_MAIN,
        SMARTLINK_CONDITION,
        SMARTLINK_SET,

        MOTION_ACTIVITY_RECORD_CHART,
        MOTION_ACTIVITY_RECORD_CALENDAR,
        SETTING_ACCOUNT_USER_MANAGEMENT_LIST,
        SETTING_ACCOUNT_USER_MANAGEMENT_START,
        SETTING_ACCOUNT_USER_MANAGEMENT_INVITE,
        SETTING_CHANGEDISPLAYNAME,
        SETTING_ACCOUNT_USER_MANAGEMENT_LIST_INVITE,
        SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST,
        SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_REMOVE,
        SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_SUBUSER,
        SETTING_EXTERNAL_LINK,

        //Widget
        SETTING_WIDGET,
        SETTING_WIDGET_MANAGEMENT,
        SETTING_WIDGET_INTRO,
        SETTING_WIDGET_MANAGEMENT_ADD,
        SETTING_WIDGET_MANAGEMENT_EDIT,
        /**
         * navigate() removes this screen's fragment whenever widget management, widget edit or
         * this screen itself is left. removeScreenAnimated() does nothing when the fragment is not
         * added, so no check is needed first.
         */
        SETTING_WIDGET_MANAGEMENT_ADVANCED,

        //Add StandAlone
        ADDSTANDALONE_ENABLE_LOCATION_BLE,
        ADDSTANDALONE_ENABLE_BLE,
        ADDSTANDALONE_ENABLE_LOCATION,
        ADDSTANDALONE_PUSH_BUTTON,
        ADDSTANDALONE_SELECT_WIFI,
        ADDSTANDALONE_SELECT_OTHER_WIFI,
        ADDSTANDALONE_REGION_NAMING,
        ADDSTANDALONE_STANDALONE_NAMING,
        ADDSTANDALONE_SYNC,
        ADDSTANDALONE_FINISH,
        ADDSTANDALONE_FAILED,
        ADDSTANDALONE_SET_PINCODE,
        ADDSTANDALONE_ADD_EMERGENCY_PHONE,
        ADDSTANDALONE_EMERGENCY_PHONE_LIST,

        //DoorLockSetting
        DOORLOCK_SETTING,
        GUEST_MODE_GUEST_PERMISSION_LIST,
        GUEST_MODE_GUEST_INVITE,
        GUEST_MODE_SHARED_PERMISSION_LIST,

        //Thermostat
        THERMOSTAT_SETTING,
        THERMOSTAT_SCHEDULING,

        //Smoke
        SMOKE_SETTING,
        /**
         * Declared among the smoke entries, but navigate() handles it together with the other
         * standalone enable screens.
         */
        ADDSTANDALONE_LOCATION_INDICATE,

        //IR Remote
        IRREMOTE_CONTROL_PANEL,
        /**
         * Its stored PERIPHERAL_ID decides in navigate() whether going back reaches the controller
         * list or MAIN.
         */
        IRREMOTE_LEARN_NEW,
        IRREMOTE_CONTROLLER_LIST,
        IRREMOTE_LEARNING_NAMEING_CONTROLLER,
        IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF,
        IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON,
        IRREMOTE_LEARN_AIR_CONDITIONER_ADJUST,
        IRREMOTE_LEARN_AIR_CONDITIONER_POWER_OFF,
        IRREMOTE_LEARN_AIR_CONDITIONER_LEARNING,
        IRREMOTE_LEARNING_SUCCESS,
        IRREMOTE_LEARNING_FAILED,
        IRREMOTE_LEARN_CONTROLLER_SELECT_KEY,
        IRREMOTE_LEARN_CONTROLLER_KEY_LEARNING,
        IRREMOTE_EDIT_CONTROLLER,

        //Setting
        SETTING_SUPPORT,
        //Door
        DOOR_SETTING,
        WEATHER_SETTING,

        //Alarm Central
        ALARMCENTRAL_SETTING,
        ALARMCENTRAL_ALARMMODE_SETTING,
        ALARMCENTRAL_PINCODE_SETTING,
        ALARMCENTRAL_EMERGENCY_PHONE_SETTING,
        ALARMCENTRAL_EMERGENCY_PHONE_SETTING_ADD,
        ALARMCENTRAL_ZONE_SETTING,
        ALARMCENTRAL_ZONE_ADD_DEVICE,
        ALARMCENTRAL_ALARM_SETTING,
        ALARMCENTRAL_ALARM_CONDITION_LIST,
        ALARMCENTRAL_ALARM_CONDITION_TRIGGER_SETTING,
        /**
         * Declared among the alarm-central screens, yet navigate() sends it back to
         * SETTING_ADDDEVICE like the other add-peripheral steps.
         */
        ADDPERIPHERAL_FINISH_WITH_ALARM_SYSTEM,
        ALARMCENTRAL_ALARM_SIREN_LIST,
        ALARMCENTRAL_ALARM_SIREN_ADD_DEVICE,
        ALARMCENTRAL_ALARM_REMOTE_KEY_LIST,
        ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE,
        ALARMCENTRAL_MISSING_DEVICES_LIST,
        ALARMCENTRAL_LOW_BATTERY_DEVICES_LIST,
        SIREN_SETTING,
        SIREN_ADD_TO_ALARM_SYSTEM,
        ALARM_REMOTE_KEY_SETTING,
        ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM,
        ALARMCENTRAL_DELAYTIME_SETTING,
        ADDPERIPHERAL_ALARMSYSTEM_CONDITION_TRIGGER_SETTING,
        ALARMCENTRAL_TEMPERED_DEVICES_LIST,
        ALARMCENTRAL_UNBIND_DEVICES_LIST,
        ALARMCENTRAL_UNBIND_DEVICES_SETTING,
        ALARMCENTRAL_LOGIN_CHECK,
        ALARMCENTRAL_EXECUTION_ALERT_TIMEOUT_SETTING,
        ALARMCENTRAL_DELAYTIME_SETTING_WHITE_LIST_ADD_DEVICE,
        ALARMCENTRAL_TRIGGERD_DEVICES_LIST,
        ALARMCENTRAL_GSM_NOTFICATION_SETTING,
        ALARMCENTRAL_NOTFICATION_SETTING,
        /**
         * When navigate() looks for the screen that SCHEDULE_MANAGEMENT returns to, it checks this
         * screen's stored entry right after SCHEDULE_MAIN's. Leaving this screen itself goes to
         * MAIN.
         */
        SCHEDULE_DEFAULT,
        ALARMCENTRAL_ZONE_SETTING_DESC,
        SETTING_WIDGET_DESC,

        ADDPERIPHERAL_INSTRUCTION_BLE_REPEATER_1,

        IPCAM_FULLSCREEN_PLAYER,
        RGB_LIGHT_PALETTE,
        IPCAM_SETTING,
        IPCAM_CALENDAR,
        IPCAM_HISTORY,
        POWER_PLUG_SETTING,
        RGB_LIGHT_SETTING,
        TAISEIA_AC_SETTING,
        TAISEIA_AC_HOST_DISPLAY_SETTING,
        TAISEIA_AC_HUMIDIFIER_SETTING,
        TAISEIA_AC_FILTER_SETTING,
        TAISEIA_AC_ELECTRICITY_SETTING,
        MOTION_SETTING,
        IPCAM_HISTORY_SCREENSHOT,
        RGB_LIGHT_STRIP_SETTING,
        RGB_LIGHT_STRIP_PALETTE,
        SHOCK_SETTING,
        TAISEIA_DH_SETTING,
    }

    /**
     * Chooses the four animations that beginAnimatedTransaction() passes to setCustomAnimations().
     * Enter and exit apply to the forward move: the added or shown fragment enters, the removed or
     * hidden one exits. Pop enter and pop exit apply when a back stack entry is popped.
     */
    public enum TransitionType {
        /**
         * Sets no custom animation at all, so the transaction runs without the animations below.
         */
        NON,
        /**
         * The standard forward slide. SLIDE_IN_LEFT uses the same four resources with the forward
         * pair and the pop pair swapped.
         */
        SLIDE_IN_RIGHT,
        SLIDE_IN_LEFT,
        /**
         * Bottom enter and exit for the forward move, top enter and exit for the pop. SLIDE_IN_TOP
         * is its mirror.
         */
        SLIDE_IN_BOTTOM,
        SLIDE_IN_TOP,
        /**
         * Uses the quick fade-in and fade-out resources in both directions.
         */
        FADE_IN
    }

    /**
     * Container for overlay screens added by showOverlayScreen(). isScreenShown() looks only here,
     * and performShow() hides whatever it holds when MAIN is shown through the content container.
     */
    private final int overlayContainerId = R.id.screen_container;

    /**
     * Container that holds the MAIN fragment. performShow() hides its fragment whenever another
     * screen goes into the content container and shows it again on the way back to MAIN.
     */
    private final int baseContainerId = R.id.content_fragment_container;

    /**
     * Container for ordinary screens. showScreen() always targets it, navigate()'s back moves go
     * into it, and the already-shown checks read its current fragment.
     */
    private final int contentContainerId = R.id.content_fragment_navigation;

    /**
     * Maps each screen to its fragment class and is filled by registerScreens() on each attach().
     * A screen missing from it gets a null class, so getOrCreateFragment() and reattachScreen()
     * cannot create it, and the show, remove or reattach that asked for it does nothing.
     */
    private static final Map<Screen, Class> screenClasses = new HashMap<>();

    /**
     * The host activity, set by attach(). Most public methods return early while it is null or
     * finishing. navigate()'s no-gateway case and the runnables posted by performShow() cast it to
     * MainActivity.
     */
    private Activity activity;

    /**
     * The activity's framework fragment manager, taken in attach(). showScreen() and navigate()
     * use this one, while the other public methods take a manager from the caller.
     */
    private FragmentManager fragmentManager;

    /**
     * Uses HashMap.put, so registering a screen again replaces its class instead of adding an
     * entry; repeated attach() calls therefore keep the map the same size.
     */
    private void registerScreen(Screen screen, Class c) {
        screenClasses.put(screen, c);
    }

    /**
     * Returns null for a screen that was never registered, and also for a null screen, because
     * HashMap accepts a null key.
     */
    private Class getScreenClass(Screen screen) {
        return screenClasses.get(screen);
    }

    /**
     * Scratch values for beginAnimatedTransaction(). Each call sets all four before reading them,
     * so they carry nothing from one call to the next.
     */
    private int enterAnim, exitAnim, popEnterAnim, popExitAnim;

    /**
     * Starts a transaction on the given manager with the animations chosen by transitionType. The
     * switch covers all six constants, so the four fields are always set before they are read. A
     * null transitionType throws NullPointerException at the switch, because a switch on an enum
     * reads its ordinal.
     */
    private FragmentTransaction beginAnimatedTransaction(FragmentManager manager, TransitionType transitionType) {
        switch (transitionType) {
            case SLIDE_IN_RIGHT:
                enterAnim = R.anim.fragment_enter;
                exitAnim = R.anim.fragment_exit;
                popEnterAnim = R.anim.fragment_pop_enter;
                popExitAnim = R.anim.fragment_pop_exit;
                break;
            // The forward and pop pairs of SLIDE_IN_RIGHT, swapped: the new screen enters with the
            // pop-enter animation, so a move back plays a forward move in reverse.
            case SLIDE_IN_LEFT:
                enterAnim = R.anim.fragment_pop_enter;
                exitAnim = R.anim.fragment_pop_exit;
                popEnterAnim = R.anim.fragment_enter;
                popExitAnim = R.anim.fragment_exit;
                break;
            case SLIDE_IN_BOTTOM:
                enterAnim = R.anim.fragment_bottom_enter;
                exitAnim = R.anim.fragment_bottom_exit;
                popEnterAnim = R.anim.fragment_top_enter;
                popExitAnim = R.anim.fragment_top_exit;
                break;
            case SLIDE_IN_TOP:
                enterAnim = R.anim.fragment_top_enter;
                exitAnim = R.anim.fragment_top_exit;
                popEnterAnim = R.anim.fragment_bottom_enter;
                popExitAnim = R.anim.fragment_bottom_exit;
                break;
            case FADE_IN:
                enterAnim = R.anim.fragment_quick_fade_in;
                exitAnim = R.anim.fragment_quick_fade_out;
                popEnterAnim = R.anim.fragment_quick_fade_in;
                popExitAnim = R.anim.fragment_quick_fade_out;
                break;
            // NON fills the fields like FADE_IN, so the switch leaves none of them unset. The
            // check below skips setCustomAnimations() for NON, so these values are never applied.
            case NON:
                enterAnim = R.anim.fragment_quick_fade_in;
                exitAnim = R.anim.fragment_quick_fade_out;
                popEnterAnim = R.anim.fragment_quick_fade_in;
                popExitAnim = R.anim.fragment_quick_fade_out;
                break;
        }
        // The animations are set right after the transaction begins, so they apply to every
        // operation the caller adds to it afterwards.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!transitionType.equals(TransitionType.NON)) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }
        return transaction;
    }

    /**
     * Returns the fragment already in the manager under the screen's tag, or else a new instance
     * of the registered class. Only a new instance receives bundle as its arguments; a fragment
     * that is found keeps the arguments it was created with, and bundle is ignored for it.
     * Creation failures return null instead of throwing.
     */
    private Fragment getOrCreateFragment(FragmentManager manager, Screen screen, Bundle bundle) {
        // findFragmentByTag() searches the whole manager, not one container, so a screen shown as
        // an overlay is found here too, even while it is hidden.
        Fragment fragment = manager.findFragmentByTag(String.valueOf(screen));
        try {
            if (fragment == null) {
                fragment = ((Fragment) getScreenClass(screen).newInstance());
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            // Any failure ends as null for the caller, whether the class is null for an
            // unregistered screen or newInstance() cannot find a public no-argument constructor.
            fragment = null;
        }
        return fragment;
    }

    /**
     * Shows screen in the content container using the navigator's own fragment manager, so
     * attach() must have run first; with a null manager the first lookup throws
     * NullPointerException. A second request for the screen that is already current in the content
     * container is ignored.
     */
    public void showScreen(Screen screen, Bundle bundle, TransitionType transitionType) {
        FragmentManager manager = fragmentManager;
        Fragment currentFragment = manager.findFragmentById(contentContainerId);
        // Tags are the screen names given when a fragment is added, so this compares the target
        // screen with the content container's current fragment.
        if (currentFragment != null && currentFragment.getTag().equals(screen.name())) {
            return;
        }
        performShow(manager, contentContainerId, currentFragment, screen, bundle, transitionType);
    }

    /**
     * Used by navigate(). The fragment being replaced is looked up by the tag of the screen being
     * left, not read from a container. If no fragment has that tag, getOrCreateFragment() returns
     * a fresh, unadded instance with no arguments, and performShow() treats that instance as the
     * current fragment.
     */
    private void showScreenFrom(FragmentManager manager, int containerId, Screen currentScreen, Screen screen, Bundle bundle, TransitionType transitionType) {
        // Going back to the screen that is being left does nothing.
        if (currentScreen == screen) {
            return;
        }
        Fragment currentFragment = getOrCreateFragment(manager, currentScreen, null);
        performShow(manager, containerId, currentFragment, screen, bundle, transitionType);
    }

    /**
     * Shows screen in containerId, but the already-shown check always reads the content container.
     * navigate() passes the content container for the widget and support screens, so in those
     * calls the check and the target are the same container.
     */
    public void showScreenInContainer(FragmentManager manager, int containerId, Screen screen, Bundle bundle, TransitionType transitionType) {
        Fragment currentFragment = manager.findFragmentById(contentContainerId);
        if (currentFragment != null && currentFragment.getTag().equals(screen.name())) {
            return;
        }
        performShow(manager, containerId, currentFragment, screen, bundle, transitionType);
    }

    /**
     * The core of every show. It stores bundle under the target screen, builds one animated
     * transaction that places the target and hides or shows MAIN and the overlay as needed,
     * commits it under the conditions below, and then schedules MainActivity to show or hide its
     * fragment container. Each guard returns before anything is stored or changed.
     */
    private void performShow(FragmentManager manager, int containerId, Fragment currentFragment, Screen screen, Bundle bundle, TransitionType transitionType) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (manager == null) {
            return;
        }
        if (screen == null) {
            return;
        }
        // The target fragment: the instance already in the manager under this screen's tag, or a
        // new one with bundle as its arguments. It is null when the screen has no usable class,
        // and the show stops here.
        final Fragment fragment = getOrCreateFragment(manager, screen, bundle);
        if (fragment == null) {
            return;
        }
        // Stays true only when MAIN is shown through the content container. It lets the commit
        // through even if the current fragment has not finished loading, and it selects
        // showFragmentContainer() instead of the delayed hideFragmentContainer() at the end.
        boolean backToMainScreen = true;
        if (bundle != null) {
            // Stored under the target screen, not the caller. navigate() later reads these entries
            // to hand a parent screen its arguments again, so a bundle passed on the way back to a
            // screen is stored again under that screen. A null bundle leaves any earlier entry as
            // it was.
            PreferenceHelper.INSTANCE.putBundle(PreferenceScope.FRAGMENT, screen, bundle);
        }
        // The three containers as they are before the transaction: the base container with MAIN,
        // the content container and the overlay container.
        Fragment mainFragment = manager.findFragmentById(baseContainerId);
        Fragment contentFragment = manager.findFragmentById(contentContainerId);
        Fragment settingFragment = manager.findFragmentById(overlayContainerId);

        FragmentTransaction transaction = beginAnimatedTransaction(manager, transitionType);
        // A show aimed at the content container follows the MAIN-aware rules below. Any other
        // container just has its content replaced.
        if (containerId == contentContainerId) {
            // Going to MAIN takes the fragment being left out of the content container, hides the
            // overlay and brings back MAIN in the base container; MAIN is never put into the
            // content container.
            if (screen == MAIN) {
                // Removes the fragment being left. For showScreen() this is the content
                // container's fragment; for showScreenFrom() it is the fragment tagged with the
                // screen being left.
                if (contentFragment != null) {
                    transaction.remove(currentFragment);
                }
                // Hiding keeps the overlay fragment in the manager. Afterwards showOverlayScreen()
                // for that screen returns early because its tag is still found, and
                // isScreenShown() still reports it as shown.
                if (settingFragment != null) {
                    transaction.hide(settingFragment);
                }
                // MAIN is already added, hidden by an earlier show, so it is shown again rather
                // than recreated, and its state and view are kept.
                if (fragment.isAdded()) {
                    // A slide that hid MAIN (the no-gateway prompt's SLIDE_IN_BOTTOM) leaves its view
                    // moved off the screen; the way back puts it in place before it fades in.
                    if (fragment.getView() != null) {
                        fragment.getView().setTranslationX(0);
                        fragment.getView().setTranslationY(0);
                    }
                    // Shows whatever fragment the base container holds, which is MAIN when MAIN
                    // was added there.
                    transaction.show(mainFragment);
                    // Posted only when an existing MAIN is shown again; a newly added MAIN gets
                    // only the EnterMainScreenEvent below. Both events are posted while the
                    // transaction is still being built, and they are posted even if the commit
                    // below is skipped.
                    EventBus.INSTANCE.post(new MainFragmentShownEvent());
                } else {
                    // First visit: MAIN goes into the base container under its tag and replaces
                    // whatever the base container held.
                    transaction.replace(baseContainerId, fragment, String.valueOf(screen));
                }
                EventBus.INSTANCE.post(new EnterMainScreenEvent());
            } else {
                // Any other screen covers MAIN by hiding it. LeaveMainScreenEvent is posted each
                // time a MAIN fragment is present, even if MAIN is already hidden.
                if (mainFragment != null) {
                    transaction.hide(mainFragment);
                    EventBus.INSTANCE.post(new LeaveMainScreenEvent());
                }
                // A current fragment without a tag, such as the fresh instance that
                // showScreenFrom() makes when the leaving screen is not in the manager, takes the
                // plain replace below.
                if (currentFragment != null && currentFragment.getTag() != null) {
                    if (currentFragment.getTag().equals(screen.toString())) {
                        fragment.onResume();
                        transaction.show(fragment);
                    } else {
                        // Replacing removes every fragment added to the content container and adds
                        // the target under its tag, so the screen being left is removed from the
                        // manager, not kept hidden.
                        transaction.replace(containerId, fragment, String.valueOf(screen));
                    }
                } else {
                    transaction.replace(containerId, fragment, String.valueOf(screen));
                }
                backToMainScreen = false;
            }
        } else {
            // Other containers get no MAIN handling and no events, and backToMainScreen is set to
            // false.
            transaction.replace(containerId, fragment, String.valueOf(screen));
            backToMainScreen = false;
        }
        try {
            // Commits only while isMainActivityActive() reports true, and then only if there is no
            // current fragment, the current one reports that it has finished loading, or the move
            // goes back to MAIN. Otherwise the transaction is dropped, yet the arguments stored
            // above, the events already posted and the container call below still take effect.
            if (SmartHomeUI.isMainActivityActive()) {
                if (currentFragment == null
                        || ((LoadableFragment) currentFragment).isFragmentLoaded()
                        || backToMainScreen) {
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            // Commit failures, such as committing after the activity has saved its state, are
            // logged and swallowed, so the caller never sees them.
            ErrorLogger.log(e);
        }

        // Going back to MAIN makes MainActivity show its fragment container on a later turn of the
        // main loop, and the method ends here. The runnable casts activity when it runs, so the
        // host must be a MainActivity.
        if (backToMainScreen) {
            new Handler(Looper.getMainLooper()).post(() -> ((MainActivity) activity).showFragmentContainer());
            return;
        }

        // Every other show hides the fragment container once the animation should be over: the
        // platform's short animation time plus 100 ms, for example 300 ms when that time is 200
        // ms. This call is posted even when the commit above was skipped.
        int shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        new Handler(Looper.getMainLooper()).postDelayed(() -> ((MainActivity) activity).hideFragmentContainer(), shortAnimTime + 100);
    }

    // The overlay is always placed in the overlay container; containerId is not used.
    public void showOverlayScreen(FragmentManager manager, int containerId, Screen screen, Bundle bundle, TransitionType transitionType) {
        // Has the same guards as performShow(), plus the tag check below. bundle only becomes the
        // new fragment's arguments: unlike performShow(), nothing is stored in PreferenceHelper,
        // and MAIN, the content container and MainActivity's fragment container are left as they
        // are.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (manager == null) {
            return;
        }
        if (screen == null) {
            return;
        }
        // A fragment already tagged with this screen anywhere in the manager, visible or hidden,
        // stops the call, so this method does not show again an overlay that performShow() has
        // hidden.
        if (manager.findFragmentByTag(String.valueOf(screen)) != null) {
            return;
        }
        Fragment fragment = getOrCreateFragment(manager, screen, bundle);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = beginAnimatedTransaction(manager, transitionType);
        Fragment settingFragment = manager.findFragmentById(overlayContainerId);
        // Puts the overlay into the overlay container, replacing any other overlay held there.
        if (settingFragment == null || !settingFragment.getTag().equals(screen.toString())) {
            transaction.replace(overlayContainerId, fragment, String.valueOf(screen));
        } else {
            transaction.show(fragment);
        }

        try {
            // Only the main-activity check gates this commit; there is no loaded-fragment
            // condition as there is in performShow().
            if (SmartHomeUI.isMainActivityActive()) {
                transaction.commit();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removes the screen's fragment with the chosen animation and carries out the removal at once.
     * For a screen not in the manager, getOrCreateFragment() returns a fresh, unadded instance
     * that the isAdded() check turns into a no-op, so callers can ask to remove screens that may
     * not be shown. bundle only ever reaches that unadded instance.
     */
    public void removeScreenAnimated(FragmentManager manager, Screen screen, Bundle bundle, TransitionType transitionType) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (manager == null) {
            return;
        }
        if (screen == null) {
            return;
        }
        Fragment fragment = getOrCreateFragment(manager, screen, bundle);
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = beginAnimatedTransaction(manager, transitionType);
        // The removed fragment plays the exit animation of the chosen transition, for example
        // fragment_top_exit for SLIDE_IN_TOP or fragment_quick_fade_out for FADE_IN.
        transaction.remove(fragment);
        try {
            if (SmartHomeUI.isMainActivityActive()) {
                transaction.remove(fragment);
                transaction.commit();
                // Runs the removal at once instead of on a later main-loop turn, so a show that
                // follows, as in navigate()'s SETTING_ADDDEVICE case, already finds the fragment
                // gone.
                manager.executePendingTransactions();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removal with the SLIDE_IN_TOP animations, so the removed fragment leaves with
     * fragment_top_exit.
     */
    public void removeScreen(FragmentManager manager, Screen screen, Bundle bundle) {
        removeScreenAnimated(manager, screen, bundle, TransitionType.SLIDE_IN_TOP);
    }

    /**
     * Binds the navigator to a host activity; call it before any show, remove or navigate. The
     * class map is filled even when activity is null, but then the previous activity and fragment
     * manager stay in place. Calling it again with a new activity makes later calls use that
     * activity's fragment manager.
     */
    public void attach(Activity activity) {
        registerScreens();
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // getFragmentManager() returns the framework fragment manager, which matches the
        // android.app.Fragment classes used throughout.
        fragmentManager = activity.getFragmentManager();
    }

    /**
     * One registration for each screen. A screen left out here cannot be shown: getScreenClass()
     * returns null and creation fails inside getOrCreateFragment().
     */
    private void registerScreens() {
        registerScreen(INTRO, IntroFragment.class);
        registerScreen(LOGIN, LoginFragment.class);
        registerScreen(SIGNUP, Signup.class);
        registerScreen(RESET_PASSWORD, ResetPassword.class);
        registerScreen(MAIN, Main.class);
        registerScreen(ADDGATEWAY_NOGATEWAY, NoDevice.class);
        registerScreen(ADDGATEWAY_ENABLE_LOCATION_BLE, AddGateway_EnableLocationBle.class);
        registerScreen(ADDGATEWAY_ENABLE_BLE, AddGateway_EnableBle.class);
        registerScreen(ADDGATEWAY_ENABLE_LOCATION, AddGateway_EnableLocation.class);
        registerScreen(ADDGATEWAY_LOCATION_INDICATE, AddGateway_LocationIndication.class);
        registerScreen(ADDGATEWAY_PUSH_BUTTON, AddGateway_PushButton.class);
        registerScreen(ADDGATEWAY_SELECT_WIFI, AddGateway_SelectWifi.class);
        registerScreen(ADDGATEWAY_SELECT_OTHER_WIFI, AddGateway_SelectOtherWifi.class);
        registerScreen(ADDGATEWAY_REGION_NAMING, AddGateway_RegionNaming.class);
        registerScreen(ADDGATEWAY_GATEWAY_NAMING, AddGateway_GatewayNaming.class);
        registerScreen(ADDGATEWAY_SYNC, AddGateway_Sync.class);
        registerScreen(ADDGATEWAY_FINISH, AddGateway_Finish.class);
        registerScreen(ADDGATEWAY_FAILED, AddGateway_Failed.class);
        registerScreen(SETTING_ADDDEVICE, Setting_AddDevice.class);
        registerScreen(ADDPERIPHERAL_ENABLE_BLE, AddPeripheral_EnableBle.class);
        registerScreen(ADDPERIPHERAL_ENABLE_LOCATION, AddPeripheral_EnableLocation.class);
        registerScreen(ADDPERIPHERAL_SELECT_REGION, AddPeripheral_SelectRegion.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_1, AddPeripheral_Instruction_1.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_2, AddPeripheral_Instruction_2.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_3, AddPeripheral_Instruction_3.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_LIGHT_2, AddPeripheral_Instruction_Light_2.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_LIGHT_3, AddPeripheral_Instruction_Light_3.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_LIGHT_4, AddPeripheral_Instruction_Light_4.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_LIGHT_4_1, AddPeripheral_Instruction_Light_4_1.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_LIGHT_4_2, AddPeripheral_Instruction_Light_4_2.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_THERMO_2, AddPeripheral_Instruction_Thermo_2.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_THERMO_3, AddPeripheral_Instruction_Thermo_3.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_THERMO_4, AddPeripheral_Instruction_Thermo_4.class);
        registerScreen(ADDPERIPHERAL_FAILED, AddPeripheral_Failed.class);
        registerScreen(ADDPERIPHERAL_PINCODE, AddPeripheral_Pincode.class);
        registerScreen(ADDPERIPHERAL_LOCATIONMAP, AddPeripheral_LocationMap.class);
        registerScreen(ADDPERIPHERAL_NAMING, AddPeripheral_Naming.class);
        registerScreen(ADDPERIPHERAL_FINISH, AddPeripheral_Finish.class);
        registerScreen(SETTING, Setting.class);
        registerScreen(SETTING_ACCOUNT, Setting_Account.class);
        registerScreen(SETTING_PASSWORD, Setting_Password.class);
        registerScreen(SETTING_CHANGEDISPLAYNAME, Setting_ChangeDisplayName.class);
        registerScreen(SETTING_UNIT, Setting_Unit.class);
        registerScreen(SETTING_CONTACTUS, Setting_ContactUs.class);
        registerScreen(SETTING_ABOUTUS, Setting_AboutUs.class);
        registerScreen(SETTING_WIDGET, Setting_Widget.class);
        registerScreen(SETTING_WIDGET_INTRO, Setting_Widget_Intro.class);
        registerScreen(SETTING_WIDGET_MANAGEMENT, Setting_Widget_Management.class);
        registerScreen(SETTING_WIDGET_MANAGEMENT_ADD, Setting_Widget_Management_Add.class);
        registerScreen(SETTING_WIDGET_MANAGEMENT_EDIT, Setting_Widget_Management_Edit.class);
        registerScreen(SETTING_WIDGET_MANAGEMENT_ADVANCED, Setting_Widget_Management_Advanced.class);
        registerScreen(SETTING_EXTERNAL_LINK, Setting_ExternalLink.class);
        registerScreen(DEVICEMANAGEMENT_REGIONS, DeviceManagement_Regions.class);
        registerScreen(DEVICEMANAGEMENT_DETAILS, DeviceManagement_Details.class);
        registerScreen(FAQ, FAQ.class);
        registerScreen(RESET_PINCODE, ResetPinCode.class);
        registerScreen(RESET_PINCODE_SUCCESS, ResetPinCodeSuccess.class);
        registerScreen(SCHEDULE_DEFAULT, DefaultScheduleSetting.class);
        registerScreen(SCHEDULE_MAIN, ScheduleMain.class);
        registerScreen(SCHEDULE_MANAGEMENT, ScheduleManagement.class);
        registerScreen(SCHEDULE_ADD, ScheduleAdd.class);
        registerScreen(SCHEDULE_REPEAT, ScheduleRepeat.class);
        registerScreen(SCHEDULE_EDIT, ScheduleEdit.class);
        // MOTION_NOTIFICATION_INTERVAL reuses the ScheduleInterval fragment from the schedule
        // package.
        registerScreen(MOTION_NOTIFICATION_INTERVAL, ScheduleInterval.class);
        registerScreen(AIRQUALITY_SETTING, AirQualitySetting.class);
        registerScreen(AIRQUALITY_SETTING_STANDARD_SELECT, AirQualitySettingStandardSelect.class);
        registerScreen(AIRQUALITY_SETTING_HEALTH_INFO, AirQualitySettingHealthInfo.class);
        registerScreen(GROUPMANAGEMENT_MAIN, GroupManagementMain.class);
        registerScreen(GROUPMANAGEMENT_ADD_GROUP, GroupManagementAddGroup.class);
        registerScreen(SMARTLINK_MAIN, SmartLink_Main.class);
        registerScreen(SMARTLINK_CONDITION, SmartLink_Condition.class);
        registerScreen(SMARTLINK_SET, SmartLink_Set.class);
        registerScreen(MOTION_ACTIVITY_RECORD_CHART, MotionActivityRecordChart.class);
        registerScreen(MOTION_ACTIVITY_RECORD_CALENDAR, MotionActivityRecordCalendar.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_LIST, Setting_Account_User_Management_List.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_START, Setting_Account_User_Management_Start.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_INVITE, Setting_Account_User_Management_Invite.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_LIST_INVITE, Setting_Account_User_Management_List_Invite.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST, Setting_Account_User_Management_List_FamilySetting_Host.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_REMOVE, Setting_Account_User_Management_List_FamilySetting_Remove_SubUser.class);
        registerScreen(SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_SUBUSER, Setting_Account_User_Management_List_FamilySetting_SubUser.class);
        registerScreen(ADDSTANDALONE_ENABLE_LOCATION_BLE, AddStandAlone_EnableLocationBle.class);
        registerScreen(ADDSTANDALONE_ENABLE_BLE, AddStandAlone_EnableBle.class);
        registerScreen(ADDSTANDALONE_ENABLE_LOCATION, AddStandAlone_EnableLocation.class);
        registerScreen(ADDSTANDALONE_PUSH_BUTTON, AddStandAlone_PushButton.class);
        registerScreen(ADDSTANDALONE_SELECT_WIFI, AddStandAlone_SelectWifi.class);
        registerScreen(ADDSTANDALONE_SELECT_OTHER_WIFI, AddStandAlone_SelectOtherWifi.class);
        registerScreen(ADDSTANDALONE_REGION_NAMING, AddStandAlone_RegionNaming.class);
        registerScreen(ADDSTANDALONE_STANDALONE_NAMING, AddStandAlone_StandAloneNaming.class);
        registerScreen(ADDSTANDALONE_SYNC, AddStandAlone_Sync.class);
        registerScreen(ADDSTANDALONE_FINISH, AddStandAlone_Finish.class);
        registerScreen(ADDSTANDALONE_FAILED, AddStandAlone_Failed.class);
        registerScreen(DOORLOCK_SETTING, DoorLockSetting.class);
        registerScreen(GUEST_MODE_GUEST_INVITE, GuestModeInvite.class);
        registerScreen(GUEST_MODE_GUEST_PERMISSION_LIST, GuestModeGuestPermissionList.class);
        registerScreen(GUEST_MODE_SHARED_PERMISSION_LIST, GuestModeSharedPermissionList.class);
        registerScreen(THERMOSTAT_SETTING, ThermostatSetting.class);
        registerScreen(THERMOSTAT_SCHEDULING, ThermostatScheduling.class);
        registerScreen(SMOKE_SETTING, SmokeSetting.class);
        registerScreen(ADDSTANDALONE_LOCATION_INDICATE, AddStandAlone_LocationIndication.class);
        registerScreen(IRREMOTE_CONTROL_PANEL, IRRemoteControlPanel.class);
        registerScreen(IRREMOTE_LEARN_NEW, IRRemoteLearnNew.class);
        registerScreen(IRREMOTE_CONTROLLER_LIST, IRRemoteControllerList.class);
        registerScreen(IRREMOTE_LEARNING_NAMEING_CONTROLLER, IRRemoteLearningNamingController.class);
        registerScreen(IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF, IRRemoteLearnAirConditionerSelectOnOff.class);
        registerScreen(IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON, IRRemoteLearnAirConditionerPowerOn.class);
        registerScreen(IRREMOTE_LEARN_AIR_CONDITIONER_ADJUST, IRRemoteLearnAirConditionerAdjustMode.class);
        registerScreen(IRREMOTE_LEARN_AIR_CONDITIONER_POWER_OFF, IRRemoteLearnAirConditionerPowerOff.class);
        registerScreen(IRREMOTE_LEARN_AIR_CONDITIONER_LEARNING, IRRemoteLearnAirConditionerLearning.class);
        registerScreen(IRREMOTE_LEARNING_SUCCESS, IRRemoteLearningSuccess.class);
        registerScreen(IRREMOTE_LEARNING_FAILED, IRRemoteLearningFailed.class);
        registerScreen(IRREMOTE_LEARN_CONTROLLER_SELECT_KEY, IRRemoteLearnControllerSelectKey.class);
        registerScreen(IRREMOTE_LEARN_CONTROLLER_KEY_LEARNING, IRRemoteLearnControllerKeyLearning.class);
        registerScreen(IRREMOTE_EDIT_CONTROLLER, IRRemoteEditController.class);
        registerScreen(SETTING_SUPPORT, Setting_Support.class);
        registerScreen(DOOR_SETTING, DoorSetting.class);
        registerScreen(WEATHER_SETTING, WeatherSetting.class);
        //Alarm Central
        registerScreen(ALARMCENTRAL_SETTING, AlarmCentralSetting.class);
        // AlarmDeviceFragment is named without an import, so the class is in this same package.
        registerScreen(ALARMCENTRAL_ALARMMODE_SETTING, AlarmDeviceFragment.class);
        registerScreen(ALARMCENTRAL_PINCODE_SETTING, AlarmCentralPinCodeSetting.class);
        registerScreen(ALARMCENTRAL_EMERGENCY_PHONE_SETTING, AlarmCentralEmergencyPhoneSetting.class);
        registerScreen(ALARMCENTRAL_EMERGENCY_PHONE_SETTING_ADD, AlarmCentralEmergencyPhoneSettingAdd.class);
        registerScreen(ALARMCENTRAL_ZONE_SETTING, AlarmCentralZoneSetting.class);
        registerScreen(ALARMCENTRAL_ZONE_ADD_DEVICE, AlarmCentralZoneAddDevice.class);
        registerScreen(ALARMCENTRAL_ALARM_SETTING, AlarmCentralAlarmSetting.class);
        registerScreen(ALARMCENTRAL_ALARM_CONDITION_LIST, AlarmCentralAlarmConditionList.class);
        registerScreen(ALARMCENTRAL_ALARM_CONDITION_TRIGGER_SETTING, AlarmCentralAlarmConditionTriggerSetting.class);
        registerScreen(ADDPERIPHERAL_FINISH_WITH_ALARM_SYSTEM, AddPeripheral_Finish_with_alarmsystem.class);
        registerScreen(ALARMCENTRAL_ALARM_SIREN_LIST, AlarmCentralSirenList.class);
        registerScreen(ALARMCENTRAL_ALARM_SIREN_ADD_DEVICE, AlarmCentralSirenAddDevice.class);
        registerScreen(ALARMCENTRAL_ALARM_REMOTE_KEY_LIST, AlarmCentralRemoteKeyList.class);
        registerScreen(ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE, AlarmCentralRemoteKeyAddDevice.class);
        registerScreen(ALARMCENTRAL_MISSING_DEVICES_LIST, AlarmCentralMissingDevicesList.class);
        registerScreen(ALARMCENTRAL_LOW_BATTERY_DEVICES_LIST, AlarmCentralLowBatteryDevicesList.class);
        registerScreen(ALARMCENTRAL_TEMPERED_DEVICES_LIST, AlarmCentralTemperedDevicesList.class);
        registerScreen(SIREN_SETTING, SirenSetting.class);
        registerScreen(SIREN_ADD_TO_ALARM_SYSTEM, SirenAddToAlarmSystem.class);
        registerScreen(ALARM_REMOTE_KEY_SETTING, AlarmRemoteKeySetting.class);
        registerScreen(ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM, AlarmRemoteKeyAddToAlarmSystem.class);
        registerScreen(ALARMCENTRAL_DELAYTIME_SETTING, AlarmCentralDelayTimeSetting.class);
        registerScreen(ADDPERIPHERAL_ALARMSYSTEM_CONDITION_TRIGGER_SETTING, AddPeripheral_AlarmSystem_Condition_Trigger_Setting.class);

        registerScreen(ADDSTANDALONE_SET_PINCODE, AddStandAlone_SetPinCode.class);
        registerScreen(ADDSTANDALONE_ADD_EMERGENCY_PHONE, AddStandAlone_AddEmergencyPhone.class);
        registerScreen(ADDSTANDALONE_EMERGENCY_PHONE_LIST, AddStandAlone_EmergencyPhoneList.class);
        registerScreen(ALARMCENTRAL_UNBIND_DEVICES_LIST, AlarmCentralUnbindDeviceList.class);
        registerScreen(ALARMCENTRAL_UNBIND_DEVICES_SETTING, AlarmCentralUnbindDeviceSetting.class);
        registerScreen(ALARMCENTRAL_LOGIN_CHECK, AlarmCentralLoginCheck.class);
        registerScreen(ALARMCENTRAL_EXECUTION_ALERT_TIMEOUT_SETTING, AlarmCentralExecutionAlertTimeoutSetting.class);
        registerScreen(ALARMCENTRAL_DELAYTIME_SETTING_WHITE_LIST_ADD_DEVICE, AlarmCentralDelayTimeSettingWhiteListAddDevice.class);
        registerScreen(ALARMCENTRAL_TRIGGERD_DEVICES_LIST, AlarmCentralTriggeredDevicesList.class);
        registerScreen(ALARMCENTRAL_GSM_NOTFICATION_SETTING, AlarmCentralGSMNotificationSetting.class);
        registerScreen(ALARMCENTRAL_NOTFICATION_SETTING, AlarmCentralNotificationSetting.class);

        registerScreen(ALARMCENTRAL_ZONE_SETTING_DESC, AlarmCentralZoneSettingDesc.class);
        registerScreen(SETTING_WIDGET_DESC, Setting_Widget_Desc.class);
        registerScreen(ADDPERIPHERAL_INSTRUCTION_BLE_REPEATER_1, AddPeripheral_Instruction_BLE_REPEATER_1.class);
        registerScreen(RGB_LIGHT_PALETTE, Palette.class);
        registerScreen(IPCAM_FULLSCREEN_PLAYER, IPCamFullscreenPlayer.class);

        registerScreen(SHOCK_SETTING, ShockSetting.class);

        registerScreen(IPCAM_SETTING, IPCamSetting.class);
        registerScreen(IPCAM_CALENDAR, IPCamCalendar.class);
        registerScreen(IPCAM_HISTORY, IPCamHistory.class);

        registerScreen(POWER_PLUG_SETTING, PowerPlugSetting.class);
        registerScreen(RGB_LIGHT_SETTING, RGBLightSetting.class);

        registerScreen(MOTION_SETTING, MotionSetting.class);

        registerScreen(TAISEIA_AC_SETTING, TaiseiaACSetting.class);
        registerScreen(TAISEIA_AC_HOST_DISPLAY_SETTING, TaiseiaACHostDisplaySetting.class);

        registerScreen(TAISEIA_AC_HUMIDIFIER_SETTING, TaiseiaACHumidifierSetting.class);
        registerScreen(TAISEIA_AC_FILTER_SETTING, TaiseiaACFilterSetting.class);
        registerScreen(TAISEIA_AC_ELECTRICITY_SETTING, TaiSEIAACElectricitySetting.class);
        registerScreen(IPCAM_HISTORY_SCREENSHOT, IPCamHistoryScreenShot.class);
        registerScreen(RGB_LIGHT_STRIP_SETTING, RGBLightStripSetting.class);
        registerScreen(RGB_LIGHT_STRIP_PALETTE, RGBLightStripPalette.class);
        registerScreen(TAISEIA_DH_SETTING, TaiSEIADHSetting.class);
    }

    /**
     * Rebuilds a screen's view by detaching and then attaching its fragment in one transaction;
     * the fragment instance is kept. No animation, no main-activity check and no argument storage
     * apply here, and manager must not be null.
     */
    public void reattachScreen(FragmentManager manager, Screen screen) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(String.valueOf(screen));
        // A screen not in the manager gets a new, unadded instance. A screen whose class cannot be
        // created ends the call here.
        if (fragment == null) {
            try {
                fragment = ((Fragment) getScreenClass(screen).newInstance());
            } catch (Exception e) {
                return;
            }
        }
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.detach(fragment);
        transaction.attach(fragment);
        try {
            // Commit failures are logged and swallowed, as in the other methods.
            transaction.commit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Navigates back from the given screen to the screen that precedes it.
    public void navigate(Screen leavingScreen) {
        // Runs before the fragment-manager check, so the back action reaches ActionDispatcher even
        // when attach() has not yet supplied a manager; activity may still be null then.
        ActionDispatcher.INSTANCE.onBackNavigation(activity);
        if (fragmentManager == null) {
            return;
        }
        // The defaults are no arguments and a leftward slide. previousScreen is the screen to go back to.
        // When a case leaves it null, the final showScreenFrom() is skipped: either the case has
        // made the move itself, or the screen stays where it is.
        Bundle bundle = null;
        Screen previousScreen = null;
        FragmentManager manager = fragmentManager;
        TransitionType transitionType = TransitionType.SLIDE_IN_LEFT;
        // leavingScreen is the screen being left. Screens with no case here, such as ADDGATEWAY_SYNC or
        // IRREMOTE_LEARN_AIR_CONDITIONER_LEARNING, only have their stored bundle removed at the
        // end. A null leavingScreen throws NullPointerException at this switch.
        switch (leavingScreen) {
            // Leaving INTRO closes the activity, and no other screen is shown.
            case INTRO:
                if (activity != null) {
                    activity.finish();
                }
                break;
            // LOGIN and SIGNUP both return to INTRO sliding from the top, with no arguments.
            case LOGIN:
                previousScreen = INTRO;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case SIGNUP:
                previousScreen = INTRO;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case RESET_PASSWORD:
                previousScreen = LOGIN;
                break;
            // Going back on MAIN changes no screen; BackKeyPressedEvent passes the back action to
            // its listeners.
            case MAIN:
                EventBus.INSTANCE.post(new BackKeyPressedEvent());
                break;
            // Leaving the no-gateway prompt dismisses any message dialog and clears the password
            // saved by MainActivity, so the host must be a MainActivity. This case neither removes
            // nor replaces the prompt.
            case ADDGATEWAY_NOGATEWAY:
                MessageDialogManager.INSTANCE.dismiss();
                ((MainActivity) activity).clearSavedPassword();
                break;
            case ADDGATEWAY_ENABLE_LOCATION_BLE:
            case ADDGATEWAY_ENABLE_LOCATION:
            case ADDGATEWAY_ENABLE_BLE:
            case ADDGATEWAY_LOCATION_INDICATE:
                // When the flow started from SETTING_ADDDEVICE, the final step goes back there.
                // Otherwise it jumps straight to DEVICEMANAGEMENT_DETAILS with that screen's
                // stored arguments and resets the flow. previousScreen stays null in that branch, so the
                // final step does not run as well.
                if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
                    previousScreen = SETTING_ADDDEVICE;
                    transitionType = TransitionType.SLIDE_IN_LEFT;
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    AddGatewayProcessManager.INSTANCE.finishProcess();
                }
                break;
            // Unlike the enable screens, both branches show their target directly and then drop
            // the BLE connection. previousScreen stays null, so the final show does not repeat the
            // move.
            case ADDGATEWAY_PUSH_BUTTON:
                if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    AddGatewayProcessManager.INSTANCE.finishProcess();
                }
                // Runs in both branches. If the central controller is not initialised, nothing
                // happens.
                disconnectBleDevice();
                break;
            case ADDGATEWAY_SELECT_WIFI:
                if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    AddGatewayProcessManager.INSTANCE.finishProcess();
                }
                disconnectBleDevice();
                break;
            // The network type at the moment of leaving decides the target. On Wi-Fi or with no
            // network, the user steps back to ADDGATEWAY_SELECT_WIFI without a disconnect. On
            // mobile data, the flow is left the same way ADDGATEWAY_SELECT_WIFI leaves it. A
            // network type not listed here leaves previousScreen null, so nothing is shown.
            case ADDGATEWAY_SELECT_OTHER_WIFI:
                switch (BleLocationStateProvider.INSTANCE.getNetworkType()) {
                    case WIFI:
                    case NONE:
                        previousScreen = ADDGATEWAY_SELECT_WIFI;
                        break;
                    case MOBILE:
                        if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
                            showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                        } else {
                            Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                            showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                            AddGatewayProcessManager.INSTANCE.finishProcess();
                        }
                        disconnectBleDevice();
                        break;
                }
                break;
            // A finished run always returns to SETTING_ADDDEVICE, whatever isNewGateway() reports,
            // and it does not call finishProcess().
            case ADDGATEWAY_FINISH:
                showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                disconnectBleDevice();
                break;
            // Leaves the flow the same way ADDGATEWAY_SELECT_WIFI does: the hub for a new gateway,
            // otherwise the device details with their stored arguments and an ended process.
            case ADDGATEWAY_FAILED:
                if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    AddGatewayProcessManager.INSTANCE.finishProcess();
                }
                disconnectBleDevice();
                break;
            // With no gateway listed, the hub fades out and the no-gateway prompt slides up as an
            // overlay, while MAIN and the fragment container are left as they are. With gateways,
            // any no-gateway overlay is removed first, which does nothing if none is added, and
            // the flow returns to SETTING.
            case SETTING_ADDDEVICE:
                if (DKDeviceManager.getInstance().getGatewayList().isEmpty()) {
                    removeScreenAnimated(fragmentManager, SETTING_ADDDEVICE, null, TransitionType.FADE_IN);
                    showOverlayScreen(fragmentManager, contentContainerId, ADDGATEWAY_NOGATEWAY, null, TransitionType.SLIDE_IN_BOTTOM);
                } else {
                    removeScreenAnimated(fragmentManager, ADDGATEWAY_NOGATEWAY, null, TransitionType.SLIDE_IN_TOP);
                    previousScreen = SETTING;
                }
                break;
            // Every add-peripheral step, including the finish, failure, alarm-system finish and
            // BLE repeater screens, returns to the hub without arguments and with the default
            // leftward slide.
            case ADDPERIPHERAL_ENABLE_BLE:
            case ADDPERIPHERAL_ENABLE_LOCATION:
            case ADDPERIPHERAL_SELECT_REGION:
            case ADDPERIPHERAL_INSTRUCTION_1:
            case ADDPERIPHERAL_INSTRUCTION_2:
            case ADDPERIPHERAL_INSTRUCTION_3:
            case ADDPERIPHERAL_INSTRUCTION_LIGHT_2:
            case ADDPERIPHERAL_INSTRUCTION_LIGHT_3:
            case ADDPERIPHERAL_INSTRUCTION_LIGHT_4:
            case ADDPERIPHERAL_INSTRUCTION_LIGHT_4_1:
            case ADDPERIPHERAL_INSTRUCTION_LIGHT_4_2:
            case ADDPERIPHERAL_INSTRUCTION_THERMO_2:
            case ADDPERIPHERAL_INSTRUCTION_THERMO_3:
            case ADDPERIPHERAL_INSTRUCTION_THERMO_4:
            case ADDPERIPHERAL_PINCODE:
            case ADDPERIPHERAL_FINISH:
            case ADDPERIPHERAL_FAILED:
            case ADDPERIPHERAL_FINISH_WITH_ALARM_SYSTEM:
            case ADDPERIPHERAL_INSTRUCTION_BLE_REPEATER_1:
                previousScreen = SETTING_ADDDEVICE;
                break;
            // Goes back to MAIN with a fade through performShow()'s MAIN path: the SETTING
            // fragment is removed, the overlay is hidden, MAIN is shown again and the fragment
            // container is shown.
            case SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.FADE_IN;
                break;
            case SETTING_ACCOUNT:
                previousScreen = SETTING;
                break;
            case SETTING_PASSWORD:
                previousScreen = SETTING_ACCOUNT;
                break;
            case SETTING_UNIT:
                previousScreen = SETTING;
                break;
            case SETTING_CONTACTUS:
                previousScreen = SETTING;
                break;
            // FAQ is removed first in case it is still present; removeScreenAnimated() does
            // nothing when FAQ is not added.
            case SETTING_ABOUTUS:
                removeScreenAnimated(manager, FAQ, null, TransitionType.SLIDE_IN_TOP);
                previousScreen = SETTING;
                break;
            case DEVICEMANAGEMENT_REGIONS:
                previousScreen = SETTING;
                break;
            // The target comes from HomeTabs.selectFirst(), called with DEVICEMANAGEMENT_REGIONS.
            // If it returns null, the final show is skipped and the screen stays where it is.
            case DEVICEMANAGEMENT_DETAILS:
                previousScreen = HomeTabs.selectFirst(DEVICEMANAGEMENT_REGIONS);
                break;
            // FAQ is only removed, with the top-exit animation; this method puts no other screen
            // in its place.
            case FAQ:
                removeScreen(manager, FAQ, null);
                break;
            // The stored RESET_PINCODE arguments decide the way back: missing arguments or
            // BACK_TO_MAIN set lead to MAIN, anything else leads to ALARMCENTRAL_SETTING. The same
            // bundle is passed on, so performShow() stores it under the target screen. For
            // example, a bundle with BACK_TO_MAIN false returns to ALARMCENTRAL_SETTING, which
            // then holds RESET_PINCODE's arguments as its stored entry.
            case RESET_PINCODE:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RESET_PINCODE, null);
                if (bundle == null || bundle.getBoolean(Key.BACK_TO_MAIN.name(), false)) {
                    previousScreen = MAIN;
                } else {
                    previousScreen = ALARMCENTRAL_SETTING;
                }
                transitionType = TransitionType.SLIDE_IN_LEFT;
                break;
            // Reads RESET_PINCODE's entry, not its own, so the success screen goes back wherever
            // the reset screen would have gone. Only RESET_PINCODE_SUCCESS's own entry is removed
            // at the end; RESET_PINCODE's entry stays stored.
            case RESET_PINCODE_SUCCESS:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RESET_PINCODE, null);
                if (bundle == null || bundle.getBoolean(Key.BACK_TO_MAIN.name(), false)) {
                    previousScreen = MAIN;
                } else {
                    previousScreen = ALARMCENTRAL_SETTING;
                }
                transitionType = TransitionType.SLIDE_IN_LEFT;
                break;
            // Both schedule entry screens return to MAIN sliding from the top, with no arguments.
            case SCHEDULE_DEFAULT:
            case SCHEDULE_MAIN:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Returns to schedule management and hands it back its own stored arguments.
            // SCHEDULE_EDIT below does the same.
            case SCHEDULE_ADD:
                previousScreen = SCHEDULE_MANAGEMENT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SCHEDULE_MANAGEMENT, null);
                break;
            // Removes only its own fragment, with the leftward slide; no other screen is shown.
            case SCHEDULE_REPEAT:
                removeScreenAnimated(manager, SCHEDULE_REPEAT, null, TransitionType.SLIDE_IN_LEFT);
                break;
            case SCHEDULE_MANAGEMENT:
                // The screen that opened schedule management is found by which one still has
                // stored arguments, checked in this order: SCHEDULE_MAIN, SCHEDULE_DEFAULT, then
                // the device settings below. The first hit wins, and an entry stays stored until
                // navigate() leaves that screen, so the order matters when several are stored at
                // once. If none has arguments, previousScreen stays null and nothing is shown.
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SCHEDULE_MAIN, null);
                if (bundle != null) {
                    previousScreen = SCHEDULE_MAIN;
                } else {
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SCHEDULE_DEFAULT, null);
                    if (bundle != null) {
                        previousScreen = SCHEDULE_DEFAULT;
                    } else {
                        // Each device setting is looked up once to test for an entry and again to
                        // keep it, so the bundle kept belongs to the first screen in this order
                        // that has one.
                        if (PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, POWER_PLUG_SETTING, null) != null) {
                            previousScreen = POWER_PLUG_SETTING;
                            bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, POWER_PLUG_SETTING, null);
                        } else if (PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RGB_LIGHT_SETTING, null) != null) {
                            previousScreen = RGB_LIGHT_SETTING;
                            bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RGB_LIGHT_SETTING, null);
                        } else if (PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, TAISEIA_AC_SETTING, null) != null) {
                            previousScreen = TAISEIA_AC_SETTING;
                            bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, TAISEIA_AC_SETTING, null);
                        } else if (PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RGB_LIGHT_STRIP_SETTING, null) != null) {
                            previousScreen = RGB_LIGHT_STRIP_SETTING;
                            bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, RGB_LIGHT_STRIP_SETTING, null);
                        } else if (PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, TAISEIA_DH_SETTING, null) != null) {
                            previousScreen = TAISEIA_DH_SETTING;
                            bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, TAISEIA_DH_SETTING, null);
                        }
                    }
                }
                break;
            case SCHEDULE_EDIT:
                previousScreen = SCHEDULE_MANAGEMENT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SCHEDULE_MANAGEMENT, null);
                break;
            // Air quality settings return to MAIN sliding from the top. Its two subscreens below
            // come back to it with its stored arguments.
            case AIRQUALITY_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case AIRQUALITY_SETTING_STANDARD_SELECT:
                previousScreen = AIRQUALITY_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, AIRQUALITY_SETTING, null);
                break;
            case AIRQUALITY_SETTING_HEALTH_INFO:
                previousScreen = AIRQUALITY_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, AIRQUALITY_SETTING, null);
                break;
            // Goes back to MOTION_SETTING with the arguments stored for it.
            case MOTION_NOTIFICATION_INTERVAL:
                previousScreen = MOTION_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, MOTION_SETTING, null);
                break;
            // Returns to MAIN with the default leftward slide, unlike the device settings below,
            // which slide from the top.
            case GROUPMANAGEMENT_MAIN:
                previousScreen = MAIN;
                break;
            // Only removes the add-group fragment, with the top-exit animation; no screen is shown
            // in its place.
            case GROUPMANAGEMENT_ADD_GROUP:
                removeScreen(manager, GROUPMANAGEMENT_ADD_GROUP, null);
                break;
            // Whether SMARTLINK_MAIN has stored arguments decides the target. With arguments it
            // returns to IPCAM_SETTING with the default leftward slide and passes those arguments
            // on. Without them it fades back to MAIN.
            case SMARTLINK_MAIN:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SMARTLINK_MAIN, null);
                if (bundle != null) {
                    previousScreen = IPCAM_SETTING;
                } else {
                    previousScreen = MAIN;
                    transitionType = TransitionType.FADE_IN;
                }
                break;
            // Hands SMARTLINK_MAIN its stored arguments, which performShow() stores again, so
            // SMARTLINK_MAIN's own back step later takes the same branch.
            case SMARTLINK_CONDITION:
                previousScreen = SMARTLINK_MAIN;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SMARTLINK_MAIN, null);
                break;
            // Removes only its own fragment, with the leftward slide; no other screen is shown.
            case SMARTLINK_SET:
                removeScreenAnimated(manager, SMARTLINK_SET, null, TransitionType.SLIDE_IN_LEFT);
                break;
            case MOTION_ACTIVITY_RECORD_CHART:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case MOTION_ACTIVITY_RECORD_CALENDAR:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Returns to SETTING_ACCOUNT but passes this screen's own arguments, which
            // performShow() then stores as SETTING_ACCOUNT's entry. The list-invite, family-host
            // and sub-user cases below do the same.
            case SETTING_ACCOUNT_USER_MANAGEMENT_INVITE:
                previousScreen = SETTING_ACCOUNT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SETTING_ACCOUNT_USER_MANAGEMENT_INVITE, null);
                break;
            case SETTING_CHANGEDISPLAYNAME:
                previousScreen = SETTING_ACCOUNT;
                break;
            case SETTING_ACCOUNT_USER_MANAGEMENT_LIST_INVITE:
                previousScreen = SETTING_ACCOUNT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SETTING_ACCOUNT_USER_MANAGEMENT_LIST_INVITE, null);
                break;
            case SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST:
                previousScreen = SETTING_ACCOUNT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST, null);
                break;
            // Returns to the host family setting without arguments, so that screen's stored entry
            // is left as it was.
            case SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_REMOVE:
                previousScreen = SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST;
                break;
            case SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_SUBUSER:
                previousScreen = SETTING_ACCOUNT;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_SUBUSER, null);
                break;
            case SETTING_EXTERNAL_LINK:
                previousScreen = SETTING;
                break;
            case ADDSTANDALONE_ENABLE_LOCATION_BLE:
            case ADDSTANDALONE_ENABLE_BLE:
            case ADDSTANDALONE_ENABLE_LOCATION:
            case ADDSTANDALONE_LOCATION_INDICATE:
                // Same split as in the add-gateway flow, using StandAloneManager instead.
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    previousScreen = SETTING_ADDDEVICE;
                    transitionType = TransitionType.SLIDE_IN_LEFT;
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    StandAloneManager.INSTANCE.finishSetup();
                }
                break;
            // Works like ADDGATEWAY_PUSH_BUTTON, with StandAloneManager choosing between the hub
            // and the device details and finishSetup() ending the run.
            case ADDSTANDALONE_PUSH_BUTTON:
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    StandAloneManager.INSTANCE.finishSetup();
                }
                disconnectBleDevice();
                break;
            case ADDSTANDALONE_SELECT_WIFI:
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    StandAloneManager.INSTANCE.finishSetup();
                }
                disconnectBleDevice();
                break;
            // Works like ADDGATEWAY_SELECT_OTHER_WIFI, except that the Wi-Fi and no-network branch
            // also hands ADDSTANDALONE_SELECT_WIFI its stored arguments.
            case ADDSTANDALONE_SELECT_OTHER_WIFI:
                switch (BleLocationStateProvider.INSTANCE.getNetworkType()) {
                    case WIFI:
                    case NONE:
                        previousScreen = ADDSTANDALONE_SELECT_WIFI;
                        bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ADDSTANDALONE_SELECT_WIFI, null);
                        break;
                    case MOBILE:
                        if (StandAloneManager.INSTANCE.isAddingDevice()) {
                            showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                        } else {
                            Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                            showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                            StandAloneManager.INSTANCE.finishSetup();
                        }
                        disconnectBleDevice();
                        break;
                }
                break;
            // Always returns to the hub and disconnects, without asking StandAloneManager or
            // ending the setup.
            case ADDSTANDALONE_FINISH:
                showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                disconnectBleDevice();
                break;
            // Returns to the hub without a StandAloneManager check and without a BLE disconnect.
            case ADDSTANDALONE_EMERGENCY_PHONE_LIST:
                previousScreen = SETTING_ADDDEVICE;
                break;
            // Splits the same way as ADDSTANDALONE_PUSH_BUTTON.
            case ADDSTANDALONE_FAILED:
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, SETTING_ADDDEVICE, null, TransitionType.SLIDE_IN_LEFT);
                } else {
                    Bundle addGatewayBundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, DEVICEMANAGEMENT_DETAILS, null);
                    showScreenFrom(fragmentManager, contentContainerId, leavingScreen, DEVICEMANAGEMENT_DETAILS, addGatewayBundle, TransitionType.SLIDE_IN_LEFT);
                    StandAloneManager.INSTANCE.finishSetup();
                }
                disconnectBleDevice();
                break;
            case SETTING_WIDGET:
                // Widget screens go back through showScreenInContainer(), so previousScreen stays null
                // and the already-shown check applies to the content container.
                showScreenInContainer(manager, contentContainerId, SETTING, null, TransitionType.SLIDE_IN_LEFT);
                break;
            // Removes the advanced-widget overlay first, if it is present, and then shows SETTING
            // in the content container again.
            case SETTING_WIDGET_MANAGEMENT:
                removeScreenAnimated(manager, SETTING_WIDGET_MANAGEMENT_ADVANCED, null, TransitionType.SLIDE_IN_TOP);
                showScreenInContainer(manager, contentContainerId, SETTING, null, TransitionType.SLIDE_IN_LEFT);
                break;
            case SETTING_WIDGET_DESC:
                showScreenInContainer(manager, contentContainerId, SETTING_WIDGET, null, TransitionType.SLIDE_IN_LEFT);
                break;
            case SETTING_WIDGET_INTRO:
                showScreenInContainer(manager, contentContainerId, SETTING_WIDGET, null, TransitionType.SLIDE_IN_TOP);
                break;
            // Returns to widget management sliding from the bottom, without arguments.
            case SETTING_WIDGET_MANAGEMENT_ADD:
                showScreenInContainer(manager, contentContainerId, SETTING_WIDGET_MANAGEMENT, null, TransitionType.SLIDE_IN_BOTTOM);
                break;
            // Removes the advanced overlay, then shows widget management with no custom animation.
            case SETTING_WIDGET_MANAGEMENT_EDIT:
                removeScreenAnimated(manager, SETTING_WIDGET_MANAGEMENT_ADVANCED, null, TransitionType.SLIDE_IN_TOP);
                showScreenInContainer(manager, contentContainerId, SETTING_WIDGET_MANAGEMENT, null, TransitionType.NON);
                break;
            // Only the advanced overlay is removed; no screen is shown in its place.
            case SETTING_WIDGET_MANAGEMENT_ADVANCED:
                removeScreenAnimated(manager, SETTING_WIDGET_MANAGEMENT_ADVANCED, null, TransitionType.SLIDE_IN_TOP);
                break;
            case SETTING_SUPPORT:
                showScreenInContainer(manager, contentContainerId, SETTING, null, TransitionType.SLIDE_IN_LEFT);
                break;
            // The door-lock screen, and every device setting below that sets only MAIN and
            // SLIDE_IN_TOP, returns through performShow()'s MAIN path, which also shows the
            // fragment container.
            case DOORLOCK_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Reads the invite screen's stored arguments without a null check, so this case
            // expects that screen to have been shown with a bundle. If the stored PERIPHERAL_ID
            // (default -1) has no guest permission, it returns to DOORLOCK_SETTING; otherwise it
            // returns to the guest permission list. In both cases the invite's arguments are
            // passed on.
            case GUEST_MODE_GUEST_INVITE:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, GUEST_MODE_GUEST_INVITE, null);
                if (!GuestPermissionManager.INSTANCE.hasGuestPermission(bundle.getInt(Key.PERIPHERAL_ID.name(), -1))) {
                    previousScreen = DOORLOCK_SETTING;
                } else {
                    previousScreen = GUEST_MODE_GUEST_PERMISSION_LIST;
                }
                break;
            // Passes its own stored arguments to DOORLOCK_SETTING, and performShow() then stores
            // them as that screen's entry.
            case GUEST_MODE_GUEST_PERMISSION_LIST:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, GUEST_MODE_GUEST_PERMISSION_LIST, null);
                previousScreen = DOORLOCK_SETTING;
                break;
            case GUEST_MODE_SHARED_PERMISSION_LIST:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case THERMOSTAT_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Returns to THERMOSTAT_SETTING with the arguments stored for it.
            case THERMOSTAT_SCHEDULING:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, THERMOSTAT_SETTING, null);
                previousScreen = THERMOSTAT_SETTING;
                break;
            case SMOKE_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case IRREMOTE_CONTROL_PANEL:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // With stored arguments, and hasControllers() true for their PERIPHERAL_ID (default
            // 0), it returns to the controller list and passes its own arguments. With no
            // arguments, or with hasControllers() false, it goes back to MAIN sliding from the
            // top.
            case IRREMOTE_LEARN_NEW:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                if (bundle == null || !RemoteControllerRepository.INSTANCE.hasControllers(bundle.getInt(Key.PERIPHERAL_ID.name(), 0))) {
                    previousScreen = MAIN;
                    transitionType = TransitionType.SLIDE_IN_TOP;
                } else {
                    previousScreen = IRREMOTE_CONTROLLER_LIST;
                }
                break;
            case IRREMOTE_CONTROLLER_LIST:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Returns to IRREMOTE_LEARN_NEW with that screen's stored arguments, so its own back
            // step can check the peripheral again.
            case IRREMOTE_LEARNING_NAMEING_CONTROLLER:
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            // The learning steps share one rule, read from the leaving screen's own arguments. A
            // CONTROLLER_ID other than -1 sends the user back to IRREMOTE_EDIT_CONTROLLER with its
            // stored arguments; otherwise the target is IRREMOTE_LEARN_NEW with its arguments. For
            // example, CONTROLLER_ID 7 leads to the edit screen, while a bundle without the key
            // reads -1 and leads to learn-new. The break inside the if ends the switch for the
            // first branch.
            case IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_AIR_CONDITIONER_SELECT_ONOFF, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            // The same rule as the on/off selection step, read from the POWER_ON screen's own
            // entry.
            case IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_AIR_CONDITIONER_POWER_ON, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            case IRREMOTE_LEARN_AIR_CONDITIONER_ADJUST:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_AIR_CONDITIONER_ADJUST, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            case IRREMOTE_LEARN_AIR_CONDITIONER_POWER_OFF:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_AIR_CONDITIONER_POWER_OFF, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            case IRREMOTE_LEARNING_SUCCESS:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARNING_SUCCESS, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            // The same rule again, so a failed learning attempt returns to wherever its own
            // arguments point.
            case IRREMOTE_LEARNING_FAILED:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARNING_FAILED, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            case IRREMOTE_LEARN_CONTROLLER_SELECT_KEY:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_CONTROLLER_SELECT_KEY, null);
                if (bundle != null && this.hasControllerId(bundle)) {
                    previousScreen = IRREMOTE_EDIT_CONTROLLER;
                    bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_EDIT_CONTROLLER, null);
                    break;
                }
                previousScreen = IRREMOTE_LEARN_NEW;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_LEARN_NEW, null);
                break;
            // Returns to the controller list with the list's stored arguments.
            case IRREMOTE_EDIT_CONTROLLER:
                previousScreen = IRREMOTE_CONTROLLER_LIST;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IRREMOTE_CONTROLLER_LIST, null);
                break;
            case DOOR_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case WEATHER_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // The hub returns to MAIN sliding from the top. Most of its subscreens below hand it
            // back its own stored arguments on the way back.
            case ALARMCENTRAL_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case ALARMCENTRAL_ALARMMODE_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_PINCODE_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_EMERGENCY_PHONE_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_EMERGENCY_PHONE_SETTING_ADD:
                previousScreen = ALARMCENTRAL_EMERGENCY_PHONE_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_EMERGENCY_PHONE_SETTING, null);
                break;
            case ALARMCENTRAL_ZONE_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_ZONE_ADD_DEVICE:
            case ALARMCENTRAL_ZONE_SETTING_DESC:
                previousScreen = ALARMCENTRAL_ZONE_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ZONE_SETTING, null);
                break;
            case ALARMCENTRAL_ALARM_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            // The condition list goes back one level, to alarm setting, rather than to the hub.
            case ALARMCENTRAL_ALARM_CONDITION_LIST:
                previousScreen = ALARMCENTRAL_ALARM_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ALARM_SETTING, null);
                break;
            // The chain goes back one level at a time: trigger setting to condition list, then to
            // alarm setting, then to the hub, each with that screen's stored arguments.
            case ALARMCENTRAL_ALARM_CONDITION_TRIGGER_SETTING:
                previousScreen = ALARMCENTRAL_ALARM_CONDITION_LIST;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ALARM_CONDITION_LIST, null);
                break;
            case ALARMCENTRAL_ALARM_SIREN_LIST:
                previousScreen = ALARMCENTRAL_ALARM_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ALARM_SETTING, null);
                break;
            case ALARMCENTRAL_ALARM_SIREN_ADD_DEVICE:
                previousScreen = ALARMCENTRAL_ALARM_SIREN_LIST;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ALARM_SIREN_LIST, null);
                break;
            case ALARMCENTRAL_ALARM_REMOTE_KEY_LIST:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE:
                previousScreen = ALARMCENTRAL_ALARM_REMOTE_KEY_LIST;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_ALARM_REMOTE_KEY_LIST, null);
                break;
            // All four device lists return to the alarm-central hub with its stored arguments.
            case ALARMCENTRAL_MISSING_DEVICES_LIST:
            case ALARMCENTRAL_LOW_BATTERY_DEVICES_LIST:
            case ALARMCENTRAL_TEMPERED_DEVICES_LIST:
            case ALARMCENTRAL_TRIGGERD_DEVICES_LIST:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case SIREN_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Returns to SIREN_SETTING with that screen's entry.
            // ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM below does the same for its settings screen.
            case SIREN_ADD_TO_ALARM_SYSTEM:
                previousScreen = SIREN_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, SIREN_SETTING, null);
                break;
            case ALARM_REMOTE_KEY_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM:
                previousScreen = ALARM_REMOTE_KEY_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARM_REMOTE_KEY_SETTING, null);
                break;
            case ALARMCENTRAL_DELAYTIME_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            // Works like RESET_PINCODE. Missing arguments or BACK_TO_MAIN set lead to MAIN sliding
            // from the top; anything else leads to ALARMCENTRAL_SETTING with the default leftward
            // slide. The list's own arguments are passed on in both cases.
            case ALARMCENTRAL_UNBIND_DEVICES_LIST:
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_UNBIND_DEVICES_LIST, null);
                if (bundle == null || bundle.getBoolean(Key.BACK_TO_MAIN.name(), false)) {
                    previousScreen = MAIN;
                    transitionType = TransitionType.SLIDE_IN_TOP;
                } else {
                    previousScreen = ALARMCENTRAL_SETTING;
                }
                break;
            // Returns to the unbind list with its stored arguments, so the list's own back step
            // reads the same BACK_TO_MAIN flag.
            case ALARMCENTRAL_UNBIND_DEVICES_SETTING:
                previousScreen = ALARMCENTRAL_UNBIND_DEVICES_LIST;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_UNBIND_DEVICES_LIST, null);
                break;
            case ALARMCENTRAL_LOGIN_CHECK:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case ALARMCENTRAL_EXECUTION_ALERT_TIMEOUT_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            // Returns to the delay-time screen with its stored arguments.
            case ALARMCENTRAL_DELAYTIME_SETTING_WHITE_LIST_ADD_DEVICE:
                previousScreen = ALARMCENTRAL_DELAYTIME_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_DELAYTIME_SETTING, null);
                break;
            case ALARMCENTRAL_GSM_NOTFICATION_SETTING:
            case ALARMCENTRAL_NOTFICATION_SETTING:
                previousScreen = ALARMCENTRAL_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ALARMCENTRAL_SETTING, null);
                break;
            case RGB_LIGHT_PALETTE:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case IPCAM_FULLSCREEN_PLAYER:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case SHOCK_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case IPCAM_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // Leaving a device setting removes its stored entry at the end of navigate(), which
            // also takes it out of the entries SCHEDULE_MANAGEMENT searches for its way back. The
            // same holds for RGB_LIGHT_SETTING, TAISEIA_AC_SETTING, RGB_LIGHT_STRIP_SETTING and
            // TAISEIA_DH_SETTING.
            case POWER_PLUG_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case RGB_LIGHT_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case MOTION_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case TAISEIA_AC_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            // The four sub-settings of TAISEIA_AC_SETTING return there with its stored arguments.
            case TAISEIA_AC_HOST_DISPLAY_SETTING:
            case TAISEIA_AC_HUMIDIFIER_SETTING:
            case TAISEIA_AC_FILTER_SETTING:
            case TAISEIA_AC_ELECTRICITY_SETTING:
                previousScreen = TAISEIA_AC_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, TAISEIA_AC_SETTING, null);
                break;
            case IPCAM_CALENDAR:
                previousScreen = IPCAM_SETTING;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IPCAM_SETTING, null);
                break;
            // Carries the history screen's time back to the calendar. CURRENT_TIME_IN_MILLIS is
            // read from IPCAM_HISTORY's arguments, as 0 when the key is absent, and written into
            // IPCAM_CALENDAR's bundle. For example, a history entry holding 5000 reopens the
            // calendar with 5000 in place of its earlier value. Both stored bundles are used
            // without null checks, so both screens must have been shown with arguments.
            case IPCAM_HISTORY:
                Bundle currentKey = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IPCAM_HISTORY, null);
                long time = currentKey.getLong(Key.CURRENT_TIME_IN_MILLIS.name(), 0);
                Logger.log("BACK IPCAM_HISTORY " + time);
                previousScreen = IPCAM_CALENDAR;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IPCAM_CALENDAR, null);
                // This changes the bundle object returned for IPCAM_CALENDAR. Because that bundle
                // is then passed to showScreenFrom(), performShow() stores the updated copy under
                // IPCAM_CALENDAR.
                bundle.putLong(Key.CURRENT_TIME_IN_MILLIS.name(), time);
                break;
            // Returns to the history with its stored arguments, so IPCAM_HISTORY's own back step
            // later finds its entry again.
            case IPCAM_HISTORY_SCREENSHOT:
                previousScreen = IPCAM_HISTORY;
                bundle = PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, IPCAM_HISTORY, null);
                break;
            case RGB_LIGHT_STRIP_SETTING:
            case RGB_LIGHT_STRIP_PALETTE:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
            case TAISEIA_DH_SETTING:
                previousScreen = MAIN;
                transitionType = TransitionType.SLIDE_IN_TOP;
                break;
        }
        // The back move always targets the content container, and the fragment tagged with
        // leavingScreen counts as the one being replaced.
        if (previousScreen != null) {
            showScreenFrom(manager, contentContainerId, leavingScreen, previousScreen, bundle, transitionType);
        }
        // This runs for every leavingScreen, including those handled inside the switch, so re-entering
        // the screen later does not find arguments from this visit.
        PreferenceHelper.INSTANCE.removeKey(PreferenceScope.FRAGMENT.name(), leavingScreen.toString());
    }

    /**
     * True only when the bundle holds CONTROLLER_ID with a value other than -1. A missing key
     * reads as -1, so a stored -1 and no key count the same, while 0 counts as present.
     */
    private boolean hasControllerId(Bundle bundle) {
        long controllerId = bundle.getLong(Key.CONTROLLER_ID.name(), -1);
        return controllerId != -1;
    }

    /**
     * Drops the BLE connection through the central controller. If the controller is not
     * initialised, the NotInitializedException is ignored and nothing happens; other exceptions
     * reach the caller of navigate().
     */
    private void disconnectBleDevice() {
        try {
            DKCentralController.getInstance().disconnectBleDevice();
        } catch (NotInitializedException e) {
            //Do nothing
        }
    }


    /**
     * Checks only the overlay container: it returns true when the fragment there has this screen's
     * tag. A screen in the content or base container reads false, and an overlay hidden by
     * performShow() still reads true, because hidden fragments stay in their container.
     */
    public boolean isScreenShown(FragmentManager manager, Screen screen) {
        Fragment settingFragment = manager.findFragmentById(overlayContainerId);
        return settingFragment != null && settingFragment.getTag().equals(screen.toString());
    }
}
