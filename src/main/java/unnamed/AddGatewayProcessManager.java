package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKNewDeviceSetupInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;

import java.util.List;

/**
 * The add-gateway flow (ADDGATEWAY_* screens) and the SDK's setup side behind it.
 * <p>
 * On the push-button screen it scans over BLE for a gateway in setup mode, connects, reads the
 * gateway's MAC address and asks the cloud about it: a gateway of another account is refused
 * (EventGatewayExists); one already in this account is done (EventDeviceAdded), unless its Wi-Fi
 * is being changed; a new one is put on the account's white list (EventGatewayFound). The gateway
 * then scans for Wi-Fi networks (WifiApManager) and joins the one picked (EventGatewayConnected,
 * EventGatewayConnectFailed). On the sync screen it gets its name, the account's gateway key and
 * the location, registers itself with the cloud and is waited for in the account's gateway list
 * (EventGatewaySyncFinished, EventGatewaySyncFailed).
 * <p>
 * A flow begun at SETTING_ADDDEVICE (prepare) adds a new gateway; one begun from device management
 * gives a gateway of the account another network. While a flow runs, gateway-list updates do not
 * swap the screens (GatewayListGuard).
 */
public enum AddGatewayProcessManager {
    INSTANCE;

    /** After SetupFlow's search, check and Wi-Fi steps: syncing, done. */
    private static final int STEP_SYNC = 3;
    private static final int STEP_DONE = 4;

    private volatile boolean newGateway;
    private volatile String macAddress;

    private final DKEventListener deviceListener = (eventType, time, data) -> {
        if (eventType == EventType.GATEWAY_UPDATE || eventType == EventType.PERIPHERAL_UPDATE) {
            checkGatewayListed();
        }
    };

    private final SetupCallbacks callbacks = new SetupCallbacks() {
        @Override
        public void onDeviceDiscovery(DKBleDeviceInfo info) {
            if (!flow.claimFound()) {
                return;
            }
            flow.stopScanThen(() -> SetupFlow.sdk().connectBleDevice(info), () -> addFailed());
        }

        @Override
        public void onScanFinished() {
            flow.scanAgain(DKPeripheralType.GATEWAY_PERIPHERAL);
        }

        @Override
        public void onDeviceConnected(int resultCode) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
                return;
            }
            try {
                if (resultCode != DKResultCode.RESULT_OK.getValue()) {
                    throw new IllegalStateException("connect result " + resultCode);
                }
                SetupFlow.sdk().getRemoteDeviceAddressViaBle();
            } catch (Exception e) {
                ErrorLogger.log(e);
                addFailed();
            }
        }

        @Override
        public void onDeviceDisConnected(int resultCode) {
            if (flow.step() == SetupFlow.STEP_CHECK) {
                addFailed();
            } else if (flow.step() == SetupFlow.STEP_WIFI) {
                EventBus.INSTANCE.post(new EventGatewayConnectFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue()));
            }
        }

        @Override
        public void onGetRemoteDeviceAddress(int resultCode, String address) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
                return;
            }
            try {
                if (resultCode != DKResultCode.RESULT_OK.getValue() || address == null || address.isEmpty()) {
                    throw new IllegalStateException("no address, result " + resultCode);
                }
                macAddress = address;
                SetupFlow.sdk().inspectGatewayIsRegistered(address);
            } catch (Exception e) {
                ErrorLogger.log(e);
                addFailed();
            }
        }

        @Override
        public void onGatewayIsRegistered(int resultCode, boolean isRegistered) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
                return;
            }
            if (resultCode != DKResultCode.RESULT_OK.getValue()) {
                addFailed();
                return;
            }
            boolean inAccount = SmartHomeHolder.getDeviceManager().getGatewayByMacAddress(macAddress) != null;
            if (isRegistered && !inAccount) {
                cancelProcess();
                EventBus.INSTANCE.post(new EventGatewayExists());
            } else if (isRegistered && newGateway) {
                cancelProcess();
                EventBus.INSTANCE.post(new EventDeviceAdded());
            } else if (isRegistered) {
                found();
            } else {
                try {
                    SetupFlow.sdk().addDeviceToWhiteList(macAddress);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    addFailed();
                }
            }
        }

        @Override
        public void onAddDeviceToWhiteList(int resultCode) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
                return;
            }
            if (resultCode == DKResultCode.RESULT_OK.getValue()) {
                found();
            } else if (resultCode == DKResultCode.SERVER_DUPLICATE_MAC.getValue()) {
                cancelProcess();
                EventBus.INSTANCE.post(new EventGatewayExists());
            } else {
                addFailed();
            }
        }

        @Override
        public void onRemoteDeviceScanWifiAp(int resultCode, List<DKWifiApInfo> result) {
            if (flow.isScanAcknowledgement(resultCode, result)) {
                return;
            }
            WifiApManager.INSTANCE.setWifiApList(resultCode == DKResultCode.RESULT_OK.getValue() ? result : null);
            EventBus.INSTANCE.post(new EventWifiListUpdated());
        }

        @Override
        public void onRemoteDeviceConnectToSpecificWifi(int resultCode) {
            if (resultCode == DKResultCode.RESULT_OK.getValue()) {
                EventBus.INSTANCE.post(new EventGatewayConnected());
            } else {
                EventBus.INSTANCE.post(new EventGatewayConnectFailed(resultCode));
            }
        }

        @Override
        public void onLaunchNewDevice(int resultCode) {
            if (resultCode != DKResultCode.RESULT_OK.getValue()) {
                failSync();
                return;
            }
            HomeDataLoader.INSTANCE.refresh();
            checkGatewayListed();
        }

        @Override
        public void onLetDeviceExitSetupMode(int resultCode) {
            if (flow.step() == STEP_DONE) {
                EventBus.INSTANCE.post(new EventGatewaySyncFinished());
            }
        }
    };

    private final SetupFlow flow = new SetupFlow("AddGatewayProcessManager", callbacks);

    /** A flow begins at SETTING_ADDDEVICE: it adds a new gateway. */
    public void prepare() {
        newGateway = true;
        flow.open();
    }

    /** Back on SETTING_ADDDEVICE, where every flow begun there ends. */
    public void resume() {
        finishProcess();
    }

    /** True for a flow begun at SETTING_ADDDEVICE, false for a known gateway's change of network. */
    public boolean isNewGateway() {
        return newGateway;
    }

    public boolean isRunning() {
        return flow.isRunning();
    }

    /** The push-button screen is shown: look for a gateway in setup mode. */
    public void start() {
        flow.listen();
        flow.scan(DKPeripheralType.GATEWAY_PERIPHERAL);
    }

    public void setStep(int step) {
        flow.setStep(step);
        if (step == SetupFlow.STEP_SEARCH) {
            macAddress = null;
        }
    }

    /** The push-button screen is left: stop looking; a gateway already found stays connected. */
    public void stop() {
        flow.stopSearching();
    }

    public String getCurrentSsid(Context context) {
        return WifiApManager.currentSsid(context);
    }

    /** The gateway looks for Wi-Fi networks; EventWifiListUpdated follows. */
    public void scanWifi() {
        WifiApManager.INSTANCE.startScan();
        EventBus.INSTANCE.post(new EventWifiScanStarted());
        if (!flow.scanWifi()) {
            WifiApManager.INSTANCE.setWifiApList(null);
            EventBus.INSTANCE.post(new EventWifiListUpdated());
        }
    }

    /** Asks the network's password, then gives the network to the gateway. */
    public void selectWifi(Activity activity, String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            return;
        }
        WifiApManager.askWifi(activity, ssid, this::connectWifi);
    }

    /** Asks a hidden network's name and password, then gives the network to the gateway. */
    public void joinOtherWifi(Activity activity) {
        WifiApManager.askWifi(activity, null, this::connectWifi);
    }

    public void connectWifi(String ssid, String password, boolean hidden) {
        if (!flow.connectWifi(ssid, password, hidden)) {
            EventBus.INSTANCE.post(new EventGatewayConnectFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue()));
        }
    }

    /**
     * Gives the gateway its name, the account's key and a location (the kept region's, else the
     * phone's), then waits for it in the account's gateway list.
     */
    public void syncGateway(String gatewayName, int regionId) {
        flow.setStep(STEP_SYNC);
        Location location = SetupFlow.location(regionId);
        double latitude = location == null ? 0 : location.getLatitude();
        double longitude = location == null ? 0 : location.getLongitude();
        flow.startSyncTimer(this::failSync);
        try {
            SetupFlow.sdk().registerEventListener(flow.listenerId(), deviceListener);
            SetupFlow.sdk().launchNewDevice(new DKNewDeviceSetupInfo(gatewayName, macAddress, longitude, latitude));
        } catch (Exception e) {
            ErrorLogger.log(e);
            failSync();
        }
    }

    /** Drops the gateway found (scan stopped, BLE link closed); the flow itself goes on. */
    public void cancelProcess() {
        flow.drop();
    }

    /** Ends the flow: nothing is searched, connected or waited for any more. */
    public void finishProcess() {
        flow.end();
        WifiApManager.INSTANCE.stop();
        newGateway = false;
        macAddress = null;
    }

    private void found() {
        flow.setStep(SetupFlow.STEP_WIFI);
        EventBus.INSTANCE.post(new EventGatewayFound(macAddress));
    }

    private void addFailed() {
        cancelProcess();
        EventBus.INSTANCE.post(new EventGatewayAddFailed());
    }

    /** Once the gateway is in the account it leaves setup mode; EventGatewaySyncFinished follows. */
    private void checkGatewayListed() {
        String mac = macAddress;
        if (mac == null || SmartHomeHolder.getDeviceManager().getGatewayByMacAddress(mac) == null
                || !flow.moveStep(STEP_SYNC, STEP_DONE)) {
            return;
        }
        flow.cancelSyncTimer();
        try {
            SetupFlow.sdk().letDeviceExitSetupMode();
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new EventGatewaySyncFinished());
        }
    }

    private void failSync() {
        if (!flow.moveStep(STEP_SYNC, SetupFlow.STEP_WIFI)) {
            return;
        }
        flow.cancelSyncTimer();
        EventBus.INSTANCE.post(new EventGatewaySyncFailed());
    }
}
