package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthomesdk.def.DKBleMessageType;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The add-stand-alone flow (ADDSTANDALONE_* screens: IP cam, Alarm Lite, alarm central, air
 * detector, IR remote, TaiSEIA devices) and the SDK's setup side behind it.
 * <p>
 * On the push-button screen it scans over BLE for a device of the chosen type in setup mode and
 * asks the cloud about its MAC address: a device of another account is refused
 * (EventAlreadyExist); one already in this account is done (EventDeviceAdded), unless its Wi-Fi is
 * being changed; otherwise it is connected (EventGatewayFound). The device then scans for Wi-Fi
 * networks and joins the one picked (EventWifiConnected, EventError). On the sync screen its
 * security key is set up over BLE, it is registered with the cloud as a stand-alone peripheral
 * and is waited for in the account's device list (StandAloneAddedEvent, StandAloneAddFailedEvent).
 * <p>
 * A flow begun at SETTING_ADDDEVICE (prepare) adds a device; one begun from device management
 * gives a device of the account another network.
 */
public enum StandAloneManager {
    INSTANCE;

    private static final String LISTENER_ID = "StandAloneManager";
    private static final int SCAN_MS = 60000;
    private static final long SYNC_TIMEOUT_MS = 30000;

    private static final int STEP_SEARCH = 0;
    private static final int STEP_CHECK = 1;
    private static final int STEP_WIFI = 2;
    private static final int STEP_SYNC = 3;
    private static final int STEP_REGISTER = 4;
    private static final int STEP_DONE = 5;

    private volatile boolean adding;
    private volatile boolean running;
    private volatile boolean searching;
    private volatile int step = STEP_SEARCH;
    private volatile DKPeripheralType peripheralType = DKPeripheralType.UNKNOWN;
    private volatile DKBleDeviceInfo device;
    private volatile String macAddress;
    /** Wi-Fi reports since the last scan request; the first one only acknowledges the request. */
    private volatile int wifiReports;
    private String deviceName;
    private Location location;
    private Timer syncTimer;
    private final List<DKBleDeviceInfo> foundDevices = new CopyOnWriteArrayList<>();
    private final List<DKWifiApInfo> wifiApList = new CopyOnWriteArrayList<>();

    private final DKEventListener deviceListener = (eventType, time, data) -> {
        if (eventType == EventType.GATEWAY_UPDATE || eventType == EventType.PERIPHERAL_UPDATE) {
            checkDeviceListed();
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
            foundDevices.add(info);
            device = info;
            macAddress = info.getPeripheralMacAddress();
            try {
                sdk().stopBleScanDevice();
                sdk().inspectPeripheralIsRegistered(macAddress);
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
        public void onPeripheralIsRegistered(int resultCode, boolean isRegistered) {
            if (step != STEP_CHECK) {
                return;
            }
            if (resultCode != 0) {
                addFailed();
                return;
            }
            boolean inAccount = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(macAddress) != null;
            if (isRegistered && !inAccount) {
                cancelAdding();
                EventBus.INSTANCE.post(new EventAlreadyExist());
            } else if (isRegistered && adding) {
                cancelAdding();
                EventBus.INSTANCE.post(new EventDeviceAdded());
            } else {
                try {
                    sdk().connectBleDevice(device);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    addFailed();
                }
            }
        }

        @Override
        public void onDeviceConnected(int resultCode) {
            if (step != STEP_CHECK) {
                return;
            }
            if (resultCode != 0) {
                addFailed();
                return;
            }
            step = STEP_WIFI;
            EventBus.INSTANCE.post(new EventGatewayFound(macAddress));
        }

        @Override
        public void onDeviceDisConnected(int resultCode) {
            if (step == STEP_CHECK) {
                addFailed();
            } else if (step == STEP_WIFI) {
                EventBus.INSTANCE.post(new EventError(DKBleMessageType.UNKNOWN));
            }
        }

        @Override
        public void onRemoteDeviceScanWifiAp(int resultCode, List<DKWifiApInfo> result) {
            int report = ++wifiReports;
            if (resultCode == 0 && report == 1 && (result == null || result.isEmpty())) {
                EventBus.INSTANCE.post(new EventIgnored());
                return;
            }
            wifiApList.clear();
            if (resultCode == 0 && result != null) {
                wifiApList.addAll(result);
            }
            EventBus.INSTANCE.post(new EventWifiListUpdated());
        }

        @Override
        public void onRemoteDeviceConnectToSpecificWifi(int resultCode) {
            if (resultCode == 0) {
                EventBus.INSTANCE.post(new EventWifiConnected());
            } else {
                EventBus.INSTANCE.post(new EventError(DKBleMessageType.valueOf(resultCode)));
            }
        }

        @Override
        public void onConfigureStandalonePeripheral(int resultCode, String securityKey, String firmwareVersion) {
            if (step != STEP_SYNC) {
                return;
            }
            if (resultCode != 0) {
                failSync(resultCode);
                return;
            }
            step = STEP_REGISTER;
            try {
                sdk().registerEventListener(LISTENER_ID, deviceListener);
                sdk().addStandalonePeripheral(new DKLaunchStandAlonePeripheralInfo.Builder()
                        .setMacAddress(macAddress)
                        .setName(deviceName)
                        .setLatitude(location == null ? 0 : location.getLatitude())
                        .setLongitude(location == null ? 0 : location.getLongitude())
                        .setPeripheralType(peripheralType)
                        .setSignalStrength(signalStrength(device.getSignalStrength()))
                        .setFirmwareVersion(firmwareVersion)
                        .setSecurityKey(securityKey)
                        .build());
            } catch (Exception e) {
                ErrorLogger.log(e);
                failSync(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue());
            }
        }

        @Override
        public void onAddStandalonePeripheral(int resultCode) {
            if (step != STEP_REGISTER) {
                return;
            }
            if (resultCode != 0) {
                failSync(resultCode);
                return;
            }
            HomeDataLoader.INSTANCE.refresh();
            checkDeviceListed();
        }
    };

    /** A flow begins at SETTING_ADDDEVICE: it adds a device. */
    public void prepare() {
        adding = true;
        running = true;
    }

    /** Back on SETTING_ADDDEVICE, where every flow begun there ends. */
    public void resume() {
        finishSetup();
    }

    /** True for a flow begun at SETTING_ADDDEVICE, false for a known device's change of network. */
    public boolean isAddingDevice() {
        return adding;
    }

    public boolean isRunning() {
        return running;
    }

    /** The account has a gateway (a stand-alone device counts as one). */
    public boolean hasGateway() {
        return !SmartHomeHolder.getDeviceManager().getGatewayList().isEmpty();
    }

    /** The push-button screen is shown: the setup callbacks come here. */
    public void startScanning() {
        running = true;
        searching = true;
        try {
            sdk().setSetupListener(callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Looks for a device of this type in setup mode, from the given step on (0: searching). */
    public void startAddingPeripheral(DKPeripheralType type, int fromStep) {
        peripheralType = type;
        step = fromStep;
        if (fromStep == STEP_SEARCH) {
            device = null;
            macAddress = null;
            scan();
        }
    }

    /** The push-button screen is left: stop looking; a device already found stays connected. */
    public void stopScanning() {
        searching = false;
        try {
            sdk().stopBleScanDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void clearFoundDevices() {
        foundDevices.clear();
    }

    /** Drops the device found: scan stopped, BLE link closed. */
    public void cancelAdding() {
        stopScanning();
        try {
            sdk().disconnectBleDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getCurrentSsid(Context context) {
        return WifiApManager.currentSsid(context);
    }

    public List<DKWifiApInfo> getWifiApList() {
        return new ArrayList<>(wifiApList);
    }

    /** The device looks for Wi-Fi networks; EventWifiListUpdated follows. */
    public void scanWifi() {
        wifiReports = 0;
        wifiApList.clear();
        try {
            sdk().callRemoteDeviceStartWifiScan();
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new EventWifiListUpdated());
        }
    }

    public void selectWifi(Activity activity, String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            return;
        }
        WifiApManager.askWifi(activity, ssid, this::connectWifi);
    }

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
            EventBus.INSTANCE.post(new EventError(DKBleMessageType.UNKNOWN));
        }
    }

    /**
     * Sets up the device's security key over BLE from a fresh code, then registers it with the
     * cloud under this name at the kept region's location, else the phone's.
     */
    public void startSync(String name, int regionId) {
        synchronized (this) {
            if (step == STEP_SYNC || step == STEP_REGISTER) {
                return;
            }
            step = STEP_SYNC;
            cancelSyncTimer();
            syncTimer = new Timer();
            syncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    failSync(DKResultCode.TRANSFER_TIMEOUT.getValue());
                }
            }, SYNC_TIMEOUT_MS);
        }
        deviceName = name;
        location = null;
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
        try {
            sdk().configureStandAlonePeripheral(device, UUID.randomUUID().toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
            failSync(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue());
        }
    }

    /** Ends the flow: nothing is searched, connected or waited for any more. */
    public void finishSetup() {
        cancelAdding();
        synchronized (this) {
            cancelSyncTimer();
        }
        try {
            sdk().unregisterEventListener(LISTENER_ID);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        resetSetup();
        adding = false;
        running = false;
    }

    /** Forgets the device found and the networks it reported; the flow itself goes on. */
    public void resetSetup() {
        step = STEP_SEARCH;
        device = null;
        macAddress = null;
        foundDevices.clear();
        wifiApList.clear();
    }

    public void stop() {
        finishSetup();
    }

    private void scan() {
        try {
            sdk().startBleScanDevice(peripheralType, SCAN_MS, callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void addFailed() {
        cancelAdding();
        EventBus.INSTANCE.post(new EventAddFailed());
    }

    private void checkDeviceListed() {
        String mac = macAddress;
        synchronized (this) {
            if (step != STEP_REGISTER || mac == null || SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(mac) == null) {
                return;
            }
            step = STEP_DONE;
            cancelSyncTimer();
        }
        EventBus.INSTANCE.post(new StandAloneAddedEvent(mac));
    }

    private void failSync(int resultCode) {
        synchronized (this) {
            if (step != STEP_SYNC && step != STEP_REGISTER) {
                return;
            }
            step = STEP_WIFI;
            cancelSyncTimer();
        }
        EventBus.INSTANCE.post(new StandAloneAddFailedEvent(resultCode));
    }

    private void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    /** The device's BLE signal at setup, in the cloud's five steps. */
    private static DKPeripheralSignalStrength signalStrength(int rssi) {
        if (rssi >= -50) return DKPeripheralSignalStrength.VERY_STRONG;
        if (rssi >= -60) return DKPeripheralSignalStrength.STRONG;
        if (rssi >= -70) return DKPeripheralSignalStrength.NORMAL;
        if (rssi >= -80) return DKPeripheralSignalStrength.WEAK;
        return DKPeripheralSignalStrength.VERY_WEAK;
    }

    private static SmartHomeAPI sdk() {
        return SmartHomeHolder.getCentralController();
    }
}
