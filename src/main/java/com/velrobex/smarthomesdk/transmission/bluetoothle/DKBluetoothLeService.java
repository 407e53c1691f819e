/*
 * Holds a single Bluetooth LE GATT connection for clients that bind to it and reach this object
 * through LocalBinder. A client calls initialize to fetch the adapter, registers listeners, then
 * calls connect. Connection state changes reported to mGattCallback are posted to mHandler, whose
 * runnables set mCurrentStatus, request service discovery or tear the link down, and notify the
 * status listener. Read, write and descriptor results go to the action listener, while service
 * discovery and characteristic notifications go to the status listener. Unbinding disconnects,
 * closes the GATT and resets the device, status listener and status fields.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.velrobex.smarthomesdk.def.DKBleConnectStatus;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleActionLister;
import com.velrobex.smarthomesdk.interfaces.DKBleDeviceStatusListener;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;
import java.util.UUID;

public class DKBluetoothLeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        DKLog.D(TAG, "[onBind]");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A disconnect is requested before close releases the GATT. The status is set to
        // DISCONNECTED directly, and the action listener stays registered.
        DKLog.D(TAG, "[onUnbind]");
        disconnect();
        close();

        mCurrentDevice = null;
        mDeviceListener = null;
        mIsInitialize = false;
        mCurrentStatus = DKBleConnectStatus.DISCONNECTED;
        return super.onUnbind(intent);
    }

    public DKBleConnectStatus getCurrentState() {
        return mCurrentStatus;
    }

    /**
     * Both CONNECTED and SERVICE_DISCOVERED count, so this is true once discovery has been
     * requested, before any services are known.
     */
    public boolean isConnected() {
        return (mCurrentStatus == DKBleConnectStatus.CONNECTED || mCurrentStatus == DKBleConnectStatus.SERVICE_DISCOVERED);
    }

    private static final String TAG = "DKBluetoothLeService";
    private BluetoothManager            mBluetoothManager   = null;
    private BluetoothAdapter            mBluetoothAdapter   = null;
    private BluetoothGatt               mBluetoothGatt      = null;
    private DKBleConnectStatus          mCurrentStatus      = DKBleConnectStatus.DISCONNECTED;
    /**
     * The last device passed to connect. sameWithPreviousDevice matches later requests against its
     * address.
     */
    private DKBleDeviceInfo             mCurrentDevice      = null;

    /**
     * Every onBind returns this same binder, so all clients share this one service object and its
     * single connection.
     */
    private final IBinder               mBinder             = new LocalBinder();

    /**
     * Result of the last initialize call; onUnbind clears it again.
     */
    private boolean                     mIsInitialize       = false;

    /**
     * connectStatusListener to notify connection events
     */
    private DKBleDeviceStatusListener   mDeviceListener     = null;
    private DKBleActionLister           mActionListener     = null;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * service. The runnables below therefore touch mBluetoothGatt on that thread rather than on
     * the GATT callback thread.
     */
    private Handler                     mHandler            = new Handler();

    /**
     * Runs after a connected state arrives. CONNECTED here means only that the discovery request
     * was accepted; the result arrives later in onServicesDiscovered. If the request is refused,
     * the link is torn down and reported as DISCONNECTED. If the GATT was closed before this runs,
     * nothing is done or reported.
     */
    private Runnable                    discoverServices     = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mBluetoothGatt != null) {
                                                                        if (mBluetoothGatt.discoverServices()) {
                                                                            mCurrentStatus = DKBleConnectStatus.CONNECTED;
                                                                        } else {
                                                                            DKLog.D(TAG,
                                                                                    "[discoverServices]discover Services failed = ");
                                                                            mCurrentStatus = DKBleConnectStatus.DISCONNECTED;
                                                                            DKBluetoothLeService.this.disconnect();
                                                                            DKBluetoothLeService.this.close();
                                                                        }

                                                                        notifyConnectStatusChange();
                                                                    }

                                                                }
                                                            };

    /**
     * Runs after a disconnected state or a failed discovery. It reports a disconnect even when the
     * GATT is already closed, since disconnect and close then return early.
     */
    private Runnable                    releaseDevice        = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mCurrentStatus = DKBleConnectStatus.DISCONNECTED;
                                                                    DKBluetoothLeService.this.disconnect();
                                                                    DKBluetoothLeService.this.close();
                                                                    notifyConnectStatusChange();
                                                                }
                                                            };

    public class LocalBinder extends Binder {
        /**
         * Gives the bound client a direct reference to this service.
         */
        public DKBluetoothLeService getService() {
            return DKBluetoothLeService.this;
        }
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        DKLog.D(TAG, "[initialize] Entry");

        // Cleared first, so a failed retry reports false even after an earlier success.
        mIsInitialize = false;

        // The manager is fetched once and kept, while the adapter is read again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                DKLog.E(TAG, "[initialize] Unable to initialize BluetoothManager.");
                return mIsInitialize;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            DKLog.E(TAG, "[initialize]Unable to obtain a BluetoothAdapter.");
            return mIsInitialize;
        }

        DKLog.D(TAG, "[initialize] mBluetoothAdapter status " + mBluetoothAdapter.getState());

        mIsInitialize = true;

        DKLog.D(TAG, "[initialize] Leave");
        return mIsInitialize;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param device
     *            The destination device
     * @return Return true if the connection is initiated successfully. The connection
     *         result is reported asynchronously through the
     *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)} callback.
     */
    public boolean connect(final DKBleDeviceInfo device) {
        DKLog.D(TAG, "[connect] Entry");

        // mBluetoothAdapter is set only by initialize, so connect fails until initialize has
        // succeeded.
        if (mBluetoothAdapter == null || device == null) {
            DKLog.W(TAG, "[connect] BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device. Try to reconnect.
        if (sameWithPreviousDevice(device)) {
            // Reached when the open GATT for the same address accepted a reconnect, leaving the
            // status at CONNECTING. A refused reconnect falls through and opens a new connection
            // instead.
            return true;
        }

        DKLog.D(TAG, "[connect]Trying to create a new connection.");

        // Closing first keeps at most one GATT open. close also nulls mBluetoothGatt before the
        // new object replaces it.
        close();
        mCurrentDevice = device;

        // With autoConnect false this is a direct connection attempt. A non-null result means only
        // that the attempt started; progress arrives in onConnectionStateChange. The status is not
        // changed here.
        mBluetoothGatt = device.getDevice().connectGatt(this, false, mGattCallback);

        if (mBluetoothGatt == null) {
            DKLog.E(TAG, "[connect] connect Gatt failed.");
            return false;
        }

        DKLog.D(TAG, "[connect] Leave");

        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The
     * disconnection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public synchronized void disconnect() {
        DKLog.D(TAG, "[disconnect] Entry");

        // Does nothing without an open GATT. Otherwise the resulting state comes back through
        // onConnectionStateChange.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DKLog.W(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();

        DKLog.D(TAG, "[disconnect] Leave");
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are released properly.
     */
    public synchronized void close() {
        DKLog.D(TAG, "[close] Entry");

        // Nulling the field makes later read, write and notification calls return early until
        // connect opens a new GATT. mCurrentStatus is left as it was.
        if (mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.close();
        mBluetoothGatt = null;

        DKLog.D(TAG, "[close] Leave");
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported asynchronously through
     * the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)} callback.
     *
     * @param characteristic
     *            The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DKLog.W(TAG, "[readCharacteristic] BluetoothAdapter not initialized");
            return;
        }
        // The outcome reaches the action listener through onCharacteristicRead, together with the
        // raw GATT status.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Write a given {@code BluetoothGattCharacteristic}. The write result is reported asynchronously through the {@code BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic
     *            The characteristic to write to.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DKLog.W(TAG, "[writeCharacteristic]BluetoothAdapter not initialized");
            return;
        }
        // The written value and its status reach the action listener through
        // onCharacteristicWrite.
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic
     *            Characteristic to act on.
     * @param enabled
     *            If true, enable notification. False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {

        DKLog.D(TAG, "[setCharacteristicNotification] Entry");

        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DKLog.W(TAG, "[setCharacteristicNotification] BluetoothAdapter not initialized");
            return;
        }

        // This changes only local delivery of notifications; the descriptor write below informs
        // the remote device. The local setting stays changed even when the descriptor is missing.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        if (descriptor == null) {
            DKLog.E(TAG, "[setCharacteristicNotification] descriptor not found");
            return;
        }

        byte[] dataArray;
        if (enabled) {
            dataArray = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else {
            dataArray = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }

        descriptor.setValue(dataArray);
        // Completion reaches the action listener through onDescriptorWrite.
        mBluetoothGatt.writeDescriptor(descriptor);

        DKLog.D(TAG, "[setCharacteristicNotification] Leave");
    }

    /**
     * Get all supported services of the bluetooth low energy Service.
     * @return
     *            Return all supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }

        // Returned whatever mCurrentStatus is, so before discovery completes the list may be
        // empty.
        return mBluetoothGatt.getServices();
    }

    /**
     * Get supported service of a given UUID from the bluetooth low energy Service.
     * @param uuid
     *            The UUID of the Service.
     * @return
     *            Return the supported service of a given UUID.
     */
    public BluetoothGattService getSupportedGattService(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }

        // Unlike getSupportedGattServices, this also refuses the DISCONNECTED and UNKNOWN states.
        // In CONNECTED, before discovery finishes, the lookup can still return null.
        if (mCurrentStatus == DKBleConnectStatus.DISCONNECTED || mCurrentStatus == DKBleConnectStatus.UNKNOWN) {
            return null;
        }

        return mBluetoothGatt.getService(uuid);
    }

    public void setBleActionListener(DKBleActionLister listener) {
        mActionListener = listener;
    }

    public void setBleDeviceStatusListener(DKBleDeviceStatusListener listener) {
        mDeviceListener = listener;
    }

    private boolean sameWithPreviousDevice(final DKBleDeviceInfo device) {
        DKLog.D(TAG, "[sameWithPreviousDevice] Entry");

        if (mCurrentDevice == null) {
            DKLog.D(TAG, "[sameWithPreviousDevice] first connect, return");
            return false;
        }

        // Devices are matched by address alone, and only while the previous GATT is still open.
        if (device.getDevice().getAddress().equals(mCurrentDevice.getDevice().getAddress())
                && mBluetoothGatt != null) {
            DKLog.D(TAG, "[sameWithPreviousDevice] Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                // CONNECTING is never reported to the listener, because notifyConnectStatusChange
                // ignores it.
                mCurrentStatus = DKBleConnectStatus.CONNECTING;
                DKLog.D(TAG, "[sameWithPreviousDevice] Leave");
                return true;
            } else {
                mCurrentStatus = DKBleConnectStatus.DISCONNECTED;
                DKLog.D(TAG, "[sameWithPreviousDevice] Leave");
                return false;
            }
        }
        DKLog.D(TAG, "[sameWithPreviousDevice] Leave");
        return false;
    }

    private void notifyConnectStatusChange() {
        if (mDeviceListener != null) {
            switch (mCurrentStatus) {
            // Service discovery is reported directly from onServicesDiscovered, so nothing is sent
            // from here.
            case SERVICE_DISCOVERED:
                break;

            case CONNECTED:
                mDeviceListener.onBleDeviceConnected();
                break;

            case DISCONNECTED:
                mDeviceListener.onBleDeviceDisconnected();
                break;

            // Transitional states are not reported.
            case CONNECTING:
            case DISCONNECTING:
            default:
                return;
            }
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            DKLog.D(TAG, "[onConnectionStateChange]status = " + status + " newState = " + newState);
            // The status argument is only logged; newState alone picks the action, and both
            // actions run on mHandler's thread.
            switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // exec in main thread
                mHandler.post(discoverServices);
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                mHandler.post(releaseDevice);
                break;

            default:
                break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            DKLog.D(TAG, "[onServicesDiscovered] status = " + status);

            // Set only when discovery succeeded; a failed discovery releases the link like a
            // refused one, so the listener hears of the disconnect. printService reads the gatt
            // argument.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mHandler.post(releaseDevice);
                return;
            }
            mCurrentStatus = DKBleConnectStatus.SERVICE_DISCOVERED;
            printService(gatt); //for debug

            // Runs on the GATT callback thread, not on mHandler's thread like the connect and
            // disconnect notices.
            if (mDeviceListener != null) {
                    mDeviceListener.onBLeDeviceServiceDiscovered();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DKLog.D(TAG, "[onCharacteristicRead] status = " + status);

            if (mActionListener != null) {
                // Passes on the raw GATT status, the characteristic UUID as a string, and the
                // characteristic's current value bytes.
                mActionListener.onCharacteristicRead(status,
                        characteristic.getUuid().toString(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DKLog.D(TAG, "[onCharacteristicWrite] status = " + status);

            if (mActionListener != null) {
                mActionListener.onCharacteristicWritten(
                        status,
                        characteristic.getUuid().toString(),
                        characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            DKLog.D(TAG, "[onCharacteristicChanged]");
            // Notifications and indications go to the status listener, not to the action listener.
            if (mDeviceListener != null) {
                mDeviceListener.onBleDeviceCharacteristicChanged(characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            DKLog.D(TAG, "[onDescriptorWrite]");
            if (mActionListener != null) {
                mActionListener.onDescriptorWritten(
                        status,
                        descriptor.getUuid().toString(),
                        descriptor.getValue());
            }
        }
    };

    private void printService(BluetoothGatt gatt) {
        // Only logs the discovered services and their characteristics, with UUIDs and property
        // bits; it changes no state.
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) {
            DKLog.E(TAG, "[printService] Can't get Service ----------------------");
            return;
        }

        DKLog.D(TAG, "[printService] Service size = " + gattServices.size());
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {
            DKLog.D(TAG, "[printService] Service UUID = " + gattService.getUuid().toString());
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            if (gattCharacteristics == null) {
                DKLog.E(TAG, "[printService] No Characteristics");
                continue;
            }

            DKLog.D(TAG, "[printService] Characteristic size = " + gattCharacteristics.size());
            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                DKLog.D(TAG, "[printService] characteristic UUID = " + gattCharacteristic.getUuid() + " properties = "
                        + gattCharacteristic.getProperties());
            }
        }
    }
}
