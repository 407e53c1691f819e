/*
 * Drives one Bluetooth LE link for the SDK through a process-wide controller. It scans through a
 * scanner object, binds a local Bluetooth service to connect to one device, passes reads, writes
 * and notification settings to a transmitter, and hands jobs to a deliverer. initBleController
 * must run first, because getInstance throws until it has. The first connect binds the service,
 * and the device is connected from the binding callback. Service discovery is reported as
 * connected, and a drop the caller did not ask for within ten seconds of the connect request
 * starts a new connect instead of a report. Notifications on one characteristic are reassembled
 * from chunks in static state, decoded natively into a string and broadcast to every registered
 * receiver.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velrobex.smarthomesdk.def.DKBleMessageType;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleConnectListener;
import com.velrobex.smarthomesdk.interfaces.DKBleDeviceStatusListener;
import com.velrobex.smarthomesdk.interfaces.DKBleMessageReceiver;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.interfaces.DKBleTransmitListener;
import com.velrobex.smarthomesdk.interfaces.IBluetoothControl;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKByteUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DKBluetoothLeController implements IBluetoothControl {

    /**
     * Value of a chunk's first two bytes, read after reversing them, that marks the start of a new
     * message.
     */
    private static final int BLE_DATA_PREAMBLE = 0xDADE;

    /**
     * Header length of a first chunk: two preamble bytes, one message-type byte and one
     * payload-length byte.
     */
    private static final int BLE_DATA_HEADER_SIZE = 4;

    /**
     * Maximum chunk length, so a first chunk carries at most 20 - 4 = 16 payload bytes.
     */
    private static final int BLE_DATA_SIZE_PER_CHUNK = 20;

    private static final String TAG = "DKBluetoothLeController";

    private static final String RECEIVER_LOCK = "ReceiverLock";

    /**
     * Set only by initBleController and cleared by uninitBleController; getInstance reads it
     * without locking, so it is volatile.
     */
    private static volatile DKBluetoothLeController mInstance;

    private static BluetoothManager mBluetoothManager;

    private static BluetoothAdapter mBluetoothAdapter;

    private static DKBluetoothLeService mBluetoothLeService;

    private static DKBluetoothLeScanner mBleScanner;

    private static DKBleJobDeliver mJobDeliver;

    /**
     * Time of the last connectBleDevice call. A reconnect does not update it, so the ten-second
     * retry window always counts from the caller's request.
     */
    private long mConnectTime = 0;

    private DKBleConnectListener mConnectListener = null;

    private static DKBleDeviceInfo mConnectDevice;

    private static Context mContext;

    private static ServiceConnection mServiceConnection;

    private HashMap<String, DKBleMessageReceiver> mReceiverMap = null;

    private BleTransmitter mTransmitter = null;

    private static String mResponseReport;

    /**
     * Payload gathered so far for the message in progress; null between messages.
     */
    private static byte[] mDataContainer;

    /**
     * Payload bytes still expected for the message in progress; zero or below means nothing is
     * pending.
     */
    private static int mTotalPayloadLength;

    private static int mMessageType;

    /**
     * Set by disconnectBleDevice and cleared by every connect, so a later drop is reported instead
     * of retried.
     */
    private boolean mIsForceDisconnected = false;

    private DKBluetoothLeController() {
        mTransmitter = new BleTransmitter();
    }

    /**
     * Only the first call, while no instance exists, stores the context and builds the adapter,
     * scanner and deliverer; later calls do nothing until uninitBleController runs.
     */
    public static void initBleController(Context context) {
        DKLog.D(TAG, "[initBleController]");
        if (mInstance == null) {
            synchronized (DKBluetoothLeController.class) {
                mContext = context;
                mInstance = new DKBluetoothLeController();
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                mBleScanner = new DKBluetoothLeScanner(mBluetoothAdapter);
                mJobDeliver = new DKBleJobDeliver();
            }
        }
    }

    /**
     * Tears down in order: the scanner is released and cleared only if it is scanning, then the
     * service is closed and unbound. The statics are cleared last so that getInstance throws
     * again.
     */
    public static void uninitBleController() {
        DKLog.D(TAG, "[uninitBleController]");
        if (mInstance != null) {

            if (mBleScanner != null && mBleScanner.isScanning()){
                mBleScanner.release();
                mBleScanner = null;
            }
            if (mBluetoothLeService != null) {
                mBluetoothLeService.close();
                mBluetoothLeService = null;
            }
            if (mContext != null && mServiceConnection != null) {
                mContext.getApplicationContext().unbindService(mServiceConnection);
                mServiceConnection = null;
            }
            mBluetoothManager = null;
            mBluetoothAdapter = null;
            mJobDeliver = null;
            mContext = null;
            mInstance = null;
        }
    }

    public static IBluetoothControl getInstance() throws NotInitializedException{
        if (mInstance == null) {
            throw new NotInitializedException();
        }
        return mInstance;
    }

    //                          BLE Channel - Parse
    // -----------------------------------------------------------------------------------------

    private static boolean parseDeviceNotify(byte[] data){
        DKLog.D(TAG, "[parseDeviceNotify] Entry");

        boolean collectionComplete = false;
        if (data == null || data.length <= 0){
            DKLog.E(TAG, "[parseDeviceNotify] invalid data, return");
            return collectionComplete;
        }

        // The first two bytes are reversed before being read as an int and compared with the
        // preamble.
        byte[] retArray = Arrays.copyOfRange(data, 0, 2);
        byte[] invertArray = DKByteUtils.invertArray(retArray);
        int firstTwoBytes = DKByteUtils.getIntFrom2ByteArray(invertArray);

        if (firstTwoBytes == BLE_DATA_PREAMBLE) {
            DKLog.D(TAG, "[parseDeviceNotify] Notify Start ");
            // Any partial message is dropped as soon as a new preamble arrives.
            mDataContainer = null;
            if (data.length < BLE_DATA_HEADER_SIZE) {
                DKLog.E(TAG, "[parseDeviceNotify] invalid header length, return");
                mTotalPayloadLength = 0;
                return collectionComplete;
            }
            mMessageType = data[2];
            mTotalPayloadLength = DKByteUtils.getIntFromByte(data[3]);
            // A zero-length message completes at once, without calling the native parser, so
            // mResponseReport is cleared here.
            if (mTotalPayloadLength == 0){
                mResponseReport = null;
                collectionComplete = true;
                return collectionComplete;
            }

            // The first chunk carries the header, so less payload fits in it
            int payloadSize = 0;
            // Example: a declared length of 10 gives 10 - 16 <= 0, so this one chunk completes the
            // message and needs at least 4 + 10 = 14 bytes.
            if (mTotalPayloadLength - (BLE_DATA_SIZE_PER_CHUNK - BLE_DATA_HEADER_SIZE) <= 0) {
                collectionComplete = true;
                payloadSize = mTotalPayloadLength;
            } else {
                payloadSize = BLE_DATA_SIZE_PER_CHUNK - BLE_DATA_HEADER_SIZE;
            }
            // If the chunk is shorter than the payload it claims, the message is abandoned and
            // later chunks are ignored until the next preamble.
            if (payloadSize > data.length - BLE_DATA_HEADER_SIZE) {
                DKLog.E(TAG, "[parseDeviceNotify] payload length exceeds data length, return");
                mTotalPayloadLength = 0;
                return false;
            }
            byte[] payloadArray = new byte[payloadSize];
            System.arraycopy(data, BLE_DATA_HEADER_SIZE, payloadArray, 0, payloadSize);
            mTotalPayloadLength -= payloadSize;
            mDataContainer = payloadArray;

        } else {
            DKLog.D(TAG, "[parseDeviceNotify] continue collection ");
            // A chunk that is not a start and arrives with no message in progress is ignored.
            if (mDataContainer == null || mTotalPayloadLength <= 0) {
                DKLog.E(TAG, "[parseDeviceNotify] no message being collected, return");
                return collectionComplete;
            }
            // The whole chunk is counted and appended, because continuation chunks have no header.
            mTotalPayloadLength -= data.length;
            mDataContainer = DKByteUtils.appendByteArrays(mDataContainer, data);
            if (mTotalPayloadLength <= 0){
                collectionComplete = true;
            }
        }

        if (collectionComplete) {
            mResponseReport =
                    SmartHomeJni.parseBleReportResponse(mDataContainer,
                            mDataContainer.length,
                            mMessageType
                    );

            DKLog.I(TAG, "[convertMessage] mMessageType = " + mMessageType + " mResponseReport  = " + mResponseReport);
            // State is reset so that the next chunk must start with the preamble.
            mDataContainer = null;
            mTotalPayloadLength = 0;
        }
        DKLog.D(TAG, "[parseDeviceNotify] Leave");

        return collectionComplete;
    }
    // -----------------------------------------------------------------------------------------

    @Override
    public void registerMessageReceiver(String key, DKBleMessageReceiver receiver) {
        synchronized (RECEIVER_LOCK) {
            if (mReceiverMap == null) {
                mReceiverMap = new HashMap<>();
            }
            // A second receiver under the same key replaces the first.
            mReceiverMap.put(key, receiver);
        }
    }

    @Override
    public void unregisterMessageReceiver(String key) {
        synchronized (RECEIVER_LOCK) {
            if (mReceiverMap != null && mReceiverMap.containsKey(key)) {
                mReceiverMap.remove(key);
            }
        }
    }

    @Override
    public void unregisterAllMessageReceiver() {
        synchronized (RECEIVER_LOCK) {
            if (mReceiverMap != null) {
                mReceiverMap.clear();
            }
        }
    }

    // Check if current bluetooth adapter is available
    @Override
    public boolean isBluetoothEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    // Check if scanner is working
    @Override
    public boolean isBleScanning() {
        return mBleScanner != null && mBleScanner.isScanning();
    }

    // Check if current ble device is connected
    @Override
    public boolean isBleDeviceConnected() {
        // All three must hold: a device was requested, the service is bound, and the service
        // reports a live link.
        return mConnectDevice != null
                && mBluetoothLeService != null
                && mBluetoothLeService.isConnected();
    }

    // Start ble scanning
    @Override
    public void startBleScan(int timeoutMillis, DKBleScanListener listener) {
        DKLog.D(TAG, "[startBleScan] Entry");

        // Returns without notifying the listener when there is no scanner or Bluetooth is off.
        if (!canStartScan()){
            return;
        }

        mBleScanner.startScan(timeoutMillis, listener);
        DKLog.D(TAG, "[startBleScan] Leave");

    }

    // Start ble scanning
    @Override
    public void startBleScan(DKBleScanListener listener) {
        DKLog.D(TAG, "[startBleScan] Entry");

        if (!canStartScan()){
            return;
        }

        mBleScanner.startScan(listener);
        DKLog.D(TAG, "[startBleScan] Leave");

    }

    // Stop ble scanning
    @Override
    public void stopBleScan(DKBleScanListener listener) {
        DKLog.D(TAG, "[stopBleScan] Entry");
        // Does nothing after uninitBleController has cleared the scanner.
        if (mBleScanner == null){
            return;
        }
        mBleScanner.stopScan(listener);
        DKLog.D(TAG, "[stopBleScan] Leave");
    }

    @Override
    public void connectBleDevice(DKBleDeviceInfo device, DKBleConnectListener connectListener){
        // The time is recorded before connecting, so that reconnectBleDevice can bound its
        // retries; the device is kept for the retry and for the binding callback.
        mConnectDevice = device;
        mConnectListener = connectListener;
        mConnectTime = System.currentTimeMillis();
        connect(mConnectDevice);
    }

    private boolean canStartScan(){
        if (mBleScanner == null){
            return false;
        }
        
        if (!isBluetoothEnable()) {
            DKLog.E(TAG, "[startBleScan] Bluetooth is disabled. Please open it.");
            return false;
        }
        return true;
    }
    
    // Disconnect gatt server
    @Override
    public void disconnectBleDevice() {
        DKLog.D(TAG, "[disconnectBleDevice] Entry");
        if (mBluetoothLeService == null){
            return;
        }
        // Set before disconnecting, so that onBleDeviceDisconnected reports the drop instead of
        // reconnecting.
        mIsForceDisconnected = true;
        mBluetoothLeService.disconnect();
        DKLog.D(TAG, "[disconnectBleDevice] Leave");
    }

    // Close ble device
    @Override
    public void closeBleDevice() {
        DKLog.D(TAG, "[closeBleDevice] Entry");
        if (mBluetoothLeService == null) {
            return;
        }
        mBluetoothLeService.close();
        DKLog.D(TAG, "[closeBleDevice] Leave");
    }

    // Read data from ble device
    @Override
    public void acquireDataFromPeripheral(DKBleAction action, DKBleTransmitListener listener) throws NotYetConnectedException{
        DKLog.D(TAG, "[acquireDataFromPeripheral] Entry");
        if (mTransmitter != null) {
            mTransmitter.readCharacteristic(action, listener);
        }
        DKLog.D(TAG, "[acquireDataFromPeripheral] Leave");
    }

    @Override
    public void transferDataToPeripheral(DKBleAction action, DKBleTransmitListener listener) throws NotYetConnectedException{
        DKLog.D(TAG, "[transferDataToPeripheral] Entry");
        if (mTransmitter != null) {
            mTransmitter.writeCharacteristic(action, listener);
        }
        DKLog.D(TAG, "[transferDataToPeripheral] Leave");
    }

    @Override
    public void setCharacteristicChangeNotification(DKBleAction action, boolean isNotify, DKBleTransmitListener listener) throws NotYetConnectedException{
        DKLog.D(TAG, "[setCharacteristicChangeNotification] Entry");
        if (mTransmitter != null) {
            mTransmitter.setCharacteristicChangeNotification(action, isNotify, listener);
        }
        DKLog.D(TAG, "[setCharacteristicChangeNotification] Leave");
    }

    @Override
    public void deliverBleJob(DKBleJob job) {
        DKLog.D(TAG, "[deliverBleJob] Entry");
        // Rebuilds the deliverer if uninitBleController cleared it.
        if (mJobDeliver == null) {
            mJobDeliver = new DKBleJobDeliver();
        }
        mJobDeliver.deliverJob(job);
        DKLog.D(TAG, "[deliverBleJob] Leave");
    }

    /**
     * Link events from the service: a forced drop is reported, an unexpected one is retried first,
     * and onConnected waits for service discovery instead of the raw connection.
     */
    private DKBleDeviceStatusListener mDeviceListener = new DKBleDeviceStatusListener() {

        @Override
        public void onBleDeviceConnected() {
            DKLog.D(TAG, "[onBleDeviceConnected]");
        }

        @Override
        public void onBleDeviceDisconnected() {
            DKLog.D(TAG, "[onBleDeviceDisconnect]");
            DKLog.D(TAG, "[onBleDeviceDisconnect] mIsForceDisconnected = " + mIsForceDisconnected);
            if (mIsForceDisconnected) {
                if (mConnectListener == null) {
                    return;
                }
                mConnectListener.onDisconnected();
                return;
            }
            // Retries only inside the ten-second window; once that has passed, the drop is
            // reported below.
            if (reconnectBleDevice()) {
                return;
            }
            if (mConnectListener != null) {
                mConnectListener.onDisconnected();
            }
        }

        @Override
        public void onBLeDeviceServiceDiscovered() {
            DKLog.D(TAG, "[onBLeDeviceServiceDiscovered]");
            if (mConnectListener != null){
                mConnectListener.onConnected();
            }
        }

        @Override
        public void onBleDeviceCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
            DKLog.D(TAG, "[onBleDeviceCharacteristicChanged]");
            if (characteristic == null) {
                DKLog.E(TAG, "[onBleDeviceCharacteristicChanged] characteristic is null, return");
                return;
            }
            DKLog.I(TAG, "[onBleDeviceCharacteristicChanged] UUID = " + characteristic.getUuid());
            // Only notifications from the data-out characteristic are reassembled; any other UUID
            // is ignored.
            UUID characteristicType = UUID.fromString(DKUUID.DK_TRANSFER_DATA_OUT_CHAR_UUID);
            if (characteristicType.compareTo(characteristic.getUuid()) != 0){
                DKLog.W(TAG, "[onBleDeviceCharacteristicChanged] The UUID doesn't care");
                return;
            }
            // A broadcast happens only on the chunk that completes a message, using the type taken
            // from its first chunk.
            if (parseDeviceNotify(characteristic.getValue())){
                sendBroadcast(DKBleMessageType.valueOf(mMessageType), mResponseReport);
            }
        }
    };

    private void createServiceConnection(){
        DKLog.D(TAG, "[createServiceConnection] Entry");
        // The connect attempt runs from here, asynchronously, once binding finishes. If initialize
        // fails, the transmitter never gets the service, no connect is tried and the listener
        // hears nothing.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                DKLog.D(TAG, "[onServiceConnected]");
                mBluetoothLeService = ((DKBluetoothLeService.LocalBinder) iBinder).getService();
                if (mBluetoothLeService == null) {
                    DKLog.E(TAG, "[onServiceConnected] Can't get Bluetooth service, return");
                    return;
                }
                if (!mBluetoothLeService.initialize()) {
                    DKLog.E(TAG, "[onServiceConnected] Unable to initialize Bluetooth");
                    return;
                }
                // Hand the service to the transmitter
                mTransmitter.setBleService(mBluetoothLeService);
                mBluetoothLeService.setBleDeviceStatusListener(mDeviceListener);

                mBluetoothLeService.connect(mConnectDevice);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                DKLog.D(TAG, "[onServiceDisconnected]");
                // Clearing the service makes the next connect rebind instead of using a lost
                // service.
                mBluetoothLeService = null;

            }
        };
        DKLog.D(TAG, "[createServiceConnection] Leave");

    }

    private boolean prepareBleGattConnect() {
        DKLog.D(TAG, "[prepareBleGattConnect] Entry");
        Intent gattServiceIntent = new Intent(mContext.getApplicationContext(), DKBluetoothLeService.class);
        // An earlier binding that is still pending or whose service was lost is released first.
        if (mServiceConnection != null) {
            mContext.getApplicationContext().unbindService(mServiceConnection);
        }
        createServiceConnection();
        // The result only tells whether binding started; the device connect itself happens later
        // in onServiceConnected.
        boolean result = mContext.getApplicationContext().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        DKLog.D(TAG, "[prepareBleGattConnect] Leave bind service result = " + result);
        return result;
    }

    private void sendBroadcast(DKBleMessageType type, String msg) {
        // Receivers run while the lock is held, over a copy of the map, so a receiver may register
        // or unregister from inside onReceive; from another thread it blocks until
        // the broadcast ends.
        synchronized (RECEIVER_LOCK) {
            if (mReceiverMap != null) {
                // Each receiver gets the same type and decoded string; a null map means nothing
                // was ever registered.
                for (Map.Entry<String, DKBleMessageReceiver> entry : new HashMap<>(mReceiverMap).entrySet()) {
                    entry.getValue().onReceive(type, msg);
                }
            }
        }
    }

    /**
     * Uses the bound service directly if there is one; otherwise it binds first and leaves the
     * connect to the binding callback.
     */
    private  void connect(final DKBleDeviceInfo device){
        DKLog.D(TAG, "[connect] Entry");
        mIsForceDisconnected = false;
        boolean result = false;
        if (mBluetoothLeService == null){
            result = prepareBleGattConnect();
        } else {
            mBluetoothLeService.setBleDeviceStatusListener(mDeviceListener);
            result = mBluetoothLeService.connect(device);
        }
        DKLog.D(TAG, "result = " + result);

        // Failure is reported on a separate thread rather than inside the caller's call stack.
        // Nothing is reported when no listener was given.
        final DKBleConnectListener listener = mConnectListener;
        if (!result && listener != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected();
                }
            }).start();
        }
        DKLog.D(TAG, "[connect] Leave");

    }

    /**
     * Returns true when a new connect was started. Example: a drop 4,000 ms after connectBleDevice
     * gives 4000 <= 10000, so it reconnects silently; at 12,000 ms it returns false and the caller
     * reports the disconnect.
     */
    private boolean reconnectBleDevice(){
        DKLog.D(TAG, "[reconnectBleDevice] Entry");
        long now = System.currentTimeMillis();
        long diff = now - mConnectTime;
        if (diff > 10000){
            DKLog.D(TAG, "[reconnectBleDevice] Exceed retry threshold, return");
            return false;
        }
        connect(mConnectDevice);
        DKLog.D(TAG, "[reconnectBleDevice] Leave");
        return true;
    }

}
