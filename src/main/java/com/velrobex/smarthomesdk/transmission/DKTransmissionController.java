/*
 * Routes the SDK's transport requests over four channels: HTTP commands, UDP multicast to
 * gateways, Bluetooth LE and MQTT. initTransmissionController sets up the BLE controller, the HTTP
 * connection, the UDP manager, the server category and the SSL certificate before it publishes the
 * singleton, and getInstance fails until then. deliverHttpCommand checks and casts its varargs,
 * builds a command object with the controller as its end-of-delivery listener, and executes it.
 * Results come back through onDeliverSuccess or onDeliverFailed, which push tasks to DKThreadPool
 * that call the one stored DKHttpCommandListener. BLE and MQTT calls are forwarded to their own
 * managers.
 */
package com.velrobex.smarthomesdk.transmission;

import android.content.Context;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleConnectListener;
import com.velrobex.smarthomesdk.interfaces.DKBleMessageReceiver;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.interfaces.DKBleTransmitListener;
import com.velrobex.smarthomesdk.interfaces.DKEndOfDeliverListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpCommandListener;
import com.velrobex.smarthomesdk.interfaces.IBluetoothControl;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBluetoothLeController;
import com.velrobex.smarthomesdk.transmission.command.CommandAddGatewayToRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandAddPeripheralToGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandAddScheduleJob;
import com.velrobex.smarthomesdk.transmission.command.CommandAddStandAlonePeripheral;
import com.velrobex.smarthomesdk.transmission.command.CommandAddSubUser;
import com.velrobex.smarthomesdk.transmission.command.CommandAddToWhiteList;
import com.velrobex.smarthomesdk.transmission.command.CommandChangeGatewayName;
import com.velrobex.smarthomesdk.transmission.command.CommandCheckMacAddress;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateAdvancedJob;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateContainerMData;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateNewJob;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandCreateUser;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteAdvancedJob;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteContainerMData;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteFromWhiteList;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteGateway;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteGuestUserPermission;
import com.velrobex.smarthomesdk.transmission.command.CommandDeletePeripheral;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteScheduleJob;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteStandAlonePeripheral;
import com.velrobex.smarthomesdk.transmission.command.CommandDeleteUser;
import com.velrobex.smarthomesdk.transmission.command.CommandEditGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandEditGuestUserPermission;
import com.velrobex.smarthomesdk.transmission.command.CommandEditRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAdvancedJobByUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAggregationDataByTime;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllGateway;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllHistory;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllSubUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetAllUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetContainerById;
import com.velrobex.smarthomesdk.transmission.command.CommandGetCurrentUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetDailyDataAverage;
import com.velrobex.smarthomesdk.transmission.command.CommandGetEventMedia;
import com.velrobex.smarthomesdk.transmission.command.CommandGetJobDoneReport;
import com.velrobex.smarthomesdk.transmission.command.CommandGetLive;
import com.velrobex.smarthomesdk.transmission.command.CommandGetMediaPath;
import com.velrobex.smarthomesdk.transmission.command.CommandGetMonthlyDataAverage;
import com.velrobex.smarthomesdk.transmission.command.CommandGetPeripheralByGateway;
import com.velrobex.smarthomesdk.transmission.command.CommandGetPeripheralByUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetPeripheralCollection;
import com.velrobex.smarthomesdk.transmission.command.CommandGetPeripheralHistory;
import com.velrobex.smarthomesdk.transmission.command.CommandGetScheduleJobByUser;
import com.velrobex.smarthomesdk.transmission.command.CommandGetServerLastUpdate;
import com.velrobex.smarthomesdk.transmission.command.CommandGetServerTime;
import com.velrobex.smarthomesdk.transmission.command.CommandGetUserData;
import com.velrobex.smarthomesdk.transmission.command.CommandInviteGuestUserPermission;
import com.velrobex.smarthomesdk.transmission.command.CommandRegisterMobileDevice;
import com.velrobex.smarthomesdk.transmission.command.CommandRemoveGatewayFromRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandRemoveGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandRemovePeripheralFromGroup;
import com.velrobex.smarthomesdk.transmission.command.CommandRemoveRegion;
import com.velrobex.smarthomesdk.transmission.command.CommandRemoveSubUser;
import com.velrobex.smarthomesdk.transmission.command.CommandRenewSessionToken;
import com.velrobex.smarthomesdk.transmission.command.CommandResetPassword;
import com.velrobex.smarthomesdk.transmission.command.CommandSetPeripheralSecurityKey;
import com.velrobex.smarthomesdk.transmission.command.CommandSetUserData;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdateAdvancedJobStatus;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdateContainerDData;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdateContainerMData;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdatePeripheralName;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdateUserCredential;
import com.velrobex.smarthomesdk.transmission.command.CommandUpdateUserInfo;
import com.velrobex.smarthomesdk.transmission.command.CommandUserLogin;
import com.velrobex.smarthomesdk.transmission.command.CommandUserLogout;
import com.velrobex.smarthomesdk.transmission.http.DKHttpConnection;
import com.velrobex.smarthomesdk.transmission.http.HttpSslCertificate;
import com.velrobex.smarthomesdk.transmission.info.AdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressSetting;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateUserInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.DeletePeripheralSetting;
import com.velrobex.smarthomesdk.transmission.info.EditGuestUserPermissionResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.EditPermissionSetting;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataByTimeSetting;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataSetting;
import com.velrobex.smarthomesdk.transmission.info.GetAllGatewayInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllSubUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdSetting;
import com.velrobex.smarthomesdk.transmission.info.GetCurrentUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaSetting;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;
import com.velrobex.smarthomesdk.transmission.info.GetLiveInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathSetting;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralCollectionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerLastUpdateInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerTimeInfo;
import com.velrobex.smarthomesdk.transmission.info.GetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.GroupSetting;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;
import com.velrobex.smarthomesdk.transmission.info.InviteGuestUserSetting;
import com.velrobex.smarthomesdk.transmission.info.NewSecurityKeySetting;
import com.velrobex.smarthomesdk.transmission.info.RegionSetting;
import com.velrobex.smarthomesdk.transmission.info.RemoveSubUserInfo;
import com.velrobex.smarthomesdk.transmission.info.RenewSessionTokenInfo;
import com.velrobex.smarthomesdk.transmission.info.ScheduleSetting;
import com.velrobex.smarthomesdk.transmission.info.SetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobStatusInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateUserCredentialInfo;
import com.velrobex.smarthomesdk.transmission.info.UserInfo;
import com.velrobex.smarthomesdk.transmission.info.UserLoginInfo;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectException;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttEventListener;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttManager;
import com.velrobex.smarthomesdk.transmission.serverconfig.IServerConfig;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;
import com.velrobex.smarthomesdk.transmission.udp.DKUdpMultiCastListener;
import com.velrobex.smarthomesdk.transmission.udp.DiscoveryException;
import com.velrobex.smarthomesdk.transmission.udp.UdpGatewayInfo;
import com.velrobex.smarthomesdk.transmission.udp.UdpMultiCastManager;
import com.velrobex.smarthomesdk.utils.DKApplication;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.net.UnknownHostException;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

import unnamed.ErrorLogger;

/**
 * Acts as the DKEndOfDeliverListener of every HTTP command it creates, so every HTTP result passes
 * through onDeliverSuccess or onDeliverFailed below. The IBluetoothControl methods only forward to
 * the BLE controller. The constructor is private, so the only instance is the one created by
 * initTransmissionController, and it lives until releaseTransmissionController.
 */
public class DKTransmissionController implements DKEndOfDeliverListener, IBluetoothControl{
    private static final String TAG = DKTransmissionController.class.getSimpleName();
    /**
     * volatile, so a thread that sees a non-null value here also sees every setup step that
     * initTransmissionController finished before the assignment. Double-checked locking in
     * initTransmissionController relies on this.
     */
    private static volatile DKTransmissionController mInstance = null;
    /**
     * There is one listener for all HTTP commands. Each deliverHttpCommand call overwrites it, so
     * the results of an earlier command still in flight go to whichever listener was set last, and
     * a null listener makes the result callbacks drop results.
     */
    private DKHttpCommandListener mTransmissionListener = null;
    /**
     * Static and owned by the class, not the instance. It is created in
     * initTransmissionController, released and set to null in releaseTransmissionController.
     * Methods that read it without a null check need init to have run and release not to have run
     * yet.
     */
    private static UdpMultiCastManager mUdpManager = null;
    /**
     * This class only stores and returns the token. Nothing here sends it with any command.
     */
    private String mSessionToken = null;
    /**
     * Stored only. It reaches the UDP manager at the next deliverUdpCommand, not when
     * setUdpJobListener is called.
     */
    private DKUdpMultiCastListener mUdpListener = null;
    /*
     * 	Constructor
     */
    private DKTransmissionController() {}

    /**
     * Sets up every transport subsystem once per process lifetime, or once again after a release.
     * A later call while an instance exists does nothing, even with a different Context.
     */
    public static void initTransmissionController(Context context) {
        DKLog.D(TAG, "[initTransmissionController]");

        // The outer check skips the lock on every call after the first. The inner check stops two
        // threads that race on the first call from both running the setup.
        if (mInstance == null) {
            synchronized (DKTransmissionController.class) {
                if (mInstance == null) {
                    // The setup steps run before mInstance is assigned. If any of them throws, the
                    // exception leaves this method, mInstance stays null, and the steps that
                    // already ran are not undone.
                    DKBluetoothLeController.initBleController(context);
                    DKHttpConnection.initHttpConnection(context);
                    mUdpManager = new UdpMultiCastManager(context);
                    mUdpManager.setIpAddress(ServerConfigFactory.getSetting(context, "udp.host", "127.0.0.1"));
                    // The port text is trimmed before parsing, so a stored " 18009 " gives 18009.
                    // A value that is not a number throws NumberFormatException here, after
                    // mUdpManager has already been assigned and its host set.
                    mUdpManager.setPort(Integer.parseInt(ServerConfigFactory.getSetting(context, "udp.port", "18009").trim()));
                    // Picks the server category with force passed as false. configServerCategory
                    // can repeat this later with a caller-chosen flag.
                    ServerConfigFactory.setServerCategory(ServerConfigFactory.determineServerCategory(context, false));
                    HttpSslCertificate.init();
                    // Assigned last, so the volatile write publishes a controller whose subsystems
                    // are all set up. A non-null mInstance means every step above finished.
                    mInstance = new DKTransmissionController();
                }
            }
        }
    }

    /**
     * Not synchronized, and does nothing when no instance exists. Only the BLE controller and the
     * UDP manager are torn down. The HTTP connection, the server category and the certificate
     * setup done by init are left as they are.
     */
    public static void releaseTransmissionController() {
        DKLog.D(TAG, "[releaseTransmissionController]");

        if (mInstance != null) {
            DKBluetoothLeController.uninitBleController();

            // The null check keeps a release from failing when the UDP manager is already gone.
            // mUdpManager is set to null after release so that deliverUdpCommand can detect it.
            if (mUdpManager != null) {
                mUdpManager.release();
                mUdpManager = null;
            }

            // After this, getInstance throws NotInitializedException and a new init can run. A
            // caller that kept the old reference can still call its methods. deliverUdpCommand on
            // it then throws NotInitializedException because mUdpManager is null.
            mInstance = null;
        }
    }

    public static boolean isInitialize() {
        // A check that does not throw, for callers that would rather branch than catch the
        // exception from getInstance.
        return (mInstance != null);
    }

    /*
     *	Public Interface
     */
    public static DKTransmissionController getInstance() throws NotInitializedException {
        // Throws instead of returning null, so a caller cannot go on with a controller that was
        // never set up or was already released.
        if (mInstance == null) {
            throw new NotInitializedException();
        } else {
            return mInstance;
        }
    }

    public void setUdpJobListener(DKUdpMultiCastListener listener) {
        // No validation. The value, null included, is handed to the UDP manager at the next
        // deliverUdpCommand.
        this.mUdpListener = listener;
    }

    public boolean startUdpTransmission() {
        // Returns false without touching the manager when UDP transmission is disabled in
        // DKApplication or the manager is gone. Otherwise the result is whatever the manager's
        // start returns.
        if (DKApplication.isEnableUdpTransmission() && (mUdpManager != null)) {
            try {
                return mUdpManager.start();
            } catch (DiscoveryException e) {
                // A DiscoveryException is logged and turned into a false result. Any other
                // exception from start still propagates.
                ErrorLogger.logException(e);
                return false;
            }
        } else {
            return false;
        }
    }

    public void stopUdpTransmission() {
        // Uses the same guard as startUdpTransmission, so with UDP disabled or the manager
        // released this does nothing. There is no result, and a DiscoveryException is only logged.
        if (DKApplication.isEnableUdpTransmission() && (mUdpManager != null)) {
            try {
                mUdpManager.stop();
            } catch (DiscoveryException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public String getSessionToken() {
        // Returns null until setSessionToken has been called.
        return mSessionToken;
    }

    public void setSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
    }

    public boolean isAvailableGateway(String gatewayUID) {
        // Reads mUdpManager directly, so it needs init done and no release since. The answer comes
        // entirely from the manager's list of discovered gateways.
        return mUdpManager.isAvailableGateway(gatewayUID);
    }

    public List<UdpGatewayInfo> getAvailableGatewayList() {
        // Returns what the manager returns. Whether the list is a copy is up to
        // UdpMultiCastManager.
        return mUdpManager.getAvailableDeviceList();
    }

    public void configServerCategory(Context context, boolean force) {
        // Re-runs the category selection that init does. It passes the caller's force flag instead
        // of false, so a later change can take effect without a release and re-init.
        ServerConfigFactory.setServerCategory(ServerConfigFactory.determineServerCategory(context, force));
    }

    public long getDeviceTimeToken(String gatewayUID) {
        // Delegates to the UDP manager with the gateway UID unchanged, under the same precondition
        // as isAvailableGateway.
        return mUdpManager.getGatewayTimeToken(gatewayUID);
    }
    //UDP
    public synchronized void deliverUdpCommand(int command, byte[] commandBytes) throws InvalidParameterException, NotInitializedException, DiscoveryException, UnknownHostException {
        // Synchronized on the instance, the same monitor as deliverHttpCommand, so a UDP send and
        // an HTTP dispatch on one controller never overlap.
        DKLog.D(TAG, "[deliverUdpCommand] Entry");

        // Reports NotInitializedException both after a release (manager null) and when the manager
        // says multicast cannot be used. The caller cannot tell the two cases apart from the
        // exception type.
        if(mUdpManager == null || !mUdpManager.canUseUdpMultiCast()){
            throw new NotInitializedException();
        }

        // The listener is set again on every send, so the latest setUdpJobListener value always
        // applies. A null listener is passed through as is.
        mUdpManager.setUdpMultiCastListener(mUdpListener);
        // The command code and bytes go to the manager unchanged. DiscoveryException,
        // UnknownHostException and InvalidParameterException from the send reach the caller
        // directly.
        mUdpManager.send(command, commandBytes);
        DKLog.D(TAG, "[deliverUdpCommand] Leave");
    }

    public synchronized void deliverHttpCommand(CommandID id, DKHttpCommandListener listener, Object ... params) throws InvalidParameterException {
        // Each case reads its arguments by position from params, builds one command object with
        // this controller as its end-of-delivery listener, and calls execute. Results never return
        // from this method; they arrive later through onDeliverSuccess or onDeliverFailed.
        DKLog.D(TAG, "[deliverHttpCommand] Entry Command id = " + id);
        // The listener is replaced before any argument check. A call that then throws
        // InvalidParameterException, or that hits the default case, still changes where results of
        // earlier commands are delivered.
        mTransmissionListener = listener;

        // Switching on a null id throws NullPointerException. params is indexed without a length
        // check, so too few arguments end in ArrayIndexOutOfBoundsException and not in
        // InvalidParameterException.
        switch(id) {
            case COMMAND_ID_USER_LOGIN:
                // instanceof is false for null, so a null or wrong-typed first argument gives
                // InvalidParameterException. Only params[0] is checked in any case. Later
                // arguments are cast without checks.
                if((params[0] instanceof DKUserInfo) == false) {
                    throw new InvalidParameterException();
                }
                // A null app version passes this cast unchanged. A non-String object here throws
                // ClassCastException.
                String appVersion = (String) params[1];
                new CommandUserLogin((DKUserInfo)params[0],appVersion, this).execute();
                break;
            case COMMAND_ID_USER_LOGOUT:
                // Only the device type is checked. The token in params[1] is cast without a check,
                // and a null token is passed on as is.
                if((params[0] instanceof DeviceType) == false) {
                    throw new InvalidParameterException();
                }
                DeviceType type = (DeviceType)params[0];
                String token = (String)params[1];
                new CommandUserLogout(type, token, this).execute();
                break;
            case COMMAND_ID_CREATE_USER:
                if((params[0] instanceof DKUserInfo) == false) {
                    throw new InvalidParameterException();
                }
                new CommandCreateUser((DKUserInfo)params[0], this).execute();
                break;
            case COMMAND_ID_DELETE_USER:
                // The (int) cast unboxes an Integer. A null throws NullPointerException and any
                // other type throws ClassCastException, never InvalidParameterException. The same
                // holds for the boolean in params[1].
                int userId = (int)params[0];
                boolean isGuest = (boolean) params[1];
                new CommandDeleteUser(userId, isGuest, this).execute();
                break;
            case COMMAND_ID_UPDATE_USER_CREDENTIAL:
                if((params[0] instanceof DKUserInfo) == false) {
                    throw new InvalidParameterException();
                }
                new CommandUpdateUserCredential((DKUserInfo)params[0], this).execute();
                break;
            case COMMAND_ID_GET_ALL_USER:
                new CommandGetAllUser(this).execute();
                break;
            case COMMAND_ID_RENEW_SESSION_TOKEN:
                // The two strings are passed to the command in the order given, with no checks, so
                // swapping them at the call site goes unnoticed here.
                new CommandRenewSessionToken((String)params[0], (String)params[1], this).execute();
                break;
            case COMMAND_ID_GET_CURRENT_USER:
                new CommandGetCurrentUser(this).execute();
                break;
            case COMMAND_ID_RESET_PASSWORD:
                new CommandResetPassword((String)params[0], this).execute();
                break;
            //Gateway
            case COMMAND_ID_DELETE_GATEWAY:
                // Same unboxing rules as the delete-user case: both arguments must be non-null, an
                // Integer and a Boolean.
                int gatewayId = (int)params[0];
                boolean eraseGatewayHistory = (boolean) params[1];
                new CommandDeleteGateway(gatewayId, eraseGatewayHistory, this).execute();
                break;
            case COMMAND_ID_GET_ALL_GATEWAY:
                new CommandGetAllGateway(this).execute();
                break;
            case COMMAND_ID_CHECK_MAC_ADDRESS:
                if((params[0] instanceof CheckMacAddressSetting) == false) {
                    throw new InvalidParameterException();
                }

                // The setting object is handed over as is. What is checked inside it is up to
                // CommandCheckMacAddress.
                new CommandCheckMacAddress((CheckMacAddressSetting) params[0], this).execute();
                break;
            case COMMAND_ID_DELETE_PERIPHERAL:
                // Same unboxing rules as the delete-gateway case, now for a peripheral id and its
                // history flag.
                int peripheralId = (int)params[0];
                boolean erasePeripheralHistory = (boolean) params[1];
                new CommandDeletePeripheral(peripheralId, erasePeripheralHistory, this).execute();
                break;
            case COMMAND_ID_GET_PERIPHERALS_BY_USER:
                new CommandGetPeripheralByUser(this).execute();
                break;
            case COMMAND_ID_CREATE_NEW_JOB:
                // Only checks that the argument is a List. The raw List is passed on, so its
                // element types are never checked here.
                if((params[0] instanceof List) == false) {
                    throw new InvalidParameterException();
                }
                new CommandCreateNewJob((List)params[0], this).execute();
                break;
            case COMMAND_ID_GET_JOB_DONE_REPORT:
                // A cast to Integer, not int, so a null id reaches the command instead of failing
                // here. How null is then treated is up to the command.
                new CommandGetJobDoneReport((Integer)params[0], this).execute();
                break;
            case COMMAND_ID_ADD_TO_WHITE_LIST:
                // The string is passed through unchecked, and the same holds for the
                // delete-from-white-list case below.
                new CommandAddToWhiteList((String)params[0], this).execute();
                break;
            case COMMAND_ID_DELETE_FROM_WHITE_LIST:
                new CommandDeleteFromWhiteList((String)params[0], this).execute();
                break;
            case COMMAND_ID_ADD_SCHEDULE_JOB:
                // The add and delete schedule cases accept the same ScheduleSetting type. Which of
                // its fields are used is decided by each command class.
                if((params[0] instanceof ScheduleSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandAddScheduleJob((ScheduleSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_SCHEDULE_JOB_BY_USER:
                new CommandGetScheduleJobByUser(this).execute();
                break;
            case COMMAND_ID_DELETE_SCHEDULE_JOB:
                if((params[0] instanceof ScheduleSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandDeleteScheduleJob((ScheduleSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_DAILY_DATA_AVERAGE:
                // The daily, monthly and by-time aggregation cases differ only in the command
                // class built. The first two even share the setting type, so passing the wrong
                // CommandID cannot be caught here.
                if((params[0] instanceof GetAggregationDataSetting) == false) {
                    throw new InvalidParameterException();
                }

                new CommandGetDailyDataAverage((GetAggregationDataSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_MONTHLY_DATA_AVERAGE:
                if((params[0] instanceof GetAggregationDataSetting) == false) {
                    throw new InvalidParameterException();
                }

                new CommandGetMonthlyDataAverage((GetAggregationDataSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_USER_DATA:
                new CommandGetUserData(this).execute();
                break;
            case COMMAND_ID_SET_USER_DATA:
                // The user data string is passed on unchecked, and a null passes this cast.
                new CommandSetUserData((String)params[0], this).execute();
                break;
            case COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO:
                new CommandGetServerLastUpdate(this).execute();
                break;
            case COMMAND_ID_REGISTER_MOBILE_DEVICE:
                // Only the device type is checked. params[1] must be a String or null.
                if((params[0] instanceof DeviceType) == false) {
                    throw new InvalidParameterException();
                }

                new CommandRegisterMobileDevice((DeviceType)params[0], (String)params[1], this).execute();
                break;
            case COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID:
                // The id uses an Integer cast, so null passes through. The name is cast unchecked,
                // as in the peripheral-name case below.
                new CommandChangeGatewayName((Integer)params[0], (String)params[1], this).execute();
                break;
            case COMMAND_ID_UPDATE_PERIPHERAL_NAME:
                new CommandUpdatePeripheralName((Integer)params[0], (String)params[1], this).execute();
                break;
            case COMMAND_ID_GET_ALL_HISTORY:
                // A single HistorySetting here, while the peripheral-history case below takes a
                // List of them.
                if((params[0] instanceof HistorySetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandGetAllHistory((HistorySetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_PERIPHERAL_HISTORY:
                if((params[0] instanceof List) == false) {
                    throw new InvalidParameterException();
                }

                // The List<HistorySetting> cast is unchecked. A list holding other types is accepted here
                // and fails only when its elements are read.
                new CommandGetPeripheralHistory((List<HistorySetting>)params[0], this).execute();
                break;
            case COMMAND_ID_GET_PERIPHERAL_COLLECTION:
                new CommandGetPeripheralCollection(this).execute();
                break;
            case COMMAND_ID_CREATE_ADVANCED_JOB:
                // None of the three arguments is checked. A non-Integer first argument or non-List
                // others throw ClassCastException, and fewer than three arguments throw
                // ArrayIndexOutOfBoundsException.
                new CommandCreateAdvancedJob((Integer)params[0], (List)params[1], (List)params[2], this).execute();
                break;
            case COMMAND_ID_DELETE_ADVANCED_JOB:
                // Only the job id is passed, with the same Integer cast rules as the job-done
                // report case.
                new CommandDeleteAdvancedJob((Integer)params[0], this).execute();
                break;
            case COMMAND_ID_GET_ADVANCED_JOB_BY_USER:
                new CommandGetAdvancedJobByUser(this).execute();
                break;
            case COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS:
                // A raw List with no instanceof check, so a wrong type fails with
                // ClassCastException.
                new CommandUpdateAdvancedJobStatus((List)params[0], this).execute();
                break;
            case COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME:
                if((params[0] instanceof GetAggregationDataByTimeSetting) == false) {
                    throw new InvalidParameterException();
                }

                new CommandGetAggregationDataByTime((GetAggregationDataByTimeSetting)params[0], this).execute();
                break;
            case COMMAND_ID_ADD_SUB_USER:
                // The sub-user string is passed through unchecked.
                new CommandAddSubUser((String)params[0], this).execute();
                break;
            case COMMAND_ID_REMOVE_SUB_USER:
                // An unchecked list cast. Element types are never verified at this
                // point.
                new CommandRemoveSubUser((List<Integer>)params[0], this).execute();
                break;
            case COMMAND_ID_GET_ALL_SUB_USER:
                new CommandGetAllSubUser(this).execute();
                break;
            case COMMAND_ID_UPDATE_USER_INFO:
                // The check uses UserInfo from the info package, not the DKUserInfo that the login
                // and create cases require.
                if((params[0] instanceof UserInfo) == false) {
                    throw new InvalidParameterException();
                }
                new CommandUpdateUserInfo((UserInfo)params[0], this).execute();
                break;
            case COMMAND_ID_CREATE_REGION:
                // The four region cases each require a RegionSetting and differ only in the
                // command class built. Which fields of the setting each one reads is up to that
                // class.
                if((params[0] instanceof RegionSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandCreateRegion((RegionSetting)params[0], this).execute();
                break;
            case COMMAND_ID_EDIT_REGION:
                if((params[0] instanceof RegionSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandEditRegion((RegionSetting)params[0], this).execute();
                break;
            case COMMAND_ID_ADD_GATEWAY_TO_REGION:
                if((params[0] instanceof RegionSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandAddGatewayToRegion((RegionSetting)params[0], this).execute();
                break;
            case COMMAND_ID_REMOVE_GATEWAY_FROM_REGION:
                if((params[0] instanceof RegionSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandRemoveGatewayFromRegion((RegionSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_ALL_REGION:
                new CommandGetAllRegion(this).execute();
                break;
            case COMMAND_ID_REMOVE_REGION:
                // Only an id is needed to remove a region. An Integer cast lets null through.
                new CommandRemoveRegion((Integer) params[0], this).execute();
                break;
            case COMMAND_ID_CREATE_GROUP:
                // The four group cases mirror the region cases, each requiring a GroupSetting.
                if((params[0] instanceof GroupSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandCreateGroup((GroupSetting)params[0], this).execute();
                break;
            case COMMAND_ID_EDIT_GROUP:
                if((params[0] instanceof GroupSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandEditGroup((GroupSetting)params[0], this).execute();
                break;
            case COMMAND_ID_ADD_PERIPHERAL_TO_GROUP:
                if((params[0] instanceof GroupSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandAddPeripheralToGroup((GroupSetting)params[0], this).execute();
                break;
            case COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP:
                if((params[0] instanceof GroupSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandRemovePeripheralFromGroup((GroupSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_ALL_GROUP:
                new CommandGetAllGroup(this).execute();
                break;
            case COMMAND_ID_REMOVE_GROUP:
                // Same Integer cast rule as region removal.
                new CommandRemoveGroup((Integer) params[0], this).execute();
                break;
            case COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY:
                // An unchecked List<String> cast, as in COMMAND_ID_GET_PERIPHERAL_HISTORY.
                new CommandGetPeripheralByGateway((List<String>) params[0], this).execute();
                break;
            case COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY:
                // This case and the cases that follow, down to the standalone and container cases,
                // cast without instanceof checks. A wrong type surfaces as ClassCastException and
                // a null is passed on unchanged.
                new CommandSetPeripheralSecurityKey((NewSecurityKeySetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_SERVER_TIME:
                new CommandGetServerTime(this).execute();
                break;
            case COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION:
                new CommandInviteGuestUserPermission((InviteGuestUserSetting)params[0], this).execute();
                break;
            case COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION:
                new CommandEditGuestUserPermission((EditPermissionSetting)params[0], this).execute();
                break;
            case COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION:
                // Unlike the other id casts near it, this uses (int), so a null argument throws
                // NullPointerException here.
                new CommandDeleteGuestUserPermission((int)params[0], this).execute();
                break;
            case COMMAND_ID_UPDATE_CONTAINER_M_DATA:
                new CommandUpdateContainerMData((UpdateContainerMDataSetting)params[0],this).execute();
                break;
            case COMMAND_ID_DELETE_CONTAINER_M_DATA:
                new CommandDeleteContainerMData((DeleteContainerMDataSetting)params[0],this).execute();
                break;
            case COMMAND_ID_ADD_STANDALONE_PERIPHERAL:
                // The setting types for the standalone peripheral and container cases come from
                // the caller unverified, like the other unchecked casts above.
                new CommandAddStandAlonePeripheral((DKLaunchStandAlonePeripheralInfo)params[0],this).execute();
                break;
            case COMMAND_ID_DELETE_STANDALONE_PERIPHERAL:
                new CommandDeleteStandAlonePeripheral((DeletePeripheralSetting) params[0],this).execute();
                break;
            case COMMAND_ID_GET_CONTAINER_BY_ID:
                new CommandGetContainerById((GetContainerByIdSetting) params[0],this).execute();
                break;
            case COMMAND_ID_GET_LIVE:
                new CommandGetLive((Integer) params[0], this).execute();
                break;
            case COMMAND_ID_GET_EVENT_MEDIA:
                // The event-media and media-path cases are checked with instanceof, so a null
                // gives InvalidParameterException.
                if((params[0] instanceof GetEventMediaSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandGetEventMedia((GetEventMediaSetting)params[0], this).execute();
                break;
            case COMMAND_ID_GET_MEDIA_PATH:
                if((params[0] instanceof GetMediaPathSetting) == false) {
                    throw new InvalidParameterException();
                }
                new CommandGetMediaPath((GetMediaPathSetting)params[0], this).execute();
                break;
            case COMMAND_ID_CREATE_CONTAINER_M_DATA:
                // The container M-data and D-data cases cast without checks. Their setting types
                // are nested classes of the info package.
                new CommandCreateContainerMData((CreateContainerMDataSetting) params[0],this).execute();
                break;
            case COMMAND_ID_UPDATE_CONTAINER_D_DATA:
                new CommandUpdateContainerDData((UpdateContainerDDataSetting) params[0],this).execute();
                break;
            default:
                // Returns normally after the warning. No command runs and no callback will ever
                // come, though the listener was already replaced.
                DKLog.W(TAG, "[deliverHttpCommand] undefined behavior Command ID = " + id);
        }

        DKLog.D(TAG, "[deliverHttpCommand] Leave");
    }

    //DKEndOfDeliverListener
    @Override
    public void onDeliverSuccess(CommandID id, Object data) {

        // Called by the command objects built in deliverHttpCommand, with the id they were given
        // and the parsed response data.
        DKLog.D(TAG, "[onDeliverSuccess] Entry Command id = " + id);

        // With no listener the result is dropped after a warning. It is not stored for a listener
        // set later.
        if(mTransmissionListener == null) {
            DKLog.W(TAG, "[onDeliverSuccess] DKHttpCommandListener is null, return");
            return;
        }

        // The listener is not called inside this method. It is called when DKThreadPool runs the
        // task, so this call returns without waiting for the listener's callback. this.new is
        // required because the task is an inner class that reads this controller's listener.
        DKThreadPool.getInstance().pushTask(this.new CommandSuccessTask(id, data));

        DKLog.D(TAG, "[onDeliverSuccess] Leave ");
    }

    @Override
    public void onDeliverFailed(CommandID id, int reason, Object errorInfo) {

        // Same path as onDeliverSuccess, for failed deliveries.
        DKLog.D(TAG, "[onDeliverFailed] Entry ");

        // A failure with no listener is dropped in the same way as a success.
        if(mTransmissionListener == null) {
            DKLog.W(TAG, "[onDeliverFailed] DKHttpCommandListener is null");
            return;
        }

        // The reason code and error info are kept as given and handed on unchanged by the task.
        DKThreadPool.getInstance().pushTask(this.new CommandFailureTask(id, reason, errorInfo));

        DKLog.D(TAG, "[onDeliverFailed] Leave ");
    }

    /**
     * Carries one command id and its result into the thread pool, then turns them into the typed
     * listener callback that matches that id.
     */
    class CommandSuccessTask implements Runnable{

        private CommandID mCommandID;
        private Object mObject;

        public CommandSuccessTask(CommandID id, Object data) {
            mCommandID = id;
            mObject = data;
        }

        @Override
        public void run() {

            // The listener is read when the task runs, not when the result arrived. If
            // deliverHttpCommand replaced it in between, the newer listener gets this result. The
            // repeated null check covers a listener that was replaced by null.
            final DKHttpCommandListener listener = DKTransmissionController.this.mTransmissionListener;
            if(listener == null) {
                return;
            }

            // Each case casts the data to the type its callback expects. For example, for
            // COMMAND_ID_GET_DAILY_DATA_AVERAGE the data must be a GetAggregationDataInfo, or
            // ClassCastException is thrown inside the pool task. A new CommandID needs a case both
            // here and in deliverHttpCommand.
            switch (mCommandID) {
                case COMMAND_ID_USER_LOGIN:
                    listener.onTransmitUserLogin((UserLoginInfo)mObject);
                    break;
                case COMMAND_ID_USER_LOGOUT:
                    listener.onTransmitUserLogout((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_USER:
                    listener.onTransmitCreateUser((CreateUserInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_USER:
                    listener.onTransmitDeleteUser((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_USER_CREDENTIAL:
                    listener.onTransmitUpdateUserCredential((UpdateUserCredentialInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_USER:
                    listener.onTransmitGetAllUser((GetAllUserInfo)mObject);
                    break;
                case COMMAND_ID_RENEW_SESSION_TOKEN:
                    listener.onTransmitRenewSessionToken((RenewSessionTokenInfo)mObject);
                    break;
                case COMMAND_ID_GET_CURRENT_USER:
                    listener.onTransmitGetCurrentUser((GetCurrentUserInfo)mObject);
                    break;
                case COMMAND_ID_RESET_PASSWORD:
                    // Reset password, add sub-user, guest invites and the standalone and
                    // container-by-id cases are typed as BaseResponseInfo, while most other write
                    // commands use GeneralResponseInfo.
                    listener.onTransmitResetPassword((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_GATEWAY:
                    listener.onTransmitDeleteGateway((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_GATEWAY:
                    listener.onTransmitGetAllGateway((GetAllGatewayInfo)mObject);
                    break;
                case COMMAND_ID_CHECK_MAC_ADDRESS:
                    listener.onTransmitCheckMacAddress((CheckMacAddressInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_PERIPHERAL:
                    listener.onTransmitDeletePeripheral((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_PERIPHERALS_BY_USER:
                    listener.onTransmitGetPeripheralByUser((GetPeripheralByUserInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_NEW_JOB:
                    listener.onTransmitCreateNewJob((CreateNewJobInfo)mObject);
                    break;
                case COMMAND_ID_GET_JOB_DONE_REPORT:
                    listener.onTransmitGetJobDoneReport((GetJobDoneReportInfo)mObject);
                    break;
                case COMMAND_ID_ADD_TO_WHITE_LIST:
                    listener.onTransmitAddToWhiteList((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_FROM_WHITE_LIST:
                    listener.onTransmitDeleteFromWhiteList((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_ADD_SCHEDULE_JOB:
                    listener.onTransmitAddScheduleJob((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_SCHEDULE_JOB_BY_USER:
                    listener.onTransmitGetScheduleJobByUser((GetScheduleJobByUserInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_SCHEDULE_JOB:
                    listener.onTransmitDeleteScheduleJob((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_DAILY_DATA_AVERAGE:
                    // The three aggregation commands share GetAggregationDataInfo. The listener
                    // tells them apart only by which callback is called.
                    listener.onTransmitGetDailyDataAverage((GetAggregationDataInfo)mObject);
                    break;
                case COMMAND_ID_GET_MONTHLY_DATA_AVERAGE:
                    listener.onTransmitGetMonthlyDataAverage((GetAggregationDataInfo)mObject);
                    break;
                case COMMAND_ID_GET_USER_DATA:
                    listener.onTransmitGetUserData((GetUserDataInfo)mObject);
                    break;
                case COMMAND_ID_SET_USER_DATA:
                    listener.onTransmitSetUserData((SetUserDataInfo)mObject);
                    break;
                case COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO:
                    listener.onTransmitGetServerLastUpdate((GetServerLastUpdateInfo)mObject);
                    break;
                case COMMAND_ID_REGISTER_MOBILE_DEVICE:
                    listener.onTransmitRegisterMobileDevice((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID:
                    listener.onTransmitChangeGatewayNameById((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_PERIPHERAL_NAME:
                    listener.onTransmitUpdatePeripheralName((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_HISTORY:
                    listener.onTransmitGetAllHistory((GetAllHistoryInfo)mObject);
                    break;
                case COMMAND_ID_GET_PERIPHERAL_HISTORY:
                    listener.onTransmitGetPeripheralHistory((GetPeripheralHistoryInfo)mObject);
                    break;
                case COMMAND_ID_GET_PERIPHERAL_COLLECTION:
                    // The peripheral collection result is reported through
                    // onTransmitGetAllUnpairPeripheral.
                    listener.onTransmitGetAllUnpairPeripheral((GetPeripheralCollectionInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_ADVANCED_JOB:
                    listener.onTransmitCreateAdvancedJob((AdvancedJobResponseInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_ADVANCED_JOB:
                    listener.onTransmitDeleteAdvancedJob((AdvancedJobResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_ADVANCED_JOB_BY_USER:
                    listener.onTransmitGetAdvancedJobByUser((GetAdvancedJobResponseInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS:
                    listener.onTransmitUpdateAdvancedJobStatus((UpdateAdvancedJobStatusInfo)mObject);
                    break;
                case COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME:
                    listener.onTransmitGetAggregationDataByTime((GetAggregationDataInfo)mObject);
                    break;
                case COMMAND_ID_ADD_SUB_USER:
                    listener.onTransmitAddSubUser((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_REMOVE_SUB_USER:
                    listener.onTransmitRemoveSubUser((RemoveSubUserInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_SUB_USER:
                    listener.onTransmitGetAllSubUser((GetAllSubUserInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_USER_INFO:
                    listener.onTransmitUpdateUserInfo((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_REGION:
                    listener.onTransmitCreateRegion((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_EDIT_REGION:
                    listener.onTransmitEditRegion((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_ADD_GATEWAY_TO_REGION:
                    listener.onTransmitAddGatewayToRegion((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_REMOVE_GATEWAY_FROM_REGION:
                    listener.onTransmitRemoveGatewayFromRegion((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_REGION:
                    listener.onTransmitGetAllRegion((GetAllRegionInfo)mObject);
                    break;
                case COMMAND_ID_REMOVE_REGION:
                    listener.onTransmitRemoveRegion((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_GROUP:
                    listener.onTransmitCreateGroup((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_EDIT_GROUP:
                    listener.onTransmitEditGroup((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_ADD_PERIPHERAL_TO_GROUP:
                    listener.onTransmitAddPeripheralToGroup((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP:
                    listener.onTransmitRemovePeripheralFromGroup((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_ALL_GROUP:
                    listener.onTransmitGetAllGroup((GetAllGroupInfo)mObject);
                    break;
                case COMMAND_ID_REMOVE_GROUP:
                    listener.onTransmitRemoveGroup((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY:
                    // The by-gateway result uses the same GetPeripheralByUserInfo type as the
                    // by-user result, but arrives through its own callback.
                    listener.onTransmitGetPeripheralByGateway((GetPeripheralByUserInfo)mObject);
                    break;
                case COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY:
                    listener.onTransmitNewSecurityKey((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_SERVER_TIME:
                    listener.onTransmitGetServerTime((GetServerTimeInfo)mObject);
                    break;
                case COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION:
                    listener.onTransmitInviteGuestUserPermission((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION:
                    listener.onTransmitEditGuestUserPermission((EditGuestUserPermissionResponseInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION:
                    listener.onTransmitDeleteGuestUserPermission((GeneralResponseInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_CONTAINER_M_DATA:
                    listener.onTransmitUpdateContainerMData((UpdateContainerMDataInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_CONTAINER_M_DATA:
                    listener.onTransmitDeleteContainerMData((DeleteContainerMDataInfo)mObject);
                    break;
                case COMMAND_ID_ADD_STANDALONE_PERIPHERAL:
                    listener.onTransmitAddStandAlonePeripheral((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_DELETE_STANDALONE_PERIPHERAL:
                    listener.onTransmitDeleteStandAlonePeripheral((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_CONTAINER_BY_ID:
                    listener.onTransmitGetContainerById((BaseResponseInfo)mObject);
                    break;
                case COMMAND_ID_GET_LIVE:
                    listener.onTransmitGetLive((GetLiveInfo)mObject);
                    break;
                case COMMAND_ID_GET_EVENT_MEDIA:
                    listener.onTransmitGetEventMedia((GetEventMediaInfo)mObject);
                    break;
                case COMMAND_ID_GET_MEDIA_PATH:
                    listener.onTransmitGetMediaPath((GetMediaPathInfo)mObject);
                    break;
                case COMMAND_ID_CREATE_CONTAINER_M_DATA:
                    listener.onTransmitCreateContainerMData((CreateContainerMDataResponseInfo)mObject);
                    break;
                case COMMAND_ID_UPDATE_CONTAINER_D_DATA:
                    listener.onTransmitUpdateContainerDData((UpdateContainerDDataResponseInfo)mObject);
                    break;
                default:
                    // Only logs. A CommandID that reaches here never gets a callback.
                    DKLog.W(TAG, "[onDeliverSuccess] Undefined action !!! ID :" + mCommandID.getName());
                    break;
            }
        }
    }

    /**
     * Failures need no per-command switch. One callback receives the id, so the listener can tell
     * which command failed.
     */
    class CommandFailureTask	implements Runnable{

        private CommandID	mCommandID;
        private int mStatus;
        private Object mObject;

        public CommandFailureTask(CommandID id, int reason, Object data) {
            mCommandID = id;
            mStatus = reason;
            mObject = data;
        }

        @Override
        public void run() {

            // Read at run time, with the same listener-replacement rule as CommandSuccessTask.
            final DKHttpCommandListener listener = DKTransmissionController.this.mTransmissionListener;
            if(listener == null) {
                return;
            }

            // The reason and error object reach the listener exactly as the command reported them,
            // without any cast.
            listener.onTransmitFail(mCommandID, mStatus, mObject);
        }
    }

    //IBluetoothControl
    @Override
    public void registerMessageReceiver(String id, DKBleMessageReceiver msgReceiver) throws NotInitializedException {
        // Every BLE method looks up the BLE controller singleton on each call and keeps no
        // reference, so the methods follow its init and uninit state. Exceptions from that
        // controller pass through unchanged.
        DKBluetoothLeController.getInstance().registerMessageReceiver(id, msgReceiver);
    }

    @Override
    public void unregisterMessageReceiver(String id) throws NotInitializedException {
        // Removes the receiver registered under the same id string used in
        // registerMessageReceiver.
        DKBluetoothLeController.getInstance().unregisterMessageReceiver(id);
    }

    @Override
    public void unregisterAllMessageReceiver() throws NotInitializedException {
        DKBluetoothLeController.getInstance().unregisterAllMessageReceiver();
    }

    @Override
    public boolean isBluetoothEnable() throws NotInitializedException {
        return DKBluetoothLeController.getInstance().isBluetoothEnable();
    }

    @Override
    public boolean isBleScanning() throws NotInitializedException {
        return DKBluetoothLeController.getInstance().isBleScanning();
    }

    @Override
    public boolean isBleDeviceConnected() throws NotInitializedException {
        return DKBluetoothLeController.getInstance().isBleDeviceConnected();
    }

    @Override
    public void startBleScan(int timeOut, DKBleScanListener listener) throws NotInitializedException {
        // The timeout value is forwarded as is. Its unit and range are decided by
        // DKBluetoothLeController.
        DKBluetoothLeController.getInstance().startBleScan(timeOut, listener);
    }

    @Override
    public void startBleScan(DKBleScanListener listener) throws NotInitializedException {
        // The overload without a timeout leaves the scan length to the BLE controller's default
        // behaviour.
        DKBluetoothLeController.getInstance().startBleScan(listener);
    }

    @Override
    public void stopBleScan(DKBleScanListener listener) throws NotInitializedException {
        // The listener is passed along, so the BLE controller can match it to the one given at
        // start.
        DKBluetoothLeController.getInstance().stopBleScan(listener);
    }

    @Override
    public void connectBleDevice(DKBleDeviceInfo device, DKBleConnectListener listener) throws NotInitializedException {
        // The connect result goes to the given listener from the BLE controller, not back through
        // this class.
        DKBluetoothLeController.getInstance().connectBleDevice(device, listener);
    }

    @Override
    public void disconnectBleDevice() throws NotInitializedException {
        DKBluetoothLeController.getInstance().disconnectBleDevice();
    }

    @Override
    public void closeBleDevice() throws NotInitializedException {
        DKBluetoothLeController.getInstance().closeBleDevice();
    }

    @Override
    public void acquireDataFromPeripheral(DKBleAction action, DKBleTransmitListener listener) throws NotInitializedException, NotYetConnectedException {
        // The read, write and notification methods also declare NotYetConnectedException, which
        // comes from the BLE controller and is passed on.
        DKBluetoothLeController.getInstance().acquireDataFromPeripheral(action, listener);
    }

    @Override
    public void transferDataToPeripheral(DKBleAction action, DKBleTransmitListener listener) throws NotInitializedException, NotYetConnectedException {
        DKBluetoothLeController.getInstance().transferDataToPeripheral(action, listener);
    }

    @Override
    public void setCharacteristicChangeNotification(DKBleAction action, boolean enable, DKBleTransmitListener listener) throws NotInitializedException, NotYetConnectedException {
        // The enable flag and action are forwarded together. This class keeps no record of which
        // notifications are active.
        DKBluetoothLeController.getInstance().setCharacteristicChangeNotification(action, enable, listener);
    }

    @Override
    public void deliverBleJob(DKBleJob job) throws NotInitializedException {
        // The job object is passed through unchanged for the BLE controller to run.
        DKBluetoothLeController.getInstance().deliverBleJob(job);
    }

    //MQTT
    public String createMqttConnection(Context context, String clientId, String jwt) throws InvalidParameterException, MqttConnectException {
        // The MQTT server URL and port come from the server config current at the time of the
        // call.
        IServerConfig config = ServerConfigFactory.getServerConfig();
        MqttManager manager = MqttManager.getInstance();
        // Returns the handle string that the other MQTT methods take to pick this connection.
        return manager.createNewConnection(context, config.getMQTTServerUrl(), config.getMQTTServerPort(), clientId, jwt);
    }

    public void mqttConnect(String handle) throws InvalidParameterException, MqttException {
        // handle must be a value returned by createMqttConnection. MqttManager decides what
        // happens for an unknown id.
        MqttManager manager = MqttManager.getInstance();
        manager.connect(handle);
    }

    public void registerEventListener(String handle, MqttEventListener callback) {
        // The callback is keyed by the handle. What happens to an earlier callback for the same
        // handle is up to MqttManager.
        MqttManager manager = MqttManager.getInstance();
        manager.registerEventListener(handle, callback);
    }

    public void unregisterEventListener(String handle) {
        // Removes the callback for the handle only. It does not disconnect.
        MqttManager manager = MqttManager.getInstance();
        manager.unregisterEventListener(handle);
    }

    public void mqttDisconnect(String handle) throws InvalidParameterException, MqttException {
        // Only disconnects. The listener registered for handle stays until unregisterEventListener
        // is called.
        MqttManager manager = MqttManager.getInstance();
        manager.disconnect(handle);
    }

    public void mqttSubscribe(String handle, String gatewayId) throws InvalidParameterException, NotYetConnectedException, MqttException {
        // NotYetConnectedException comes from MqttManager when handle has not connected. Call
        // mqttConnect first.
        MqttManager manager = MqttManager.getInstance();
        manager.subscribe(handle, gatewayId);
    }
}
