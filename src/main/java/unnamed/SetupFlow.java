package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the add-gateway and the add-stand-alone flows do alike on the SDK's setup side: the flow's
 * session (running, searching, its step), the BLE scan for a device in setup mode, the device's
 * Wi-Fi scan and network, the location a new device gets, the wait for it in the account and the
 * end of the flow. Each manager keeps its own steps after the first three, and its own events.
 */
final class SetupFlow {

    /** Searching on the push-button screen, checking what was found, on its Wi-Fi. */
    static final int STEP_SEARCH = 0;
    static final int STEP_CHECK = 1;
    static final int STEP_WIFI = 2;

    /** One BLE scan on the push-button screen; another follows while the screen is shown. */
    private static final int SCAN_MS = 60000;
    /** How long the new device may take to show up in the account once it is set up. */
    private static final long SYNC_TIMEOUT_MS = 30000;

    private final String listenerId;
    private final SetupCallbacks callbacks;
    private volatile boolean running;
    private volatile boolean searching;
    private volatile int step = STEP_SEARCH;
    /** Wi-Fi reports since the last scan request; the first one only acknowledges the request. */
    private volatile int wifiReports;
    private Timer syncTimer;

    SetupFlow(String listenerId, SetupCallbacks callbacks) {
        this.listenerId = listenerId;
        this.callbacks = callbacks;
    }

    boolean isRunning() {
        return running;
    }

    /** The flow begins (at SETTING_ADDDEVICE, or on the push-button screen). */
    void open() {
        running = true;
    }

    /** The push-button screen is shown: the setup callbacks come to this flow. */
    void listen() {
        running = true;
        searching = true;
        try {
            sdk().setSetupListener(callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    int step() {
        return step;
    }

    void setStep(int step) {
        this.step = step;
    }

    /** Moves from one step to the next, unless the flow has already left that step. */
    synchronized boolean moveStep(int from, int to) {
        if (step != from) {
            return false;
        }
        step = to;
        return true;
    }

    /** A device in setup mode was found: true for the first one while searching. */
    synchronized boolean claimFound() {
        return searching && moveStep(STEP_SEARCH, STEP_CHECK);
    }

    void scan(DKPeripheralType type) {
        try {
            sdk().startBleScanDevice(type, SCAN_MS, callbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** An SDK call that may throw. */
    interface SdkCall {
        void run() throws Exception;
    }

    /**
     * A device was found: the scan stops and the SDK is asked the next thing, on the main thread
     * once the SDK's scan report has returned (its scanner goes on through its listeners after the
     * report, and a scan stopped inside the report breaks that pass). onFailure runs when either
     * call throws.
     */
    void stopScanThen(final SdkCall next, final Runnable onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                sdk().stopBleScanDevice();
                next.run();
            } catch (Exception e) {
                ErrorLogger.log(e);
                onFailure.run();
            }
        });
    }

    /** A scan ended: another follows while the push-button screen still searches. */
    void scanAgain(DKPeripheralType type) {
        if (searching && step == STEP_SEARCH) {
            scan(type);
        }
    }

    /** The push-button screen is left: stop looking; a device already found stays connected. */
    void stopSearching() {
        searching = false;
        try {
            sdk().stopBleScanDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Drops the device found: scan stopped, BLE link closed. The flow is back before its search, so
     * the link's closing is not taken for a failure of the device.
     */
    void drop() {
        step = STEP_SEARCH;
        stopSearching();
        try {
            sdk().disconnectBleDevice();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The device looks for Wi-Fi networks; false when it could not be asked. */
    boolean scanWifi() {
        wifiReports = 0;
        try {
            sdk().callRemoteDeviceStartWifiScan();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** True for the device's empty first report, which only acknowledges the scan request. */
    boolean isScanAcknowledgement(int resultCode, List<DKWifiApInfo> result) {
        int report = ++wifiReports;
        return resultCode == 0 && report == 1 && (result == null || result.isEmpty());
    }

    /** Gives the device a network; false when it could not be told. */
    boolean connectWifi(String ssid, String password, boolean hidden) {
        step = STEP_WIFI;
        MessageDialogManager.INSTANCE.showLoading();
        try {
            sdk().callRemoteDeviceConnectToSpecificWifi(ssid, password, hidden);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Where the new device is: the kept region's location, else the phone's; null when neither is known. */
    static Location location(int regionId) {
        if (regionId > 0) {
            try {
                return RegionManager.INSTANCE.getRegionLocation(regionId);
            } catch (UserDataRegionLocationNotExistException e) {
                ErrorLogger.log(e);
            }
        }
        try {
            return LocationChecker.INSTANCE.getLocation();
        } catch (LocationNotExistException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The device is set up: it has SYNC_TIMEOUT_MS to show up in the account, else onTimeout runs. */
    synchronized void startSyncTimer(final Runnable onTimeout) {
        cancelSyncTimer();
        syncTimer = new Timer();
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeout.run();
            }
        }, SYNC_TIMEOUT_MS);
    }

    synchronized void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    /** Ends the flow: nothing is searched, connected or waited for any more. */
    void end() {
        drop();
        cancelSyncTimer();
        try {
            sdk().unregisterEventListener(listenerId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        running = false;
    }

    String listenerId() {
        return listenerId;
    }

    static SmartHomeAPI sdk() {
        return SmartHomeHolder.getCentralController();
    }
}
