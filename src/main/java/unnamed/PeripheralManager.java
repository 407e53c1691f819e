package unnamed;

import com.velrobex.smarthome.ui.Exceptions.GatewayNotExistException;
import com.velrobex.smarthome.ui.Exceptions.MacAddressListEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The peripherals and gateways the screens show, read from the SDK device manager. Lists without a
 * region argument follow the region selected in RegionManager (the shared-device entry shows the
 * peripherals shared with the user). The SDK singletons themselves come from SmartHomeHolder.
 */
public enum PeripheralManager {
    INSTANCE;

    /** Connection of a set of gateways, as the region selector shows it. */
    public enum ConnectionState {
        CONNECTED,
        DISCONNECT,
        UPDATING,
        PARTIAL
    }

    private static final String LISTENER_KEY = "PeripheralManager";

    /** Gateway state by MAC address, as read at the last refresh. */
    private final Map<String, GatewayState> gatewayStates = new HashMap<>();

    private DKPeripheralInfo currentPeripheral;

    /**
     * Called after login: keeps the gateway states current from the SDK's GATEWAY_UPDATE events
     * and reads them once now.
     */
    public void reload() {
        currentPeripheral = null;
        try {
            DKCentralController.getInstance().registerEventListener(LISTENER_KEY, (type, id, data) -> {
                if (type == com.velrobex.smarthomesdk.def.EventType.GATEWAY_UPDATE) {
                    refreshGatewayCache();
                }
            });
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        refreshGatewayCache();
    }

    public synchronized void refreshGatewayCache() {
        gatewayStates.clear();
        List<DKGatewayInfo> gateways = deviceManager().getGatewayList();
        if (gateways == null) {
            return;
        }
        for (DKGatewayInfo gateway : gateways) {
            if (gateway != null) {
                gatewayStates.put(gateway.getMacAddress(), gateway.getGatewayState());
            }
        }
    }

    /** Connectivity changed: the gateway states are read again. */
    public void refreshConnectionStatus() {
        refreshGatewayCache();
    }

    public void setCurrentPeripheral(DKPeripheralInfo peripheralInfo) {
        currentPeripheral = peripheralInfo;
    }

    /** The user's own gateways, stand-alone devices included; shared ones are left out. */
    public List<DKGatewayInfo> getGatewayList(boolean includeStandalone) {
        List<DKGatewayInfo> result = new ArrayList<>();
        List<DKGatewayInfo> gateways = deviceManager().getGatewayList();
        if (gateways == null) {
            return result;
        }
        for (DKGatewayInfo gateway : gateways) {
            if (gateway == null || gateway.isSharedDevice()) {
                continue;
            }
            if (!includeStandalone && gateway.isVirtualGateway()) {
                continue;
            }
            result.add(gateway);
        }
        return result;
    }

    public List<DKGatewayInfo> getGatewayList() throws GatewayNotExistException {
        return getGateways();
    }

    public List<DKGatewayInfo> getGateways() throws GatewayNotExistException {
        List<DKGatewayInfo> gateways = getGatewayList(true);
        if (gateways.isEmpty()) {
            throw new GatewayNotExistException();
        }
        return gateways;
    }

    public List<String> getGatewayMacs() throws MacAddressListEmptyException {
        List<String> macs = new ArrayList<>();
        for (DKGatewayInfo gateway : getGatewayList(true)) {
            macs.add(gateway.getMacAddress());
        }
        if (macs.isEmpty()) {
            throw new MacAddressListEmptyException();
        }
        return macs;
    }

    public List<String> getMacAddresses() throws MacAddressListEmptyException {
        return getGatewayMacs();
    }

    /** The selected region's gateways; with no region, all of the user's gateways. */
    public ConnectionState getConnectionState() {
        try {
            return getConnectionState(RegionManager.INSTANCE.getCurrentRegion());
        } catch (UserDataRegionNotExistException e) {
            List<String> macs = new ArrayList<>();
            for (DKGatewayInfo gateway : getGatewayList(true)) {
                macs.add(gateway.getMacAddress());
            }
            return getConnectionStateOfGateways(macs);
        } catch (SharedDeviceRegionSelectedException e) {
            return getConnectionStateOfGateways(GuestPermissionManager.INSTANCE.getGatewayMacs());
        }
    }

    public ConnectionState getConnectionState(CopiedRegionInfo region) {
        return getConnectionStateOfGateways(region == null ? null : region.getDeviceList());
    }

    /**
     * Offline (no network or offline login) or no known gateway gives DISCONNECT. Otherwise any
     * gateway updating its firmware gives UPDATING, all READY gives CONNECTED, none READY gives
     * DISCONNECT and a mix gives PARTIAL.
     */
    public synchronized ConnectionState getConnectionStateOfGateways(List<String> macs) {
        if (macs == null || macs.isEmpty() || !isOnline()) {
            return ConnectionState.DISCONNECT;
        }
        int known = 0;
        int ready = 0;
        boolean updating = false;
        for (String mac : macs) {
            GatewayState state = gatewayState(mac);
            if (state == null) {
                continue;
            }
            known++;
            if (state == GatewayState.FIRMWARE_UPDATE) {
                updating = true;
            } else if (state == GatewayState.READY) {
                ready++;
            }
        }
        if (known == 0) {
            return ConnectionState.DISCONNECT;
        }
        if (updating) {
            return ConnectionState.UPDATING;
        }
        if (ready == known) {
            return ConnectionState.CONNECTED;
        }
        return ready == 0 ? ConnectionState.DISCONNECT : ConnectionState.PARTIAL;
    }

    public synchronized int getConnectedGatewayCount(CopiedRegionInfo region) {
        if (region == null || region.getDeviceList() == null || !isOnline()) {
            return 0;
        }
        int count = 0;
        for (String mac : region.getDeviceList()) {
            if (gatewayState(mac) == GatewayState.READY) {
                count++;
            }
        }
        return count;
    }

    /**
     * A peripheral found over BLE is reachable while Bluetooth is on and its scan signal is not
     * NONE; any other peripheral while the phone is online and its gateway is READY.
     */
    public boolean isGatewayConnected(DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo) {
        if (peripheralInfo == null) {
            return false;
        }
        if (peripheralInfo.isGeneratedFromBle()) {
            return BleLocationStateProvider.INSTANCE.isBluetoothEnabled()
                    && peripheralInfo.getSignalStrengthOfScanning() != DKPeripheralSignalStrength.NONE;
        }
        return gatewayInfo != null && isOnline() && gatewayInfo.getGatewayState() == GatewayState.READY;
    }

    /**
     * A peripheral is busy while it or its gateway updates its firmware; taps on it are ignored.
     */
    public boolean isBusy(String macAddress) {
        IDeviceManager manager = deviceManager();
        DKPeripheralInfo peripheral = manager.getPeripheralByMacAddress(macAddress);
        if (peripheral == null) {
            return false;
        }
        if (peripheral.getPeripheralMode() == PeripheralMode.FIRMWARE_UPDATING) {
            return true;
        }
        DKGatewayInfo gateway = manager.getGatewayById(peripheral.getGroupGatewayId());
        return gateway != null && gateway.getGatewayState() == GatewayState.FIRMWARE_UPDATE;
    }

    public boolean isPeripheralBusy(String macAddress) {
        return isBusy(macAddress);
    }

    /**
     * A peripheral found over BLE joins the SDK's BLE control list, so its commands go over BLE.
     * Other peripherals are controlled through their gateway and are not pooled.
     */
    public void addToPool(DKPeripheralInfo peripheralInfo) {
        if (peripheralInfo == null || !peripheralInfo.isGeneratedFromBle() || peripheralInfo.isSharedDevice()) {
            return;
        }
        try {
            DKCentralController.getInstance().registerBleControlPeripheral(peripheralInfo);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void removeFromPool(DKPeripheralInfo peripheralInfo) {
        if (peripheralInfo == null || !peripheralInfo.isGeneratedFromBle()) {
            return;
        }
        try {
            DKCentralController.getInstance().unregisterBleControlPeripheral(peripheralInfo.getPeripheralId());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The peripherals of the selected region. */
    public List<DKPeripheralInfo> getPeripherals() {
        try {
            return peripheralsOfGateways(RegionManager.INSTANCE.getCurrentRegion().getDeviceList());
        } catch (UserDataRegionNotExistException e) {
            return new ArrayList<>();
        } catch (SharedDeviceRegionSelectedException e) {
            return GuestPermissionManager.INSTANCE.getSharedPeripherals();
        }
    }

    public int getPeripheralCount(DKPeripheralType type) {
        return ofType(getPeripherals(), type).size();
    }

    /** The index-th peripheral of this type in the selected region, in the order getPeripherals gives. */
    public DKPeripheralInfo getPeripheralInfo(int index, DKPeripheralType type) throws PeripheralInfoNotExistException {
        List<DKPeripheralInfo> peripherals = ofType(getPeripherals(), type);
        if (index < 0 || index >= peripherals.size()) {
            throw new PeripheralInfoNotExistException();
        }
        return peripherals.get(index);
    }

    public int getPeripheralCount(CopiedRegionInfo region) {
        return region == null ? 0 : peripheralsOfGateways(region.getDeviceList()).size();
    }

    public int getPeripheralCount(int regionId) {
        return peripheralsOfRegion(regionId).size();
    }

    public int getPeripheralCountById(int regionId) {
        return getPeripheralCount(regionId);
    }

    public int getPeripheralCount(int regionId, DKPeripheralType type) {
        return ofType(peripheralsOfRegion(regionId), type).size();
    }

    public ArrayList<DKPeripheralInfo> getPeripherals(int regionId, DKPeripheralType type) throws PeripheralInfoArrayEmptyException {
        return nonEmpty(ofType(peripheralsOfRegion(regionId), type));
    }

    public ArrayList<DKPeripheralInfo> getPeripheralsByType(int regionId, DKPeripheralType type) throws PeripheralInfoArrayEmptyException {
        return getPeripherals(regionId, type);
    }

    /** Peripherals of this type on any of the user's own gateways. */
    public ArrayList<DKPeripheralInfo> getPeripheralsByType(DKPeripheralType type) throws PeripheralInfoArrayEmptyException {
        return nonEmpty(ofType(getAllPeripherals(), type));
    }

    public int countPeripheralsByType(DKPeripheralType type) {
        return ofType(getAllPeripherals(), type).size();
    }

    /** Every peripheral on the user's own gateways, in a new list the caller may change. */
    public List<DKPeripheralInfo> getAllPeripherals() {
        List<String> macs = new ArrayList<>();
        for (DKGatewayInfo gateway : getGatewayList(true)) {
            macs.add(gateway.getMacAddress());
        }
        return peripheralsOfGateways(macs);
    }

    public List<DKPeripheralInfo> getPeripheralList() {
        return getAllPeripherals();
    }

    /** Drops the history kept on the phone for this peripheral: its HISTORY folder and its aggregated data. */
    public void removeHistory(DKPeripheralInfo peripheral) {
        if (peripheral == null) {
            return;
        }
        File folder = new File(new File(AppContext.getContext().getFilesDir(), "HISTORY"),
                String.valueOf(peripheral.getPeripheralId()));
        if (folder.exists()) {
            FileUtils.getInstance().deleteRecursively(folder);
        }
        try {
            DKCentralController.getInstance().removeAggregationDataAndSave(peripheral.getMacAddress());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A deleted gateway's peripherals still known are cleared one by one; folders of peripherals
     * the SDK no longer knows are removed as stale.
     */
    public void removeHistory(DKGatewayInfo gateway) {
        if (gateway == null) {
            return;
        }
        List<DKPeripheralInfo> peripherals = deviceManager().getPeripheralListByGatewayId(gateway.getGatewayId());
        if (peripherals != null) {
            for (DKPeripheralInfo peripheral : peripherals) {
                removeHistory(peripheral);
            }
        }
        try {
            DKCentralController.getInstance().removeAggregationDataAndSave(gateway.getMacAddress());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        FileUtils.getInstance().removeStaleHistory();
    }

    /** A stand-alone device is its own gateway. */
    public void removeStandaloneHistory(DKGatewayInfo gateway) {
        removeHistory(gateway);
    }

    private IDeviceManager deviceManager() {
        return SmartHomeHolder.getDeviceManager();
    }

    private boolean isOnline() {
        return BleLocationStateProvider.INSTANCE.isConnectionAvailable() && !HomeUtils.INSTANCE.isOfflineLogin();
    }

    private GatewayState gatewayState(String mac) {
        if (!gatewayStates.containsKey(mac)) {
            DKGatewayInfo gateway = deviceManager().getGatewayByMacAddress(mac);
            if (gateway == null) {
                return null;
            }
            gatewayStates.put(mac, gateway.getGatewayState());
        }
        return gatewayStates.get(mac);
    }

    private List<DKPeripheralInfo> peripheralsOfRegion(int regionId) {
        try {
            return peripheralsOfGateways(RegionManager.INSTANCE.getRegion(regionId).getDeviceList());
        } catch (UserDataRegionNotExistException e) {
            return new ArrayList<>();
        }
    }

    /** Peripherals on the gateways with these MAC addresses; the gateways' own entries are left out. */
    List<DKPeripheralInfo> peripheralsOfGateways(Collection<String> gatewayMacs) {
        List<DKPeripheralInfo> result = new ArrayList<>();
        if (gatewayMacs == null) {
            return result;
        }
        IDeviceManager manager = deviceManager();
        for (String mac : gatewayMacs) {
            DKGatewayInfo gateway = manager.getGatewayByMacAddress(mac);
            if (gateway == null) {
                continue;
            }
            List<DKPeripheralInfo> peripherals = manager.getPeripheralListByGatewayId(gateway.getGatewayId());
            if (peripherals == null) {
                continue;
            }
            for (DKPeripheralInfo peripheral : peripherals) {
                if (peripheral == null
                        || peripheral.getPeripheralType() == DKPeripheralType.GATEWAY_PERIPHERAL
                        || peripheral.getPeripheralType() == DKPeripheralType.GATEWAY_BROADCASTER) {
                    continue;
                }
                result.add(peripheral);
            }
        }
        return result;
    }

    private static ArrayList<DKPeripheralInfo> ofType(List<DKPeripheralInfo> peripherals, DKPeripheralType type) {
        ArrayList<DKPeripheralInfo> result = new ArrayList<>();
        for (DKPeripheralInfo peripheral : peripherals) {
            if (peripheral != null && peripheral.getPeripheralType() == type) {
                result.add(peripheral);
            }
        }
        return result;
    }

    private static ArrayList<DKPeripheralInfo> nonEmpty(ArrayList<DKPeripheralInfo> peripherals) throws PeripheralInfoArrayEmptyException {
        if (peripherals.isEmpty()) {
            throw new PeripheralInfoArrayEmptyException();
        }
        return peripherals;
    }
}
