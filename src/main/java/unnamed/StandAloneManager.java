package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.velrobex.smarthomesdk.def.DKBleMessageType;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;

import java.util.ArrayList;
import java.util.List;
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

    /** After SetupFlow's search, check and Wi-Fi steps: security setup, registering, done. */
    private static final int STEP_SYNC = 3;
    private static final int STEP_REGISTER = 4;
    private static final int STEP_DONE = 5;

    private volatile boolean adding;
    private volatile DKPeripheralType peripheralType = DKPeripheralType.UNKNOWN;
    private volatile DKBleDeviceInfo device;
    private volatile String macAddress;
    private String deviceName;
    private Location location;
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
            if (!flow.claimFound()) {
                return;
            }
            foundDevices.add(info);
            device = info;
            macAddress = info.getPeripheralMacAddress();
            String mac = macAddress;
            flow.stopScanThen(() -> SetupFlow.sdk().inspectPeripheralIsRegistered(mac), () -> addFailed());
        }

        @Override
        public void onScanFinished() {
            flow.scanAgain(peripheralType);
        }

        @Override
        public void onPeripheralIsRegistered(int resultCode, boolean isRegistered) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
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
                    SetupFlow.sdk().connectBleDevice(device);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    addFailed();
                }
            }
        }

        @Override
        public void onDeviceConnected(int resultCode) {
            if (flow.step() != SetupFlow.STEP_CHECK) {
                return;
            }
            if (resultCode != 0) {
                addFailed();
                return;
            }
            flow.setStep(SetupFlow.STEP_WIFI);
            EventBus.INSTANCE.post(new EventGatewayFound(macAddress));
        }

        @Override
        public void onDeviceDisConnected(int resultCode) {
            if (flow.step() == SetupFlow.STEP_CHECK) {
                addFailed();
            } else if (flow.step() == SetupFlow.STEP_WIFI) {
                EventBus.INSTANCE.post(new EventError(DKBleMessageType.UNKNOWN));
            }
        }

        @Override
        public void onRemoteDeviceScanWifiAp(int resultCode, List<DKWifiApInfo> result) {
            if (flow.isScanAcknowledgement(resultCode, result)) {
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
            if (flow.step() != STEP_SYNC) {
                return;
            }
            if (resultCode != 0) {
                failSync(resultCode);
                return;
            }
            flow.setStep(STEP_REGISTER);
            try {
                SetupFlow.sdk().registerEventListener(flow.listenerId(), deviceListener);
                SetupFlow.sdk().addStandalonePeripheral(new DKLaunchStandAlonePeripheralInfo.Builder()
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
            if (flow.step() != STEP_REGISTER) {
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

    private final SetupFlow flow = new SetupFlow("StandAloneManager", callbacks);

    /** A flow begins at SETTING_ADDDEVICE: it adds a device. */
    public void prepare() {
        adding = true;
        flow.open();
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
        return flow.isRunning();
    }

    /** The account has a gateway (a stand-alone device counts as one). */
    public boolean hasGateway() {
        return !SmartHomeHolder.getDeviceManager().getGatewayList().isEmpty();
    }

    /** The push-button screen is shown: the setup callbacks come here. */
    public void startScanning() {
        flow.listen();
    }

    /** Looks for a device of this type in setup mode, from the given step on (0: searching). */
    public void startAddingPeripheral(DKPeripheralType type, int fromStep) {
        peripheralType = type;
        flow.setStep(fromStep);
        if (fromStep == SetupFlow.STEP_SEARCH) {
            device = null;
            macAddress = null;
            flow.scan(type);
        }
    }

    /** The push-button screen is left: stop looking; a device already found stays connected. */
    public void stopScanning() {
        flow.stopSearching();
    }

    public void clearFoundDevices() {
        foundDevices.clear();
    }

    /** Drops the device found: scan stopped, BLE link closed. */
    public void cancelAdding() {
        flow.drop();
    }

    public String getCurrentSsid(Context context) {
        return WifiApManager.currentSsid(context);
    }

    public List<DKWifiApInfo> getWifiApList() {
        return new ArrayList<>(wifiApList);
    }

    /** The device looks for Wi-Fi networks; EventWifiListUpdated follows. */
    public void scanWifi() {
        wifiApList.clear();
        if (!flow.scanWifi()) {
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
        if (!flow.connectWifi(ssid, password, hidden)) {
            EventBus.INSTANCE.post(new EventError(DKBleMessageType.UNKNOWN));
        }
    }

    /**
     * Sets up the device's security key over BLE from a fresh code, then registers it with the
     * cloud under this name at the kept region's location, else the phone's.
     */
    public void startSync(String name, int regionId) {
        if (flow.step() == STEP_SYNC || flow.step() == STEP_REGISTER) {
            return;
        }
        flow.setStep(STEP_SYNC);
        flow.startSyncTimer(() -> failSync(DKResultCode.TRANSFER_TIMEOUT.getValue()));
        deviceName = name;
        location = SetupFlow.location(regionId);
        try {
            SetupFlow.sdk().configureStandAlonePeripheral(device, UUID.randomUUID().toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
            failSync(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue());
        }
    }

    /** Ends the flow: nothing is searched, connected or waited for any more. */
    public void finishSetup() {
        flow.end();
        resetSetup();
        adding = false;
    }

    /** Forgets the device found and the networks it reported; the flow itself goes on. */
    public void resetSetup() {
        flow.setStep(SetupFlow.STEP_SEARCH);
        device = null;
        macAddress = null;
        foundDevices.clear();
        wifiApList.clear();
    }

    public void stop() {
        finishSetup();
    }

    private void addFailed() {
        cancelAdding();
        EventBus.INSTANCE.post(new EventAddFailed());
    }

    private void checkDeviceListed() {
        String mac = macAddress;
        if (mac == null || SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(mac) == null
                || !flow.moveStep(STEP_REGISTER, STEP_DONE)) {
            return;
        }
        flow.cancelSyncTimer();
        EventBus.INSTANCE.post(new StandAloneAddedEvent(mac));
    }

    private void failSync(int resultCode) {
        if (!flow.moveStep(STEP_SYNC, SetupFlow.STEP_WIFI) && !flow.moveStep(STEP_REGISTER, SetupFlow.STEP_WIFI)) {
            return;
        }
        flow.cancelSyncTimer();
        EventBus.INSTANCE.post(new StandAloneAddFailedEvent(resultCode));
    }

    /** The device's BLE signal at setup, in the cloud's five steps. */
    private static DKPeripheralSignalStrength signalStrength(int rssi) {
        if (rssi >= -50) return DKPeripheralSignalStrength.VERY_STRONG;
        if (rssi >= -60) return DKPeripheralSignalStrength.STRONG;
        if (rssi >= -70) return DKPeripheralSignalStrength.NORMAL;
        if (rssi >= -80) return DKPeripheralSignalStrength.WEAK;
        return DKPeripheralSignalStrength.VERY_WEAK;
    }
}
