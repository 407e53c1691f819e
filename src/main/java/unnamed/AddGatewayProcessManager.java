package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKNewDeviceSetupInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

    private static final String LISTENER_ID = "AddGatewayProcessManager";
    /** One BLE scan on the push-button screen; another follows while the screen is shown. */
    private static final int SCAN_MS = 60000;
    /** How long the new gateway may take to show up in the account once it has its name. */
    private static final long SYNC_TIMEOUT_MS = 30000;

    /** Searching on the push-button screen, checking what was found, on its Wi-Fi, syncing, done. */
    static final int STEP_SEARCH = 0;
    static final int STEP_CHECK = 1;
    static final int STEP_WIFI = 2;
    static final int STEP_SYNC = 3;
    static final int STEP_DONE = 4;

    private volatile boolean newGateway;
    private volatile boolean running;
    private volatile boolean searching;
    private volatile int step = STEP_SEARCH;
    private volatile String macAddress;
    /** Wi-Fi reports since the last scan request; the first one only acknowledges the request. */
    private volatile int wifiReports;
    private Timer syncTimer;

    private final DKEventListener deviceListener = (eventType, time, data) -> {
        if (eventType == EventType.GATEWAY_UPDATE || eventType == EventType.PERIPHERAL_UPDATE) {
            checkGatewayListed();
        }
    };

    private final SetupCallbacks callbacks = new SetupCallbacks() {
        @Override
        public void onDeviceDiscovery(DKBleDeviceInfo info) {
            synchronized (INSTANCE) {
                if (!searching || step != STEP_SEARCH) {
                    return;
                }
                step = STEP_CHECK;
            }
            try {
                sdk().stopBleScanDevice();
                sdk().connectBleDevice(info);
            } catch (Exception e) {
                ErrorLogger.log(e);
                addFailed();
            }
        }

        @Override
        public void onScanFinished() {
            if (searching && step == STEP_SEARCH) {
                scan();
            }
        }

        @Override
        public void onDeviceConnected(int resultCode) {
            if (step != STEP_CHECK) {
                return;
            }
            try {
                if (resultCode != 0) {
                    throw new IllegalStateException("connect result " + resultCode);
                }
                sdk().getRemoteDeviceAddressViaBle();
            } catch (Exception e) {
                ErrorLogger.log(e);
                addFailed();
            }
        }

        @Override
        public void onDeviceDisConnected(int resultCode) {
            if (step == STEP_CHECK) {
                addFailed();
            } else if (step == STEP_WIFI) {
                EventBus.INSTANCE.post(new EventGatewayConnectFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue()));
            }
        }

        @Override
        public void onGetRemoteDeviceAddress(int resultCode, String address) {
            if (step != STEP_CHECK) {
                return;
            }
            try {
                if (resultCode != 0 || address == null || address.isEmpty()) {
                    throw new IllegalStateException("no address, result " + resultCode);
                }
                macAddress = address;
                sdk().inspectGatewayIsRegistered(address);
            } catch (Exception e) {
                ErrorLogger.log(e);
                addFailed();
            }
        }

        @Override
        public void onGatewayIsRegistered(int resultCode, boolean isRegistered) {
            if (step != STEP_CHECK) {
                return;
            }
            if (resultCode != 0) {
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
                    sdk().addDeviceToWhiteList(macAddress);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    addFailed();
                }
            }
        }

        @Override
        public void onAddDeviceToWhiteList(int resultCode) {
            if (step != STEP_CHECK) {
                return;
            }
            if (resultCode == 0) {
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
            int report = ++wifiReports;
            if (resultCode == 0 && report == 1 && (result == null || result.isEmpty())) {
                return;
            }
            WifiApManager.INSTANCE.setWifiApList(resultCode == 0 ? result : null);
            EventBus.INSTANCE.post(new EventWifiListUpdated());
        }

        @Override
        public void onRemoteDeviceConnectToSpecificWifi(int resultCode) {
            if (resultCode == 0) {
                EventBus.INSTANCE.post(new EventGatewayConnected());
            } else {
                EventBus.INSTANCE.post(new EventGatewayConnectFailed(resultCode));
            }
        }

        @Override
        public void onLaunchNewDevice(int resultCode) {
            if (resultCode != 0) {
                failSync();
                return;
            }
            HomeDataLoader.INSTANCE.refresh();
            checkGatewayListed();
        }

        @Override
        public void onLetDeviceExitSetupMode(int resultCode) {
            if (step == STEP_DONE) {
                EventBus.INSTANCE.post(new EventGatewaySyncFinished());
            }
        }
    };

    /** A flow begins at SETTING_ADDDEVICE: it adds a new gateway. */
    public void prepare() {
        newGateway = true;
        running = true;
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
        return running;
    }

    /** The push-button screen is shown: look for a gateway in setup mode. */
    public void start() {
        running = true;
        searching = true;
        try {
            sdk().setSetupListener(callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        scan();
    }

    public void setStep(int step) {
        this.step = step;
        if (step == STEP_SEARCH) {
            macAddress = null;
        }
    }

    /** The push-button screen is left: stop looking; a gateway already found stays connected. */
    public void stop() {
        searching = false;
        try {
            sdk().stopBleScanDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getCurrentSsid(Context context) {
        return WifiApManager.currentSsid(context);
    }

    /** The gateway looks for Wi-Fi networks; EventWifiListUpdated follows. */
    public void scanWifi() {
        wifiReports = 0;
        WifiApManager.INSTANCE.startScan();
        EventBus.INSTANCE.post(new EventWifiScanStarted());
        try {
            sdk().callRemoteDeviceStartWifiScan();
        } catch (Exception e) {
            ErrorLogger.log(e);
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
        step = STEP_WIFI;
        MessageDialogManager.INSTANCE.showLoading();
        try {
            sdk().callRemoteDeviceConnectToSpecificWifi(ssid, password, hidden);
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new EventGatewayConnectFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue()));
        }
    }

    /**
     * Gives the gateway its name, the account's key and a location (the kept region's, else the
     * phone's), then waits for it in the account's gateway list.
     */
    public void syncGateway(String gatewayName, int regionId) {
        step = STEP_SYNC;
        Location location = null;
        if (regionId > 0) {
            try {
                location = RegionManager.INSTANCE.getRegionLocation(regionId);
            } catch (UserDataRegionLocationNotExistException e) {
                ErrorLogger.log(e);
            }
        }
        if (location == null) {
            try {
                location = LocationChecker.INSTANCE.getLocation();
            } catch (LocationNotExistException e) {
                ErrorLogger.log(e);
            }
        }
        double latitude = location == null ? 0 : location.getLatitude();
        double longitude = location == null ? 0 : location.getLongitude();
        synchronized (this) {
            cancelSyncTimer();
            syncTimer = new Timer();
            syncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    failSync();
                }
            }, SYNC_TIMEOUT_MS);
        }
        try {
            sdk().registerEventListener(LISTENER_ID, deviceListener);
            sdk().launchNewDevice(new DKNewDeviceSetupInfo(gatewayName, macAddress, longitude, latitude));
        } catch (Exception e) {
            ErrorLogger.log(e);
            failSync();
        }
    }

    /** Drops the gateway found (scan stopped, BLE link closed); the flow itself goes on. */
    public void cancelProcess() {
        stop();
        try {
            sdk().disconnectBleDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Ends the flow: nothing is searched, connected or waited for any more. */
    public void finishProcess() {
        cancelProcess();
        synchronized (this) {
            cancelSyncTimer();
        }
        try {
            sdk().unregisterEventListener(LISTENER_ID);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        WifiApManager.INSTANCE.stop();
        newGateway = false;
        running = false;
        setStep(STEP_SEARCH);
    }

    private void scan() {
        try {
            sdk().startBleScanDevice(DKPeripheralType.GATEWAY_PERIPHERAL, SCAN_MS, callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void found() {
        step = STEP_WIFI;
        EventBus.INSTANCE.post(new EventGatewayFound(macAddress));
    }

    private void addFailed() {
        cancelProcess();
        EventBus.INSTANCE.post(new EventGatewayAddFailed());
    }

    /** Once the gateway is in the account it leaves setup mode; EventGatewaySyncFinished follows. */
    private void checkGatewayListed() {
        String mac = macAddress;
        synchronized (this) {
            if (step != STEP_SYNC || mac == null || SmartHomeHolder.getDeviceManager().getGatewayByMacAddress(mac) == null) {
                return;
            }
            step = STEP_DONE;
            cancelSyncTimer();
        }
        try {
            sdk().letDeviceExitSetupMode();
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new EventGatewaySyncFinished());
        }
    }

    private void failSync() {
        synchronized (this) {
            if (step != STEP_SYNC) {
                return;
            }
            step = STEP_WIFI;
            cancelSyncTimer();
        }
        EventBus.INSTANCE.post(new EventGatewaySyncFailed());
    }

    private void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    private static SmartHomeAPI sdk() {
        return SmartHomeHolder.getCentralController();
    }
}
