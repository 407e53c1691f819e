/*
 * Serves as the SDK's single entry point: a lazily created singleton that forwards its
 * SmartHomeAPI methods to sub-controller and device singletons such as AccountController,
 * ScheduleController, SetupController, Thermostat and IPCam. Two methods have empty bodies, and
 * the rest pass their arguments on unchanged. initDKCentralController runs a fixed set-up
 * sequence: preferences, background and information managers, event handler, transmission layer,
 * each sub-controller, then the event media store. getInstance throws NotInitializedException
 * until the instance is published near the end of that sequence. uninitDKCentralController
 * releases the controllers in its own order, drops task receivers still registered by name, and
 * clears the instance so set-up can run again. Apart from the preference helpers and the
 * event-media time conversion, this class adds no logic, so validation, threading and results come
 * from the delegates.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.location.Location;
import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;
import com.velrobex.smarthomesdk.control.device.AlarmCentral;
import com.velrobex.smarthomesdk.control.device.AlarmRemoteKey;
import com.velrobex.smarthomesdk.control.device.DeviceController;
import com.velrobex.smarthomesdk.control.device.UpdateDeviceTask;
import com.velrobex.smarthomesdk.control.task.GetAccountDataFirstStage;
import com.velrobex.smarthomesdk.control.task.GetAccountDataSecondStage;
import com.velrobex.smarthomesdk.control.task.UpdateThermostatScheduleTask;
import com.velrobex.smarthomesdk.control.device.DoorLock;
import com.velrobex.smarthomesdk.control.device.Gateway;
import com.velrobex.smarthomesdk.control.device.HomeDoor;
import com.velrobex.smarthomesdk.control.device.IPCam;
import com.velrobex.smarthomesdk.control.device.IRRemoteControl;
import com.velrobex.smarthomesdk.control.device.InletSwitch;
import com.velrobex.smarthomesdk.control.device.LedAdapter;
import com.velrobex.smarthomesdk.control.device.LightBulb;
import com.velrobex.smarthomesdk.control.device.MotionSensor;
import com.velrobex.smarthomesdk.control.device.Peripheral;
import com.velrobex.smarthomesdk.control.device.PowerPlug;
import com.velrobex.smarthomesdk.control.device.PowerSocket;
import com.velrobex.smarthomesdk.control.device.RGBLight;
import com.velrobex.smarthomesdk.control.device.RGBLightStrip;
import com.velrobex.smarthomesdk.control.device.ShockSensor;
import com.velrobex.smarthomesdk.control.device.Siren;
import com.velrobex.smarthomesdk.control.device.SmokeDetector;
import com.velrobex.smarthomesdk.control.device.TaiSEIAAirCon;
import com.velrobex.smarthomesdk.control.device.TaiSEIADehumidifier;
import com.velrobex.smarthomesdk.control.device.Thermostat;
import com.velrobex.smarthomesdk.control.device.WeatherCube;
import com.velrobex.smarthomesdk.control.persistence.DKEventMediaController;
import com.velrobex.smarthomesdk.control.persistence.EventMediaDatabase;
import com.velrobex.smarthomesdk.control.setup.SetupController;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.DuplicateNameException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NoGatewayException;
import com.velrobex.smarthomesdk.def.exceptions.NoGroupException;
import com.velrobex.smarthomesdk.def.exceptions.NoRegionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.def.exceptions.StringTooLongException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKNewDeviceSetupInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKRemoveIRRemoteControlSetting;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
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
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportList;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.info.PowerStateInfo;
import com.velrobex.smarthomesdk.info.UpdateIRRemoteControlNameSetting;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.interfaces.DKGetEventMediaEntityListener;
import com.velrobex.smarthomesdk.interfaces.DKGetLiveListener;
import com.velrobex.smarthomesdk.interfaces.DKGetMediaPathListener;
import com.velrobex.smarthomesdk.interfaces.DKGroupListener;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.DKRegionListener;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;
import com.velrobex.smarthomesdk.interfaces.DKSharePermissionListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.DKSmartLinkListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.location.DKGeoFenceController;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKNetworkUtils;
import com.velrobex.smarthomesdk.utils.preference.Preference;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The entry class of DKSmartHomeAPI. It controls all sub-controllers like account, schedule and setup controller.
 * <p/>
 * Before using most API and functionality in DKSmartHomeAPI, {@link #initDKCentralController(Context)} has to be
 * called. {@link #uninitDKCentralController()} releases all sub-controllers again.
 * <p/>
 *
 * @see SmartHomeAPI
 */
public class DKCentralController implements SmartHomeAPI {

    /**
     * Log tag passed to DKLog; it is the bare class name, so every log line from here is tagged
     * DKCentralController.
     */
    private static final String TAG = DKCentralController.class.getSimpleName();
    /**
     * The one shared instance, where null means not initialized; isInitialized and getInstance
     * read only this field. It is volatile so that a thread seeing it non-null outside the lock in
     * initDKCentralController also sees the set-up work done before the assignment.
     * uninitDKCentralController sets it back to null as its last step.
     */
    private static volatile DKCentralController mInstance;

    static {
        // Runs once, when the class is first loaded, before any static method or instance can be
        // used, so every entry point runs after this load attempt.
        try {
            System.loadLibrary("dksmarthomejni");
        } catch (UnsatisfiedLinkError e) {
            // A missing library is fatal only when java.vm.name is "Dalvik", the name Android's
            // runtimes report. On any other VM the UnsatisfiedLinkError is swallowed and the class
            // still loads, and its Java code can run without the native part.
            if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
                throw e;
            }
        }
    }


    /**
     * Private, so initDKCentralController is the only place an instance is made. The empty body
     * means construction does no set-up itself; all of it happens in the static sequence around
     * the assignment.
     */
    private DKCentralController() {
        // Avoid constructing by wildcard new DKCentralController().
    }

    /**
     * Return the initialization state of DKCentralController. If the DKCentralController instance is null,
     * return false. Otherwise return true.
     *
     * @return boolean
     */
    public static boolean isInitialized() {
        // Reads the volatile field once. It turns true as soon as initDKCentralController assigns
        // the instance. That happens before EventMediaDatabase and DKEventMediaController are
        // initialized in the same call. It turns false again once uninitDKCentralController has
        // run all its releases.
        return mInstance != null;
    }

    /**
     * Initialize the DKCentralController which processes most logic of the DKSmartHomeAPI.
     *
     * @param context This is mandatory parameter of Android application context.
     * @throws InvalidParameterException Throw invalid parameter exception if the context is null.
     */
    public static void initDKCentralController(Context context)
            throws InvalidParameterException {

        DKLog.D(TAG, "[initDKCentralController] Entry");

        // The null check runs before the instance check. A null context is therefore rejected with
        // InvalidParameterException even when the controller is already initialized and the
        // context would not be used.
        if (context == null) {
            throw new InvalidParameterException();
        }

        // Double-checked locking. The unlocked test skips the monitor on every call after the
        // first, and the second test inside the lock stops two threads that both saw null from
        // running the set-up twice. Only the first successful caller's context is ever used; a
        // later call with a different context only logs.
        if (mInstance == null) {
            synchronized (DKCentralController.class) {
                if (mInstance == null) {
                    // The steps run one after another on the calling thread, inside the class
                    // lock. If any step throws, mInstance stays null, and a later call repeats the
                    // whole sequence from Preference.init onward, including the steps that had
                    // already succeeded.
                    Preference.init(context);
                    BackgroundManager.initialize(context);
                    // InformationManager is an existing singleton that is initialized in place,
                    // unlike the static init methods around it. getSystemTimeMillis and the widget
                    // methods below read from this same object.
                    InformationManager.getInstance().initialize(context);
                    EventHandler.initEventHandler();
                    // Besides the three context-based stores above, only the transmission layer,
                    // DKGeoFenceController and EventMediaDatabase are given the context. Every
                    // other controller here is initialized without one.
                    DKTransmissionController.initTransmissionController(context);
                    // From here the sub-controllers are set up. User information and accounts come
                    // first, then devices, schedules, setup, history and smart links. The
                    // forwarding methods below reach most of these through their getInstance
                    // calls.
                    UserInformationController.initUserInformationController();
                    AccountController.initAccountController();
                    DeviceController.initDeviceController();
                    ScheduleController.initScheduleController();
                    SetupController.initSetupController();
                    HistoryController.initHistoryController();
                    SmartLinkController.initSmartLinkController();
                    // Geofencing is set up between SmartLinkController and RegionController. Those
                    // are the two areas of this API tied to location: createSmartLinkJob declares
                    // LocatePermissionException, and regions carry an android Location.
                    DKGeoFenceController.initialize(context);
                    RegionController.initRegionController();
                    GroupController.initGroupController();
                    SharePermissionController.initSharePermissionController();
                    // DataContainerController and StatusMonitor are initialized here and released
                    // in uninitDKCentralController, but no forwarding method in this class calls
                    // either of them.
                    DataContainerController.initDataContainerController();
                    StatusMonitor.initialize();
                    // The instance is published here, after all sub-controllers and before the
                    // event media store. From this write onward, getInstance and isInitialized
                    // report the controller as ready.
                    mInstance = new DKCentralController();
                    // EventMediaDatabase takes the context and is set up before
                    // DKEventMediaController.INSTANCE.init. The Time-based getEventMedia overload
                    // forwards to that controller.
                    EventMediaDatabase.init(context);
                    DKEventMediaController.INSTANCE.init();
                }
            }
        }

        DKLog.D(TAG, "[initDKCentralController] Leave");
    }

    /**
     * Un-initialize the DKCentralController which processes most of logic of the DKSmartHomeAPI.
     * All sub-controllers are released and the instance is cleared, so it can be initialized again later.
     */
    public static void uninitDKCentralController() {

        DKLog.D(TAG, "[uninitDKCentralController]");

        // Does nothing when no instance exists, so a second call, or a call before any init, only
        // logs.
        if (mInstance != null) {
            // Release order differs from init order. User and account controllers go first, then
            // the other controllers. The transmission layer and EventHandler follow, and
            // InformationManager, BackgroundManager and StatusMonitor come last.
            UserInformationController.releaseUserInformationController();
            AccountController.releaseAccountController();
            DeviceController.releaseDeviceController();
            ScheduleController.releaseScheduleController();
            SetupController.releaseSetupController();
            HistoryController.releaseHistoryController();
            SmartLinkController.releaseSmartLinkController();
            SharePermissionController.releaseSharePermissionController();
            DataContainerController.releaseDataContainerController();
            DKTransmissionController.releaseTransmissionController();
            EventHandler.releaseEventHandler();
            DKGeoFenceController.release();
            InformationManager.getInstance().release();
            BackgroundManager.release();
            StatusMonitor.release();
            // Tasks still waiting for a reply stay registered by name and outlive this instance; left
            // there, they would take the replies meant for the next instance's tasks (a device list
            // is taken once, by the first task registered, and the next instance's login waits on).
            for (Class<?> task : new Class<?>[]{UpdateDeviceTask.class, GetAccountDataFirstStage.class,
                    GetAccountDataSecondStage.class, UpdateThermostatScheduleTask.class}) {
                // The key is each class's getSimpleName, the short name these tasks are registered
                // under. Only these four task types are cleared here; receivers registered with
                // HttpCommandListener under any other name stay in place.
                HttpCommandListener.getInstance().unregisterReceivers(task.getSimpleName());
            }
            // Cleared only after every release has run, so getInstance keeps handing out this
            // instance until teardown is done. Once it is null, initDKCentralController runs its
            // full set-up again and creates a new object.
            mInstance = null;
        }
    }

    /**
     * Returns the interface type, so callers reach only SmartHomeAPI methods. Throws
     * NotInitializedException before initDKCentralController has published the instance, and again
     * after uninitDKCentralController has cleared it.
     */
    public static SmartHomeAPI getInstance() throws NotInitializedException {
        if (mInstance == null)
            throw new NotInitializedException();
        return mInstance;
    }

    @Override
    public long getSystemTimeMillis() {
        // Time comes from InformationManager, which was initialized with the context during
        // set-up, rather than from a clock call in this class. No NotInitializedException is
        // declared here.
        return InformationManager.getInstance().getSystemTimeMillis();
    }

    @Override
    public boolean isNetworkConnected() {
        // Goes straight to the static DKNetworkUtils helper; no sub-controller is involved.
        return DKNetworkUtils.isNetworkConnected();
    }

    /**
     * The user passed in is discarded. getCurrentUser reads the current user from
     * UserInformationController, which this method does not touch.
     */
    @Override
    public void setCurrentUser(DKUserInfo user) {
        // Not implemented.
    }


    @Override
    public void saveWidgetControlList(boolean enable, List<DKWidgetMemberInfo> widgetControlInfoList) {
        // The enable flag and the list go to InformationManager in one call. readWidgetControlList
        // and isEnableWidgetControl below read from that same object.
        InformationManager.getInstance().enableWidgetControl(enable, widgetControlInfoList);
    }

    @Override
    public List<DKWidgetMemberInfo> readWidgetControlList() {
        return InformationManager.getInstance().getWidgetControlList();
    }

    @Override
    public boolean isEnableWidgetControl() {
        return InformationManager.getInstance().isEnableWidgetControl();
    }

    @Override
    public List<DKScheduleJobInfo> getAllScheduleJob()
            throws NotInitializedException {

        // Schedule reads go to ScheduleController; this class holds no schedule state of its own
        // and returns the delegate's list as given.
        return ScheduleController.getInstance().getAllScheduleJob();
    }

    @Override
    public boolean isScheduleExist(int peripheralId, DKScheduleJobUniqueID jobUniqueID)
            throws NotInitializedException {

        // isScheduleExist and getScheduleJob both identify a job by the pair of peripheral id and
        // DKScheduleJobUniqueID. The same unique id is therefore looked up per peripheral.
        return ScheduleController.getInstance().isScheduleExist(peripheralId, jobUniqueID);
    }

    @Override
    public DKScheduleJobInfo getScheduleJob(int peripheralId, DKScheduleJobUniqueID jobUniqueID)
            throws NotInitializedException {

        return ScheduleController.getInstance().getScheduleJob(peripheralId, jobUniqueID);
    }

    @Override
    public void deleteScheduleJob(
            DKScheduleJobInfo scheduleJobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {

        // Deletion takes the whole DKScheduleJobInfo rather than the id pair used by the lookups
        // above, so a job found with getScheduleJob can be passed straight back here.
        ScheduleController.getInstance().deleteScheduleJob(scheduleJobInfo, scheduleListener);
    }

    @Override
    public void createNewUserAccount(
            DKUserInfo userInfo, DKCreateNewUserListener newUserListener)
            throws InvalidParameterException, NotInitializedException {

        // Account creation takes a DKCreateNewUserListener rather than the DKSimpleResultListener
        // most account calls use, and returns nothing itself.
        AccountController.getInstance().createNewUserAccount(userInfo, newUserListener);
    }

    @Override
    public void deleteUserAccount(
            int currentUserId, boolean isPermanently, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // The user is identified by an int id here, while logoutUser uses an email. isPermanently
        // is passed through untouched, so any difference between a permanent and a non-permanent
        // delete lies in AccountController.
        AccountController.getInstance().deleteUserAccount(
                currentUserId, isPermanently, simpleResultListener);
    }

    @Override
    public void loginUserByEmail(
            String userEmail, String userPassword, DKLoginUserListener loginUserListener)
            throws InvalidParameterException, NotInitializedException {

        // The two login calls have identical parameters and differ only in which AccountController
        // method they reach. Both take a DKLoginUserListener, and the credentials are handed over
        // with no checks in this class.
        AccountController.getInstance().loginUserByEmail(userEmail, userPassword, loginUserListener);
    }

    @Override
    public void loginUserFromWidget(
            String userEmail, String userPassword, DKLoginUserListener loginUserListener)
            throws InvalidParameterException, NotInitializedException {

        AccountController.getInstance().loginUserFromWidget(userEmail, userPassword, loginUserListener);
    }

    @Override
    public void logoutUser(String userEmail, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // Logout is keyed by email, like the login calls, while deleteUserAccount uses the numeric
        // user id.
        AccountController.getInstance().logoutUser(userEmail, simpleResultListener);
    }

    @Override
    public List<DKUserInfo> getAllUser()
            throws NotInitializedException {

        // Lists of users come from AccountController, while the current user, user data and host
        // flag come from UserInformationController, so user state is split across the two.
        return AccountController.getInstance().getAllUser();
    }

    @Override
    public DKUserInfo getCurrentUser()
            throws NotInitializedException {

        // This is where the current user is read; setCurrentUser above has no effect on it.
        return UserInformationController.getInstance().getCurrentUser();
    }

    @Override
    public void setUserData(String userData, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // User data is a single String. setUserData sends it through UserInformationController and
        // getUserData reads it back from there; this class imposes no format on it.
        UserInformationController.getInstance().setUserData(userData, simpleResultListener);
    }

    @Override
    public String getUserData()
            throws NotInitializedException {

        return UserInformationController.getInstance().getUserData();
    }

    @Override
    public void updateUserCredential(
            DKUserInfo userInfo, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // updateUserCredential and updateUserInfo both take a whole DKUserInfo but reach different
        // UserInformationController methods. Which fields each one sends is decided there.
        UserInformationController.getInstance().updateUserCredential(userInfo, simpleResultListener);
    }

    @Override
    public void resetPassword(String email, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // Takes only an email and a listener; no user id or current-user state is passed from
        // here.
        UserInformationController.getInstance().resetPassword(email, simpleResultListener);
    }

    @Override
    public void registerMobileDeviceToServer(String token, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // The token string is passed on as given; this class neither stores nor checks it.
        UserInformationController.getInstance().registerMobileDeviceToServer(token, simpleResultListener);
    }

    @Override
    public boolean isUserLogin()
            throws NotInitializedException {

        // isUserLogin gives a plain yes or no, while getLoginStatus below returns the fuller
        // DKLoginStatus. Both come from AccountController.
        return AccountController.getInstance().isUserLogin();
    }

    @Override
    public DKLoginStatus getLoginStatus()
            throws NotInitializedException {

        return AccountController.getInstance().getLoginStatus();
    }

    @Override
    public void addSubUser(String email, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // Sub-users are added one email at a time, but removeSubUser below takes a list of Integer
        // ids, so removal works on ids while adding works on an email.
        AccountController.getInstance().addSubUser(email, simpleResultListener);
    }

    @Override
    public void removeSubUser(List<Integer> subUserList, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        AccountController.getInstance().removeSubUser(subUserList, simpleResultListener);
    }

    @Override
    public List<DKUserInfo> getAllSubUser()
            throws NotInitializedException {

        return AccountController.getInstance().getAllSubUser();
    }

    @Override
    public boolean isHostUser()
            throws NotInitializedException {

        // The host flag comes from UserInformationController, while the sub-user, guest and sharer
        // lists come from AccountController.
        return UserInformationController.getInstance().isHostUser();
    }

    @Override
    public void updateUserName(
            String firstName, String lastName, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // Name, email, preferred language and phone number each have their own update call that
        // passes only its own values. updateUserInfo instead takes a whole DKUserInfo.
        UserInformationController.getInstance().updateUserName(firstName, lastName, simpleResultListener);
    }

    @Override
    public void updateEmail(String email, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        UserInformationController.getInstance().updateEmail(email, simpleResultListener);
    }

    @Override
    public void updatePreferLanguage(String language, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        UserInformationController.getInstance().updatePreferLanguage(language, simpleResultListener);
    }

    @Override
    public void updatePhoneNumber(String phone, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        UserInformationController.getInstance().updatePhoneNumber(phone, simpleResultListener);
    }

    @Override
    public void updateUserInfo(DKUserInfo userInfo, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        UserInformationController.getInstance().updateUserInfo(userInfo, simpleResultListener);
    }

    @Override
    public void ignoreVersionInspection(String versionFriendlyName, boolean isIgnore)
            throws NotInitializedException {

        // Takes no listener and declares no InvalidParameterException, so this signature gives no
        // result to wait for. The friendly name and flag go to AccountController unchanged.
        AccountController.getInstance().ignoreVersionInspection(versionFriendlyName, isIgnore);
    }

    @Override
    public List<DKUserInfo> getAllGuest()
            throws NotInitializedException {

        // Guests and sharers are listed here as DKUserInfo by AccountController. Their
        // per-peripheral permissions come from SharePermissionController further down.
        return AccountController.getInstance().getAllGuest();
    }

    @Override
    public List<DKUserInfo> getAllSharer()
            throws NotInitializedException {

        return AccountController.getInstance().getAllSharer();
    }

    @Override
    public String getCurrentAccount()
            throws NotInitializedException {

        // Returns a String from AccountController, separate from the DKUserInfo object that
        // getCurrentUser returns.
        return AccountController.getInstance().getCurrentAccount();
    }

    @Override
    public void registerEventListener(String functionName, DKEventListener eventListener)
            throws NotInitializedException {

        // Listeners are keyed by the functionName string. unregisterEventListener takes only that
        // string, so both calls must use the same name.
        EventHandler.getInstance().registerEventListener(functionName, eventListener);
    }

    @Override
    public void unregisterEventListener(String functionName)
            throws NotInitializedException {

        EventHandler.getInstance().unregisterEventListener(functionName);
    }

    @Override
    public int getSequenceTaskId() {
        // Task ids come from the static DKJobUtils sequence, not from a controller, and nothing
        // here checks initialization before handing out the next id.
        return DKJobUtils.getSequenceTaskId();
    }

    @Override
    public void softResetGateway(DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        // Gateway commands that take a DKJobInfo declare NetworkConnectionException but, unlike
        // the light and plug commands, not BluetoothNoEnableException.
        Gateway.getInstance().softResetGateway(jobInfo);
    }

    @Override
    public void triggerGatewayBlink(DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        Gateway.getInstance().triggerGatewayBlink(jobInfo);
    }

    @Override
    public void updateGatewayName(
            int gatewayId, String newName, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        // Renaming takes the gateway id and a listener instead of a DKJobInfo and declares no
        // NetworkConnectionException. The listener is the only result channel this signature
        // offers.
        Gateway.getInstance().updateGatewayName(gatewayId, newName, simpleResultListener);
    }

    @Override
    public void deleteGateway(
            int gatewayId, boolean isDeletePeripheral, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {
        // isDeletePeripheral is passed straight through; whether the gateway's peripherals are
        // deleted too is decided in Gateway.
        Gateway.getInstance().deleteGateway(gatewayId, isDeletePeripheral, simpleResultListener);
    }

    @Override
    public void informGatewayUpdatePeripheralName(
            DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo, String newName)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Takes both info objects and the new name, declares NetworkConnectionException and
        // returns nothing. updatePeripheralName further down renames by id with a listener
        // instead.
        Gateway.getInstance().informGatewayUpdatePeripheralName(gatewayInfo, peripheralInfo, newName);
    }

    @Override
    public void setLightBulbOn(DKJobInfo jobInfo, int brightness)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // brightness is forwarded with no range check in this class. Direct device commands like
        // this one declare BluetoothNoEnableException alongside NetworkConnectionException.
        LightBulb.getInstance().setLightBulbOn(jobInfo, brightness);
    }

    @Override
    public void setLightBulbOff(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        LightBulb.getInstance().setLightBulbOff(jobInfo);
    }

    @Override
    public void setLightBulbScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // The periodic schedule variants take a DKPeriodicScheduleJobInfo and a
        // DKScheduleListener. They declare neither BluetoothNoEnableException nor
        // NetworkConnectionException, unlike the direct on and off commands.
        LightBulb.getInstance().setLightBulbScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void triggerPeripheralBlink(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Peripheral is the type-independent handler; blink, rename, delete and security-key
        // renewal all go to it whatever the device type.
        Peripheral.getInstance().triggerPeripheralBlink(jobInfo);
    }

    @Override
    public void updatePeripheralName(int peripheralId, String newName, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {
        // Renames by peripheral id with a listener and declares no NetworkConnectionException,
        // unlike informGatewayUpdatePeripheralName.
        Peripheral.getInstance().updatePeripheralName(peripheralId, newName, simpleResultListener);
    }

    @Override
    public void deletePeripheral(int peripheralId, boolean isSubDelete, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Unlike deleteStandalonePeripheral in the setup group, this declares
        // NetworkConnectionException. isSubDelete is forwarded as given.
        Peripheral.getInstance().deletePeripheral(peripheralId, isSubDelete, simpleResultListener);
    }

    @Override
    public void renewPeripheralSecurityKey(DKLaunchPeripheralInfo peripheralInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Takes the same DKLaunchPeripheralInfo type that addPeripheralToGateway uses.
        Peripheral.getInstance().renewPeripheralSecurityKey(peripheralInfo);
    }

    @Override
    public void setPowerPlugOn(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The plug's direct on and off commands declare both BluetoothNoEnableException and
        // NetworkConnectionException, the same as the light bulb.
        PowerPlug.getInstance().setPowerPlugOn(jobInfo);
    }

    @Override
    public void setPowerPlugOff(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        PowerPlug.getInstance().setPowerPlugOff(jobInfo);
    }

    @Override
    public void setPowerPlugScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        PowerPlug.getInstance().setPowerPlugScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void setPowerPlugUpdateHistoryOn(DKJobInfo jobInfo, int interval, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // interval is passed on unconverted, in whatever unit PowerPlug expects. WeatherCube's
        // counterpart names its parameter intervalSeconds.
        PowerPlug.getInstance().setPowerPlugUpdateHistoryOn(jobInfo, interval, scheduleListener);
    }

    @Override
    public void setPowerPlugUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        PowerPlug.getInstance().setPowerPlugUpdateHistoryOff(jobInfo, scheduleListener);
    }

    @Override
    public void registerPowerPlugOnEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // The register...EventNotify calls come in On and Off pairs for plugs, sockets, RGB
        // lights, light strips and both TaiSEIA devices. Each half is a separate call with its own
        // listener.
        PowerPlug.getInstance().registerPowerPlugOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerPowerPlugOffEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        PowerPlug.getInstance().registerPowerPlugOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void triggerSmokeDetectorAlarm(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The two overloads, with and without duration, each reach their own SmokeDetector method;
        // this class supplies no default duration.
        SmokeDetector.getInstance().triggerSmokeDetectorAlarm(jobInfo);
    }

    @Override
    public void triggerSmokeDetectorAlarm(DKJobInfo jobInfo, int duration)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        SmokeDetector.getInstance().triggerSmokeDetectorAlarm(jobInfo, duration);
    }

    @Override
    public void setSmokeDetectorAlarmNotifyOn(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // Recipients are passed as one String, not a list, and this class does not split or parse
        // it.
        SmokeDetector.getInstance().setSmokeDetectorAlarmNotifyOn(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void setSmokeDetectorAlarmNotifyOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        SmokeDetector.getInstance().setSmokeDetectorAlarmNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void setSmokeDetectorWarmingNotifyOn(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // The warming pair mirrors the alarm pair above. On takes the recipients string, and Off
        // takes only the job and listener.
        SmokeDetector.getInstance().setSmokeDetectorWarmingNotifyOn(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void setSmokeDetectorWarmingNotifyOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        SmokeDetector.getInstance().setSmokeDetectorWarmingNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void updateSmokeDetectorAlarmCount(int peripheralId, int alarmCount, DKSimpleResultListener dkSimpleResultListener) throws InvalidParameterException, NotInitializedException {
        // The alarm count is written and removed through listener-based calls but read back
        // synchronously by getSmokeDetectorAlarmCount.
        SmokeDetector.getInstance().updateSmokeDetectorAlarmCount(peripheralId, alarmCount, dkSimpleResultListener);
    }

    @Override
    public void removeSmokeDetectorAlarmCount(int peripheralId, DKSimpleResultListener dkSimpleResultListener) throws InvalidParameterException, NotInitializedException {
        SmokeDetector.getInstance().removeSmokeDetectorAlarmCount(peripheralId, dkSimpleResultListener);
    }

    @Override
    public int getSmokeDetectorAlarmCount(int peripheralId) {
        // Returns a plain int straight from SmokeDetector and declares no exceptions, not even
        // NotInitializedException.
        return SmokeDetector.getInstance().getSmokeDetectorAlarmCount(peripheralId);
    }

    @Override
    public void setInletSwitchOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The inlet switch follows the light bulb pattern without brightness: on, off and a
        // periodic schedule, with the same exceptions.
        InletSwitch.getInstance().setInletSwitchOn(jobInfo);
    }

    @Override
    public void setInletSwitchOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        InletSwitch.getInstance().setInletSwitchOff(jobInfo);
    }

    @Override
    public void setInletSwitchScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        InletSwitch.getInstance().setInletSwitchScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void registerJobDoneReceiver(String functionName, DKJobDoneResultReceiver receiver)
            throws InvalidParameterException, NotInitializedException {

        // Job-done receivers are keyed by functionName like event listeners, but they live in
        // DeviceController rather than EventHandler. The two registries are separate, so a
        // receiver has to be removed with unregisterJobDoneReceiver.
        DeviceController.getInstance().registerJobDoneReceiver(functionName, receiver);
    }

    @Override
    public void unregisterJobDoneReceiver(String functionName)
            throws NotInitializedException {

        DeviceController.getInstance().unregisterJobDoneReceiver(functionName);
    }

    @Override
    public void registerBleControlPeripheral(DKPeripheralInfo peripheralInfo)
            throws InvalidParameterException, NotInitializedException {

        // A single peripheral is registered by DKPeripheralInfo but unregistered by id. Lists go
        // in and out as DKPeripheralInfo lists.
        DeviceController.getInstance().registerBleControlPeripheral(peripheralInfo);
    }

    @Override
    public void registerBleControlList(List<DKPeripheralInfo> bleControlList)
            throws InvalidParameterException, NotInitializedException {

        DeviceController.getInstance().registerBleControlList(bleControlList);
    }

    @Override
    public void unregisterBleControlList(List<DKPeripheralInfo> bleControlList)
            throws InvalidParameterException, NotInitializedException {

        DeviceController.getInstance().unregisterBleControlList(bleControlList);
    }

    @Override
    public void unregisterBleControlPeripheral(int peripheralId)
            throws NotInitializedException {

        DeviceController.getInstance().unregisterBleControlPeripheral(peripheralId);
    }

    @Override
    public void unregisterAllBleControlPeripheral()
            throws NotInitializedException {

        DeviceController.getInstance().unregisterAllBleControlPeripheral();
    }

    @Override
    public List<DKPeripheralInfo> getBleControlList()
            throws NotInitializedException {

        return DeviceController.getInstance().getBleControlList();
    }

    @Override
    public void refreshAllDeviceInformation(DKSimpleResultListener simpleResultListener)
            throws NotInitializedException {

        // Declares only NotInitializedException; the listener is the only result path this
        // signature offers.
        DeviceController.getInstance().refreshAllDeviceInformation(simpleResultListener);
    }

    @Override
    public void setSetupListener(DKSetupListener setupListener) {
        // Declares no NotInitializedException, yet still goes through SetupController.getInstance.
        // The searchUnpairPeripheral overloads and stopSearchUnpairPeripheral are the same in this
        // respect.
        SetupController.getInstance().setSetupListener(setupListener);
    }

    @Override
    public void addStandalonePeripheral(DKLaunchStandAlonePeripheralInfo standAlonePeripheralInfo)
            throws InvalidParameterException, NotInitializedException {

        // Standalone peripherals are added with DKLaunchStandAlonePeripheralInfo and removed by id
        // with a listener. Gateway-attached ones go through addPeripheralToGateway instead.
        SetupController.getInstance().addStandalonePeripheral(standAlonePeripheralInfo);
    }

    @Override
    public void deleteStandalonePeripheral(
            int peripheralId, DKSimpleResultListener simpleResultListener)
            throws InvalidParameterException, NotInitializedException {

        SetupController.getInstance().deleteStandalonePeripheral(peripheralId, simpleResultListener);
    }

    @Override
    public void configureStandAlonePeripheral(DKBleDeviceInfo bleDeviceInfo, String password)
            throws NotInitializedException {

        // The password goes to SetupController unchanged. No InvalidParameterException is
        // declared, so this level rejects no password by contract.
        SetupController.getInstance().configureStandAlonePeripheral(bleDeviceInfo, password);
    }

    @Override
    public boolean isBleEnable()
            throws NotInitializedException {

        // isBleEnable and isBleScanning are synchronous reads from SetupController.
        return SetupController.getInstance().isBleEnable();
    }

    @Override
    public boolean isBleScanning()
            throws NotInitializedException {

        return SetupController.getInstance().isBleScanning();
    }

    @Override
    public void getRemoteDeviceAddressViaBle()
            throws NotInitializedException, NotYetConnectedException {

        // Declares NotYetConnectedException, as do launchNewDevice, the callRemoteDevice methods
        // and letDeviceExitSetupMode. These are the calls that need the connection made with
        // connectBleDevice, which declares no such exception itself.
        SetupController.getInstance().getRemoteDeviceAddressViaBle();
    }

    @Override
    public void inspectGatewayIsRegistered(String gatewayAddress)
            throws InvalidParameterException, NotInitializedException {

        // Both inspect calls return void, so the answer is not given here; the address strings are
        // passed on unchecked.
        SetupController.getInstance().inspectGatewayIsRegistered(gatewayAddress);
    }

    @Override
    public void inspectPeripheralIsRegistered(String peripheralAddress)
            throws InvalidParameterException, NotInitializedException {

        SetupController.getInstance().inspectPeripheralIsRegistered(peripheralAddress);
    }

    @Override
    public void searchUnpairPeripheral()
            throws InvalidParameterException, NoGatewayException {

        // The no-argument search declares NoGatewayException, while the overload with an exclude
        // list declares only InvalidParameterException. Neither declares NotInitializedException.
        SetupController.getInstance().searchUnpairPeripheral();
    }

    @Override
    public void searchUnpairPeripheral(List<DKGatewayInfo> excludeGatewayList)
            throws InvalidParameterException {

        // excludeGatewayList is forwarded as given, and an empty list is passed on like any other.
        SetupController.getInstance().searchUnpairPeripheral(excludeGatewayList);
    }

    @Override
    public void stopSearchUnpairPeripheral() {
        // Declares no exceptions, so it can be called from cleanup code without a try block. It
        // still reaches SetupController through getInstance.
        SetupController.getInstance().stopSearchUnpairPeripheral();
    }

    @Override
    public void addPeripheralToGateway(DKLaunchPeripheralInfo gatewayInfo)
            throws InvalidParameterException, NotInitializedException {

        SetupController.getInstance().addPeripheralToGateway(gatewayInfo);
    }

    @Override
    public void setHistoryListener(DKHistoryListener historyListener)
            throws NotInitializedException {

        // History has a listener set here and synchronous getters below that return lists and a
        // map directly.
        HistoryController.getInstance().setHistoryListener(historyListener);
    }

    @Override
    public List<DKBaseStatus> getHistoryEventByPeripheralType(DKPeripheralType peripheralType)
            throws NotInitializedException {

        // History can be filtered by peripheral type or by id, and both return List<DKBaseStatus>.
        // getAllHistoryEvent returns a HashMap keyed by Integer with the same list type as values.
        return HistoryController.getInstance().getHistoryEventByPeripheralType(peripheralType);
    }

    @Override
    public List<DKBaseStatus> getHistoryEventByPeripheralId(int peripheralId)
            throws NotInitializedException {

        return HistoryController.getInstance().getHistoryEventByPeripheralId(peripheralId);
    }

    @Override
    public HashMap<Integer, List<DKBaseStatus>> getAllHistoryEvent()
            throws NotInitializedException {

        return HistoryController.getInstance().getAllHistoryEvent();
    }

    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String aggregationKey)
            throws InvalidParameterException, NotInitializedException {

        // There are four monthly overloads, differing in what they add to the aggregation key:
        // nothing, a TimeZone, a start Time, or a start Time with a result count. Each reaches its
        // own HistoryController overload; no default is filled in here, and all return void.
        HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(aggregationKey);
    }

    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String aggregationKey, TimeZone timeZone)
            throws InvalidParameterException, NotInitializedException {

        HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(aggregationKey, timeZone);
    }

    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String aggregationKey, Time startTime)
            throws InvalidParameterException, NotInitializedException {

        HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(aggregationKey, startTime);
    }

    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(
            String aggregationKey, Time startTime, int resultCount)
            throws InvalidParameterException, NotInitializedException {

        // resultCount is passed as given; this class sets no bound on it.
        HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(aggregationKey, startTime, resultCount);
    }

    @Override
    public void getDailyAverageOfPeripheralAggregationData(String aggregationKey, Time startTime)
            throws InvalidParameterException, NotInitializedException {

        // The daily pair takes a start Time alone, or a start Time with a result count, matching
        // the last two monthly forms.
        HistoryController.getInstance().getDailyAverageOfPeripheralAggregationData(aggregationKey, startTime);
    }

    @Override
    public void getDailyAverageOfPeripheralAggregationData(
            String aggregationKey, Time startTime, int resultCount)
            throws InvalidParameterException, NotInitializedException {

        HistoryController.getInstance().getDailyAverageOfPeripheralAggregationData(aggregationKey, startTime, resultCount);
    }

    @Override
    public void getHourlyAverageOfPeripheralAggregationData(String aggregationKey, Time startTime)
            throws InvalidParameterException, NotInitializedException {

        // In the hourly pair, the second form takes an end Time instead of a result count, unlike
        // the monthly and daily forms.
        HistoryController.getInstance().getHourlyAverageOfPeripheralAggregationData(aggregationKey, startTime);
    }

    @Override
    public void getHourlyAverageOfPeripheralAggregationData(
            String aggregationKey, Time startTime, Time endTime)
            throws InvalidParameterException, NotInitializedException {

        HistoryController.getInstance().getHourlyAverageOfPeripheralAggregationData(aggregationKey, startTime, endTime);
    }

    @Override
    public boolean isAggregationDataExist(String aggregationKey)
            throws NotInitializedException {

        // isAggregationDataExist and removeAggregationDataAndSave take the same aggregationKey
        // strings the average calls use. Neither declares InvalidParameterException.
        return HistoryController.getInstance().isAggregationDataExist(aggregationKey);
    }

    @Override
    public void removeAggregationDataAndSave(String aggregationKey)
            throws NotInitializedException {

        HistoryController.getInstance().removeAggregationDataAndSave(aggregationKey);
    }

    @Override
    public List<DKSmartLinkAction> getSmartLinkConditionByPeripheralType(
            DKPeripheralType peripheralType)
            throws NotInitializedException {

        // Both lookups return the DKSmartLinkAction list SmartLinkController gives for a
        // peripheral type, one for the condition side and one for the execution side.
        return SmartLinkController.getInstance().getSmartLinkConditionByPeripheralType(peripheralType);
    }

    @Override
    public List<DKSmartLinkAction> getSmartLinkExecutionByPeripheralType(
            DKPeripheralType peripheralType)
            throws NotInitializedException {

        return SmartLinkController.getInstance().getSmartLinkExecutionByPeripheralType(peripheralType);
    }

    @Override
    public void createSmartLinkJob(DKSmartLinkJobInfo jobInfo)
            throws InvalidParameterException, LocatePermissionException, NotInitializedException {

        // This and the first-run variant below are the only methods in this class that declare
        // LocatePermissionException. Both take a DKSmartLinkJobInfo.
        SmartLinkController.getInstance().createSmartLinkJob(jobInfo);
    }

    @Override
    public void createSmartLinkJobWithSetFirstRun(DKSmartLinkJobInfo smartLinkJobInfo)
            throws InvalidParameterException, LocatePermissionException, NotInitializedException {

        SmartLinkController.getInstance().createSmartLinkJobWithSetFirstRun(smartLinkJobInfo);
    }

    @Override
    public void deleteSmartLinkJob(int jobId)
            throws InvalidParameterException, NotInitializedException {

        // Smart link jobs are deleted and looked up by the same int jobId.
        SmartLinkController.getInstance().deleteSmartLinkJob(jobId);
    }

    @Override
    public List<DKSmartLinkJobInfo> getAllSmartLinkJob()
            throws NotInitializedException {

        return SmartLinkController.getInstance().getAllSmartLinkJob();
    }

    @Override
    public DKSmartLinkJobInfo getSmartLinkJobById(int jobId)
            throws NotInitializedException {

        return SmartLinkController.getInstance().getSmartLinkJobById(jobId);
    }

    @Override
    public void setSmartLinkListener(DKSmartLinkListener smartLinkListener)
            throws NotInitializedException {

        SmartLinkController.getInstance().setSmartLinkListener(smartLinkListener);
    }

    @Override
    public void startBleScanDevice(DKPeripheralType scanPeripheralType, DKBleScanListener bleScanListener)
            throws NotInitializedException {

        // There are two scan overloads, with or without scanDuration. This class supplies no
        // default duration, and stopBleScanDevice takes no arguments for either.
        SetupController.getInstance().startBleScanDevice(scanPeripheralType, bleScanListener);
    }

    @Override
    public void startBleScanDevice(
            DKPeripheralType scanPeripheralType, int scanDuration, DKBleScanListener bleScanListener)
            throws NotInitializedException {

        SetupController.getInstance().startBleScanDevice(scanPeripheralType, scanDuration, bleScanListener);
    }

    @Override
    public void stopBleScanDevice()
            throws NotInitializedException {

        SetupController.getInstance().stopBleScanDevice();
    }

    @Override
    public void launchNewDevice(DKNewDeviceSetupInfo newDeviceSetupInfo)
            throws InvalidParameterException, NotInitializedException, NotYetConnectedException {

        // DKNewDeviceSetupInfo goes to SetupController unchanged. The call also declares
        // NotYetConnectedException, like the other remote-device calls.
        SetupController.getInstance().launchNewDevice(newDeviceSetupInfo);
    }

    @Override
    public void connectBleDevice(DKBleDeviceInfo bleDeviceInfo)
            throws InvalidParameterException, NotInitializedException {

        SetupController.getInstance().connectBleDevice(bleDeviceInfo);
    }

    @Override
    public void disconnectBleDevice()
            throws NotInitializedException {

        SetupController.getInstance().disconnectBleDevice();
    }

    @Override
    public void callRemoteDeviceStartWifiScan()
            throws NotInitializedException, NotYetConnectedException {

        SetupController.getInstance().callRemoteDeviceStartWifiScan();
    }

    @Override
    public void callRemoteDeviceConnectToSpecificWifi(
            String wifiSsid, String wifiPassword, boolean isDkSmarthome)
            throws InvalidParameterException, NotInitializedException, NotYetConnectedException {

        // The SSID and password go to SetupController unchanged. isDkSmarthome is a plain flag
        // whose effect is decided there.
        SetupController.getInstance().callRemoteDeviceConnectToSpecificWifi(wifiSsid, wifiPassword, isDkSmarthome);
    }

    @Override
    public void callRemoteDeviceDisconnectWifi()
            throws NotInitializedException, NotYetConnectedException {

        SetupController.getInstance().callRemoteDeviceDisconnectWifi();
    }

    @Override
    public void addDeviceToWhiteList(String bleAddress)
            throws InvalidParameterException, NotInitializedException {

        // The whitelist is keyed by BLE address strings, and add and delete both take just the
        // address.
        SetupController.getInstance().addDeviceToWhiteList(bleAddress);
    }

    @Override
    public void deleteDeviceFromWhiteList(String bleAddress)
            throws InvalidParameterException, NotInitializedException {

        SetupController.getInstance().deleteDeviceFromWhiteList(bleAddress);
    }

    @Override
    public void letDeviceExitSetupMode()
            throws NotInitializedException, NotYetConnectedException {

        SetupController.getInstance().letDeviceExitSetupMode();
    }

    @Override
    public void setThermostatTemperature(DKJobInfo jobInfo, float temperature)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Thermostat temperatures are floats, unlike the int target temperature of the TaiSEIA air
        // conditioner further down. No range is checked here.
        Thermostat.getInstance().setThermostatTemperature(jobInfo, temperature);
    }

    @Override
    public void setThermostatRTCTime(DKJobInfo jobInfo, DKTime currentTime)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Takes the same DKTime type as setAlarmRemoteKeyRTCTime and declares the same Bluetooth
        // and network exceptions.
        Thermostat.getInstance().setThermostatRTCTime(jobInfo, currentTime);
    }

    @Override
    public void setThermostatTemperatureRange(DKJobInfo jobInfo, float lowerBound, float higherBound)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // lowerBound and higherBound are forwarded in that order. This class does not compare
        // them.
        Thermostat.getInstance().setThermostatTemperatureRange(jobInfo, lowerBound, higherBound);
    }

    @Override
    public void setThermostatOperationMode(DKJobInfo jobInfo, DKThermostatState operationMode)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        Thermostat.getInstance().setThermostatOperationMode(jobInfo, operationMode);
    }

    @Override
    public void setThermostatScheduleTime(DKJobInfo jobInfo, List<DKThermostatScheduleInfo> scheduleInfoList)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // A schedule can be set as a list of DKThermostatScheduleInfo here, or as one
        // DKExternalScheduleInfo with setThermostatSchedule. getThermostatSchedule reads back the
        // DKExternalScheduleInfo form.
        Thermostat.getInstance().setThermostatScheduleTime(jobInfo, scheduleInfoList);
    }

    @Override
    public DKExternalScheduleInfo getThermostatSchedule(int peripheralId) {
        // A synchronous read by peripheral id that declares no exceptions.
        return Thermostat.getInstance().getThermostatSchedule(peripheralId);
    }

    @Override
    public void setThermostatSchedule(DKJobInfo jobInfo, DKExternalScheduleInfo externalScheduleInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        Thermostat.getInstance().setThermostatSchedule(jobInfo, externalScheduleInfo);
    }

    @Override
    public void registerThermostatShutdownEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // Shutdown, manual and auto event notifications are registered by three separate calls,
        // one listener each.
        Thermostat.getInstance().registerThermostatShutdownEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerThermostatManualEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        Thermostat.getInstance().registerThermostatManualEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerThermostatAutoEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        Thermostat.getInstance().registerThermostatAutoEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void setGroupListener(DKGroupListener groupListener) throws NotInitializedException {
        // Group calls go to GroupController. Groups are addressed by name or by int id, and member
        // devices by peripheral address strings.
        GroupController.getInstance().setGroupListener(groupListener);
    }

    @Override
    public void createNewGroup(String groupName)
            throws DuplicateNameException, InvalidParameterException, NotInitializedException, StringTooLongException {

        // Both create overloads declare DuplicateNameException and StringTooLongException. The
        // second also adds devices in the same call.
        GroupController.getInstance().createNewGroup(groupName);
    }

    @Override
    public void createNewGroup(String groupName, List<String> peripheralAddressList)
            throws DuplicateNameException, InvalidParameterException, NotInitializedException, StringTooLongException {

        GroupController.getInstance().createNewGroup(groupName, peripheralAddressList);
    }

    @Override
    public void editGroupName(int groupId, String newName)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        // Renaming declares NoGroupException, but not the DuplicateNameException or
        // StringTooLongException that creation declares.
        GroupController.getInstance().editGroupName(groupId, newName);
    }

    @Override
    public void removeGroup(String groupName)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        // There are three remove overloads: by name, by id, or by DKGroupInfo. Only the
        // DKGroupInfo form declares no NoGroupException.
        GroupController.getInstance().removeGroup(groupName);
    }

    @Override
    public void removeGroup(int groupId)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        GroupController.getInstance().removeGroup(groupId);
    }

    @Override
    public void removeGroup(DKGroupInfo groupInfo)
            throws InvalidParameterException, NotInitializedException {

        GroupController.getInstance().removeGroup(groupInfo);
    }

    @Override
    public void removeAllGroup()
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        // Declares NoGroupException even though it takes no argument.
        GroupController.getInstance().removeAllGroup();
    }

    @Override
    public void addDeviceToGroup(String groupName, List<String> peripheralAddressList)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        // Each membership change comes in a name form and an id form. The address list is
        // forwarded as given.
        GroupController.getInstance().addDeviceToGroup(groupName, peripheralAddressList);
    }

    @Override
    public void addDeviceToGroup(int groupId, List<String> peripheralAddressList)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        GroupController.getInstance().addDeviceToGroup(groupId, peripheralAddressList);
    }

    @Override
    public void removeDeviceFromGroup(String groupName, List<String> peripheralAddressList)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        GroupController.getInstance().removeDeviceFromGroup(groupName, peripheralAddressList);
    }

    @Override
    public void removeDeviceFromGroup(int groupId, List<String> peripheralAddressList)
            throws InvalidParameterException, NoGroupException, NotInitializedException {

        GroupController.getInstance().removeDeviceFromGroup(groupId, peripheralAddressList);
    }

    @Override
    public List<DKGroupInfo> getAllGroupList()
            throws NotInitializedException {

        return GroupController.getInstance().getAllGroupList();
    }

    @Override
    public boolean isGroupExist(int groupId)
            throws NotInitializedException {

        return GroupController.getInstance().isGroupExist(groupId);
    }

    @Override
    public boolean isGroupExist(String groupName)
            throws NotInitializedException {

        return GroupController.getInstance().isGroupExist(groupName);
    }

    @Override
    public int getGroupAmount()
            throws NotInitializedException {

        return GroupController.getInstance().getGroupAmount();
    }

    @Override
    public DKGroupInfo getGroupByPeripheralAddress(String peripheralAddress)
            throws NotInitializedException {

        // Returns a single DKGroupInfo for an address, not a list.
        return GroupController.getInstance().getGroupByPeripheralAddress(peripheralAddress);
    }

    @Override
    public void setRegionListener(DKRegionListener regionListener)
            throws NotInitializedException {

        // Region calls go to RegionController and mirror the group ones, but a region also carries
        // an android Location.
        RegionController.getInstance().setRegionListener(regionListener);
    }

    @Override
    public void createNewRegion(
            String regionName, Location regionLocation, List<String> peripheralAddressList)
            throws InvalidParameterException, NotInitializedException, StringTooLongException {

        // Name, Location and addresses are set in one call. It declares StringTooLongException
        // but, unlike group creation, no DuplicateNameException.
        RegionController.getInstance().createNewRegion(regionName, regionLocation, peripheralAddressList);
    }

    @Override
    public void removeRegion(int regionId)
            throws InvalidParameterException, NotInitializedException {

        // Removal by id is the only remove form here that declares no NoRegionException.
        RegionController.getInstance().removeRegion(regionId);
    }

    @Override
    public void removeRegion(String regionName)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().removeRegion(regionName);
    }

    @Override
    public void removeRegion(DKRegionInfo regionInfo)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().removeRegion(regionInfo);
    }

    @Override
    public void removeAllRegion()
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().removeAllRegion();
    }

    @Override
    public void editRegion(int regionId, String regionName, Location regionLocation)
            throws InvalidParameterException, NotInitializedException, StringTooLongException {

        // editRegion changes name and location together, while editRegionName and
        // editRegionLocation change one each. All three declare StringTooLongException, the
        // location-only form included.
        RegionController.getInstance().editRegion(regionId, regionName, regionLocation);
    }

    @Override
    public void editRegionName(int regionId, String newName)
            throws InvalidParameterException, NoRegionException, NotInitializedException, StringTooLongException {

        RegionController.getInstance().editRegionName(regionId, newName);
    }

    @Override
    public void editRegionLocation(int regionId, Location newLocation)
            throws InvalidParameterException, NoRegionException, NotInitializedException, StringTooLongException {

        RegionController.getInstance().editRegionLocation(regionId, newLocation);
    }

    @Override
    public void addDeviceToRegion(String regionName, List<String> peripheralAddressList)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().addDeviceToRegion(regionName, peripheralAddressList);
    }

    @Override
    public void addDeviceToRegion(int regionId, List<String> peripheralAddressList)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().addDeviceToRegion(regionId, peripheralAddressList);
    }

    @Override
    public void removeDeviceFromRegion(String regionName, List<String> peripheralAddressList)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().removeDeviceFromRegion(regionName, peripheralAddressList);
    }

    @Override
    public void removeDeviceFromRegion(int regionId, List<String> peripheralAddressList)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().removeDeviceFromRegion(regionId, peripheralAddressList);
    }

    @Override
    public List<DKRegionInfo> getAllRegionList()
            throws NotInitializedException {

        return RegionController.getInstance().getAllRegionList();
    }

    @Override
    public void setCurrentRegion(DKRegionInfo regionInfo)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        // setCurrentRegion has three overloads, by DKRegionInfo, by name and by id, spread apart
        // in this class. All declare NoRegionException.
        RegionController.getInstance().setCurrentRegion(regionInfo);
    }

    @Override
    public void setCurrentRegion(String regionName)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().setCurrentRegion(regionName);
    }

    @Override
    public DKRegionInfo getCurrentRegion()
            throws NotInitializedException {

        // The current region can be read whole, by name, or as a Location, each through its own
        // RegionController getter.
        return RegionController.getInstance().getCurrentRegion();
    }

    @Override
    public void setCurrentRegion(int regionId)
            throws InvalidParameterException, NoRegionException, NotInitializedException {

        RegionController.getInstance().setCurrentRegion(regionId);
    }

    @Override
    public String getCurrentRegionName()
            throws NotInitializedException {

        return RegionController.getInstance().getCurrentRegionName();
    }

    @Override
    public Location getCurrentRegionLocation()
            throws NotInitializedException {

        return RegionController.getInstance().getCurrentRegionLocation();
    }

    @Override
    public DKRegionInfo getRegionByName(String regionName)
            throws NotInitializedException {

        // Single-region lookups return a DKRegionInfo, and isRegionExist has matching name and id
        // forms.
        return RegionController.getInstance().getRegionByName(regionName);
    }

    @Override
    public DKRegionInfo getRegionById(int regionId)
            throws NotInitializedException {

        return RegionController.getInstance().getRegionById(regionId);
    }

    @Override
    public boolean isRegionExist(int regionId)
            throws NotInitializedException {

        return RegionController.getInstance().isRegionExist(regionId);
    }

    @Override
    public boolean isRegionExist(String regionName)
            throws NotInitializedException {

        return RegionController.getInstance().isRegionExist(regionName);
    }

    @Override
    public int getRegionAmount()
            throws NotInitializedException {

        return RegionController.getInstance().getRegionAmount();
    }

    @Override
    public void setPowerSocketOn(DKJobInfo jobInfo, int onDuration) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // onDuration and offDuration are forwarded without unit conversion.
        PowerSocket.getInstance().setPowerSocketOn(jobInfo, onDuration);
    }

    @Override
    public void setPowerSocketOff(DKJobInfo jobInfo, int offDuration) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        PowerSocket.getInstance().setPowerSocketOff(jobInfo, offDuration);
    }

    @Override
    public void turnOnPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Safety mode is switched by two separate calls, both direct commands with the Bluetooth
        // and network exceptions.
        PowerSocket.getInstance().turnOnPowerSocketSafetyMode(jobInfo);
    }

    @Override
    public void turnOffPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        PowerSocket.getInstance().turnOffPowerSocketSafetyMode(jobInfo);
    }

    @Override
    public void setPowerSocketScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        PowerSocket.getInstance().setPowerSocketScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void registerPowerSocketOnEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        PowerSocket.getInstance().registerPowerSocketOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerPowerSocketOffEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        PowerSocket.getInstance().registerPowerSocketOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void openDoorLock(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException, VerifyPermissionFailedException {
        // Opening and closing the door lock are the only commands here that declare
        // VerifyPermissionFailedException, on top of the Bluetooth and network exceptions.
        DoorLock.getInstance().openDoorLock(jobInfo);
    }

    @Override
    public void closeDoorLock(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException, VerifyPermissionFailedException {
        DoorLock.getInstance().closeDoorLock(jobInfo);
    }

    @Override
    public void setDoorLockNotification(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Recipients are passed as one String, as for the smoke detector and home door.
        DoorLock.getInstance().setDoorLockNotification(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void registerDoorLockUpdateHistoryOn(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DoorLock.getInstance().registerDoorLockUpdateHistoryOn(jobInfo, scheduleListener);
    }

    @Override
    public void setSharePermissionListener(DKSharePermissionListener permissionListener) throws NotInitializedException {
        // Guests are invited per peripheral with a DKSharePermission. Replacing and removing
        // permissions use DKSharePermissionInfo objects.
        SharePermissionController.getInstance().setSharePermissionListener(permissionListener);
    }

    @Override
    public void inviteGuestUser(String guestEmail, int peripheralId, DKSharePermission sharePermission) throws InvalidParameterException, NotInitializedException {
        SharePermissionController.getInstance().inviteGuestUser(guestEmail, peripheralId, sharePermission);
    }

    @Override
    public void replaceGuestUserPermission(DKSharePermissionInfo permissionInfo) throws InvalidParameterException, NotInitializedException {
        SharePermissionController.getInstance().replaceGuestUserPermission(permissionInfo);
    }

    @Override
    public void appendGuestUserPermission() throws NotInitializedException {
        SharePermissionController.getInstance().appendGuestUserPermission();
    }

    @Override
    public void removeGuestUser(DKSharePermissionInfo permissionInfo) throws InvalidParameterException, NotInitializedException {
        SharePermissionController.getInstance().removeGuestUser(permissionInfo);
    }

    @Override
    public List<DKSharePermissionInfo> getAllGuestPermissionList() throws NotInitializedException {
        // Guest and sharer permissions each have an all-list getter and a per-peripheral getter,
        // all returning lists of DKSharePermissionInfo.
        return SharePermissionController.getInstance().getAllGuestPermissionList();
    }

    @Override
    public List<DKSharePermissionInfo> getGuestPermissionByPeripheralId(int peripheralId) throws NotInitializedException {
        return SharePermissionController.getInstance().getGuestPermissionByPeripheralId(peripheralId);
    }

    @Override
    public List<DKSharePermissionInfo> getAllSharerPermissionList() throws NotInitializedException {
        return SharePermissionController.getInstance().getAllSharerPermissionList();
    }

    @Override
    public List<DKSharePermissionInfo> getSharerPermissionByPeripheral(int peripheralId) throws NotInitializedException {
        return SharePermissionController.getInstance().getSharerPermissionByPeripheral(peripheralId);
    }

    @Override
    public void createNewIRRemoteControl(DKJobInfo jobInfo, DKIRRemoteType type, String remoteName, DKIRLearningKey learningKey) throws InvalidParameterException, NotInitializedException {
        // A remote is created with a type, a name and a DKIRLearningKey. Keys are then inserted,
        // updated and removed by remoteId and keyId.
        IRRemoteControl.getInstance().createNewIRRemoteControl(jobInfo, type, remoteName, learningKey);
    }

    @Override
    public void insertNewKeyToIRRemoteControl(DKJobInfo jobInfo, int remoteId, DKIRLearningKey learningKey) throws InvalidParameterException, NotInitializedException {
        IRRemoteControl.getInstance().insertNewKeyToIRRemoteControl(jobInfo, remoteId, learningKey);
    }

    @Override
    public void updateExistKeyToIRRemoteControl(DKJobInfo jobInfo, int remoteId, int keyId, DKIRLearningKey learningKey) throws InvalidParameterException, NotInitializedException {
        IRRemoteControl.getInstance().updateExistKeyToIRRemoteControl(jobInfo, remoteId, keyId, learningKey);
    }

    @Override
    public void removeExistKeyFromIRRemoteControl(DKJobInfo jobInfo, int remoteId, int keyId) throws InvalidParameterException, NotInitializedException {
        IRRemoteControl.getInstance().removeExistKeyFromIRRemoteControl(jobInfo, remoteId, keyId);
    }

    @Override
    public void sendIRRemoteControl(DKJobInfo jobInfo, int remoteId, int keyId) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Sending is the only IR call that declares NetworkConnectionException.
        IRRemoteControl.getInstance().sendIRRemoteControl(jobInfo, remoteId, keyId);
    }

    @Override
    public void updateRemoteControllerName(UpdateIRRemoteControlNameSetting updateSetting) throws InvalidParameterException, NotInitializedException {
        // Rename and removal take setting objects rather than a DKJobInfo and ids.
        IRRemoteControl.getInstance().updateRemoteControllerName(updateSetting);
    }

    @Override
    public void removeIRRemoteControl(DKRemoveIRRemoteControlSetting removeSetting) throws InvalidParameterException, NotInitializedException {
        IRRemoteControl.getInstance().removeIRRemoteControl(removeSetting);
    }

    @Override
    public void changeAlarmMode(DKJobInfo jobInfo, DKAlarmMode alarmMode) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Alarm central writes take a DKJobInfo and declare NetworkConnectionException but not
        // BluetoothNoEnableException. The reads below take only a peripheral id and declare
        // nothing.
        AlarmCentral.getInstance().changeAlarmMode(jobInfo, alarmMode);
    }

    @Override
    public void setPinCode(DKJobInfo jobInfo, DKAlarmPinCodeMode pinCodeMode, String pinCode) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // pinCode is passed as a String with the DKAlarmPinCodeMode, unchecked in this class.
        AlarmCentral.getInstance().setPinCode(jobInfo, pinCodeMode, pinCode);
    }

    @Override
    public void setArmingDelay(DKJobInfo jobInfo, DKAlarmArmingDelayInfo alarmArmingDelayInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        AlarmCentral.getInstance().setArmingDelay(jobInfo, alarmArmingDelayInfo);
    }

    @Override
    public void addEmergencyPhone(DKJobInfo jobInfo, String emergencyPhoneNumber, String userName) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // An emergency phone is added with a number and a user name and removed by number alone.
        // editEmergencyPhoneSequence takes a list of DKBriefUserInfo, the same type
        // getEmergencyPhoneList returns.
        AlarmCentral.getInstance().addEmergencyPhone(jobInfo, emergencyPhoneNumber, userName);
    }

    @Override
    public void removeEmergencyPhone(DKJobInfo jobInfo, String emergencyPhoneNumber) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        AlarmCentral.getInstance().removeEmergencyPhone(jobInfo, emergencyPhoneNumber);
    }

    @Override
    public void editEmergencyPhoneSequence(DKJobInfo jobInfo, List<DKBriefUserInfo> sequenceList) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        AlarmCentral.getInstance().editEmergencyPhoneSequence(jobInfo, sequenceList);
    }

    @Override
    public void addAlarmCondition(DKJobInfo jobInfo, DKAlarmZone alarmZone, List<DKLinkInfo> alarmConditionList) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Conditions are kept per DKAlarmZone: addAlarmCondition and getAlarmConditionList both
        // take the zone.
        AlarmCentral.getInstance().addAlarmCondition(jobInfo, alarmZone, alarmConditionList);
    }

    @Override
    public void addAlarmExecution(DKJobInfo jobInfo, DKAlarmExecutionInfo alarmExecutionInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        AlarmCentral.getInstance().addAlarmExecution(jobInfo, alarmExecutionInfo);
    }

    @Override
    public DKAlarmArmingDelayInfo getArmingDelay(int peripheralId) {
        return AlarmCentral.getInstance().getArmingDelay(peripheralId);
    }

    @Override
    public List<DKBriefUserInfo> getEmergencyPhoneList(int peripheralId) {
        return AlarmCentral.getInstance().getEmergencyPhoneList(peripheralId);
    }

    @Override
    public List<DKLinkInfo> getAlarmConditionList(int peripheralId, DKAlarmZone alarmZone) {
        return AlarmCentral.getInstance().getAlarmConditionList(peripheralId, alarmZone);
    }

    @Override
    public DKAlarmExecutionInfo getAlarmExecutionInfo(int peripheralId) {
        return AlarmCentral.getInstance().getAlarmExecutionInfo(peripheralId);
    }

    @Override
    public PowerStateInfo getAlarmPowerState(int peripheralId) {
        // Returns a PowerStateInfo for the alarm central, read synchronously.
        return AlarmCentral.getInstance().getAlarmPowerState(peripheralId);
    }

    @Override
    public DKAlarmNotificationConfigInfo getAlarmNotificationConfigInfo(int peripheralId) {
        return AlarmCentral.getInstance().getAlarmNotificationConfigInfo(peripheralId);
    }

    @Override
    public void setAlarmNotificationConfigInfo(DKJobInfo jobInfo, DKAlarmNotificationConfigInfo alarmNotificationConfigInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The notification config is written with the same DKAlarmNotificationConfigInfo type that
        // the getter above returns.
        AlarmCentral.getInstance().setAlarmNotificationConfigInfo(jobInfo, alarmNotificationConfigInfo);
    }

    @Override
    public void triggerSirenAlarm(DKJobInfo jobInfo, int alarmDuration) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // alarmDuration and batteryGraceTime are ints forwarded unconverted.
        Siren.getInstance().triggerSirenAlarm(jobInfo, alarmDuration);
    }

    @Override
    public void setSirenBatteryReplaceGraceTime(DKJobInfo jobInfo, int batteryGraceTime) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        Siren.getInstance().setSirenBatteryReplaceGraceTime(jobInfo, batteryGraceTime);
    }

    @Override
    public void setWeatherCubeUpdateHistoryOn(DKJobInfo jobInfo, int intervalSeconds, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // The interval is named intervalSeconds here. The Off call takes only the job and
        // listener.
        WeatherCube.getInstance().setWeatherCubeUpdateHistoryOn(jobInfo, intervalSeconds, scheduleListener);
    }

    @Override
    public void setWeatherCubeUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        WeatherCube.getInstance().setWeatherCubeUpdateHistoryOff(jobInfo, scheduleListener);
    }

    @Override
    public void setWeatherCubeTemperatureGreatThanNotify(DKJobInfo jobInfo, String notifyEmailList, String notifyMessage, float userTemperature, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Temperature thresholds take recipients, a message and a float threshold, while the
        // humidity ones below take no message.
        WeatherCube.getInstance().setWeatherCubeTemperatureGreatThanNotify(jobInfo, notifyEmailList, notifyMessage, userTemperature, scheduleListener);
    }

    @Override
    public void setWeatherCubeTemperatureLessThanNotify(DKJobInfo jobInfo, String notifyEmailList, String notifyMessage, float userTemperature, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        WeatherCube.getInstance().setWeatherCubeTemperatureLessThanNotify(jobInfo, notifyEmailList, notifyMessage, userTemperature, scheduleListener);
    }

    @Override
    public void cancelWeatherCubeTemperatureNotify(int peripheralId, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Each measure has one cancel call, which takes only the peripheral id.
        WeatherCube.getInstance().cancelWeatherCubeTemperatureNotify(peripheralId, scheduleListener);
    }

    @Override
    public void setWeatherCubeHumidityGreatThanNotify(DKJobInfo jobInfo, String notifyEmailList, float userHumidity, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        WeatherCube.getInstance().setWeatherCubeHumidityGreatThanNotify(jobInfo, notifyEmailList, userHumidity, scheduleListener);
    }

    @Override
    public void setWeatherCubeHumidityLessThanNotify(DKJobInfo jobInfo, String notifyEmailList, float userHumidity, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        WeatherCube.getInstance().setWeatherCubeHumidityLessThanNotify(jobInfo, notifyEmailList, userHumidity, scheduleListener);
    }

    @Override
    public void cancelWeatherCubeHumidityNotify(int peripheralId, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        WeatherCube.getInstance().cancelWeatherCubeHumidityNotify(peripheralId, scheduleListener);
    }

    @Override
    public void addAlarmRemoteKeyToAlarmCentral(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Remote keys are added to and removed from an alarm central through schedule-listener
        // calls. The update-RTC and auto-renew-security pairs below follow the same set and remove
        // shape.
        AlarmRemoteKey.getInstance().addAlarmRemoteKeyToAlarmCentral(jobInfo, scheduleListener);
    }

    @Override
    public void removeAlarmRemoteKeyFromAlarmCentral(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        AlarmRemoteKey.getInstance().removeAlarmRemoteKeyFromAlarmCentral(jobInfo, scheduleListener);
    }

    @Override
    public void setAlarmRemoteKeyRTCTime(DKJobInfo jobInfo, DKTime currentTime) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Direct RTC write, declaring the Bluetooth and network exceptions like the thermostat's.
        AlarmRemoteKey.getInstance().setAlarmRemoteKeyRTCTime(jobInfo, currentTime);
    }

    @Override
    public List<DKPeripheralInfo> getAssignedAlarmRemoteKey() {
        // Takes no arguments and declares nothing; the list comes straight from AlarmRemoteKey.
        return AlarmRemoteKey.getInstance().getAssignedAlarmRemoteKey();
    }

    @Override
    public void setAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        AlarmRemoteKey.getInstance().setAlarmRemoteKeyUpdateRTC(jobInfo, scheduleListener);
    }

    @Override
    public void removeAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        AlarmRemoteKey.getInstance().removeAlarmRemoteKeyUpdateRTC(jobInfo, scheduleListener);
    }

    @Override
    public void setAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        AlarmRemoteKey.getInstance().setAlarmRemoteKeyAutoRenewSecurity(jobInfo, scheduleListener);
    }

    @Override
    public void removeAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        AlarmRemoteKey.getInstance().removeAlarmRemoteKeyAutoRenewSecurity(jobInfo, scheduleListener);
    }

    @Override
    public void setDoorStatusChangeNotifyOn(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // The door status notification pair: On takes recipients, Off takes only the job and
        // listener.
        HomeDoor.getInstance().setDoorStatusChangeNotifyOn(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void setDoorStatusChangeNotifyOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        HomeDoor.getInstance().setDoorStatusChangeNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void setMotionSensorDetectMotionNotifyOn(DKJobInfo jobInfo, String notifyEmailList, int intervalSeconds, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Detect-motion notify takes recipients and intervalSeconds, while self-motion notify
        // takes recipients only.
        MotionSensor.getInstance().setMotionSensorDetectMotionNotifyOn(jobInfo, notifyEmailList, intervalSeconds, scheduleListener);
    }

    @Override
    public void setMotionSensorDetectMotionNotifyOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        MotionSensor.getInstance().setMotionSensorDetectMotionNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void setMotionSensorSelfMotionNotifyOn(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        MotionSensor.getInstance().setMotionSensorSelfMotionNotifyOn(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void registerMotionSensorEventNotify(DKJobInfo jobInfo, int intervalSeconds, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Event registration takes an intervalSeconds value too, unlike the other devices'
        // register calls.
        MotionSensor.getInstance().registerMotionSensorEventNotify(jobInfo, intervalSeconds, scheduleListener);
    }

    @Override
    public void setShockSensorNotifyOn(DKJobInfo jobInfo, String notifyEmailList, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        ShockSensor.getInstance().setShockSensorNotifyOn(jobInfo, notifyEmailList, scheduleListener);
    }

    @Override
    public void setShockSensorNotifyOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        ShockSensor.getInstance().setShockSensorNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void registerShockSensorEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        ShockSensor.getInstance().registerShockSensorEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void setShockSensorThresholdConfig(DKJobInfo jobInfo, ShockSensorThreshold shockSensorThreshold) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The shock sensor's only direct command, declaring the Bluetooth and network exceptions.
        // Its other calls take a schedule listener.
        ShockSensor.getInstance().setShockSensorThresholdConfig(jobInfo, shockSensorThreshold);
    }

    @Override
    public <T> boolean put(String namespace, String key, T value) {
        // Preference.put takes only a key and a value, so the namespace is applied by building a
        // Preference category first. Each call sets the category again before its read or write.
        Preference.setCategory(namespace).build();
        return Preference.put(key, value);
    }

    @Override
    public <T> T get(String namespace, String key) {
        // The same category step as put comes first. T is inferred from the caller's target type,
        // so this method does not check the stored type.
        Preference.setCategory(namespace).build();
        return Preference.get(key);
    }

    @Override
    public <T> T get(String namespace, String key, T defaultValue) {
        Preference.setCategory(namespace).build();
        // defaultValue is forwarded to Preference.get, which decides when it is used.
        return Preference.get(key, defaultValue);
    }

    @Override
    public void setLedAdapterOn(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The LED adapter follows the inlet switch pattern: on, off and a periodic schedule.
        LedAdapter.getInstance().setLedAdapterOn(jobInfo);
    }

    @Override
    public void setLedAdapterOff(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        LedAdapter.getInstance().setLedAdapterOff(jobInfo);
    }

    @Override
    public void setLedAdapterScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        LedAdapter.getInstance().setLedAdapterScheduleJob(scheduleJob, scheduleListener);
    }


    @Override
    public void setRGBLightOn(final DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        RGBLight.getInstance().setRGBLightOn(jobInfo);
    }

    @Override
    public void setRGBLightOff(final DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        RGBLight.getInstance().setRGBLightOff(jobInfo);
    }

    @Override
    public void setRGBLightDimmer(final DKJobInfo jobInfo, final int brightness)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        RGBLight.getInstance().setRGBLightDimmer(jobInfo, brightness);
    }

    @Override
    public void setRGBLightRGB(final DKJobInfo jobInfo, final int red, final int green, final int blue)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // red, green and blue are forwarded as separate ints in that order with no range check
        // here. Brightness goes through setRGBLightDimmer instead.
        RGBLight.getInstance().setRGBLightRGB(jobInfo, red, green, blue);
    }

    @Override
    public void setRGBLightScheduleJob(final DKPeriodicScheduleJobInfo scheduleJob, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLight.getInstance().setRGBLightScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void registerRGBLightOnEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLight.getInstance().registerRGBLightOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerRGBLightOffEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLight.getInstance().registerRGBLightOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void getLive(int peripheralId, DKGetLiveListener getLiveListener) throws InvalidParameterException, NotInitializedException {
        // Live view is requested by peripheral id with a DKGetLiveListener and no DKJobInfo.
        IPCam.getInstance().getLive(peripheralId, getLiveListener);
    }

    @Override
    public DKIPCamStreamingConfig getIPCamStreamingConfig(int peripheralId) {
        return IPCam.getInstance().getIPCamStreamingConfig(peripheralId);
    }

    @Override
    public void setIPCamStreamingConfig(DKJobInfo jobInfo, DKIPCamStreamingConfig ipCamStreamingConfig) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The streaming config is written with the same DKIPCamStreamingConfig type that the
        // getter above returns.
        IPCam.getInstance().setIPCamStreamingConfig(jobInfo, ipCamStreamingConfig);
    }

    @Override
    public DKTaiSEIAACSupportList getTaiSEIAACSupportListModel(final int peripheralId) {
        // Reads declare no exceptions; the support list and current state come straight from
        // TaiSEIAAirCon by peripheral id.
        return TaiSEIAAirCon.getInstance().getTaiSEIAACSupportListModel(peripheralId);
    }

    @Override
    public DKTaiSEIAACCurrentState getTaiSEIAACCurrentState(final int peripheralId) {
        return TaiSEIAAirCon.getInstance().getTaiSEIAACCurrentState(peripheralId);
    }

    @Override
    public void setTaiSEIAACPowerState(final DKJobInfo jobInfo, final PowerState powerState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Each air-conditioner setting is its own call with a DKJobInfo and a typed value from
        // DKTaiSEIAACState. All declare NetworkConnectionException but not
        // BluetoothNoEnableException.
        TaiSEIAAirCon.getInstance().setTaiSEIAACPowerState(jobInfo, powerState);
    }

    @Override
    public void setTaiSEIAACOperation(final DKJobInfo jobInfo, final OperationMode operationMode)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACOperation(jobInfo, operationMode);
    }

    @Override
    public void setTaiSEIAACWindSpeedLevel(final DKJobInfo jobInfo, final WindSpeedLevel windSpeedLevel)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACWindSpeedLevel(jobInfo, windSpeedLevel);
    }

    @Override
    public void setTaiSEIAACTargetTemperature(final DKJobInfo jobInfo, final int temperature)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The target temperature is an int, unlike the thermostat's float.
        TaiSEIAAirCon.getInstance().setTaiSEIAACTargetTemperature(jobInfo, temperature);
    }

    @Override
    public void setTaiSEIAACSleepModeCountDownTimer(final DKJobInfo jobInfo, final int minutes)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The three countdown timers take minutes as an int, and this class does no conversion.
        TaiSEIAAirCon.getInstance().setTaiSEIAACSleepModeCountDownTimer(jobInfo, minutes);
    }

    @Override
    public void setTaiSEIAACBootHostCountdownTimer(final DKJobInfo jobInfo, final int minutes)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACBootHostCountdownTimer(jobInfo, minutes);
    }

    @Override
    public void setTaiSEIAACShutdownHostCountdownTimer(final DKJobInfo jobInfo, final int minutes)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACShutdownHostCountdownTimer(jobInfo, minutes);
    }

    @Override
    public void setTaiSEIAACVerticalSwingable(final DKJobInfo jobInfo, final VerticalWindSwingableState verticalWindSwingableState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACVerticalSwingable(jobInfo, verticalWindSwingableState);
    }

    @Override
    public void setTaiSEIAACHorizontalWindDirection(final DKJobInfo jobInfo, final HorizontalWindDirection horizontalWindDirection)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACHorizontalWindDirection(jobInfo, horizontalWindDirection);
    }

    @Override
    public void setTaiSEIAACMoldPreventState(final DKJobInfo jobInfo, final MoldPreventState moldPreventState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACMoldPreventState(jobInfo, moldPreventState);
    }

    @Override
    public void setTaiSEIAACFastOperationState(final DKJobInfo jobInfo, final FastOperationState fastOperationState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACFastOperationState(jobInfo, fastOperationState);
    }

    @Override
    public void setTaiSEIAACEnergySavingState(final DKJobInfo jobInfo, final EnergySavingState energySavingState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACEnergySavingState(jobInfo, energySavingState);
    }

    @Override
    public void setTaiSEIAACSAAVoiceState(final DKJobInfo jobInfo, final SAAVoiceState saaVoiceState)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACSAAVoiceState(jobInfo, saaVoiceState);
    }

    @Override
    public void setTaiSEIAACDisplayBrightnessLevel(final DKJobInfo jobInfo, final DisplayBrightnessLevel displayBrightnessLevel)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACDisplayBrightnessLevel(jobInfo, displayBrightnessLevel);
    }

    @Override
    public void setTaiSEIAACHumidifierLevel(final DKJobInfo jobInfo, final HumidifierLevel humidifierLevel)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACHumidifierLevel(jobInfo, humidifierLevel);
    }

    @Override
    public void resetTaiSEIAACAccumulationkWhAfterMaintance(final DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The three reset calls take only a DKJobInfo; nothing else is sent from here.
        TaiSEIAAirCon.getInstance().resetTaiSEIAACAccumulationkWhAfterMaintance(jobInfo);
    }

    @Override
    public void resetTaiSEIAACAUsedHourAfterMaintance(final DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().resetTaiSEIAACAUsedHourAfterMaintance(jobInfo);
    }

    @Override
    public void resetTaiSEIAACAUsedHourAfterCleanFilter(final DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIAAirCon.getInstance().resetTaiSEIAACAUsedHourAfterCleanFilter(jobInfo);
    }

    @Override
    public void registerTaiSEIAACOnEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIAAirCon.getInstance().registerTaiSEIAACOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerTaiSEIAACOffEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIAAirCon.getInstance().registerTaiSEIAACOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void setTaiSEIAACCleanFilterNotifyOff(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACCleanFilterNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void setTaiSEIAACCleanFilterNotifyOn(final DKJobInfo jobInfo, final int hours, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // The On form adds an hours value, while Off takes only the job and listener.
        TaiSEIAAirCon.getInstance().setTaiSEIAACCleanFilterNotifyOn(jobInfo, hours, scheduleListener);
    }

    @Override
    public void setTaiSEIAACScheduleJob(final DKPeriodicScheduleJobInfo scheduleJob, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIAAirCon.getInstance().setTaiSEIAACScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public Boolean getIPCamVideoConfig(int peripheralId) {
        // The result is a boxed Boolean passed through unchanged. Unboxing it into a boolean
        // throws if it is null.
        return IPCam.getInstance().getIPCamVideoConfig(peripheralId);
    }

    @Override
    public void setIPCamVideoConfig(DKJobInfo jobInfo, boolean isOverVPN) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // isOverVPN is a plain flag forwarded with the job.
        IPCam.getInstance().setIPCamVideoConfig(jobInfo, isOverVPN);
    }

    @Override
    public void getEventMedia(int peripheralId, long start, long end) {
        // Not implemented.
    }

    @Override
    public void getEventMedia(int peripheralId, Time start, Time end, DKGetEventMediaEntityListener listener) {
        // Converts both Time values to epoch seconds before forwarding. toMillis(false) gives
        // milliseconds, and the long division drops the remainder: 90_500 ms becomes 90 s, and
        // -1_500 ms becomes -1 s. start and end are dereferenced directly, so neither may be null.
        DKEventMediaController.INSTANCE.getEventMedia(peripheralId, start.toMillis(false) / 1000L, end.toMillis(false) / 1000L, listener);
    }

    @Override
    public void getMediaPath(List<String> mediaNameList, DKGetMediaPathListener listener) throws InvalidParameterException, NotInitializedException {
        // Media names are passed as a list, and paths go to a DKGetMediaPathListener rather than
        // being returned.
        IPCam.getInstance().getMediaPath(mediaNameList, listener);
    }

    @Override
    public LongSparseArray<DKSmartLinkAction> getEventMediaDailyBriefInfo(int peripheralId, long startMillis, long endMillis, TimeZone timeZone) {
        // Unlike getEventMedia, the range stays in milliseconds and a TimeZone is passed along.
        // The result is a LongSparseArray returned synchronously.
        return IPCam.getInstance().getEventMediaDailyBriefInfo(peripheralId, startMillis, endMillis, timeZone);
    }

    @Override
    public void deleteRecords(int peripheralId) {
        // Takes only the peripheral id and declares no exceptions.
        IPCam.getInstance().deleteRecords(peripheralId);
    }

    @Override
    public DKIPCamMotionDetectionConfig getIPCamMotionDetectionConfig(int peripheralId) {
        return IPCam.getInstance().getIPCamMotionDetectionConfig(peripheralId);
    }

    @Override
    public void setDKIPCamMotionDetectionConfig(DKJobInfo jobInfo, DKIPCamMotionDetectionConfig dkIPCamMotionDetectionConfig) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Motion detection config is written with the same type the getter above returns, and
        // declares NetworkConnectionException.
        IPCam.getInstance().setDKIPCamMotionDetectionConfig(jobInfo, dkIPCamMotionDetectionConfig);
    }

    @Override
    public void setRGBLightStripOn(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // The light strip follows RGBLight but has no colour call, only on, off and dimmer.
        RGBLightStrip.getInstance().setRGBLightStripOn(jobInfo);
    }

    @Override
    public void setRGBLightStripOff(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        RGBLightStrip.getInstance().setRGBLightStripOff(jobInfo);
    }

    @Override
    public void setRGBLightStripDimmer(DKJobInfo jobInfo, int brightness)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        RGBLightStrip.getInstance().setRGBLightStripDimmer(jobInfo, brightness);
    }

    @Override
    public void setRGBLightStripScheduleJob(DKPeriodicScheduleJobInfo scheduleJob, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLightStrip.getInstance().setRGBLightStripScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void registerRGBLightStripOnEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLightStrip.getInstance().registerRGBLightStripOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerRGBLightStripOffEventNotify(DKJobInfo jobInfo, DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        RGBLightStrip.getInstance().registerRGBLightStripOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public DKTaiSEIADehumidifierSupportList getTaiSEIADehumidifierSupportList(final int peripheralId) {
        // Dehumidifier reads declare no exceptions and take only the peripheral id.
        return TaiSEIADehumidifier.getInstance().getTaiSEIADehumidifierSupportList(peripheralId);
    }

    @Override
    public DKTaiSEIADehumidifierCurrentState getTaiSEIADehumidifierCurrentState(final int peripheralId) {
        return TaiSEIADehumidifier.getInstance().getTaiSEIADehumidifierCurrentState(peripheralId);
    }

    @Override
    public void setTaiSEIADHPowerControl(final DKJobInfo jobInfo, final PowerControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Dehumidifier settings use the Control types from DKTaiSEIADehumidifierState, one call
        // per setting, with the same exceptions as the air-conditioner setters.
        TaiSEIADehumidifier.getInstance().setTaiSEIADHPowerControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHModeControl(final DKJobInfo jobInfo, final ModeControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHModeControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHWindSpeedControl(final DKJobInfo jobInfo, final WindSpeedControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHWindSpeedControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHRelativeHumidity(final DKJobInfo jobInfo, final int relativeHumidity)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // relativeHumidity is an int forwarded without a range check here.
        TaiSEIADehumidifier.getInstance().setTaiSEIADHRelativeHumidity(jobInfo, relativeHumidity);
    }

    @Override
    public void setTaiSEIADHWindSwingableControl(final DKJobInfo jobInfo, final WindSwingableControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHWindSwingableControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHAirPurifyLevelControl(final DKJobInfo jobInfo, final AirPurifyLevelControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHAirPurifyLevelControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHMoldPreventControl(final DKJobInfo jobInfo, final MoldPreventControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHMoldPreventControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHKeyLockControl(final DKJobInfo jobInfo, final KeyLockControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHKeyLockControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHSoundControl(final DKJobInfo jobInfo, final SoundControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHSoundControl(jobInfo, control);
    }

    @Override
    public void setTaiSEIADHSaaVoiceControl(final DKJobInfo jobInfo, final SAAVoiceControl control)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHSaaVoiceControl(jobInfo, control);
    }

    @Override
    public void registerTaiSEIADHOnEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().registerTaiSEIADHOnEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void registerTaiSEIADHOffEventNotify(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().registerTaiSEIADHOffEventNotify(jobInfo, scheduleListener);
    }

    @Override
    public void setTaiSEIADHScheduleJob(final DKPeriodicScheduleJobInfo scheduleJob, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHScheduleJob(scheduleJob, scheduleListener);
    }

    @Override
    public void setTaiSEIADHWaterFullNotifyOff(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        TaiSEIADehumidifier.getInstance().setTaiSEIADHWaterFullNotifyOff(jobInfo, scheduleListener);
    }

    @Override
    public void setTaiSEIADHWaterFullNotifyOn(final DKJobInfo jobInfo, final DKScheduleListener scheduleListener)
            throws InvalidParameterException, NotInitializedException {
        // Unlike the air conditioner's clean-filter pair, the On form here takes no extra value.
        TaiSEIADehumidifier.getInstance().setTaiSEIADHWaterFullNotifyOn(jobInfo, scheduleListener);
    }
}
