/*
 * Drives first-time setup of smart-home devices over Bluetooth LE and the SDK's HTTP command
 * channel, as a process-wide singleton created by initSetupController and torn down by
 * releaseSetupController. A scan started through startBleScanDevice sends its results through this
 * class's own scan callbacks, which filter them by the requested peripheral type and pass matches
 * to the caller's scan listener. The same requested type later decides how a connection is
 * completed in the connect listener. Once connected, SmartHomeJni builds command bytes, which are
 * written to the transfer service's data-in characteristic; the device's replies come back as
 * typed messages into handleDeviceNotify, which maps them to DKSetupListener callbacks.
 * Registration checks and white-list changes go out as HTTP commands whose replies arrive through
 * onReceive, while pairing and standalone peripherals are delegated to SetupPeripheral and
 * SetupStandalone helpers.
 */
package com.velrobex.smarthomesdk.control.setup;

import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.control.BaseController;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKBleMessageType;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoGatewayException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.info.DKNewDeviceSetupInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleConnectListener;
import com.velrobex.smarthomesdk.interfaces.DKBleMessageReceiver;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.interfaces.DKBleTransmitListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.ISetup;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBluetoothLeController;
import com.velrobex.smarthomesdk.transmission.info.BaseResult;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressSetting;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

public class SetupController extends BaseController implements DKBleScanListener, DKHttpResultReceiver, ISetup {
    private static final String TAG = "SetupController";

    /**
     * Set only by initSetupController and cleared by releaseSetupController; getInstance throws
     * while it is null.
     */
    private static volatile SetupController mInstance = null;
    /**
     * Created together with the controller; the pairing methods below do nothing while it is null.
     */
    private static SetupPeripheral mSetupPeripheralInstance = null;
    /**
     * Created lazily by initializeStandaloneSetup on the first standalone call and kept until
     * releaseSetupController.
     */
    private static SetupStandalone mSetupStandaloneInstance = null;
    /**
     * Static, so it outlives a release and re-init; setSetupListener also pushes it into whichever
     * helpers exist at that moment.
     */
    private static DKSetupListener mSetupListener;

    /**
     * The HTTP commands this controller answers for: registered with HttpCommandListener in the
     * constructor and checked again in handleTransmissionFailed to decide which failures to
     * handle.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_CHECK_MAC_ADDRESS);
            add(CommandID.COMMAND_ID_ADD_TO_WHITE_LIST);
            add(CommandID.COMMAND_ID_DELETE_FROM_WHITE_LIST);
        }
    };

    // variable to cache the wifi list
    private List<DKWifiApInfo> mWifiList = null;

    /**
     * True once the link is usable. It is set directly on connect for standalone peripherals,
     * otherwise only after notifications on the data-out characteristic are enabled. The command
     * methods throw NotYetConnectedException while it is false.
     */
    private boolean mIsConnected = false;

    // variable to cache scan result
    private DKPeripheralType mScanPeripheralType = DKPeripheralType.UNKNOWN;
    /**
     * Caller's listener from the latest startBleScanDevice; the scan callbacks below relay to it.
     */
    private DKBleScanListener mScanListener = null;
    /**
     * Discovered devices keyed by BluetoothDevice address, recreated on every scan start so
     * duplicates are suppressed per scan; it is null until the first startBleScanDevice, and
     * onDeviceDiscovery relies on it existing.
     */
    private HashMap<String, DKBleDeviceInfo> mBleDeviceMap = null;

    /**
     * Delayed second step of a non-standalone connection, scheduled one second after onConnected;
     * it skips the work when the link has dropped in the meantime.
     */
    class SetDeviceNotify extends TimerTask {
        @Override
        public void run() {
            try {
                if (!DKTransmissionController.getInstance().isBleDeviceConnected()) {
                    return;
                }
                setDeviceNotify();
            } catch (NotInitializedException e) {
                // A TimerTask cannot propagate checked exceptions, so a missing transmission
                // controller is only logged and no connection event is sent.
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Registers for replies to the commands in mHttpCommandList before any request can be sent, so
     * onReceive sees them.
     */
    private SetupController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Builds the controller and the peripheral helper only when no instance exists; later calls
     * are no-ops until a release. The standalone helper is not created here.
     */
    public static void initSetupController() {
        DKLog.D(TAG, "[initSetupController]");
        if (mInstance == null) {
            synchronized (SetupController.class) {
                mInstance = new SetupController();
                mSetupPeripheralInstance = new SetupPeripheral();
                mSetupPeripheralInstance.initialize();
            }
        }
    }

    /**
     * Unregisters from HTTP replies first, then releases both helpers and clears the instance;
     * calling it again while no instance exists does nothing.
     */
    public static void releaseSetupController() {
        DKLog.D(TAG, "[releaseSetupController]");
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            if (mSetupPeripheralInstance != null) {
                mSetupPeripheralInstance.release();
                mSetupPeripheralInstance = null;
            }
            if (mSetupStandaloneInstance != null) {
                mSetupStandaloneInstance.release();
                mSetupStandaloneInstance = null;
            }
            mInstance = null;
        }
    }

    public static SetupController getInstance() {
        if (mInstance == null) {
            // NotInitializedException is checked but this method does not declare it
            throw sneakyThrow(new NotInitializedException(TAG));
        }
        return mInstance;
    }

    /**
     * Dispatches HTTP replies by command ID. A normal reply carries its result object in args[0];
     * COMMAND_ID_FAILED carries the failed command ID, an int error code and the original request
     * parameter in args[0], args[1] and args[2].
     */
    @Override
    public void onReceive(CommandID commandID, Object... args) {
        switch (commandID) {
            case COMMAND_ID_CHECK_MAC_ADDRESS:
                handleCheckMacAddress((CheckMacAddressInfo) args[0]);
                break;

            case COMMAND_ID_ADD_TO_WHITE_LIST:
                handleAddGatewayToWhiteList((GeneralResponseInfo) args[0]);
                break;

            case COMMAND_ID_DELETE_FROM_WHITE_LIST:
                handleDeleteDeviceFromWhiteList((GeneralResponseInfo) args[0]);
                break;

            case COMMAND_ID_FAILED:
                handleTransmissionFailed((CommandID) args[0], (int) args[1], args[2]);
                break;

            default:
                DKLog.E(TAG, "[onReceive] Undefined behavior  command id = " + commandID);
                break;
        }
    }

    /**
     * Replaces the listener for this controller and forwards it to helpers that already exist; a
     * standalone helper created later receives it when it is built.
     */
    @Override
    public void setSetupListener(DKSetupListener listener) {
        mSetupListener = listener;

        if (mSetupPeripheralInstance != null) {
            mSetupPeripheralInstance.setSetupListener(listener);
        }

        if (mSetupStandaloneInstance != null) {
            mSetupStandaloneInstance.setSetupListener(listener);
        }
    }

    /**
     * Sends an asynchronous registration check; the answer reaches onGatewayIsRegistered through
     * handleCheckMacAddress, or through handleTransmissionFailed when the request fails.
     */
    @Override
    public void inspectGatewayIsRegistered(String macAddress)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[inspectGatewayIsRegistered] Entry");

        inspectDeviceRegistered(DeviceType.DEVICE_GATEWAY, macAddress);

        DKLog.D(TAG, "[inspectGatewayIsRegistered] Leave");

    }

    /**
     * Same flow as inspectGatewayIsRegistered, answered through onPeripheralIsRegistered.
     */
    @Override
    public void inspectPeripheralIsRegistered(String macAddress)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[inspectPeripheralIsRegistered] Entry");

        inspectDeviceRegistered(DeviceType.DEVICE_PERIPHERAL, macAddress);

        DKLog.D(TAG, "[inspectPeripheralIsRegistered] Leave");
    }

    /**
     * Only a failed write is reported here, with a null address; the address itself arrives later
     * as a GATEWAY_ADDRESS_REPORT message in handleDeviceNotify.
     */
    @Override
    public void getRemoteDeviceAddressViaBle() throws NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[getRemoteDeviceAddressViaBle] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        byte[] data = SmartHomeJni.wrapCommandGetRemoteDeviceMacAddress();
        DKBleAction action = wrapTransferData(data);

        DKTransmissionController.getInstance().transferDataToPeripheral(action, new DKBleTransmitListener() {

            @Override
            public void onResult(int resultCode, String messageType, byte[] data) {
                if (resultCode != 0 && mSetupListener != null) {
                    mSetupListener.onGetRemoteDeviceAddress(resultCode, null);
                }
            }
        });

        DKLog.D(TAG, "[getRemoteDeviceAddressViaBle] Leave");
    }

    @Override
    public boolean isBleEnable() throws NotInitializedException {
        return DKTransmissionController.getInstance().isBluetoothEnable();
    }

    @Override
    public boolean isBleScanning() throws NotInitializedException {
        return DKBluetoothLeController.getInstance().isBleScanning();
    }

    /**
     * Uses a default scan duration of 10000, passed unchanged to the overload below.
     */
    @Override
    public void startBleScanDevice(DKPeripheralType type, DKBleScanListener listener) throws NotInitializedException {
        DKLog.D(TAG, "[startBleScanDevice] Entry");

        startBleScanDevice(type, 10000, listener);

        DKLog.D(TAG, "[startBleScanDevice] Leave");
    }

    /**
     * Resets the per-scan state before starting, because onDeviceDiscovery filters by
     * mScanPeripheralType and deduplicates against mBleDeviceMap. This controller itself is the
     * scan listener, so results pass through its callbacks before reaching listener. The stored
     * type also chooses the connect path later in mConnectListener.
     */
    @Override
    public void startBleScanDevice(DKPeripheralType type, int scanDuration, DKBleScanListener listener) throws NotInitializedException {
        DKLog.D(TAG, "[startBleScanDevice] Entry with duration " + scanDuration);

        mScanListener = listener;
        mBleDeviceMap = new HashMap<String, DKBleDeviceInfo>();
        mScanPeripheralType = type;

        DKTransmissionController.getInstance().startBleScan(scanDuration, this);

        DKLog.D(TAG, "[startBleScanDevice] Leave with duration " + scanDuration);
    }

    /**
     * Stops the scan started with this controller as listener; mScanListener and the found-device
     * map are left as they are.
     */
    @Override
    public void stopBleScanDevice() throws NotInitializedException {
        DKLog.D(TAG, "[stopBleScanDevice] Entry");

        DKTransmissionController.getInstance().stopBleScan(this);

        DKLog.D(TAG, "[stopBleScanDevice] Leave");
    }

    /**
     * Writes the gateway configuration (name, stored gateway key, latitude and longitude) to the
     * connected device. A write failure is reported at once with its code, while success arrives
     * later as GATEWAY_INFO_CONFIG_SUCCESS in handleDeviceNotify. setup must not be null, and
     * prepareToAddGatewayData throws InvalidParameterException when no gateway key is stored.
     */
    @Override
    public void launchNewDevice(DKNewDeviceSetupInfo setup) throws InvalidParameterException,
            NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[launchNewDevice] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        DKLog.D(TAG, "[launchNewDevice] device name = " + setup.getDeviceName()
                + " address = " + setup.getMacAddress());

        DKBleAction action = prepareToAddGatewayData(setup);

        DKTransmissionController.getInstance().transferDataToPeripheral(action,
                new DKBleTransmitListener() {
                    @Override
                    public void onResult(int resultCode, String messageType, byte[] data) {
                        if (mSetupListener != null && resultCode != 0) {
                            mSetupListener.onLaunchNewDevice(resultCode);
                        }
                    }
                });

        DKLog.D(TAG, "[launchNewDevice] Leave");
    }

    @Override
    public void connectBleDevice(DKBleDeviceInfo ble) throws InvalidParameterException,
            NotInitializedException {
        DKLog.D(TAG, "[connectBleDevice] Entry");

        // Both the info and its BluetoothDevice are required; nothing is registered or connected
        // when either is missing.
        if (ble == null || ble.getDevice() == null) {
            throw new InvalidParameterException();
        }

        DKLog.I(TAG, "[connectBleDevice] device type = " + ble.getPeripheralType() + " address = " + ble.getDevice().getAddress());

        // The receiver is registered under TAG before the connect call, so device messages on this
        // link go to handleDeviceNotify; the connect outcome arrives through mConnectListener.
        DKTransmissionController.getInstance().registerMessageReceiver(TAG, new DKBleMessageReceiver() {
            @Override
            public void onReceive(DKBleMessageType type, String message) {
                handleDeviceNotify(type, message);
            }
        });

        DKTransmissionController.getInstance().connectBleDevice(ble, mConnectListener);

        DKLog.D(TAG, "[connectBleDevice] Leave");
    }

    @Override
    public void disconnectBleDevice() throws NotInitializedException {
        DKLog.D(TAG, "[disconnectBleDevice] Entry");

        releaseBleConnect();

        DKLog.D(TAG, "[disconnectBleDevice] Leave");
    }

    /**
     * Starts a Wi-Fi scan on the remote device. Access points then arrive one per
     * WIFI_SCAN_AP_REPORT message and end with WIFI_SCAN_AP_REPORT_DONE, and handleDeviceNotify
     * collects them into mWifiList. The write's own result code, whatever it is, is passed to
     * onRemoteDeviceScanWifiAp together with the current list.
     */
    @Override
    public void callRemoteDeviceStartWifiScan() throws NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[callRemoteDeviceStartWifiScan] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        byte[] scanWifiData = SmartHomeJni.wrapCommandRemoteDeviceScanWifiAP();

        DKBleAction action = wrapTransferData(scanWifiData);
        DKTransmissionController.getInstance().transferDataToPeripheral(action, new DKBleTransmitListener() {

            @Override
            public void onResult(int resultCode, String dataType, byte[] value) {
                if (mSetupListener != null) {
                    mSetupListener.onRemoteDeviceScanWifiAp(resultCode, mWifiList);
                }
            }
        });

        // The list is created or emptied after the write is issued; addWifiApToList appends to it
        // without a null check, so it must exist before the first report is handled.
        if (mWifiList == null) {
            mWifiList = new ArrayList<DKWifiApInfo>();
        } else {
            mWifiList.clear();
        }

        DKLog.D(TAG, "[callRemoteDeviceStartWifiScan] Leave");
    }

    /**
     * Both strings must be non-null, though empty strings pass. The native wrapper receives byte
     * lengths, not character lengths: an SSID of "Café" is 4 characters but 5 UTF-8 bytes.
     */
    @Override
    public void callRemoteDeviceConnectToSpecificWifi(String ssid, String password, boolean isHiddenSsid)
            throws InvalidParameterException, NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[callRemoteDeviceConnectToSpecificWifi] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        if (ssid == null || password == null) {
            throw new InvalidParameterException();
        }

        byte[] ssidBytes = ssid.getBytes(Charset.forName("UTF-8"));
        // Encoding to US-ASCII replaces each non-ASCII character with '?', so here the byte count
        // always equals the character count.
        byte[] passwordBytes = password.getBytes(Charset.forName("US-ASCII"));
        byte[] setData = SmartHomeJni.wrapCommandRemoteDeviceWifiConfig(ssidBytes, ssidBytes.length, passwordBytes, passwordBytes.length, isHiddenSsid);
        DKBleAction action = wrapTransferData(setData);

        // Only a failed write is reported here; the outcome of the join comes later as one of the
        // WIFI_CONFIG_ messages handled in handleDeviceNotify.
        DKTransmissionController.getInstance().transferDataToPeripheral(action, new DKBleTransmitListener() {

            @Override
            public void onResult(int resultCode, String messageType, byte[] data) {
                if (mSetupListener != null && resultCode != 0) {
                    mSetupListener.onRemoteDeviceConnectToSpecificWifi(resultCode);
                }
            }
        });

        DKLog.D(TAG, "[callRemoteDeviceConnectToSpecificWifi] Leave");
    }

    /**
     * Success or refusal comes back later as WIFI_CONNECTION_DOWN or
     * WIFI_CONNECTION_DOWN_NOT_POSSIBLE_AT_THIS_MOMENT; only a failed write is reported from the
     * transfer listener.
     */
    @Override
    public void callRemoteDeviceDisconnectWifi() throws NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[callRemoteDeviceDisconnectWifi] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        // Prepare data to send
        byte[] disconnectWifiData = SmartHomeJni.wrapCommandRemoteDeviceWifiDisconnect();

        DKBleAction action = wrapTransferData(disconnectWifiData);

        DKTransmissionController.getInstance().transferDataToPeripheral(action, new DKBleTransmitListener() {

            @Override
            public void onResult(int resultCode, String messageType, byte[] data) {
                if (resultCode != 0 && mSetupListener != null) {
                    mSetupListener.onRemoteDeviceDisconnectWifi(resultCode);
                }
            }
        });

        DKLog.D(TAG, "[callRemoteDeviceDisconnectWifi] Leave");

    }

    /**
     * Sent as an HTTP command with the address as its parameter; the reply goes to
     * handleAddGatewayToWhiteList and a transport failure to handleTransmissionFailed.
     */
    @Override
    public void addDeviceToWhiteList(String macAddress)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[addDeviceToWhiteList] Entry");

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_ADD_TO_WHITE_LIST,
                HttpCommandListener.getInstance(), macAddress);

        DKLog.D(TAG, "[addDeviceToWhiteList] Leave");

    }

    /**
     * Same routing as addDeviceToWhiteList, answered through handleDeleteDeviceFromWhiteList.
     */
    @Override
    public void deleteDeviceFromWhiteList(String macAddress)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deleteDeviceFromWhiteList] Entry");

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_FROM_WHITE_LIST, HttpCommandListener.getInstance(), macAddress);

        DKLog.D(TAG, "[deleteDeviceFromWhiteList] Leave");
    }

    /**
     * The write result, success or failure, is the only report for this command, since
     * handleDeviceNotify has no message case for leaving setup mode.
     */
    @Override
    public void letDeviceExitSetupMode() throws NotInitializedException, NotYetConnectedException {
        DKLog.D(TAG, "[letDeviceExitSetupMode] Entry");

        if (!mIsConnected) {
            throw new NotYetConnectedException();
        }

        byte[] exitSetupData = SmartHomeJni.wrapCommandRemoteDeviceExitSetupMode();
        DKBleAction action = wrapTransferData(exitSetupData);

        DKTransmissionController.getInstance().transferDataToPeripheral(action,
                new DKBleTransmitListener() {

                    @Override
                    public void onResult(int resultCode, String messageType, byte[] data) {
                        if (mSetupListener != null) {
                            mSetupListener.onLetDeviceExitSetupMode(resultCode);
                        }
                    }
                });

        DKLog.D(TAG, "[letDeviceExitSetupMode] Leave");
    }

    /**
     * The pairing calls here delegate to SetupPeripheral and do nothing after
     * releaseSetupController has cleared it.
     */
    @Override
    public void searchUnpairPeripheral() throws InvalidParameterException,
            NoGatewayException {
        if (mSetupPeripheralInstance != null) {
            mSetupPeripheralInstance.searchUnpairPeripheral();
        }
    }

    @Override
    public void searchUnpairPeripheral(List<DKGatewayInfo> gateways) throws InvalidParameterException {
        if (mSetupPeripheralInstance != null) {
            mSetupPeripheralInstance.searchUnpairPeripheral(gateways);
        }
    }

    @Override
    public void stopSearchUnpairPeripheral() {
        if (mSetupPeripheralInstance != null) {
            mSetupPeripheralInstance.stopSearchUnpairPeripheral();
        }
    }

    @Override
    public void addPeripheralToGateway(DKLaunchPeripheralInfo info)
            throws InvalidParameterException, NotInitializedException {
        if (mSetupPeripheralInstance != null) {
            mSetupPeripheralInstance.addPeripheralToGateway(info);
        }
    }

    /**
     * Forwards the server's response code unchanged, so the listener receives success and failure
     * codes through the same callback.
     */
    private void handleAddGatewayToWhiteList(GeneralResponseInfo response) {
        DKLog.D(TAG, "[handleAddGatewayToWhiteList] Entry");

        if (mSetupListener == null) {
            return;
        }

        DKHttpUtils.isExecuteFailed(response);

        mSetupListener.onAddDeviceToWhiteList(response.getStatus().getResponseCode());

        DKLog.D(TAG, "[handleAddGatewayToWhiteList] Leave");
    }

    /**
     * Same handling as handleAddGatewayToWhiteList, applied to the delete reply.
     */
    private void handleDeleteDeviceFromWhiteList(GeneralResponseInfo response) {
        DKLog.D(TAG, "[handleDeleteDeviceFromWhiteList] Entry");

        if (mSetupListener == null) {
            return;
        }

        DKHttpUtils.isExecuteFailed(response);

        mSetupListener.onDeleteDeviceFromWhitList(response.getStatus().getResponseCode());

        DKLog.D(TAG, "[handleDeleteDeviceFromWhiteList] Leave");
    }

    /**
     * For a failed registration check, the request parameter decides which callback fires; any
     * type other than gateway is reported as a peripheral check. The error code is passed with the
     * registered flag set to true.
     */
    private void handleTransmissionFailed(CommandID commandID, int errorCode, Object param) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");

        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }

        if (mSetupListener == null) {
            DKLog.W(TAG, "[handleTransmissionFailed] Setup listener is null, return");
            return;
        }

        switch (commandID) {
            case COMMAND_ID_CHECK_MAC_ADDRESS:
                CheckMacAddressSetting setting = (CheckMacAddressSetting) param;
                if (setting.getType() == DeviceType.DEVICE_GATEWAY) {
                    mSetupListener.onGatewayIsRegistered(errorCode, true);
                } else {
                    mSetupListener.onPeripheralIsRegistered(errorCode, true);
                }
                break;

            case COMMAND_ID_ADD_TO_WHITE_LIST:
                mSetupListener.onAddDeviceToWhiteList(errorCode);
                break;

            case COMMAND_ID_DELETE_FROM_WHITE_LIST:
                mSetupListener.onDeleteDeviceFromWhitList(errorCode);
                break;
        }

        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    /**
     * Three outcomes: a failed request, a request whose parameter names a type, or a reply without
     * a request parameter; only the second consults the server's result.
     */
    private void handleCheckMacAddress(CheckMacAddressInfo info) {
        DKLog.D(TAG, "[handleCheckMacAddress] Entry");

        if (mSetupListener == null) {
            DKLog.W(TAG, "[handleCheckMacAddress] listener is not registered.");
            return;
        }

        // On a failed request the listener is notified with an unknown result.
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleCheckMacAddress] check mac Address failed");
            // Trace: a failed gateway check gives failedType DEVICE_GATEWAY, so the first test is
            // false and the second true, and only onGatewayIsRegistered fires. When no type can be
            // recovered, failedType is null and both callbacks fire.
            Object param = info != null ? info.getRequestParameter() : null;
            DeviceType failedType = param != null ? ((CheckMacAddressSetting) param).getType() : null;
            if (failedType != DeviceType.DEVICE_GATEWAY) {
                mSetupListener.onPeripheralIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
            }
            if (failedType != DeviceType.DEVICE_PERIPHERAL) {
                mSetupListener.onGatewayIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
            }
            return;
        } else if (info.getRequestParameter() != null) {
            CheckMacAddressSetting setting = (CheckMacAddressSetting) info.getRequestParameter();

            if (setting.getType() == DeviceType.DEVICE_GATEWAY) {
                handleCheckGatewayAddress(info.getResult());
            } else if (setting.getType() == DeviceType.DEVICE_PERIPHERAL) {
                handleCheckPeripheralMacAddress(info.getResult());
            }
        } else {
            mSetupListener.onPeripheralIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
            mSetupListener.onGatewayIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
        }


        DKLog.D(TAG, "[handleCheckMacAddress] Leave");
    }

    /**
     * Reached only after handleCheckMacAddress has confirmed a listener. A non-zero object ID from
     * the server counts as already registered and zero as not registered; both report RESULT_OK,
     * and only a missing result reports UNKNOWN.
     */
    private void handleCheckPeripheralMacAddress(BaseResult result) {
        DKLog.D(TAG, "[handleCheckPeripheralMacAddress] Entry");

        if (result == null) {
            DKLog.E(TAG, "[handleCheckPeripheralMacAddress] Result is null, return");
            mSetupListener.onPeripheralIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
            return;
        }

        if (result.getObjectId() != 0) {
            mSetupListener.onPeripheralIsRegistered(DKResultCode.RESULT_OK.getValue(), true);
        } else {
            mSetupListener.onPeripheralIsRegistered(DKResultCode.RESULT_OK.getValue(), false);
        }

        DKLog.D(TAG, "[handleCheckPeripheralMacAddress] Leave");
    }

    /**
     * Gateway counterpart of handleCheckPeripheralMacAddress, with identical rules.
     */
    private void handleCheckGatewayAddress(BaseResult result) {
        DKLog.D(TAG, "[handleCheckGatewayAddress] Entry");

        if (result == null) {
            DKLog.E(TAG, "[handleCheckGatewayAddress] Result is null, return");
            mSetupListener.onGatewayIsRegistered(DKResultCode.UNKNOWN.getValue(), false);
            return;
        }

        if (result.getObjectId() != 0) {
            mSetupListener.onGatewayIsRegistered(DKResultCode.RESULT_OK.getValue(), true);
        } else {
            mSetupListener.onGatewayIsRegistered(DKResultCode.RESULT_OK.getValue(), false);
        }

        DKLog.D(TAG, "[handleCheckGatewayAddress] Leave");
    }

    /**
     * The gateway key comes from the stored server access info and must be non-empty. The lengths
     * passed to the native wrapper are UTF-8 byte counts of the name and the key.
     */
    private DKBleAction prepareToAddGatewayData(DKNewDeviceSetupInfo data)
            throws InvalidParameterException {
        String gatewayKey = InformationManager.getInstance().getServerAccessInfo().getGatewayKey();

        if (gatewayKey == null || gatewayKey.length() == 0) {
            throw new InvalidParameterException();
        }

        byte[] deviceName = data.getDeviceName().getBytes(Charset.forName("UTF-8"));
        byte[] accessKey = gatewayKey.getBytes(Charset.forName("UTF-8"));

        byte[] gatewayData = SmartHomeJni.wrapCommandGatewayInfoConfig(deviceName,
                deviceName.length, accessKey, accessKey.length,
                data.getLatitude(), data.getLongitude());

        // The log shows the name's character count beside the key's byte count; these differ from
        // byte counts for non-ASCII text.
        DKLog.D(TAG, "[prepareToAddGatewayData] device name = " + data.getDeviceName()
                + " device name length = " + data.getDeviceName().length()
                + ", Access Key length = " + accessKey.length);

        return wrapTransferData(gatewayData);
    }

    /**
     * Shared by every connectBleDevice call. The path taken on connect depends on
     * mScanPeripheralType from the most recent scan: standalone peripherals count as connected at
     * once, and others first need notifications on the data-out characteristic.
     */
    private DKBleConnectListener mConnectListener = new DKBleConnectListener() {

        @Override
        public void onConnected() {
            DKLog.D(TAG, "[onConnected]");

            if (DKPeripheralUtils.isStandalonePeripheral(mScanPeripheralType)) {
                mIsConnected = true;
                if (mSetupListener != null) {
                    mSetupListener.onDeviceConnected(0);
                }
            } else {
                // A new Timer per connection runs SetDeviceNotify one second later; mIsConnected
                // stays false and no connected event is sent until that step reports status zero.
                new Timer().schedule(new SetDeviceNotify(), 1000L);
            }
        }

        @Override
        public void onDisconnected() {
            DKLog.D(TAG, "[onDisconnected]");

            // The disconnect event carries RESULT_OK whatever caused the link to drop.
            mIsConnected = false;

            if (mSetupListener != null) {
                mSetupListener.onDeviceDisConnected(DKResultCode.RESULT_OK.getValue());
            }
        }
    };

    /**
     * Enables notifications on the transfer service's data-out characteristic, where device
     * replies arrive. The status of that request decides the connection outcome: zero marks the
     * link connected and reports onDeviceConnected(0), and any other value clears mIsConnected and
     * reports a disconnect with that status.
     */
    private void setDeviceNotify() {
        DKLog.D(TAG, "[setDeviceNotify] Entry");

        // Send command to catch response data segment from peripheral
        DKBleAction action = new DKBleAction(0,
                DKUUID.DK_TRANSFER_SERVICE_UUID,
                DKUUID.DK_TRANSFER_DATA_OUT_CHAR_UUID);

        try {
            DKTransmissionController.getInstance().setCharacteristicChangeNotification(action, true,
                    new DKBleTransmitListener() {

                        @Override
                        public void onResult(int resultCode, String messageType, byte[] data) {
                            DKLog.D(TAG, "[setCharacteristicChangeNotification] status = " + resultCode);

                            if (resultCode == 0) {
                                mIsConnected = true;

                                if (mSetupListener != null) {
                                    DKLog.D(TAG, "send event connected");
                                    mSetupListener.onDeviceConnected(resultCode);
                                }

                            } else {
                                mIsConnected = false;

                                if (mSetupListener != null) {
                                    DKLog.D(TAG, "send event disconnected");
                                    mSetupListener.onDeviceDisConnected(resultCode);
                                }
                            }
                        }
                    });
        } catch (NotInitializedException e) {
            // Exceptions are only logged, so in these cases neither a connected nor a disconnected
            // event is sent.
            ErrorLogger.logException(e);
        } catch (NotYetConnectedException e) {
            ErrorLogger.logException(e);
        }

        DKLog.D(TAG, "[setDeviceNotify] Leave");
    }

    /**
     * Every outgoing command passes through here: the payload targets the transfer service's
     * data-in characteristic, the counterpart of the data-out characteristic that setDeviceNotify
     * subscribes to.
     */
    private DKBleAction wrapTransferData(byte[] setData) {
        DKBleAction action = new DKBleAction(0,
                DKUUID.DK_TRANSFER_SERVICE_UUID,
                DKUUID.DK_TRANSFER_DATA_IN_CHAR_UUID);
        action.setTransferData(setData);

        return action;
    }

    /**
     * Packs type and address into the request parameter. The same object comes back with the reply
     * or the failure, which is how handleCheckMacAddress and handleTransmissionFailed tell gateway
     * and peripheral checks apart.
     */
    private void inspectDeviceRegistered(DeviceType type, String macAddress)
            throws InvalidParameterException, NotInitializedException {
        CheckMacAddressSetting setting = new CheckMacAddressSetting();
        setting.setType(type);
        setting.setMacAddress(macAddress);

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CHECK_MAC_ADDRESS, HttpCommandListener.getInstance(), setting);
    }

    /**
     * Sends the accumulated list; reached on WIFI_SCAN_AP_REPORT_DONE after the last report line
     * has been added.
     */
    private void notifyScanWifiApReport(int resultCode) {
        if (mSetupListener == null) {
            DKLog.E(TAG, "[notifyScanWifiApReport] The Setup listener is null, return ");
            return;
        }

        mSetupListener.onRemoteDeviceScanWifiAp(resultCode, mWifiList);
    }

    /**
     * Each report is one access point as SSID|signal|security|bandwidth: "Home|-40|3|20" gives
     * SSID "Home" and three parsed integers. The limit -1 keeps trailing empty fields, so
     * "Home|-40|3|" yields four fields but fails on the empty one and is dropped. An SSID
     * containing '|' shifts the fields; "A|B|-40|3|20" fails on "B". Fields beyond the fourth are
     * ignored. mWifiList must already exist.
     */
    private void addWifiApToList(String report) {
        if (report == null) {
            DKLog.E(TAG, "[notifyScanWifiApReport] report is null, return");
            return;
        }

        String[] info = report.split("\\|", -1);
        if (info.length < 4) {
            DKLog.E(TAG, "[addWifiApToList] invalid report, return");
            return;
        }

        DKWifiApInfo wifi = new DKWifiApInfo();
        wifi.setSSid(info[0]);
        try {
            wifi.setSignalStrength(Integer.parseInt(info[1]));
            wifi.setSecurityMode(Integer.parseInt(info[2]));
            wifi.setBandWidth(Integer.parseInt(info[3]));
        } catch (NumberFormatException e) {
            DKLog.E(TAG, "[addWifiApToList] invalid report, return");
            return;
        }
        mWifiList.add(wifi);
    }

    /**
     * Maps device messages to listener callbacks. Success messages report RESULT_OK, refusal
     * messages report the message type's own value as the code, and scan reports are collected
     * rather than reported. With no listener the message is dropped, including Wi-Fi reports,
     * which then never reach mWifiList.
     */
    private void handleDeviceNotify(DKBleMessageType type, String message) {
        String msg = null;

        DKLog.D(TAG, "[handleDeviceNotify] type = " + type + " message = " + message);

        if (mSetupListener == null) {
            DKLog.E(TAG, "[handleDeviceNotify] Setup listener is not registered. ");
            return;
        }

        switch (type) {
            case GATEWAY_INFO_CONFIG_SUCCESS:
                mSetupListener.onLaunchNewDevice(DKResultCode.RESULT_OK.getValue());
                break;

            case GATEWAY_ADDRESS_REPORT:
                mSetupListener.onGetRemoteDeviceAddress(DKResultCode.RESULT_OK.getValue(), message);
                break;

            case WIFI_SCAN_AP_NOT_POSSIBLE:
                mSetupListener.onRemoteDeviceScanWifiAp(type.getValue(), null);
                break;

            case WIFI_SCAN_AP_REPORT:
                addWifiApToList(message);
                break;

            // The final message may itself carry an access point, so it is added before the list
            // is sent.
            case WIFI_SCAN_AP_REPORT_DONE:
                addWifiApToList(message);
                notifyScanWifiApReport(DKResultCode.RESULT_OK.getValue());
                break;

            case WIFI_CONFIG_FAILED:
            case WIFI_CONFIG_NOT_POSSIBLE_WHILE_CONNECTION_IS_UP:
            case WIFI_CONFIG_INVALID_PARAM:
            case WIFI_CONFIG_SSID_NOT_FOUND:
                mSetupListener.onRemoteDeviceConnectToSpecificWifi(type.getValue());
                break;

            case WIFI_CONFIG_SUCCESS:
                mSetupListener.onRemoteDeviceConnectToSpecificWifi(DKResultCode.RESULT_OK.getValue());
                break;

            // User-info results are accepted but produce no callback.
            case USER_INFO_CONFIG_SUCCESS:

                break;

            case USER_INFO_CONFIG_FAILED_INVALID_PARAM:
                break;

            case WIFI_CONNECTION_DOWN_NOT_POSSIBLE_AT_THIS_MOMENT:
                mSetupListener.onRemoteDeviceDisconnectWifi(type.getValue());
                break;

            case WIFI_CONNECTION_DOWN:
                mSetupListener.onRemoteDeviceDisconnectWifi(DKResultCode.RESULT_OK.getValue());
                break;

            // Unknown and unmapped types only set an error text, which is logged after the switch.
            case UNKNOWN:
                msg = "UnKnown Message Type";
                break;

            default:
                msg = "[onNotify] Undefine type = " + type;
                break;
        }

        if (msg != null) {
            DKLog.E(TAG, msg);
        }
    }

    /**
     * Does nothing unless mIsConnected is set or the link is still up, so a link that never
     * finished enabling notifications is also disconnected here. The link is disconnected first
     * and closed after.
     */
    private void releaseBleConnect() throws NotInitializedException {
        DKLog.D(TAG, "[releaseBleConnect] Entry");

        if (!mIsConnected && !DKTransmissionController.getInstance().isBleDeviceConnected()) {
            return;
        }

        DKTransmissionController.getInstance().disconnectBleDevice();
        DKTransmissionController.getInstance().closeBleDevice();

        mIsConnected = false;

        DKLog.D(TAG, "[releaseBleConnect] Leave");
    }

    /**
     * Scan start, finish and failure pass straight to the caller's scan listener, when one was
     * given.
     */
    @Override
    public void onScanStart() {
        DKLog.D(TAG, "[onScanStart]");

        if (mScanListener != null) {
            mScanListener.onScanStart();
        }
    }

    @Override
    public void onDeviceDiscovery(DKBleDeviceInfo device) {
        DKLog.D(TAG, "[onDeviceDiscovery]");
    }

    /**
     * Filters raw advertisements. scanRecord needs at least eight entries: index 1 holds the
     * device type, index 5 the setup mode and index 7 the hex payload. Both numbers must parse as
     * decimal integers, or the record is skipped.
     */
    @Override
    public void onDeviceDiscovery(BluetoothDevice device, int rssi, final String[] scanRecord) {
        DKLog.D(TAG, "[onDeviceDiscovery] " + Arrays.toString(scanRecord));

        if (scanRecord.length < 8) {
            return;
        }

        int deviceType;
        int setupMode;
        try {
            deviceType = Integer.valueOf(scanRecord[1]);
            setupMode = Integer.valueOf(scanRecord[5]);
        } catch (NumberFormatException e) {
            DKLog.E(TAG, "[onDeviceDiscovery] invalid scan record.");
            return;
        }

        // For standalone scans, only devices whose setup mode equals 2 are reported.
        if (DKPeripheralUtils.isStandalonePeripheral(mScanPeripheralType)) {
            if (setupMode != 0x2) {
                DKLog.E(TAG, "[onDeviceDiscovery] NOT PAIRING");
                return;
            }
        }

        String payloadString = scanRecord[7];

        byte[] payloadHex = DKConverter.convertStringToByteArray(payloadString);
        // The native parser's output is split on colons below; a null result drops the device.
        String scanPayloadString = SmartHomeJni.parseBlePayload(deviceType, payloadHex);
        if (scanPayloadString == null) {
            DKLog.E(TAG, "[onDeviceDiscovery] 1. parse payload failed.");
            return;
        }

        DKLog.D(TAG, "[onDeviceDiscovery] parsed payload = " + scanPayloadString);

        // The first field decides whether a sub type follows: "0" leaves the sub type UNKNOWN,
        // while "1:12" sets it to DKPeripheralType.valueOf(12). A positive first field without a
        // second field, or any non-number, drops the device.
        String[] scanPayload = scanPayloadString.split(":", -1);

        DKPeripheralType subPeripheralType = DKPeripheralType.UNKNOWN;
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(deviceType);

        try {
            int subType = Integer.valueOf(scanPayload[0]);

            if (subType > 0) {
                if (scanPayload.length < 2) {
                    DKLog.E(TAG, "[onDeviceDiscovery] 2. parse payload failed.");
                    return;
                }
                subPeripheralType = DKPeripheralType.valueOf(Integer.valueOf(scanPayload[1]));
            }
        } catch (NumberFormatException e) {
            DKLog.E(TAG, "[onDeviceDiscovery] 2. parse payload failed.");
            return;
        }

        // A gateway scan accepts only the gateway type itself with no sub type. Any other scan
        // compares the sub type alone with the requested type, so the main device type from index
        // 1 is not checked in that case.
        if (mScanPeripheralType == DKPeripheralType.GATEWAY_PERIPHERAL) {
            if (mScanPeripheralType != peripheralType || subPeripheralType != DKPeripheralType.UNKNOWN) {
                DKLog.E(TAG, "[onDeviceDiscovery] TYPE NOT RIGHT " + peripheralType.name() + " sub " + subPeripheralType.name());
                return;
            }
        } else {
            if (mScanPeripheralType != subPeripheralType) {
                DKLog.E(TAG, "[onDeviceDiscovery] SUB TYPE NOT RIGHT");
                return;
            }
        }

        // Deduplication is per scan by BluetoothDevice address, so a device that keeps advertising
        // is reported once.
        if (isPeripheralFound(device.getAddress())) {
            DKLog.E(TAG, "[onDeviceDiscovery] PERIPHERAL NOT RIGHT");
            return;
        }

        // The map key stays the raw address, while the info object also carries the address as
        // converted by DKConverter.
        String peripheralAddress = DKConverter.convertMacAddressToDecimalString(device.getAddress());
        DKBleDeviceInfo deviceInfo = addDeviceToList(peripheralType, subPeripheralType, rssi, device);
        deviceInfo.setPeripheralMacAddress(peripheralAddress);

        DKLog.D(TAG, "[onDeviceDiscovery] find device[ type ="
                + peripheralType + " sub type = " + subPeripheralType
                + " rssi = " + rssi + " device content : " + device.toString());

        if (mScanListener != null) {
            mScanListener.onDeviceDiscovery(deviceInfo);
        }
    }

    @Override
    public void onScanFinished() {
        DKLog.D(TAG, "[onScanFinished]");

        if (mScanListener != null) {
            mScanListener.onScanFinished();
        }
    }

    @Override
    public void onScanFailed() {
        DKLog.D(TAG, "[onScanFailed]");

        if (mScanListener != null) {
            mScanListener.onScanFailed();
        }
    }

    private boolean isPeripheralFound(String macAddress) {
        return mBleDeviceMap.containsKey(macAddress);
    }

    /**
     * Storing the entry makes isPeripheralFound reject later advertisements from the same address
     * during this scan.
     */
    private DKBleDeviceInfo addDeviceToList(DKPeripheralType type, DKPeripheralType subType, int rssi, BluetoothDevice device) {
        DKBleDeviceInfo deviceInfo = new DKBleDeviceInfo();
        deviceInfo.setPeripheralType(type);
        deviceInfo.setSubPeripheralType(subType);
        deviceInfo.setSignalStrength(rssi);
        deviceInfo.setDevice(device);

        mBleDeviceMap.put(device.getAddress(), deviceInfo);

        return deviceInfo;
    }

    /**
     * Standalone calls create SetupStandalone on demand with the current listener and reuse it
     * until release.
     */
    @Override
    public void addStandalonePeripheral(DKLaunchStandAlonePeripheralInfo info)
            throws InvalidParameterException, NotInitializedException {
        initializeStandaloneSetup();

        mSetupStandaloneInstance.addStandalonePeripheral(info);
    }

    @Override
    public void deleteStandalonePeripheral(int peripheralId, final DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        initializeStandaloneSetup();

        mSetupStandaloneInstance.deleteStandalonePeripheral(peripheralId, listener);
    }

    @Override
    public void configureStandAlonePeripheral(
            DKBleDeviceInfo deviceInfo, String parameters) throws NotInitializedException {
        initializeStandaloneSetup();

        mSetupStandaloneInstance.configureStandAlonePeripheral(deviceInfo, parameters);
    }

    /**
     * The helper is built once and given the listener set at that moment; later listener changes
     * reach it through setSetupListener.
     */
    private void initializeStandaloneSetup() {
        if (mSetupStandaloneInstance == null) {
            mSetupStandaloneInstance = new SetupStandalone();
            mSetupStandaloneInstance.initialize(mSetupListener);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to T is erased at runtime, so a
     * checked exception escapes a method that does not declare it. The RuntimeException return
     * type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
