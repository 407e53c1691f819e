/*
 * Runs the SDK's account life cycle as a singleton: creating, deleting, logging in and out,
 * sub-users, and the version-update check at login. Requests go out through
 * DKTransmissionController.deliverHttpCommand, and each caller's listener is stored under its
 * CommandID. HTTP answers come back through onReceive, which sends them to the matching handle
 * method; that method fetches the stored listener and reports the outcome. A successful login sets
 * the session token, the server access info and an MQTT connection, then runs the two
 * GetAccountData stages, which report to the listener stored under COMMAND_ID_GET_CURRENT_USER.
 * Network events and app foreground/background moves change mLoginStatus, the MQTT link and the
 * persisted account copy.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.control.device.BleDeviceMonitor;
import com.velrobex.smarthomesdk.control.task.GetAccountDataFirstStage;
import com.velrobex.smarthomesdk.control.task.GetAccountDataSecondStage;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKServerAccessInfo;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IAccount;
import com.velrobex.smarthomesdk.location.DKGeoFenceController;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.BaseResult;
import com.velrobex.smarthomesdk.transmission.info.CreateUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserResult;
import com.velrobex.smarthomesdk.transmission.info.LatestVersion;
import com.velrobex.smarthomesdk.transmission.info.RemoveSubUserInfo;
import com.velrobex.smarthomesdk.transmission.info.RenewSessionTokenInfo;
import com.velrobex.smarthomesdk.transmission.info.UserLoginInfo;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectException;
import com.velrobex.smarthomesdk.utils.DKApplication;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKNetworkUtils;
import com.velrobex.smarthomesdk.utils.DKThreadPool;
import com.velrobex.smarthomesdk.utils.preference.Preference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

import unnamed.ErrorLogger;

/**
 * HTTP results arrive through DKHttpResultReceiver.onReceive and SDK events through
 * DKEventListener.onEventNotify; IAccount is the public surface the app calls.
 */
public class AccountController extends BaseController implements DKEventListener, DKHttpResultReceiver, IAccount {
    private static final String TAG = AccountController.class.getSimpleName();

    /**
     * Longest gap between going to background and coming back before the session token is renewed
     * rather than reused, in the units of InformationManager.getSystemTimeMillis.
     */
    private static final int SESSION_ALIVE_TIME = 150000;

    /**
     * USER_INFO holds the current user as Gson JSON in the Preference category named TAG.
     * APP_VERSION and INSPECT_LEVEL are used as keys both there and in the separate AppVersionKey
     * SharedPreferences file.
     */
    private static final String USER_INFO = "UserInfo";
    private static final String APP_VERSION_KEY = "AppVersionKey";
    private static final String APP_VERSION = "AppVersion";
    private static final String INSPECT_LEVEL= "InspectLevel";

    /**
     * Used as both the SharedPreferences file name and the key inside it for the last account
     * email, written by saveAccountWithoutEncrypt and read by getCurrentAccount.
     */
    public static final String EMAIL = "EMAIL";

    /**
     * updateLevel values from the server's LatestVersion. They decide whether login stops to
     * report an update: 2 always does, 1 only for a version not stored as ignored.
     */
    private static final int MAJOR_VERSION_UPDATE = 2;
    private static final int MINOR_VERSION_UPDATE = 1;

    /**
     * volatile so the double-checked locking in initAccountController never hands out a partly
     * built instance to another thread.
     */
    private static volatile AccountController mInstance = null;

    /**
     * Set true by a successful online or offline login and false only by a successful logout. It
     * gates the logout request and the foreground refresh.
     */
    private boolean mIsUserLogin = false;
    /**
     * Only loginUserByEmail sets mIsLoginFromApp and only loginUserFromWidget sets
     * mIsLoginFromWidget. First-stage success reads mIsLoginFromApp to pick the full or widget
     * flow. Going to background tears down monitoring and MQTT only when the app flag is set and
     * the widget flag is not.
     */
    private boolean mIsLoginFromApp = false;
    private boolean mIsLoginFromWidget = false;
    /**
     * Set after one redirect re-login so a second redirect flag in the next login answer is
     * ignored; a successful logout clears it.
     */
    private boolean mIsReLogin = false;
    /**
     * Version the user chose to ignore and whether that choice is permanent. Loaded from
     * Preference at startup and foreground, reloaded from SharedPreferences during the update
     * check, and passed back through login callbacks.
     */
    private String mAppVersion = null;
    private boolean mIsAlwaysIgnore = false;
    /**
     * Stamped when the app goes to background; the foreground handler compares the current time
     * against it and SESSION_ALIVE_TIME.
     */
    private long mLastLiveTime = 0;
    /**
     * Moves NONE → LOGGING_IN (request sent) → NORMAL_LOGIN (first stage done) or LOGOUT (login
     * failed or logged out). OFFLINE_LOGIN is entered on local-credential login or when the
     * network drops during LOGGING_IN or NORMAL_LOGIN.
     */
    private DKLoginStatus mLoginStatus = DKLoginStatus.NONE;
    /**
     * Static because the static disconnectMqtt needs it. It holds only the most recent connection
     * created by connectMqtt, which subscribe also uses.
     */
    private static String mClientHandle;

    /**
     * Non-null while a guarded stage is queued or running. The start methods return early instead
     * of queuing a duplicate, and each callback nulls its field before reporting.
     */
    private GetAccountDataFirstStage mFirstStage = null;
    private GetAccountDataSecondStage mSecondStage = null;

    /**
     * Commands this controller registers for with HttpCommandListener.
     * handleTransmissionFailResult also checks failures against this list before answering a
     * listener.
     */
    @SuppressWarnings("serial")
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_CREATE_USER);
        add(CommandID.COMMAND_ID_DELETE_USER);
        add(CommandID.COMMAND_ID_USER_LOGIN);
        add(CommandID.COMMAND_ID_USER_LOGOUT);
        add(CommandID.COMMAND_ID_ADD_SUB_USER);
        add(CommandID.COMMAND_ID_REMOVE_SUB_USER);
        add(CommandID.COMMAND_ID_GET_ALL_USER);
        add(CommandID.COMMAND_ID_RENEW_SESSION_TOKEN);
    }};

    /**
     * Registers for HTTP results first so no response is missed, then restores the saved user
     * before the background listener can fire. An uninitialised EventHandler is only logged,
     * leaving the object built but without network events.
     */
    private AccountController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, AccountController.this, mHttpCommandList);
        readAccountInfo();
        registerBackgroundListener();
        try {
            EventHandler.getInstance().registerEventListener(TAG, this);
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * Idempotent; calls after the first leave the existing instance in place. The second null
     * check inside the lock stops two racing callers from both constructing.
     */
    public static void initAccountController() {
        DKLog.D(TAG, "[initAccountController] Entry");
        if (mInstance == null) {
            synchronized (AccountController.class) {
                if (mInstance == null) {
                    mInstance = new AccountController();
                }
            }
        }
        DKLog.D(TAG, "[initAccountController] Leave");
    }

    /**
     * Undoes the constructor's registrations and drops the MQTT link before nulling the instance,
     * so getInstance throws afterwards. Does nothing when never initialised.
     */
    public static void releaseAccountController() {
        DKLog.D(TAG, "[releaseAccountController] Entry");
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            disconnectMqtt();
            try {
                EventHandler.getInstance().unregisterEventListener(TAG);
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }
            mInstance = null;
        }
        DKLog.D(TAG, "[releaseAccountController] Leave");
    }

    /**
     * Throws instead of creating lazily, so initAccountController must run first.
     */
    public static AccountController getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException(AccountController.class.getSimpleName());
        }

        return mInstance;
    }

    /**
     * Errors from the transmission layer are logged and swallowed, so teardown paths always
     * continue to their next step.
     */
    private static void disconnectMqtt() {
        try {
            DKTransmissionController.getInstance().unregisterEventListener(mClientHandle);
            DKTransmissionController.getInstance().mqttDisconnect(mClientHandle);
        } catch (NotInitializedException | MqttException | InvalidParameterException exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * NETWORK_CONNECTED tries to restore the session for the current user, NETWORK_DISCONNECTED
     * drops to offline mode, and SHARED_PERMISSION_UPDATE subscribes to each sharer's MQTT topic.
     * Other event types are ignored.
     */
    @Override
    public void onEventNotify(EventType type, long timestamp, Object data) {
        switch (type) {
            case NETWORK_CONNECTED:
                try {
                    inspectLoginStatus(UserInformationController.getInstance().getCurrentUser());
                } catch (NotInitializedException exception) {
                    ErrorLogger.log(exception);
                }
                break;
            // Only active or pending sessions are downgraded, so a logged-out state stays LOGOUT
            // when the network drops.
            case NETWORK_DISCONNECTED:
                if (mLoginStatus == DKLoginStatus.NORMAL_LOGIN || mLoginStatus == DKLoginStatus.LOGGING_IN) {
                    mLoginStatus = DKLoginStatus.OFFLINE_LOGIN;
                    disconnectMqtt();
                }
                break;
            // An empty list returns and a null list breaks, with the same effect: nothing is
            // subscribed.
            case SHARED_PERMISSION_UPDATE:
                List<DKSharePermissionInfo> sharedPermissionList = InformationManager.getInstance().getSharerPermissionList();
                if (sharedPermissionList != null) {
                    if (sharedPermissionList.size() == 0) {
                        return;
                    } else {
                        for (DKSharePermissionInfo permissionInfo : sharedPermissionList) {
                            subscribe(permissionInfo.getUser().getUserId());
                        }
                    }
                }

                break;
        }
    }

    /**
     * arguments[0] is the parsed response typed per command; the handlers cast it without
     * checking, so each id must be delivered with its matching info class.
     */
    @Override
    public void onReceive(CommandID id, Object... arguments) {
        switch (id) {
            case COMMAND_ID_CREATE_USER:
                handleCreateUserResult((CreateUserInfo) arguments[0]);
                break;
            case COMMAND_ID_DELETE_USER:
                handleDeleteUserResult((GeneralResponseInfo) arguments[0]);
                break;
            case COMMAND_ID_USER_LOGIN:
                handleUserLoginResult((UserLoginInfo) arguments[0]);
                break;
            case COMMAND_ID_USER_LOGOUT:
                handleUserLogoutResult((GeneralResponseInfo) arguments[0]);
                break;
            case COMMAND_ID_GET_ALL_USER:
                handleGetAllUserResult((GetAllUserInfo) arguments[0]);
                break;
            case COMMAND_ID_RENEW_SESSION_TOKEN:
                handleRenewSessionToken((RenewSessionTokenInfo) arguments[0]);
                break;
            case COMMAND_ID_ADD_SUB_USER:
                handleAddSubUser((BaseResponseInfo) arguments[0]);
                break;
            case COMMAND_ID_REMOVE_SUB_USER:
                handleRemoveSubUser((RemoveSubUserInfo) arguments[0]);
                break;
            // For transport failures the layer sends the original command id, an int error code
            // and the request data, in that order.
            case COMMAND_ID_FAILED:
                handleTransmissionFailResult((CommandID) arguments[0], (int) arguments[1], arguments[2]);
                break;
            default:
                DKLog.W(TAG, "Undefined command id = " + id);
                break;
        }
    }

    /**
     * Validates before sending, so InvalidParameterException leaves no request in flight and no
     * listener stored.
     */
    @Override
    public void createNewUserAccount(DKUserInfo user, DKCreateNewUserListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[createNewUserAccount] Entry");
        checkCreateUserParameter(user);

        // Unlike login, this hash is the MD5 of email+password with no email prefix, and it
        // travels inside the user object sent to the server.
        String hashCode = DKConverter.convertToMD5(user.getEmail() + user.getPassword());
        DKUserInfo dkUserInfo = new DKUserInfo.Builder(user).setHashCode(hashCode).build();
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_CREATE_USER, HttpCommandListener.getInstance(), dkUserInfo);

        addRegisterListener(CommandID.COMMAND_ID_CREATE_USER, listener);
        DKLog.D(TAG, "[createNewUserAccount] Leave");
    }

    /**
     * No local check of userId; the server's answer goes to handleDeleteUserResult.
     */
    @Override
    public void deleteUserAccount(int userId, boolean isSubUser, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deleteUserAccount] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_DELETE_USER, HttpCommandListener.getInstance(), userId, isSubUser);

        addRegisterListener(CommandID.COMMAND_ID_DELETE_USER, listener);
        DKLog.D(TAG, "[deleteUserAccount] Leave");
    }

    /**
     * Marks the login as app-driven before sending, so first-stage success continues into the
     * second stage.
     */
    @Override
    public void loginUserByEmail(String email, String password, DKLoginUserListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[loginUserByEmail] Entry");
        mIsLoginFromApp = true;
        login(email, password, listener);
        DKLog.D(TAG, "[loginUserByEmail] Leave");
    }

    /**
     * With a session already in NORMAL_LOGIN, no HTTP request is made; only the MQTT link is
     * reopened. Any other status runs a full login.
     */
    @Override
    public void loginUserFromWidget(String email, String password, DKLoginUserListener listener) throws
            InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[loginUserFromWidget] Entry");
        if (mLoginStatus != DKLoginStatus.NORMAL_LOGIN) {
            login(email, password, listener);
        } else {
            // Same email + MD5(email + password) form that login builds and stores as the user's
            // hash, so the MQTT password matches the one used after a normal login.
            String hashCode = email + DKConverter.convertToMD5(email + password);
            try {
                connectMqtt(email, hashCode);
            } catch (MqttConnectException | MqttException exception) {
                ErrorLogger.log(exception);
            }
        }

        // Set after the branch on every path, including when the MQTT connect failed and was only
        // logged.
        mIsLoginFromWidget = true;
        StatusMonitor.initialize();

        DKLog.D(TAG, "[loginUserFromWidget] Leave");
    }

    /**
     * Empty email throws before anything is stored or sent.
     */
    @Override
    public void logoutUser(String email, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[logoutUser] Entry");

        if (TextUtils.isEmpty(email)) {
            throw new InvalidParameterException();
        }

        // The listener is stored before the early-return branch because the queued runnable looks
        // it up from the registry rather than capturing it.
        addRegisterListener(CommandID.COMMAND_ID_USER_LOGOUT, listener);
        // Without a logged-in session there is nothing to end on the server, so success is
        // reported on a pool thread and no local teardown runs.
        if (!mIsUserLogin) {
            DKThreadPool.getInstance().pushTask(new Runnable() {
                @Override
                public void run() {
                    ((DKSimpleResultListener) getRegisterListener(CommandID.COMMAND_ID_USER_LOGOUT)).onSuccess();
                }
            });
            return;
        }

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_USER_LOGOUT, HttpCommandListener
                .getInstance(), DeviceType.DEVICE_ANDROID, email);

        DKLog.D(TAG, "[logoutUser] Leave");
    }

    @Override
    public List<DKUserInfo> getAllUser() {
        return InformationManager.getInstance().getUserList();
    }

    @Override
    public boolean isUserLogin() {
        DKLog.D(TAG, "[isUserLogin] isUserLogin = " + mIsUserLogin);
        return mIsUserLogin;
    }

    @Override
    public DKLoginStatus getLoginStatus() {
        DKLog.D(TAG, "[getLoginStatus] mLoginStatus = " + mLoginStatus);
        return mLoginStatus;
    }

    /**
     * The email goes to the server as is; the server's answer reaches the listener through
     * handleAddSubUser.
     */
    @Override
    public void addSubUser(String email, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[addSubUser] Entry");

        if (TextUtils.isEmpty(email)) {
            throw new InvalidParameterException();
        }

        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_ADD_SUB_USER, HttpCommandListener.getInstance(), email);

        addRegisterListener(CommandID.COMMAND_ID_ADD_SUB_USER, listener);
        DKLog.D(TAG, "[addSubUser] Leave");
    }

    /**
     * Null or empty lists throw, so the server never gets an empty removal request.
     */
    @Override
    public void removeSubUser(List<Integer> userIdList, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[removeSubUser] Entry");

        if (userIdList == null || userIdList.size() == 0) {
            throw new InvalidParameterException();
        }

        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_REMOVE_SUB_USER, HttpCommandListener.getInstance(), userIdList);

        addRegisterListener(CommandID.COMMAND_ID_REMOVE_SUB_USER, listener);
        DKLog.D(TAG, "[removeSubUser] Leave");
    }

    /**
     * Sub-users are only listed for a host; any other role gets a new empty list, not null.
     */
    @Override
    public List<DKUserInfo> getAllSubUser() throws NotInitializedException {
        DKLog.D(TAG, "[getAllSubUser]");
        if (!UserInformationController.getInstance().isHostUser()) {
            return new ArrayList<>();
        }

        return getSpecifiedUserList(DKUserRole.SUB_USER);
    }

    /**
     * Writes the ignore choice to the AppVersionKey SharedPreferences file that
     * isNeedNotifyUserUpdate reads. A null context throws before anything changes.
     */
    @Override
    public void ignoreVersionInspection(String version, boolean isAlwaysIgnore) throws NotInitializedException {
        DKLog.D(TAG, "[ignoreVersionInspection] Entry");

        Context context = InformationManager.getInstance().getContext();
        if (context == null) {
            throw new NotInitializedException();
        }

        SharedPreferences preferences = context.getSharedPreferences(APP_VERSION_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_VERSION, version);
        editor.putBoolean(INSPECT_LEVEL, isAlwaysIgnore);

        // Fields are updated in memory right away, while editor.apply() below writes to disk
        // asynchronously.
        mIsAlwaysIgnore = isAlwaysIgnore;
        mAppVersion = version;

        editor.apply();
        DKLog.D(TAG, "[ignoreVersionInspection] Leave");
    }

    @Override
    public List<DKUserInfo> getAllGuest() {
        DKLog.D(TAG, "[getAllGuest]");
        return getSpecifiedUserList(DKUserRole.GUEST_USER);
    }

    @Override
    public List<DKUserInfo> getAllSharer() {
        DKLog.D(TAG, "[getAllSharer]");
        return getSpecifiedUserList(DKUserRole.SHARER);
    }

    /**
     * Reads the email saved on the last background transition, giving an empty string when nothing
     * was saved.
     */
    @Override
    public String getCurrentAccount() {
        SharedPreferences preferences = InformationManager.getInstance().getContext().getSharedPreferences(
                EMAIL, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(EMAIL, "");
        }

        return "";
    }

    /**
     * Failure sets LOGOUT and reports. Success clears cached data, may redirect and log in again,
     * may stop for an update notice, otherwise sets up the session and MQTT and starts data
     * loading. The listener gets code 0 here and is moved to COMMAND_ID_GET_CURRENT_USER for the
     * stage callbacks.
     */
    private void handleUserLoginResult(UserLoginInfo info) {
        DKLog.D(TAG, "[handleUserLoginResult] Entry");

        DKLoginUserListener listener = (DKLoginUserListener) this.getRegisterListener(
                CommandID.COMMAND_ID_USER_LOGIN);
        if (DKHttpUtils.isExecuteFailed(info)) {
            mLoginStatus = DKLoginStatus.LOGOUT;
            listener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
        } else {
            // A null result returns without calling the listener and leaves mLoginStatus at
            // LOGGING_IN.
            if (info.getResult() == null) {
                DKLog.E(TAG, "[handleUserLoginResult] Get null result, return");
                return;
            }

            // Wipes the previous account's cached devices, users and permissions before any of the
            // new account's data is stored.
            clearAccountInformation();
            final DKUserInfo oldUserInfo = (DKUserInfo) info.getRequestParameter();
            // On the first redirect flag the server category is switched and the same credentials
            // are sent again with the same listener. mIsReLogin then stops a loop, and
            // QA_SERVER_MODE is published.
            if (!mIsReLogin && isRedirectQaServer(info)) {
                try {
                    Context context = InformationManager.getInstance().getContext();
                    DKTransmissionController.getInstance().configServerCategory(context, true);
                    login(oldUserInfo.getEmail(), oldUserInfo.getPassword(), listener);
                    mIsReLogin = true;
                    EventHandler.getInstance().pushEventQueue(EventType.QA_SERVER_MODE, 0, null);
                } catch (NotInitializedException | InvalidParameterException exception) {
                    ErrorLogger.log(exception);
                }
                return;
            }

            // An update notice returns here, before the token, MQTT and mIsUserLogin are set, so
            // the caller only receives code 2 or 3.
            LatestVersion latestVersion = info.getResult().getLatestVersion();
            if (latestVersion != null) {
                String version = latestVersion.getAppVersion();
                int updateLevel = latestVersion.getUpdateLevel();
                if (isNeedNotifyUserUpdate(version, updateLevel)) {
                    notifyUserUpdate(listener, updateLevel, version);
                    return;
                }
            }

            // One uninitialised component here is logged and skips only the remaining calls in
            // this block; the login still goes on.
            try {
                DKTransmissionController.getInstance().setSessionToken(info.getResult().getSessionToken());
                DKTransmissionController.getInstance().startUdpTransmission();
                DKGeoFenceController.getInstance().connectGooglePlayService();
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }

            // The request parameter carries the credentials and hash sent at login; the server
            // adds the id, gateway key and role.
            final DKUserInfo dkUserInfo = new DKUserInfo.Builder(oldUserInfo).setUserId(info.getResult()
                    .getObjectId()).setGatewayKey(info.getResult().getGatewayKey()).setEmail(oldUserInfo.getEmail())
                    .setPassword(oldUserInfo.getPassword()).setHashCode(oldUserInfo.getHashCode())
                    .setUserRole(DKUserRole.valueOf(info.getResult().getUserRole())).build();
            try {
                UserInformationController.getInstance().setCurrentUser(dkUserInfo);
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }

            // Copies the access code, gateway key and session token into the shared access info
            // that later HTTP headers use.
            try {
                DKServerAccessInfo serverAccessInfo = InformationManager.getInstance().getServerAccessInfo();
                serverAccessInfo.setAccessCode(info.getResult().getAccessCode());
                serverAccessInfo.setGatewayKey(info.getResult().getGatewayKey());
                serverAccessInfo.getHeaderInfo().setSessionToken(info.getResult().getSessionToken());

                // MQTT uses the hash stored on the request user (email + MD5(email + password)) as
                // its password.
                connectMqtt(oldUserInfo.getEmail(), oldUserInfo.getHashCode());
            } catch (MqttConnectException | MqttException exception) {
                ErrorLogger.log(exception);
            } catch (NotInitializedException | InvalidParameterException exception) {
                ErrorLogger.log(exception);
            }

            // mFirstStage guards this call, so a stage already running from an earlier trigger is
            // not started twice.
            startGetAccountDataFirstStage();
            mIsUserLogin = true;

            // Code 0 reports that the server accepted the login; data loading completes later with
            // code 1 through COMMAND_ID_GET_CURRENT_USER.
            listener.onSuccess(0, oldUserInfo, mAppVersion);
            addRegisterListener(CommandID.COMMAND_ID_GET_CURRENT_USER, listener);
        }

        DKLog.D(TAG, "[handleUserLoginResult] Leave");
    }

    /**
     * On success the cached data, MQTT link, UDP transmission, BLE monitor and session token are
     * torn down. The current user is replaced with an empty DKUserInfo, and USER_LOGOUT is
     * published before the listener hears success.
     */
    private void handleUserLogoutResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleUserLogoutResult] Entry");
        DKSimpleResultListener listener = (DKSimpleResultListener) this.getRegisterListener(
                CommandID.COMMAND_ID_USER_LOGOUT);

        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
        } else {
            // Status flags are reset before the teardown calls, so an exception below still leaves
            // the controller logged out.
            clearAccountInformation();
            mIsUserLogin = false;
            mIsReLogin = false;
            disconnectMqtt();
            mLoginStatus = DKLoginStatus.LOGOUT;

            try {
                UserInformationController.getInstance().setCurrentUser(new DKUserInfo.Builder().build());
                DKTransmissionController.getInstance().stopUdpTransmission();
                BleDeviceMonitor.getInstance().disableBleMonitor();
                DKTransmissionController.getInstance().setSessionToken(null);
                EventHandler.getInstance().pushEventQueue(EventType.USER_LOGOUT, 0, null);
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }

            listener.onSuccess();
        }

        DKLog.D(TAG, "[handleUserLogoutResult] Leave");
    }

    /**
     * On success the new account becomes the current user, with the server's id and gateway key
     * added.
     */
    private void handleCreateUserResult(CreateUserInfo info) {
        DKLog.D(TAG, "[handleCreateUserResult] Entry");
        DKCreateNewUserListener listener = (DKCreateNewUserListener) this.getRegisterListener(
                CommandID.COMMAND_ID_CREATE_USER);

        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
        } else {
            DKUserInfo olderDkUserInfo = (DKUserInfo) info.getRequestParameter();
            DKUserInfo dkUserInfo = new DKUserInfo.Builder(olderDkUserInfo).setUserId(info.getResult
                    ().getObjectId()).setGatewayKey(info.getResult().getGatewayLogin().getGatewayKey()).build();
            try {
                UserInformationController.getInstance().setCurrentUser(dkUserInfo);
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }
            DKLog.I(TAG, "[handleCreateUserResult] user = " + olderDkUserInfo);
            // The listener receives the request object, not dkUserInfo, so it lacks the
            // server-assigned id and gateway key.
            listener.onSuccess(olderDkUserInfo);
        }

        DKLog.D(TAG, "[handleCreateUserResult] Leave");
    }

    /**
     * A successful delete reuses the logout handler to clear all local session state before
     * reporting.
     */
    private void handleDeleteUserResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleDeleteUserResult] Entry");
        DKSimpleResultListener listener = (DKSimpleResultListener) this.getRegisterListener(
                CommandID.COMMAND_ID_DELETE_USER);

        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
        } else {
            // handleUserLogoutResult also fetches and calls the listener stored for
            // COMMAND_ID_USER_LOGOUT.
            handleUserLogoutResult(info);
            listener.onSuccess();
        }

        DKLog.D(TAG, "[handleDeleteUserResult] Leave");
    }

    /**
     * Failures resend the request via retryGetAllUser with no limit or delay. Success rebuilds the
     * cached user list and subscribes to the MQTT topics of host and sharer accounts. It also
     * detects a role change for the current user and publishes SUB_USER_UPDATE when sub-users
     * exist.
     */
    private void handleGetAllUserResult(GetAllUserInfo info) {
        DKLog.D(TAG, "[handleGetAllUserResult] Entry");

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetAllUserResult] Get all user failed.");
            retryGetAllUser();
        } else {
            if (info.getUserList() == null) {
                DKLog.E(TAG, "[handleGetAllUserResult] Get null result");
                return;
            }

            // When the controller lookup throws, currentUser stays null, so the role-change check
            // below skips every entry.
            DKUserInfo currentUser = null;
            try {
                currentUser = UserInformationController.getInstance().getCurrentUser();
                InformationManager.getInstance().removeAllUser();
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }

            for (GetAllUserResult user : info.getUserList()) {
                DKUserRole userRole = DKUserRole.valueOf(user.getUserRole());
                DKUserInfo dkUserInfo = new DKUserInfo.Builder()
                        .setUserId(user.getObjectId())
                        .setFirstName(user.getFirstName())
                        .setLastName(user.getLastName())
                        .setUserRole(userRole)
                        .setEmail(user.getEmail())
                        .build();

                InformationManager.getInstance().addUser(dkUserInfo);
                if (userRole == DKUserRole.HOST_USER || userRole == DKUserRole.SHARER) {
                    subscribe(dkUserInfo.getUserId());
                }

                // Only a non-guest, non-sharer entry with the current user's id and a different
                // role gets past this test. For example, current user 7 as SUB_USER and entry 7 as
                // HOST_USER triggers a reload; entry 7 as SUB_USER does not.
                if ((userRole == DKUserRole.GUEST_USER || userRole == DKUserRole.SHARER) ||
                        !(currentUser != null && (dkUserInfo.getUserId() == currentUser.getUserId()) && dkUserInfo
                                .getUserRole() != currentUser.getUserRole())) {
                    continue;
                }

                // The reload result is not used beyond publishing CURRENT_USER_ROLE_CHANGE, which
                // happens on success and on failure alike.
                startGetAccountData(new DKSimpleResultListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            EventHandler.getInstance().pushEventQueue(EventType.CURRENT_USER_ROLE_CHANGE, 0, null);
                        } catch (NotInitializedException exception) {
                            ErrorLogger.log(exception);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        try {
                            EventHandler.getInstance().pushEventQueue(EventType.CURRENT_USER_ROLE_CHANGE, 0, null);
                        } catch (NotInitializedException exception) {
                            ErrorLogger.log(exception);
                        }
                    }
                });

                // The new role is stored right away, while the reload queued above is still
                // pending.
                DKUserInfo newInfo = new DKUserInfo.Builder(currentUser).setUserRole(dkUserInfo.getUserRole()).build();
                try {
                    UserInformationController.getInstance().setCurrentUser(newInfo);
                } catch (NotInitializedException exception) {
                    ErrorLogger.log(exception);
                }
            }

            // Runs after the loop so getAllSubUser sees the rebuilt list and, through its host
            // check, the possibly updated role.
            try {
                List<DKUserInfo> subUserList = getAllSubUser();
                if (subUserList != null && subUserList.size() > 0) {
                    EventHandler.getInstance().pushEventQueue(EventType.SUB_USER_UPDATE, 0, null);
                }
            } catch (NotInitializedException exception) {
                ErrorLogger.log(exception);
            }
        }

        DKLog.D(TAG, "[handleGetAllUserResult] Leave");
    }

    /**
     * Answers the stored listener of a failed HTTP command with the transport error code and an
     * empty message.
     */
    private void handleTransmissionFailResult(CommandID commandId, int errorCode, Object requestData) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");

        // DKHttpUtils.isNeedHandleCommand is given this controller's command list, and the method
        // returns when it rejects the id.
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        getRegisterListener(commandId).onFailed(errorCode, "");

        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }

    /**
     * Failure is only logged. On success the new token goes to both the transmission layer and the
     * shared header info, and account data is reloaded.
     */
    private void handleRenewSessionToken(RenewSessionTokenInfo info) {
        DKLog.D(TAG, "[handleRenewSessionToken] Entry");

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleRenewSessionToken] Renew session token failed, return");
            return;
        }

        try {
            DKTransmissionController.getInstance().setSessionToken(info.getResult().getSessionToken());
            InformationManager.getInstance().getServerAccessInfo().
                    getHeaderInfo().setSessionToken(info.getResult().getSessionToken());
            startGetAccountDataFirstStage();
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[handleRenewSessionToken] Leave");
    }

    /**
     * Only success or failure is reported; the cached user list is not changed here.
     */
    private void handleAddSubUser(BaseResponseInfo response) {
        DKLog.D(TAG, "[handleAddSubUser] Entry");
        DKSimpleResultListener listener = (DKSimpleResultListener) this.getRegisterListener(
                CommandID.COMMAND_ID_ADD_SUB_USER);

        if (DKHttpUtils.isExecuteFailed(response)) {
            DKLog.E(TAG, "[handleAddSubUser] Add sub user failed, return");
            listener.onFailed(response.getStatus().getResponseCode(), response.getStatus().getErrorMessage());
            return;
        }

        listener.onSuccess();
        DKLog.D(TAG, "[handleAddSubUser] Leave");
    }

    /**
     * On success each user id in the server's result list is dropped from the cached users before
     * reporting.
     */
    private void handleRemoveSubUser(RemoveSubUserInfo info) {
        DKLog.D(TAG, "[handleRemoveSubUser] Entry");
        DKSimpleResultListener listener = (DKSimpleResultListener) this.getRegisterListener(
                CommandID.COMMAND_ID_REMOVE_SUB_USER);

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleRemoveSubUser] Remove sub user failed, return");
            listener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
            return;
        }

        List<DKUserInfo> userInfoList = InformationManager.getInstance().getUserList();
        if (info.getResultList() != null) {
            for (BaseResult result : info.getResultList()) {
                for (DKUserInfo userInfo : userInfoList) {
                    // break stops at the first cached match, so each result removes at most one
                    // entry.
                    if (userInfo.getUserId() == result.getObjectId()) {
                        InformationManager.getInstance().removeUser(userInfo.getUserId());
                        break;
                    }
                }
            }
        }

        listener.onSuccess();
        DKLog.D(TAG, "[handleRemoveSubUser] Leave");
    }

    /**
     * All four of email, password, first name and last name are required; a null user and any
     * empty field throw the same exception.
     */
    private void checkCreateUserParameter(DKUserInfo user) throws InvalidParameterException {
        if (user == null) {
            throw new InvalidParameterException();
        }

        if (TextUtils.isEmpty(user.getEmail()) || TextUtils.isEmpty(user.getPassword())
                || TextUtils.isEmpty(user.getFirstName()) || TextUtils.isEmpty(user.getLastName())) {
            throw new InvalidParameterException();
        }
    }

    /**
     * Clears each cache in sequence. An uninitialised manager is logged and skips the remaining
     * removals.
     */
    private void clearAccountInformation() {
        try {
            InformationManager.getInstance().removeAllHistory();
            InformationManager.getInstance().removeAllSchedule();
            InformationManager.getInstance().removeUserData();
            InformationManager.getInstance().removeAllSmartLinkJob();
            InformationManager.getInstance().removeAllRegion();
            InformationManager.getInstance().removeAllGroup();
            InformationManager.getInstance().removeAllUser();
            InformationManager.getInstance().removeAllGuestPermission();
            InformationManager.getInstance().removeAllSharerPermission();
            DKDeviceManager.getInstance().removeAllPeripheral();
            DKDeviceManager.getInstance().removeAllGateway();
            DKGeoFenceController.getInstance().removeAllGeoFence();
            DKGeoFenceController.getInstance().disconnectGooglePlayService();
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * Foreground reloads the saved account, restarts status monitoring and, when logged in,
     * refreshes the session and MQTT. Background saves the account and stamps mLastLiveTime.
     */
    private void registerBackgroundListener() {
        BackgroundManager.addListener(new BackgroundManager.Listener() {
            @Override
            public void onApplicationForeground() {
                DKLog.D(TAG, "[onApplicationForeground]");
                readAccountInfo();
                StatusMonitor.startMonitor();

                // Offline logins also set mIsUserLogin, so they take this path too.
                if (mIsUserLogin) {
                    long currentTimestamp = InformationManager.getInstance().getSystemTimeMillis();
                    // For example, background at 1,000,000 and foreground at 1,200,000 gives
                    // 200,000 > 150,000, so the token is renewed; handleRenewSessionToken then
                    // loads data. A gap of 100,000 reloads data directly with the current token.
                    if (currentTimestamp - mLastLiveTime > SESSION_ALIVE_TIME) {
                        DKHttpUtils.renewSessionToken();
                    } else {
                        startGetAccountDataFirstStage();
                    }

                    try {
                        DKUserInfo currentUser = UserInformationController.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            connectMqtt(currentUser.getEmail(), currentUser.getHashCode());
                        }
                    } catch (NotInitializedException | MqttConnectException
                            | MqttException | InvalidParameterException exception) {
                        ErrorLogger.log(exception);
                    }
                }
            }

            @Override
            public void onApplicationBackground() {
                DKLog.D(TAG, "[onApplicationBackground]");
                DKLog.D(TAG, "[onApplicationForeground] mIsUserLogin = " + mIsUserLogin);

                // The thread pool is closed before writeAccountInfo queues its save task on that
                // same pool.
                DKThreadPool.getInstance().close();
                writeAccountInfo();

                mLastLiveTime = InformationManager.getInstance().getSystemTimeMillis();
                DKLog.D(TAG, "[onApplicationBackground] mIsLoginFromApp " + mIsLoginFromApp);
                DKLog.D(TAG, "[onApplicationBackground] mIsLoginFromWidget " + mIsLoginFromWidget);

                // A widget login keeps status monitoring and MQTT running in background, even if
                // the app also logged in.
                if (mIsLoginFromApp && !mIsLoginFromWidget) {
                    StatusMonitor.stopMonitor();
                    disconnectMqtt();
                }
            }
        });
    }

    /**
     * Only bit 0x4 of the server setting counts. A setting of 5 (binary 101) gives 4 and returns
     * true; 3 (binary 011) gives 0 and returns false.
     */
    private boolean isRedirectQaServer(UserLoginInfo info) {
        boolean result = false;

        int redirectResult = info.getResult().getServerSetting() & 0x4;
        if (redirectResult > 0) {
            DKLog.D(TAG, "[isRedirectQaServer] QA redirect enable");
            result = true;
        }

        return result;
    }

    /**
     * Returns false with no context. It reloads the stored ignore choice first, so mAppVersion
     * also changes as a side effect before being passed to the listener.
     */
    private boolean isNeedNotifyUserUpdate(String version, int updateLevel) {
        Context context = InformationManager.getInstance().getContext();
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(APP_VERSION_KEY,
                Context.MODE_PRIVATE);

        // Read from the AppVersionKey SharedPreferences file written by ignoreVersionInspection,
        // not from the Preference store used by readAccountInfo.
        mAppVersion = preferences.getString(APP_VERSION, null);
        mIsAlwaysIgnore = preferences.getBoolean(INSPECT_LEVEL, false);

        DKLog.D(TAG, "[isNeedNotifyUserUpdate] input app version = " + version +
                " input inspect level= " + updateLevel);
        DKLog.D(TAG, "[isNeedNotifyUserUpdate] app version = " + mAppVersion +
                " always inspect = " + mIsAlwaysIgnore);

        // Level 1 with stored "1.2" and incoming "1.2" returns false. Incoming "1.3" falls through
        // to true. Level 2 is always true, and any other level is false.
        switch (updateLevel) {
            case MINOR_VERSION_UPDATE:
                if (mAppVersion != null && mAppVersion.equals(version)) {
                    if (mIsAlwaysIgnore) {
                        return false;
                    } else {
                        return false;
                    }
                }
                // A minor update that was not ignored is notified like a major one
            case MAJOR_VERSION_UPDATE:
                return true;
        }

        return false;
    }

    /**
     * Code 2 marks a major update and code 3 a minor one, both with a null user; other levels
     * report nothing, leaving the login listener unanswered.
     */
    private void notifyUserUpdate(DKLoginUserListener listener, int updateLevel, String version) {
        if (updateLevel == MAJOR_VERSION_UPDATE) {
            listener.onSuccess(2, null, version);
        } else if (updateLevel == MINOR_VERSION_UPDATE) {
            listener.onSuccess(3, null, version);
        } else {
            DKLog.E(TAG, "[notifyUserUpdate] Undefined level = " + updateLevel);
        }
    }

    /**
     * Restores the current user and the version-ignore fields from the Preference category TAG. It
     * runs in the constructor and on every foreground transition.
     */
    private void readAccountInfo() {
        DKLog.D(TAG, "[readAccountInfo] Entry");

        Preference.setCategory(TAG).build();
        String userStr = Preference.get(USER_INFO, null);
        // Gson returns null for a null string, so with nothing saved the current user is set to
        // null.
        DKUserInfo userInfo = new Gson().fromJson(userStr, DKUserInfo
                .class);

        mAppVersion = Preference.get(APP_VERSION, null);
        mIsAlwaysIgnore = Preference.get(INSPECT_LEVEL, false);

        try {
            UserInformationController.getInstance().setCurrentUser(userInfo);
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[readAccountInfo] " +
                "mCurrentUser = " + userInfo +
                " mAppVersion = " + mAppVersion +
                " mIsAlwaysIgnore = " + mIsAlwaysIgnore +
                " mIsUserLogin = " + mIsUserLogin);
        DKLog.D(TAG, "[readAccountInfo] Leave");
    }

    /**
     * The save runs on a pool thread and reads the current user at run time, not at the moment it
     * is queued.
     */
    private void writeAccountInfo() {
        DKLog.D(TAG, "[writeAccountInfo] Entry");
        DKThreadPool.getInstance().pushTask(new Runnable() {
            @Override
            public void run() {
                DKUserInfo userInfo;
                try {
                    userInfo = UserInformationController.getInstance().getCurrentUser();
                } catch (NotInitializedException exception) {
                    ErrorLogger.log(exception);
                    return;
                }

                // With no current user, nothing is written, so previously saved values stay in
                // place.
                if (userInfo == null) {
                    return;
                }

                Preference.setCategory(TAG).build();
                Preference.put(APP_VERSION, mAppVersion);
                Preference.put(INSPECT_LEVEL, mIsAlwaysIgnore);

                String userInfoStr = new Gson().toJson(userInfo);
                Preference.put(USER_INFO, userInfoStr);
                DKLog.D(TAG, "[writeAccountInfo] " +
                        "mCurrentUser = " + userInfo.getEmail() +
                        " mAppVersion = " + mAppVersion +
                        " mIsAlwaysIgnore = " + mIsAlwaysIgnore +
                        " mIsUserLogin = " + mIsUserLogin);

                // The email is also stored on its own, apart from the Gson blob, so
                // getCurrentAccount can read it from the EMAIL preferences file.
                saveAccountWithoutEncrypt(userInfo.getEmail());
            }

            private void saveAccountWithoutEncrypt(String email) {
                Context context = InformationManager.getInstance().getContext();
                if (context != null) {
                    SharedPreferences preferences = context.getSharedPreferences(EMAIL,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(EMAIL, email);
                    editor.apply();
                }
            }
        });

        DKLog.D(TAG, "[writeAccountInfo] Leave");
    }

    /**
     * Creates a new MQTT client, attaches a MessageHandler for its messages and connects. Each
     * call replaces mClientHandle, so disconnectMqtt and subscribe then act on this newest
     * connection.
     */
    private void connectMqtt(String mail, String password) throws InvalidParameterException,
            NotInitializedException, MqttConnectException, MqttException {
        DKLog.D(TAG, "[connectMqtt] Entry");
        // The client id is the email prefixed with "$MAIL$".
        String clientID = "$MAIL$" + mail;
        Context context = InformationManager.getInstance().getContext();

        // Without a context it returns quietly, with no connection and mClientHandle unchanged.
        if (context == null) {
            return;
        }

        mClientHandle = DKTransmissionController.getInstance().createMqttConnection(context,
                clientID, password);
        DKTransmissionController.getInstance().registerEventListener(mClientHandle,
                new MessageHandler(mClientHandle));
        DKTransmissionController.getInstance().mqttConnect(mClientHandle);

        DKLog.D(TAG, "[connectMqtt] Leave");
    }

    /**
     * Queues stage one and, on its success, stage two with the caller's listener. Unlike the
     * guarded start methods, it bypasses mFirstStage and mSecondStage and leaves mLoginStatus
     * alone.
     */
    private void startGetAccountData(final DKSimpleResultListener listener) {
        DKLog.D(TAG, "startGetAccountData");
        DKThreadPool.getInstance().pushTask(new GetAccountDataFirstStage(new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                DKLog.D(TAG, "[startGetAccountData] Succeed");
                DKThreadPool.getInstance().pushTask(new GetAccountDataSecondStage(listener));
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.D(TAG, "[startGetAccountData] failed, type = " + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        }));
    }

    /**
     * Queues stage one unless one is pending. Success sets NORMAL_LOGIN and either continues to
     * stage two (app login) or finishes with code 1 (widget login). Failure goes to the listener
     * stored under COMMAND_ID_GET_CURRENT_USER.
     */
    private void startGetAccountDataFirstStage() {
        DKLog.D(TAG, "startGetAccountDataFirstStage");
        if (mFirstStage != null) {
            DKLog.D(TAG, "first stage execute");
            return;
        }

        mFirstStage = new GetAccountDataFirstStage(new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                DKLog.D(TAG, "[startGetAccountDataFirstStage] success");
                DKLog.D(TAG, "[startGetAccountDataFirstStage] mIsLoginFromApp = " + mIsLoginFromApp);
                DKLog.D(TAG, "[startGetAccountDataFirstStage] mIsLoginFromWidget = " + mIsLoginFromWidget);
                // Reaching NORMAL_LOGIN waits for stage one; the login answer alone only leaves
                // LOGGING_IN.
                mLoginStatus = DKLoginStatus.NORMAL_LOGIN;
                mFirstStage = null;
                if (mIsLoginFromApp) {
                    startGetAccountDataSecondStage();
                } else {
                    DKLog.D(TAG, "[startGetAccountDataFirstStage] User login from widget flow finished");
                    DKLoginUserListener listener = (DKLoginUserListener) AccountController
                            .this.getRegisterListener(CommandID.COMMAND_ID_GET_CURRENT_USER);
                    DKUserInfo currentUserInfo = new DKUserInfo.Builder().build();
                    try {
                        currentUserInfo = UserInformationController.getInstance().getCurrentUser();
                    } catch (NotInitializedException exception) {
                        ErrorLogger.log(exception);
                    }

                    listener.onSuccess(1, currentUserInfo, mAppVersion);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.D(TAG, "[startGetAccountDataFirstStage] failed, type = " + errorCode);
                DKLoginUserListener listener = (DKLoginUserListener) AccountController
                        .this.getRegisterListener(CommandID.COMMAND_ID_GET_CURRENT_USER);
                mFirstStage = null;
                listener.onFailed(errorCode, errorMessage);
            }
        });

        DKThreadPool.getInstance().pushTask(mFirstStage);
    }

    /**
     * Queues stage two unless one is pending, then reports code 1 with the current user, or the
     * failure, to the listener stored under COMMAND_ID_GET_CURRENT_USER.
     */
    private void startGetAccountDataSecondStage() {
        if (mSecondStage != null) {
            DKLog.D(TAG, "second stage execute");
            return;
        }

        mSecondStage = new GetAccountDataSecondStage(new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                DKLog.D(TAG, "[startGetAccountDataSecondStage] success");
                DKLoginUserListener listener = (DKLoginUserListener) AccountController
                        .this.getRegisterListener(CommandID.COMMAND_ID_GET_CURRENT_USER);

                DKUserInfo currentUserInfo = new DKUserInfo.Builder().build();
                try {
                    currentUserInfo = UserInformationController.getInstance().getCurrentUser();
                } catch (NotInitializedException exception) {
                    ErrorLogger.log(exception);
                }

                mSecondStage = null;
                listener.onSuccess(1, currentUserInfo, mAppVersion);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.D(TAG, "[startGetAccountDataSecondStage] failed, type = " + errorCode);
                DKLoginUserListener listener = (DKLoginUserListener) AccountController
                        .this.getRegisterListener(CommandID.COMMAND_ID_GET_CURRENT_USER);
                mSecondStage = null;
                listener.onFailed(errorCode, errorMessage);
            }
        });

        DKThreadPool.getInstance().pushTask(mSecondStage);
    }

    /**
     * Sends the get-all-user request again with no arguments; the answer returns to
     * handleGetAllUserResult.
     */
    private void retryGetAllUser() {
        DKLog.D(TAG, "[retryGetAllUser] Entry");

        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_USER,
                    HttpCommandListener.getInstance());
        } catch (InvalidParameterException | NotInitializedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[retryGetAllUser] Leave");
    }

    /**
     * Compares against the cached current user. The caller has already rejected empty email and
     * password, so the equals calls have non-null receivers.
     */
    private boolean isMatchEmailAndPassword(String email, String password) {
        boolean ret = false;
        try {
            DKUserInfo userInfo = UserInformationController.getInstance().getCurrentUser();

            if (userInfo != null) {
                if (email.equals(userInfo.getEmail()) && password.equals(userInfo.getPassword())) {
                    ret = true;
                }
            }
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[isMatchEmailAndPassword] result = " + ret);
        return ret;
    }

    /**
     * True only when the cached current user has both a non-empty email and a non-empty password.
     * This is the precondition for offline login.
     */
    private boolean hasLocalAccountInformation() {
        try {
            DKUserInfo userInfo =
                    UserInformationController.getInstance().getCurrentUser();
            if (userInfo != null) {
                boolean isEmailSet = false;
                boolean isPasswordSet = false;

                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    isEmailSet = true;
                }

                if (!TextUtils.isEmpty(userInfo.getPassword())) {
                    isPasswordSet = true;
                }

                DKLog.D(TAG, "[hasLocalAccountInformation] result = " + (isEmailSet && isPasswordSet));
                return isEmailSet && isPasswordSet;
            }
        } catch (NotInitializedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[hasLocalAccountInformation] result = " + false);
        return false;
    }

    /**
     * Runs when the network comes back. An offline session logs in again with the cached
     * credentials, and a normal session only reopens MQTT; other statuses do nothing.
     */
    private void inspectLoginStatus(final DKUserInfo user) {
        DKLog.D(TAG, "[inspectLoginStatus] Entry");
        DKLog.D(TAG, "[inspectLoginStatus] mLoginStatus = " + mLoginStatus);

        if (user == null) {
            DKLog.E(TAG, "[inspectLoginStatus] user is null, return");
            return;
        }

        // The private listener here only flips mLoginStatus back. It is stored under
        // COMMAND_ID_USER_LOGIN, replacing any app listener.
        if (mLoginStatus == DKLoginStatus.OFFLINE_LOGIN) {
            DKLog.D(TAG, "[inspectLoginStatus] Turn into normal mode");

            try {
                login(user.getEmail(), user.getPassword(), new DKLoginUserListener() {
                    @Override
                    public void onSuccess(int command, DKUserInfo userInfo, String version) {
                        DKLog.D(TAG, "[inspectLoginStatus] onSuccess");
                        mLoginStatus = DKLoginStatus.NORMAL_LOGIN;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        DKLog.D(TAG, "[inspectLoginStatus] onFailed");
                        mLoginStatus = DKLoginStatus.OFFLINE_LOGIN;
                    }
                });
            } catch (NotInitializedException | InvalidParameterException exception) {
                ErrorLogger.log(exception);
            }
        } else if (mLoginStatus == DKLoginStatus.NORMAL_LOGIN) {
            // Under NORMAL_LOGIN the HTTP session is assumed still valid, so only the MQTT link
            // that NETWORK_DISCONNECTED dropped is restored.
            try {
                connectMqtt(user.getEmail(), user.getHashCode());
            } catch (MqttConnectException | MqttException exception) {
                ErrorLogger.log(exception);
            } catch (NotInitializedException | InvalidParameterException exception) {
                ErrorLogger.log(exception);
            }
        }

        DKLog.D(TAG, "[inspectLoginStatus] Leave");
    }

    /**
     * Returns a new list each call, so callers can change it without touching the cached users.
     */
    private List<DKUserInfo> getSpecifiedUserList(DKUserRole userRole) {
        List<DKUserInfo> userList = new ArrayList<>();
        for (DKUserInfo userInfo : InformationManager.getInstance().getUserList()) {
            if (userInfo.getUserRole() == userRole) {
                userList.add(userInfo);
            }
        }

        return userList;
    }

    /**
     * Subscribes on the current mClientHandle. Before connectMqtt has set the handle, or while
     * disconnected, the transmission layer's exception is only logged.
     */
    private void subscribe(long userId) {
        DKLog.D(TAG, "[subscribe] Entry");
        // For user 42 the topic is "out/ugroup/42/#", where the MQTT wildcard # matches every
        // subtopic under that user.
        String topic = "out/ugroup/" + userId + "/#";
        DKLog.D(TAG, "[subscribe] topic = " + topic);

        try {
            DKTransmissionController.getInstance().mqttSubscribe(mClientHandle, topic);
        } catch (MqttException | InvalidParameterException | NotInitializedException |
                NotYetConnectedException exception) {
            ErrorLogger.log(exception);
        }

        DKLog.D(TAG, "[subscribe] Leave");
    }

    /**
     * Empty email or password throws before any state changes. Offline login is tried first;
     * otherwise the login request is sent and the status moves to LOGGING_IN.
     */
    private void login(String email, String password, DKLoginUserListener listener)
            throws InvalidParameterException, NotInitializedException {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            throw new InvalidParameterException();
        }

        // Offline login needs the app-level switch, no network, and credentials matching the
        // cached user. It reports code 4 without contacting the server or loading data.
        if (DKApplication.isEnableLoginWithoutNetwork()) {
            if (!DKNetworkUtils.isNetworkConnected()) {
                if (hasLocalAccountInformation() && isMatchEmailAndPassword(email, password)) {
                    DKLog.D(TAG, "[login] Enable offline login");
                    DKUserInfo userInfo = UserInformationController.getInstance().getCurrentUser();
                    mIsUserLogin = true;
                    mLoginStatus = DKLoginStatus.OFFLINE_LOGIN;

                    listener.onSuccess(4, userInfo, mAppVersion);
                    return;
                }
            }
        }

        // The hash is the email followed by MD5(email + password). It is kept on the request user
        // and later used as the MQTT password.
        String hashCode = email + DKConverter.convertToMD5(email + password);
        DKUserInfo userInfo = new DKUserInfo.Builder().setEmail(email).setPassword(password)
                .setHashCode(hashCode).build();
        String version = InformationManager.getInstance().getAppVersion();
        DKLog.D(TAG, "version = " + version);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_USER_LOGIN,
                HttpCommandListener.getInstance(), userInfo, version);

        addRegisterListener(CommandID.COMMAND_ID_USER_LOGIN, listener);
        // Set after the send. A request that throws leaves the status and stored listener as they
        // were.
        mLoginStatus = DKLoginStatus.LOGGING_IN;
    }
}
