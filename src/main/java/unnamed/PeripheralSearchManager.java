package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the gateways for an unpaired peripheral of one type through the SDK's dependent setup
 * (searchUnpairPeripheral) and keeps the first one found, with the gateway that found it, for
 * PairingManager. The outcome goes on the EventBus: PeripheralFoundEvent, PeripheralNotFoundEvent
 * (nothing of the type within SEARCH_TIMEOUT_MS), MaxAmountReachedEvent or
 * SearchPeripheralFailedEvent. It also holds the SDK setup listener, whose add results go on to
 * PairingManager.
 */
public enum PeripheralSearchManager {
    INSTANCE;

    /** A gateway scans 20 s per scan job; this leaves room for one scan and its collection poll. */
    static final long SEARCH_TIMEOUT_MS = 30000;

    /** Where a search reports; the screens get events, PairingManager its own. */
    interface SearchCallback {
        void onFound();

        void onNotFound();

        void onMaxAmountReached();

        void onFailed(int resultCode);
    }

    private final SearchCallback postEvents = new SearchCallback() {
        @Override
        public void onFound() {
            EventBus.INSTANCE.post(new PeripheralFoundEvent());
        }

        @Override
        public void onNotFound() {
            EventBus.INSTANCE.post(new PeripheralNotFoundEvent());
        }

        @Override
        public void onMaxAmountReached() {
            EventBus.INSTANCE.post(new MaxAmountReachedEvent());
        }

        @Override
        public void onFailed(int resultCode) {
            EventBus.INSTANCE.post(new SearchPeripheralFailedEvent(resultCode, "Search Unpair Peripheral Failed"));
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> finish(false);

    private SearchCallback callback;
    private int wantedType;
    private boolean searching;
    private DKPeripheralInfo foundPeripheral;
    private String foundGatewayMac;

    /** Clears the last search and what it found. */
    public synchronized void resetSearch() {
        stopSearch();
        foundPeripheral = null;
        foundGatewayMac = null;
    }

    /** Searches the gateways of the region; -1 (no region) searches every gateway. */
    public void searchByRegion(int peripheralType, int regionId) {
        search(peripheralType, gatewaysOfRegion(regionId), postEvents);
    }

    public void searchByGateways(int peripheralType, List<DKGatewayInfo> gateways) {
        search(peripheralType, gateways, postEvents);
    }

    /** Ends a running search; what it found stays. */
    public synchronized void stopSearch() {
        handler.removeCallbacks(timeout);
        if (searching) {
            searching = false;
            SmartHomeHolder.getCentralController().stopSearchUnpairPeripheral();
        }
    }

    public synchronized DKPeripheralInfo getFoundPeripheral() {
        return foundPeripheral;
    }

    public synchronized String getFoundGatewayMac() {
        return foundGatewayMac;
    }

    synchronized void search(int peripheralType, List<DKGatewayInfo> gateways, SearchCallback searchCallback) {
        stopSearch();
        callback = searchCallback;
        wantedType = peripheralType;
        foundPeripheral = null;
        foundGatewayMac = null;
        listen();
        try {
            SmartHomeHolder.getCentralController().searchUnpairPeripheral(gateways);
        } catch (InvalidParameterException e) {
            // no gateway to search
            ErrorLogger.log(e);
            searchCallback.onFailed(DKResultCode.SERVER_GATEWAY_NOT_FOUND.getValue());
            return;
        }
        searching = true;
        handler.postDelayed(timeout, SEARCH_TIMEOUT_MS);
    }

    /** Own (non-shared) gateways of the region, or of the whole home for -1 or an unknown region. */
    List<DKGatewayInfo> gatewaysOfRegion(int regionId) {
        List<DKGatewayInfo> all = SmartHomeHolder.getDeviceManager().getGatewayList();
        List<DKGatewayInfo> result = new ArrayList<>();
        List<String> regionMacs = null;
        if (regionId != -1) {
            try {
                regionMacs = RegionManager.INSTANCE.getRegion(regionId).getDeviceList();
            } catch (UserDataRegionNotExistException e) {
                ErrorLogger.log(e);
            }
        }
        if (all == null) {
            return result;
        }
        for (DKGatewayInfo gateway : all) {
            if (gateway.isSharedDevice()) {
                continue;
            }
            if (regionMacs == null || containsIgnoreCase(regionMacs, gateway.getMacAddress())) {
                result.add(gateway);
            }
        }
        return result;
    }

    private static boolean containsIgnoreCase(List<String> macs, String mac) {
        for (String m : macs) {
            if (m != null && m.equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }

    /** Makes this the SDK's setup listener (the dependent setup has one listener for all). */
    void listen() {
        SmartHomeHolder.getCentralController().setSetupListener(setupListener);
    }

    private void onSearchResult(int resultCode, HashMap<String, List<DKPeripheralInfo>> result) {
        synchronized (this) {
            if (!searching) {
                return;
            }
            if (resultCode == DKResultCode.SERVER_MAX_NUMBER_OF_PERIPHERALS_EXCEEDED.getValue()) {
                stopSearch();
                callback.onMaxAmountReached();
                return;
            }
            if (resultCode != DKResultCode.RESULT_OK.getValue()) {
                stopSearch();
                callback.onFailed(resultCode);
                return;
            }
            if (result == null) {
                return;
            }
            for (Map.Entry<String, List<DKPeripheralInfo>> entry : result.entrySet()) {
                for (DKPeripheralInfo peripheral : entry.getValue()) {
                    if (peripheral.getPeripheralType() == DKPeripheralType.valueOf(wantedType)) {
                        foundPeripheral = peripheral;
                        foundGatewayMac = entry.getKey();
                        break;
                    }
                }
                if (foundPeripheral != null) {
                    break;
                }
            }
            if (foundPeripheral == null) {
                return;
            }
        }
        finish(true);
    }

    private void finish(boolean found) {
        SearchCallback searchCallback;
        synchronized (this) {
            if (!searching) {
                return;
            }
            stopSearch();
            searchCallback = callback;
        }
        if (found) {
            searchCallback.onFound();
        } else {
            searchCallback.onNotFound();
        }
    }

    /** The setup callbacks a search and a pairing wait for; the others are SetupCallbacks' empty ones. */
    private final DKSetupListener setupListener = new SetupCallbacks() {
        @Override
        public void onSearchUnpairPeripheral(int resultCode, HashMap<String, List<DKPeripheralInfo>> result) {
            onSearchResult(resultCode, result);
        }

        @Override
        public void onAddPeripheralToGateway(int resultCode, String colonMacAddress) {
            PairingManager.INSTANCE.onAddResult(resultCode, colonMacAddress);
        }
    };
}
