/*
 * Watches Bluetooth LE advertisements from known peripherals and turns them into online/offline
 * events and status updates. enableBleMonitor starts a long scan with this object as the listener,
 * and creates the address map and a sweep timer. onDeviceDiscovery filters each advertisement and
 * records a timestamped entry, pushing PERIPHERAL_ONLINE the first time an address appears. It
 * then hands the payload to handleEncryptedData, which decodes it natively and stores a rebuilt
 * peripheral. InspectPeripheralOnline drops entries that have not been refreshed for three minutes
 * and reports them offline, while a background listener turns the monitor off when the app goes to
 * the background and back on when it returns.
 */
package com.velrobex.smarthomesdk.control.device;

import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.control.BackgroundManager;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.task.UpdateThermostatScheduleTask;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

public class BleDeviceMonitor implements DKBleScanListener {

    private static final String TAG = "BleDeviceMonitor";

    /**
     * Lock shared by every read and write of mBleDeviceMap, including the timer's sweep, so
     * discovery callbacks and the sweep never touch the map at the same time.
     */
    private static final String DEVICE_MAP_LOCK = "DeviceMapLock";
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private static volatile BleDeviceMonitor mInstance = null;

    /**
     * True from a successful enableBleMonitor until disableBleMonitor; it blocks a second enable
     * and lets onScanFinished restart the scan only while monitoring is on.
     */
    private boolean mIsEnableBleMonitor = false;

    /**
     * Set by the background callback to remember that monitoring was on; cleared by every disable
     * and when the foreground callback consumes it.
     */
    private boolean mIsResumeOnForeground = false;

    /**
     * 7200 * 1000 = 7,200,000 ms, two hours per scan; onScanFinished starts the next one.
     */
    private static final int BLE_SCAN_DURATION = 7200 * 1000;// milliseconds

    /**
     * Keyed by the decimal MAC string produced in onDeviceDiscovery. It is null while disabled, so
     * every reader checks for null under the lock.
     */
    private HashMap<String, DKBleDeviceInfo> mBleDeviceMap = null;
    /**
     * Drives InspectPeripheralOnline; nulled on disable so the next enable schedules a fresh
     * timer, since a cancelled Timer cannot be reused.
     */
    private Timer mTimer = null;

    /**
     * Double-checked locking: the second null test inside the class lock keeps two racing callers
     * from each constructing an instance.
     */
    public static BleDeviceMonitor getInstance() {
        if (mInstance == null) {
            synchronized (BleDeviceMonitor.class) {
                if (mInstance == null) {
                    mInstance = new BleDeviceMonitor();
                }
            }
        }
        return mInstance;
    }

    private BleDeviceMonitor() {
        // Runs once per instance, and so once overall, because the constructor is only reached
        // through getInstance.
        registerBackgroundListener();
    }

    /**
     * Returns null while the monitor is disabled, or when the address has not been seen or was
     * swept out as offline. The key must be in the decimal MAC form used when entries are stored.
     */
    public DKBleDeviceInfo getBleDeviceInfo(String peripheralAddress) {
        DKBleDeviceInfo result = null;
        synchronized (DEVICE_MAP_LOCK) {
            if (mBleDeviceMap != null && mBleDeviceMap.containsKey(peripheralAddress)) {
                result = mBleDeviceMap.get(peripheralAddress);
            }
        }
        return result;
    }

    /**
     * enable ble monitor.
     *
     * @throws NotInitializedException If Bluetooth is not enabled
     */
    public void enableBleMonitor() throws NotInitializedException {
        DKLog.D(TAG, "[enableBleMonitor] Entry");
        // Checked before the enabled flag, so this throws when Bluetooth is off even if monitoring
        // is already on.
        if (!DKTransmissionController.getInstance().isBluetoothEnable()) {
            throw new NotInitializedException();
        }

        if (mIsEnableBleMonitor) {
            return;
        }

        // The scan starts before the map exists. Advertisements arriving before the next lines run
        // find a null map and are not recorded, though their payload is still processed.
        DKTransmissionController.getInstance().startBleScan(BLE_SCAN_DURATION, this);
        mIsEnableBleMonitor = true;
        mBleDeviceMap = new HashMap<>();
        if (mTimer == null) {
            mTimer = new Timer();
            // First sweep runs immediately (delay 0), then every 5,000 ms.
            mTimer.schedule(new InspectPeripheralOnline(), 0, 5 * 1000);
        }
        DKLog.D(TAG, "[enableBleMonitor] Leave");
    }

    /**
     * disable ble monitor.
     */
    public void disableBleMonitor() throws NotInitializedException {
        DKLog.D(TAG, "[disableBleMonitor] Entry");
        // Cleared even when already disabled, so an explicit disable cancels a pending foreground
        // resume. The background callback sets it again only after this call returns.
        mIsResumeOnForeground = false;
        if (!mIsEnableBleMonitor) {
            return;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The map is cleared under the lock, so a sweep already running finishes before the map is
        // emptied and nulled.
        synchronized (DEVICE_MAP_LOCK) {
            if (mBleDeviceMap != null) {
                mBleDeviceMap.clear();
                mBleDeviceMap = null;
            }
        }

        mIsEnableBleMonitor = false;
        // The flag is false by now, so if stopping the scan reports onScanFinished, that callback
        // does not start a new scan.
        DKTransmissionController.getInstance().stopBleScan(this);
        DKLog.D(TAG, "[disableBleMonitor] Leave");
    }

    private DKBleDeviceInfo produceDeviceInfo(DKPeripheralType peripheralType,
                                              int signalStrength, BluetoothDevice device, String macAddress) {
        DKBleDeviceInfo bleDeviceInfo = new DKBleDeviceInfo();
        bleDeviceInfo.setPeripheralType(peripheralType);
        bleDeviceInfo.setSignalStrength(signalStrength);
        bleDeviceInfo.setDevice(device);
        bleDeviceInfo.setPeripheralMacAddress(macAddress);
        // Stamped with the same clock the sweep reads, so the offline age compares like with like.
        bleDeviceInfo.setLastUpdateTime(getSystemTimeMillis());
        return bleDeviceInfo;
    }

    /**
     * Linear scan of the id list; a null or empty list means no peripheral is monitored and every
     * advertisement is ignored.
     */
    private boolean isMonitorPeripheral(DKPeripheralInfo peripheral) {
        InformationManager information = InformationManager.getInstance();
        List<Integer> bleControlList = information.getBleControlList();
        if (bleControlList == null || bleControlList.size() == 0) {
            return false;
        }
        for (int id : bleControlList) {
            if (id == peripheral.getPeripheralId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes the payload natively with the peripheral type and its Base64-decoded key. The result
     * is a colon-separated string: field 0 is the partner id, field 1 a timestamp, field 2 the
     * status. For example, "7:12:S" gives partner 7, timestamp 12 and status text "S".
     */
    private void handleEncryptedData(DKPeripheralInfo peripheral, String encryptedData, int signalStrength, boolean isSupportEncryption) {
        DKLog.V(TAG, "[handleEncryptedData] Entry");
        if (encryptedData == null || peripheral.getSecurityKey() == null) {
            DKLog.E(TAG, "[handleEncryptedData] No security key, return");
            return;
        }
        DKPeripheralSignalStrength peripheralSignalStrength = DKConverter.convertBleSignalStrength(signalStrength);


        byte[] encryptedDataArray = DKConverter.convertStringToByteArray(encryptedData);
        byte[] securityKeyArray = DKConverter.decodeBase64DataToString(peripheral.getSecurityKey());
        String result = SmartHomeJni.parseBleEncryptPayload(peripheral.getPeripheralType().getValue(),
                encryptedDataArray, securityKeyArray);
        if (result == null) {
            DKLog.E(TAG, "[handleEncryptedData] parse payload failed.");
            return;
        }
        DKLog.D(TAG, "[handleEncryptedData] peripheral = " + peripheral.getMacAddress() + "parsed payload = " + result);
        // Limit -1 keeps trailing empty fields, so "7:12:" still yields three fields, the last
        // empty.
        String[] parseResult = result.split(":", -1);
        int partnerId;
        try {
            partnerId = Integer.valueOf(parseResult[0]);
        } catch (NumberFormatException e) {
            DKLog.W(TAG, "[handleEncryptedData] Invalid partner id, return");
            return;
        }
        // NORMAL only when the advertisement flags encryption support and the partner id is
        // non-zero. Flag 1 with partner 7 gives NORMAL; flag 1 with partner 0, or flag 0 with any
        // partner, gives NO_SECURITY.
        PeripheralMode peripheralMode = PeripheralMode.NO_SECURITY;
        if (isSupportEncryption && partnerId != 0) {
            peripheralMode = PeripheralMode.NORMAL;
        }
        // A zero partner id on a peripheral stored as NORMAL stores it as NO_SECURITY with the new
        // signal strength. It always pushes an update event, without reading the timestamp or
        // status fields.
        if (partnerId == 0 && peripheral.getPeripheralMode() == PeripheralMode.NORMAL) {
            DKPeripheralInfo newPeripheral = new DKPeripheralInfo.Builder(peripheral)
                    .setSignalStrengthOfScanning(peripheralSignalStrength)
                    .setPeripheralMode(peripheralMode)
                    .setGeneratedFromBle(true)
                    .build();

            DKDeviceManager.getInstance().addPeripheral(newPeripheral);
            DKLog.D(TAG, "[handleEncryptedData] Peripheral status change");
            try {
                EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_UPDATE, newPeripheral.getPeripheralId(), null);
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
            return;
        }
        // The timestamp and status fields are needed from here on, so fewer than three fields end
        // processing.
        if (parseResult.length < 3) {
            DKLog.W(TAG, "[handleEncryptedData] Incomplete payload, return");
            return;
        }
        int timeStamp;
        try {
            timeStamp = Integer.valueOf(parseResult[1]);
        } catch (NumberFormatException e) {
            DKLog.W(TAG, "[handleEncryptedData] Invalid time stamp, return");
            return;
        }
        // A zero or negative timestamp means the payload carries no status, so nothing is stored.
        if (timeStamp <= 0) { // timeStamp > 0, contains peripheral status
            return;
        }
        DKPeripheralType peripheralType = peripheral.getPeripheralType();
        // For the three types listed in isSupportBleMonitor, the status is not taken from the
        // advertisement, so processing stops before parsing it.
        if (isSupportBleMonitor(peripheralType)) {
            DKLog.D(TAG, "Should get status from container instead of udp / ble states");
            return;
        }
        DKBaseStatus newStatus = DKConverter.convertPeripheralBleStatus(peripheralType, parseResult[2]);
        if (newStatus == null) {
            DKLog.W(TAG, "[handleEncryptedData] Unable to parse peripheral status, return");
            return;
        } else {
            // Seconds, three ahead of now, with truncating division: 10,500 ms becomes 10 + 3 =
            // 13.
            newStatus.setTimeStamp(System.currentTimeMillis() / 1000 + 3);
        }

        DKPeripheralInfo newPeripheral = new DKPeripheralInfo.Builder(peripheral)
                .setSignalStrengthOfScanning(peripheralSignalStrength)
                .setCurrentStatus(newStatus)
                .setPeripheralMode(peripheralMode)
                .setGeneratedFromBle(true)
                .build();
        // Both comparisons use the stored peripheral, held in peripheral, and the rebuilt one. The
        // status diff is taken before addPeripheral replaces the stored copy, and the event is
        // pushed only when the status differs. A failed gateway lookup or event push is logged
        // rather than thrown.
        try {
            if (newPeripheral.getPeripheralType() == DKPeripheralType.THERMOSTAT &&
                    DKPeripheralUtils.isNeedUpdateThermostatSchedule(peripheral, newPeripheral)) {
                DKGatewayInfo gateway = DKDeviceManager.getInstance().getGatewayById(newPeripheral.getGroupGatewayId());
                DKThreadPool.getInstance().pushTask(new UpdateThermostatScheduleTask(gateway, newPeripheral));
            }
            boolean isStatusDiff = DKPeripheralUtils.isPeripheralStatusChange(peripheral, newPeripheral);
            DKDeviceManager.getInstance().addPeripheral(newPeripheral);
            if (isStatusDiff) {
                DKLog.D(TAG, "[handleEncryptedData] Peripheral status change");
                EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_UPDATE,
                        newPeripheral.getPeripheralId(), null);
            }
        } catch (InvalidParameterException | NullPointerException | NotInitializedException e) {
            ErrorLogger.log(e);
        }
        DKLog.V(TAG, "[handleEncryptedData] Leave");
    }

    /**
     * Returns true only for ALARM_CENTRAL, IP_CAM and ALARM_LITE; handleEncryptedData returns
     * before parsing status for these.
     */
    private boolean isSupportBleMonitor(DKPeripheralType peripheralType) {
        return (peripheralType == DKPeripheralType.ALARM_CENTRAL
                || peripheralType == DKPeripheralType.IP_CAM
                || peripheralType == DKPeripheralType.ALARM_LITE);
    }

    private void registerBackgroundListener() {
        BackgroundManager.addListener(new BackgroundManager.Listener() {

            @Override
            public void onApplicationForeground() {
                DKLog.D(TAG, "[onApplicationForeground] mIsEnableBleMonitor = "
                        + mIsEnableBleMonitor);
                // Resumes only if the background callback found the monitor enabled; the flag is
                // cleared first so one foreground transition resumes it once.
                if (mIsResumeOnForeground) {
                    mIsResumeOnForeground = false;
                    try {
                        enableBleMonitor();
                    } catch (NotInitializedException e) {
                        ErrorLogger.log(e);
                    }
                }
            }

            @Override
            public void onApplicationBackground() {
                DKLog.D(TAG, "[onApplicationBackground] mIsEnableBleMonitor = "
                        + mIsEnableBleMonitor);
                // Captured before disableBleMonitor, which clears both flags. It is written back
                // afterwards so the foreground callback knows whether to re-enable.
                boolean wasEnabled = mIsEnableBleMonitor;
                try {
                    disableBleMonitor();
                } catch (NotInitializedException e) {
                    ErrorLogger.log(e);
                }
                mIsResumeOnForeground = wasEnabled;
            }
        });
    }

    @Override
    public void onScanStart() {
        DKLog.D(TAG, "[onScanStart]");
    }

    @Override
    public void onDeviceDiscovery(DKBleDeviceInfo dkBleDeviceInfo) {
        DKLog.D(TAG, "[onDeviceDiscovery]");
    }

    @Override
    public void onDeviceDiscovery(BluetoothDevice device, int rssi, String[] scanRecord) {
        // Converted to the decimal form used both by the device manager lookup and as the map key.
        String macAddress = DKConverter.convertMacAddressToDecimalString(device.getAddress());
        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        if (peripheral == null) {
            return;
        }
        // Shared devices are not tracked or updated from advertisements.
        if (peripheral.isSharedDevice()) {
            return;
        }
        // At least eight fields are required because index 7, the encrypted payload, is read
        // later.
        if (scanRecord == null || scanRecord.length < 8) {
            DKLog.W(TAG, "[onDeviceDiscovery] Incomplete scan record, return");
            return;
        }
        int customId;
        int isSupportEncryptedFlag;
        int isUpdateEncryptedDataFlag;
        int isUpdateAlertDataFlag;
        try {
            // Any non-numeric field among indices 2, 3, 4 and 6 drops the whole advertisement.
            customId = Integer.valueOf(scanRecord[2]);
            isSupportEncryptedFlag = Integer.valueOf(scanRecord[3]);
            isUpdateEncryptedDataFlag = Integer.valueOf(scanRecord[4]);
            isUpdateAlertDataFlag = Integer.valueOf(scanRecord[6]);
        } catch (NumberFormatException e) {
            DKLog.W(TAG, "[onDeviceDiscovery] Invalid scan record, return");
            return;
        }

        // Both the encrypted-data flag and the alert flag must be positive; otherwise the device
        // is neither recorded as seen nor decoded.
        if (isUpdateEncryptedDataFlag <= 0) {
            return;
        }

        if (isUpdateAlertDataFlag <= 0) {
            return;
        }

        // Only peripherals whose id is in the BLE control list are recorded and decoded.
        if (!isMonitorPeripheral(peripheral)) {
            return;
        }

        // Each sighting replaces the entry with a fresh timestamp, which restarts the three-minute
        // offline clock for that address.
        synchronized (DEVICE_MAP_LOCK) {
            if (mBleDeviceMap != null) {
                DKBleDeviceInfo bleDeviceInfo = produceDeviceInfo(peripheral.getPeripheralType(), rssi, device, macAddress);
                // The timer task removes entries that went offline, so PERIPHERAL_ONLINE is pushed
                // on the first sighting and again after each offline report.
                if (!mBleDeviceMap.containsKey(macAddress)) {
                    try {
                        EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_ONLINE, peripheral.getPeripheralId(), null);
                    } catch (NotInitializedException e) {
                        ErrorLogger.log(e);
                    }
                }
                mBleDeviceMap.put(macAddress, bleDeviceInfo);
            }
        }
        boolean isSupportEncrypted = false;
        // Any positive flag value counts as encryption supported.
        if (isSupportEncryptedFlag > 0) {
            isSupportEncrypted = true;
        }

        if (isUpdateEncryptedDataFlag > 0) {
            // Field 7 carries the hex/string payload that handleEncryptedData converts to bytes
            // before decoding.
            handleEncryptedData(peripheral, scanRecord[7], rssi, isSupportEncrypted);
            return;
        }
    }

    @Override
    public void onScanFinished() {
        DKLog.D(TAG, "[onScanFinished]");
        try {
            // Restarts the two-hour scan after each run while monitoring is on and Bluetooth is
            // still enabled. Any exception is logged so the scan callback thread is not disrupted.
            if (mIsEnableBleMonitor && DKTransmissionController.getInstance().isBluetoothEnable()) {
                DKTransmissionController.getInstance().startBleScan(BLE_SCAN_DURATION, this);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onScanFailed() {
        DKLog.D(TAG, "[onScanFailed]");
    }

    class InspectPeripheralOnline extends TimerTask {

        /**
         * 3 * 60 * 1000 = 180,000 ms without a sighting before an address counts as offline.
         */
        private final long OFFLINE_THRESHOLD = 3 * 60 * 1000;

        private InspectPeripheralOnline() {
        }

        @Override
        public void run() {
            DKLog.V(TAG, "[InspectPeripheralOnline] Entry");
            synchronized (DEVICE_MAP_LOCK) {
                if (mBleDeviceMap == null || mBleDeviceMap.size() == 0) {
                    return;
                }
                Iterator<Map.Entry<String, DKBleDeviceInfo>> it = mBleDeviceMap.entrySet().iterator();
                long currentTime = getSystemTimeMillis();
                while (it.hasNext()) {
                    Map.Entry<String, DKBleDeviceInfo> entry = it.next();
                    // With a last update at 100,000 ms, a sweep at 279,999 ms sees 179,999 ms and
                    // keeps the entry; a sweep at 280,000 ms removes it.
                    if ((currentTime - entry.getValue().getLastUpdateTime()) < OFFLINE_THRESHOLD) {
                        continue;
                    } else {
                        DKLog.D(TAG, "[InspectPeripheralOnline] peripheral ble offline, address = " +
                                entry.getKey());
                        // Removed through the iterator, because removing through the map during
                        // iteration would make the next call to next() fail.
                        it.remove();
                    }
                    // The removed entry's peripheral is stored with signal strength NONE and
                    // reported offline. All of this happens while the map lock is still held, so a
                    // discovery callback for the same address waits and then re-adds the address
                    // as online.
                    DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(entry.getKey());
                    // Skipping peripherals already at NONE keeps the offline event from being
                    // pushed again for a peripheral already reported offline.
                    if (peripheral != null && peripheral.getSignalStrengthOfScanning() != DKPeripheralSignalStrength.NONE) {
                        peripheral = new DKPeripheralInfo.Builder(peripheral).setSignalStrengthOfScanning(
                                DKPeripheralSignalStrength.NONE).build();
                        DKDeviceManager.getInstance().addPeripheral(peripheral);
                        try {
                            EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_OFFLINE, peripheral.getPeripheralId(), null);
                        } catch (NotInitializedException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
            }
            DKLog.V(TAG, "[InspectPeripheralOnline] Leave");
        }
    }

    /**
     * Single clock source for both stamping entries and sweeping them.
     */
    private long getSystemTimeMillis() {
        return InformationManager.getInstance().getSystemTimeMillis();
    }
}
