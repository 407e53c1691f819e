/*
 * Queues GATT requests and runs them one at a time on a worker thread against
 * DKBluetoothLeService. Each public request checks that the service is connected, wraps the
 * request in an Action and pushes it onto the worker, starting a new worker if none is running.
 * The worker takes actions in order, resolves the service and characteristic from their UUID
 * strings, and issues the operation. It then waits up to BLE_TIMEOUT for a GATT callback;
 * mActionLister stores the status and interrupts the worker to end the wait. Outcomes reach the
 * caller's listener on separate threads: 0 for success, negative codes for failure. setBleService
 * must come before any request, and release stops the worker.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.interfaces.DKBleActionLister;
import com.velrobex.smarthomesdk.interfaces.DKBleTransmitListener;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.ErrorLogger;

public class BleTransmitter {

    private static final String TAG = BleTransmitter.class.getSimpleName();

    /**
     * Set through setBleService; the public requests and the worker loop both check it and its
     * connection state.
     */
    private DKBluetoothLeService mService = null;
    /**
     * At most one worker is referenced at a time; release clears it and the next request starts a
     * fresh one.
     */
    private BleTransmitThread mTransmitThread = null;
    private static final int WRITE_CHARACTERISTIC = 1;
    private static final int READ_CHARACTERISTIC = 2;
    private static final int WRITE_DESCRIPTOR = 3;
    private static final int READ_DESCRIPTOR = 4;
    private static final int SET_CHARACTERISTIC_NOTIFICATION = 5;
    /**
     * Milliseconds that each issued GATT operation, or each write segment, waits for its callback
     * before the stored status is checked.
     */
    private static final int BLE_TIMEOUT = 3 * 1000;
    /**
     * Largest slice of a write payload put into the characteristic for one GATT write.
     */
    private static final int BLE_DATA_SIZE_PER_CHUNK = 20;

    /**
     * Each callback stores the status, and for reads the value, in the worker's fields, then
     * interrupts the worker so its BLE_TIMEOUT wait ends early. If the callback comes before the
     * wait begins, the pending interrupt makes the wait throw at once, so the result is still
     * picked up.
     */
    private DKBleActionLister mActionLister = new DKBleActionLister() {

        @Override
        public void onCharacteristicWritten(int status, String characteristicId, byte[] result) {
            DKLog.D(TAG, "[onCharacteristicWritten]");

            if (mTransmitThread != null) {
                mTransmitThread.notifyTransmitResult(status);
                mTransmitThread.interrupt();
            }
        }

        @Override
        public void onCharacteristicRead(int status, String characteristicId, byte[] result) {
            DKLog.D(TAG, "[onCharacteristicRead]");

            if (result != null) {
                DKLog.D(TAG, "value length = " + result.length);
            }

            if (mTransmitThread != null) {
                // Status and value are stored together; read passes mResult on to the listener
                // when the status is 0.
                mTransmitThread.notifyTransmitResult(status, result);
                mTransmitThread.interrupt();
            }
        }

        @Override
        public void onDescriptorRead(int status, String descriptorId, byte[] result) {
            DKLog.D(TAG, "[onDescriptorRead]");
            if (mTransmitThread != null) {
                mTransmitThread.notifyTransmitResult(status);
                mTransmitThread.interrupt();
            }
        }

        @Override
        public void onDescriptorWritten(int status, String descriptorId, byte[] result) {
            DKLog.D(TAG, "[onDescriptorWritten]");

            if (mTransmitThread != null) {
                mTransmitThread.notifyTransmitResult(status);
                mTransmitThread.interrupt();
            }
        }
    };

    /*============================= internal class =================================*/
    class Action {
        /**
         * Operation code, one of the constants above, chosen by the worker's switch.
         */
        int mAction;
        /**
         * Supplies the service and characteristic ID strings and, for writes, the payload.
         */
        DKBleAction mInfo;
        DKBleTransmitListener mListener;
        /**
         * Read only by setNotification; stays false unless setCharacteristicChangeNotification
         * sets it.
         */
        boolean mIsEnable;

        public Action(int action, DKBleAction info, DKBleTransmitListener listener) {
            mAction = action;
            mInfo = info;
            mListener = listener;
        }
    }

    /**
     * Owns the action queue. pushAction appends from caller threads and run takes from the front,
     * so actions run one at a time in the order they were pushed.
     */
    class BleTransmitThread extends Thread {
        /**
         * Loop flag: set by start, cleared by stopThread or by the loop when the connection is
         * gone; isRunning reports it.
         */
        private boolean mIsRun = false;
        /**
         * True once run has gone to sleep for new actions; it tells pushAction to interrupt that
         * sleep.
         */
        private boolean mIsWaitNewAction = false;
        /**
         * 0 means success. write and read reset it to -1 before issuing, so a wait there that
         * times out reads as failure; other waits check whatever status was stored last.
         */
        private int mTransmitResult = 0;
        /**
         * Value from the last characteristic read callback; read clears it before issuing so an
         * old value is never passed on.
         */
        private byte[] mResult = null;
        /**
         * Set to null when run drains it on exit; pushAction recreates it if it is called after
         * that.
         */
        private List<Action> mActionList = new ArrayList<Action>();

        private BleTransmitThread() {
        }

        public void notifyTransmitResult(int result) {
            mTransmitResult = result;
        }

        public void notifyTransmitResult(int result, byte[] value) {
            mTransmitResult = result;
            mResult = value;
        }

        public boolean isRunning() {
            return mIsRun;
        }

        public void stopThread() {
            mIsRun = false;
        }

        /**
         * Holding this thread's monitor means pushAction cannot slip in between the loop's
         * synchronised emptiness check and its wait, because wait releases the monitor only once
         * it is sleeping.
         */
        public synchronized void pushAction(Action action) {
            synchronized (BleTransmitThread.class) {
                if (mActionList == null) {
                    mActionList = new ArrayList<Action>();
                }
                mActionList.add(action);
                // Only a sleeping loop is interrupted; a busy loop finds the action on its next
                // pass.
                if (mIsWaitNewAction) {
                    interrupt();
                }
            }
        }

        public synchronized void start() {
            // Set before super.start, so isRunning is already true when callers push more actions
            // right after starting.
            mIsRun = true;
            super.start();
        }

        /**
         * [run] BLE TRANSMIT THREAD ENTRY
         */
        public void run() {
            DKLog.D(TAG, "[BleTransmitThread] Entry");

            // Without a service the thread ends before it registers for callbacks or touches the
            // queue.
            if (mService == null) {
                return;
            }

            // Registers mActionLister, so GATT results wake this thread.
            mService.setBleActionListener(mActionLister);

            while (mIsRun) {

                // A lost connection ends the loop; anything still queued gets -1 in the drain
                // after it.
                if (mService == null || !mService.isConnected()) {
                    DKLog.E(TAG, "[BleTransmitThread] Service doesn't start yet, break");
                    mIsRun = false;
                    break;
                }

                // An unsynchronised quick check; the synchronised block below repeats it before
                // sleeping.
                if (mActionList.size() == 0) {
                    try {
                        synchronized (this) {
                            // pushAction holds this monitor too: an action pushed since the check
                            // above is taken now, as no interrupt came for it
                            if (mActionList.size() == 0) {
                                DKLog.D(TAG, "[BleTransmitThread] waiting for action arrival");
                                mIsWaitNewAction = true;
                                this.wait();
                            }
                        }

                    } catch (InterruptedException e) {
                        ErrorLogger.logException(e);
                        // Reached on an interrupt from pushAction, from release, or from a GATT
                        // callback that came late; the checks that follow decide whether to stop,
                        // take an action or sleep again.
                        mIsWaitNewAction = false;
                    }
                }

                // release clears mIsRun before interrupting, so a woken loop stops here without
                // taking another action.
                if (!mIsRun) {
                    DKLog.D(TAG, "[BleTransmitThread] 1. Break loop.");
                    break;
                }

                Action action;
                synchronized (this) {
                    // A wake-up with nothing queued goes back to the top and sleeps again.
                    if (mActionList.size() == 0) {
                        continue;
                    }

                    action = mActionList.remove(0);
                }

                // An action without info is dropped without an event, as there is no
                // characteristic to report.
                if (action == null || action.mInfo == null) {
                    DKLog.W(TAG, "[BleTransmitThread] No information in action, skip");
                    continue;
                }

                // A missing service or characteristic ID reports -3 with an empty characteristic
                // string.
                if (TextUtils.isEmpty(action.mInfo.getServiceId()) ||
                        TextUtils.isEmpty(action.mInfo.getCharacteristicId())) {

                    sendEvent(
                            -3,
                            action.mListener,
                            "");
                    continue;
                }

                UUID serviceId;
                UUID characteristicId;
                // UUID.fromString throws IllegalArgumentException on a malformed string; like a
                // characteristic the device lacks, that reports -2 with the raw ID.
                try {
                    serviceId = UUID.fromString(action.mInfo.getServiceId());
                    characteristicId = UUID.fromString(action.mInfo.getCharacteristicId());
                } catch (IllegalArgumentException e) {
                    ErrorLogger.logException(e);
                    sendEvent(
                            -2,
                            action.mListener,
                            action.mInfo.getCharacteristicId());
                    continue;
                }
                BluetoothGattCharacteristic characteristic = getCharacteristic(serviceId, characteristicId);

                if (characteristic == null) {
                    DKLog.E(TAG, "[BleTransmitThread] Unable to get target characteristic, skip");

                    sendEvent(
                            -2,
                            action.mListener,
                            action.mInfo.getCharacteristicId());
                    continue;
                }

                // The write, read and notification branches each issue a GATT operation and block
                // until its callback or BLE_TIMEOUT, so the next action starts only after this one
                // has reported.
                switch (action.mAction) {
                    case WRITE_CHARACTERISTIC:
                        write(characteristic, action);
                        break;

                    case READ_CHARACTERISTIC:
                        read(characteristic, action);
                        break;

                    case WRITE_DESCRIPTOR:
                        writeDescriptor(characteristic);
                        break;

                    case SET_CHARACTERISTIC_NOTIFICATION:
                        setNotification(characteristic, action);
                        break;
                }
            }

            // Runs on every exit from the loop: each action still queued, for example actions
            // waiting behind the current one when release or a disconnect hit, gets -1. The list
            // is then set to null.
            synchronized (this) {
                if (mActionList != null) {
                    for (Action queued : mActionList) {
                        if (queued != null) {
                            sendEvent(
                                    -1,
                                    queued.mListener,
                                    queued.mInfo != null ? queued.mInfo.getCharacteristicId() : "");
                        }
                    }
                    mActionList.clear();
                    mActionList = null;
                }
            }
            DKLog.D(TAG, "[BleTransmitThread] Leave");
        }

        private void write(BluetoothGattCharacteristic characteristic, Action action) {
            DKLog.D(TAG, "[write] Entry");

            if (characteristic == null) {
                return;
            }

            if (action == null) {
                return;
            }

            /*
             * Data is sent in segments of at most BLE_DATA_SIZE_PER_CHUNK bytes
             */
            byte[] transmissionData = action.mInfo.getTransferData();
            int dataLength = action.mInfo.getTransferData().length;
            int index = 0;

            // Example with a 45-byte payload: segments of 20, 20 and 5 bytes from index 0, 20 and
            // 40. Each segment waits for its own callback; a non-zero status stops the rest with
            // -1, and status 0 is sent only after the last segment. An empty payload skips the
            // loop and sends no event.
            while (dataLength > 0) {
                int segmentDataLength = dataLength > BLE_DATA_SIZE_PER_CHUNK ? BLE_DATA_SIZE_PER_CHUNK : dataLength;
                byte[] segmentData = Arrays.copyOfRange(transmissionData, index, index + segmentDataLength);
                characteristic.setValue(segmentData);

                DKLog.D(TAG, "characteristic property= " + characteristic.getProperties());

                DKLog.D(TAG, "[write] transmission size = " + segmentData.length);

                // Checked for each segment; if the service is gone, the transfer ends with -1.
                if (mService == null) {
                    DKLog.E(TAG, "[write] Can't get bluetooth service, break");

                    if (action.mListener != null) {
                        sendEvent(
                                -1,
                                action.mListener,
                                characteristic.getUuid().toString());
                    }
                    break;
                }

                mTransmitResult = -1;
                mService.writeCharacteristic(characteristic);
                // The remaining count drops before the wait, so after the last segment it is 0 and
                // the success event below fires.
                dataLength = dataLength - segmentDataLength;

                try {
                    synchronized (this) {
                        this.wait(BLE_TIMEOUT);
                    }
                } catch (InterruptedException e) {
                    ErrorLogger.logException(e);
                }

                if (mTransmitResult != 0) {
                    DKLog.E(TAG, "[write] transmit failed, status = " + mTransmitResult);

                    if (action.mListener != null) {
                        sendEvent(
                                -1,
                                action.mListener,
                                characteristic.getUuid().toString());
                    }
                    break;
                }

                if (dataLength <= 0 && action.mListener != null) {
                    sendEvent(
                            0,
                            action.mListener,
                            characteristic.getUuid().toString());
                }

                index += segmentDataLength;
            }

            DKLog.D(TAG, "[write] Leave");
        }

        private void read(BluetoothGattCharacteristic characteristic, Action action) {
            DKLog.D(TAG, "[read] Entry");
            mTransmitResult = -1;
            // Cleared so a read never passes on a value left by an earlier read.
            mResult = null;
            mService.readCharacteristic(characteristic);

            try {
                synchronized (this) {
                    this.wait(BLE_TIMEOUT);
                }

            } catch (InterruptedException e) {
                ErrorLogger.logException(e);
            }

            // Status 0 means the read callback arrived with success, and its stored value goes to
            // the listener.
            if (mTransmitResult == 0) {

                if (action.mListener != null) {
                    sendEvent(
                            0,
                            action.mListener,
                            characteristic.getUuid().toString(),
                            mResult);
                }
            } else {

                DKLog.E(TAG, "[read] transmit failed, status = " + mTransmitResult);

                if (action.mListener != null) {
                    sendEvent(
                            -1,
                            action.mListener,
                            characteristic.getUuid().toString());
                }
            }

            DKLog.D(TAG, "[read] Leave");
        }

        private void writeDescriptor(BluetoothGattCharacteristic characteristic) {

        }

        private void setNotification(BluetoothGattCharacteristic characteristic, Action action) {
            DKLog.D(TAG, "[setNotification] Entry");

            if (mService == null) {

                if (action.mListener != null) {
                    sendEvent(
                            -1,
                            action.mListener,
                            characteristic.getUuid().toString());
                }
                return;
            }

            // The wait ends on any of the four callbacks or after BLE_TIMEOUT, and the status read
            // afterwards decides between 0 and -1.
            mService.setCharacteristicNotification(characteristic, action.mIsEnable);

            try {
                synchronized (this) {
                    this.wait(BLE_TIMEOUT);
                }
            } catch (InterruptedException e) {
                ErrorLogger.logException(e);
            }

            if (mTransmitResult == 0) {

                if (action.mListener != null) {
                    sendEvent(
                            0,
                            action.mListener,
                            characteristic.getUuid().toString());
                }
            } else {

                if (action.mListener != null) {
                    sendEvent(
                            -1,
                            action.mListener,
                            characteristic.getUuid().toString());
                }
            }

            DKLog.D(TAG, "[setNotification] Leave");
        }
    }

    /*==============================================================================*/
    public void release() {

        // Interrupting wakes a thread that is sleeping for actions or for a callback, and the
        // cleared flag then makes it leave the loop. Queued actions get -1 from the drain, and
        // dropping the reference makes the next request start a new thread.
        if (mTransmitThread != null) {
            mTransmitThread.stopThread();
            mTransmitThread.interrupt();
            mTransmitThread = null;
        }
    }

    public void setBleService(DKBluetoothLeService service) {
        // Must be set, and connected, before any request; otherwise every request throws
        // NotYetConnectedException.
        mService = service;
    }

    public void writeCharacteristic(DKBleAction action, DKBleTransmitListener listener)
            throws NotYetConnectedException {
        DKLog.D(TAG, "[writeCharacteristic] Entry");

        // Fails fast on the caller's thread. Once the request is queued the method returns, and
        // the result comes later through the listener.
        if (mService == null || !mService.isConnected()) {
            throw new NotYetConnectedException();
        }

        Action targetAction = new Action(WRITE_CHARACTERISTIC, action, listener);
        startTransmitThread(targetAction);

        DKLog.D(TAG, "[writeCharacteristic] Leave");
    }

    public void readCharacteristic(DKBleAction action, DKBleTransmitListener listener)
            throws NotYetConnectedException {
        DKLog.D(TAG, "[readCharacteristic] Entry");

        if (mService == null || !mService.isConnected()) {
            throw new NotYetConnectedException();
        }

        Action targetAction = new Action(READ_CHARACTERISTIC, action, listener);
        startTransmitThread(targetAction);

        DKLog.D(TAG, "[readCharacteristic] Leave");
    }

    public void writeDescriptor(DKBleAction action, DKBleTransmitListener listener)
            throws NotYetConnectedException {

        if (mService == null || !mService.isConnected()) {
            throw new NotYetConnectedException();
        }

        Action targetAction = new Action(WRITE_DESCRIPTOR, action, listener);
        startTransmitThread(targetAction);
    }

    public void readDescriptor(DKBleAction action, DKBleTransmitListener listener)
            throws NotYetConnectedException {

        if (mService == null || !mService.isConnected()) {
            throw new NotYetConnectedException();
        }

        Action targetAction = new Action(READ_DESCRIPTOR, action, listener);
        startTransmitThread(targetAction);
    }

    public void setCharacteristicChangeNotification(
            DKBleAction action,
            boolean isEnable,
            DKBleTransmitListener listener)
            throws NotYetConnectedException {
        DKLog.D(TAG, "[setCharacteristicChangeNotification] Entry");

        if (mService == null || !mService.isConnected()) {
            throw new NotYetConnectedException();
        }

        // Makes sure a worker is running, so startTransmitThread below pushes onto it rather than
        // starting another.
        if (mTransmitThread == null || !mTransmitThread.isRunning()) {
            mTransmitThread = new BleTransmitThread();
            mTransmitThread.start();
        }

        Action targetAction = new Action(SET_CHARACTERISTIC_NOTIFICATION, action, listener);
        // Carried on the action to setNotification on the worker.
        targetAction.mIsEnable = isEnable;
        startTransmitThread(targetAction);

        DKLog.D(TAG, "[setCharacteristicChangeNotification] Leave");
    }
    /*==============================================================================*/

    private void startTransmitThread(Action targetAction) {

        // A thread whose flag is cleared is replaced, not reused.
        if (mTransmitThread != null && mTransmitThread.isRunning()) {
            mTransmitThread.pushAction(targetAction);

        } else {
            mTransmitThread = new BleTransmitThread();
            // Pushed before start, so the new thread's first pass finds it without sleeping.
            mTransmitThread.pushAction(targetAction);
            mTransmitThread.start();
        }
    }

    /**
     * Returns null when there is no service, the device lacks the GATT service, or the service
     * lacks the characteristic; the worker reports any null as -2.
     */
    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characUuid) {
        DKLog.D(TAG, "[getCharacteristic] Entry");

        if (mService == null) {
            DKLog.E(TAG, "[getCharacteristic] mService is null, return");
            return null;
        }

        BluetoothGattService service = mService.getSupportedGattService(serviceUuid);

        if (service != null) {
            return service.getCharacteristic(characUuid);
        }

        DKLog.E(TAG, "[getCharacteristic] Unable to get GATT service, return");
        return null;
    }

    /**
     * [sendEvent]
     *
     * @param status          status code
     * @param listener        result listener
     * @param characteristic  characteristic id
     */
    private void sendEvent(final int status,
                           final DKBleTransmitListener listener,
                           final String characteristic) {
        // Each result is delivered on its own new thread so listener code never blocks the
        // transmit loop, which means events can arrive out of order. A null listener is skipped.
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(status, characteristic, null);
            }
        }).start();
    }

    /**
     * [sendEvent]
     *
     * @param status          status code
     * @param listener        result listener
     * @param characteristic  characteristic id
     * @param value           return value
     */
    private void sendEvent(final int status,
                           final DKBleTransmitListener listener,
                           final String characteristic,
                           final byte[] value) {
        // Same delivery on a new thread, but carrying the read value; its only caller checks the
        // listener for null first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(status, characteristic, value);
            }
        }).start();
    }
}
