/*
 * Runs repeated Bluetooth LE scans on one background thread for any number of listeners, each held
 * as a Task with its own countdown. scanDevice queues a Task and starts a ScanThread when none
 * exists. The thread starts an adapter scan, sleeps one 2.5 s unit, settles every Task's timeout,
 * tells expired listeners onScanFinished, and stops the scan before the next pass. The TAG string
 * is the lock for the listener list and the current-thread field, which callers, the thread and
 * the scan callback all touch. Each advertisement is trimmed and parsed natively, then reported to
 * all listeners only when its first colon-separated field equals the company id. When no listener
 * remains or the adapter turns off, the thread ends and resets the shared state.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.ErrorLogger;

public class DKBluetoothLeScanner {

    /**
     * Besides tagging log lines, this object is the monitor for every synchronized block in the
     * class, guarding mListenerList and mScanThread.
     */
    private final String           TAG = this.getClass().getSimpleName();
    private BluetoothAdapter       mBluetoothAdapter   = null;
    /**
     * One Task per scan request, in request order. It is null until the first request and is set
     * back to null when the current thread finishes or release runs.
     */
    private List<Task>             mListenerList       = null;
    /**
     * The running scan thread, if any. A thread compares this field with itself to learn whether
     * it is still current. Once it is replaced or cleared, that thread winds down without clearing
     * shared state or notifying listeners.
     */
    private ScanThread             mScanThread         = null;

    /**
     * Compared with the first field of the natively parsed advertisement; a record with any other
     * value is dropped.
     */
    private static final int DK_DEVICE_COMPANY_ID = 53457;

    public DKBluetoothLeScanner(BluetoothAdapter adapter) {
        mBluetoothAdapter = adapter;
    }

    /**
     * Check driver search operation is in progress.
     *
     * @return <b>true</b> There is currently a search operation <br>
     * <b>false</b> There is currently no search operation
     */
    public boolean isScanning() {
        // True right after a scan is requested, because ScanThread.start sets the flag before the
        // thread runs. It turns false once stopThread or the thread's own checks clear the flag.
        if (mScanThread != null && mScanThread.isScanning()) {
            return true;
        }
        return false;
    }

    /**
     * This method should be called after using this object. This method will clear all resources.
     */
    public void release() {
        DKLog.D(TAG, "[release] Entry");
        // Clearing the list and nulling the thread means the running thread, once its interrupted
        // sleep ends, sees it is no longer current and exits. Its listeners then get neither
        // onScanFinished nor onScanFailed.
        synchronized (TAG) {
            if (mListenerList != null) {
                mListenerList.clear();
                mListenerList = null;
            }
            if (mScanThread != null) {
                mScanThread.stopThread();
                mScanThread.interrupt();
                mScanThread = null;
            }
        }
        DKLog.D(TAG, "[release] Leave");
    }

    /**
     * Starts scanning for surrounding devices with the given timeout.
     *
     * @param timeout   the scan timeout in milliseconds
     * @param callback  the callback interface after scanning
     */
    public void startScan(int timeout, DKBleScanListener callback) {
        scanDevice(timeout, callback);
    }

    /**
     * 60000 ms is 24 ticks of the 2500 ms scan unit.
     */
    private static final int DEFAULT_SCAN_TIMEOUT = 60000;

    public void startScan(DKBleScanListener listener) {
        scanDevice(DEFAULT_SCAN_TIMEOUT, listener);
    }

    private void scanDevice(int timeout, DKBleScanListener listener) {
        DKLog.W(TAG, "[scanDevice] Entry");
        synchronized (TAG) {
            // A new thread calls onScanStart for every queued Task itself when it runs, so the
            // direct call is needed only when a thread already exists. That call runs while the
            // lock is held.
            if (mListenerList == null) {
                mListenerList = new ArrayList<Task>();
            }
            // The same listener may be queued twice. Each Task counts down on its own, and each
            // stopScan call removes only one of them.
            mListenerList.add(new Task(timeout, listener));
            if (mScanThread == null) {
                mScanThread = new ScanThread();
                mScanThread.start();
            } else {
                listener.onScanStart();
            }
        }

        DKLog.W(TAG, "[scanDevice] Leave");
    }

    public void stopScan(DKBleScanListener listener) {
        DKLog.D(TAG, "[stopScan] Entry");

        // Checked before taking the lock. With no thread there is nothing to stop, and the
        // listener is not looked up.
        if (mScanThread == null) {
            DKLog.W(TAG, "[stopScan] Not Scanning.");
            return;
        }

        synchronized (TAG) {
            boolean noListener = true;
            if (mListenerList != null) {
                // Only the first Task whose listener equals the argument is removed. The break
                // leaves the for-each right after the removal, before its iterator can see the
                // changed list. The removed listener receives no onScanFinished.
                for (Task task : mListenerList) {
                    if (task.mListener.equals(listener)) {
                        DKLog.D(TAG, "[stopScan] found it, remove");
                        mListenerList.remove(task);
                        break;
                    }
                }

                if (mListenerList.size() != 0) {
                    noListener = false;
                }
            }

            // An unknown listener still stops scanning when the list is empty or null. Otherwise
            // the thread keeps running for the Tasks that are left.
            if (noListener) {
                DKLog.D(TAG, "No listener, so stopping scan");
                if (mScanThread != null) {
                    mScanThread.stopThread();
                    mScanThread.interrupt();
                    mScanThread = null;
                }
            }
        }
        DKLog.D(TAG, "[stopScan] Leave");
    }

    class ScanThread extends Thread {
        /**
         * Loop flag for run. start sets it, stopThread clears it from other threads, and the scan
         * thread recomputes it after each tick.
         */
        public boolean mIsScan = false;

        private static final int SCAN_TIME_UNIT = 2500; // 1000 * 2.5 sec

        public boolean isScanning() {
            return mIsScan;
        }

        /**
         * Setting the flag before the thread runs lets isScanning report true as soon as
         * scanDevice returns.
         */
        @Override
        public synchronized void start() {
            mIsScan = true;
            super.start();
        }

        public void stopThread() {
            mIsScan = false;
        }

        /**
         * Scanning goes on only while a Task remains, the adapter exists and is enabled, and this
         * thread is still the current one. A thread detached by release or stopScan therefore
         * winds down even if a newer thread has started.
         */
        private boolean isKeepScanning() {
            if (mListenerList != null && mListenerList.size() > 0 && mBluetoothAdapter != null
                    && mBluetoothAdapter.isEnabled() && mScanThread == ScanThread.this) {
                return true;
            }

            return false;
        }

        @Override
        public void run() {
            DKLog.D(TAG, "[ScanThread] Entry");

            // This includes every Task queued before this block gets the lock, since scanDevice
            // holds the lock while it starts the thread.
            synchronized (TAG) {
                if (mListenerList != null) {
                    for (Task task : mListenerList) {
                        task.mListener.onScanStart();
                    }
                }
            }

            // Needs the adapter in STATE_ON. On failure every queued listener gets onScanFailed.
            // The shared fields are reset only if this thread is still current, so a newer
            // thread's list is not wiped.
            if (!checkBluetoothStatusIsReady()) {
                // notice scan failed
                synchronized (TAG) {
                    if (mListenerList != null) {
                        for (Task task : mListenerList) {
                            task.mListener.onScanFailed();
                        }
                    }
                    if (mScanThread == ScanThread.this) {
                        mListenerList = null;
                        mScanThread = null;
                    }
                }
                return;
            }

            // Collects the listeners whose countdown ran out during one tick. It is cleared after
            // they are notified and reused on the next tick.
            List<DKBleScanListener> finishScanList = new ArrayList<DKBleScanListener>();

            while (mIsScan) {
                // Each pass is one tick: start the adapter scan, let it run for SCAN_TIME_UNIT,
                // settle the timeouts, then stop the scan.
                startScan();

                try {
                    // An interrupt from stopScan or release ends the sleep early. The exception is
                    // only logged, and the loop goes on to its check.
                    Thread.sleep(SCAN_TIME_UNIT);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }

                synchronized (TAG) {
                    mIsScan = isKeepScanning();
                    if (mIsScan) {
                        for (Iterator<Task> iterator = mListenerList.iterator(); iterator.hasNext();) {
                            Task task = iterator.next();
                            // Every Task loses a full unit per tick, even one queued partway
                            // through the sleep. For example, a 6000 ms timeout goes to 3500, then
                            // 1000, then -1500, so it finishes after three ticks (7.5 s). The
                            // 60000 ms default reaches 0 after 24 ticks.
                            task.mTimeout -= SCAN_TIME_UNIT;

                            if (task.mTimeout <= 0) {
                                finishScanList.add(task.mListener);
                                iterator.remove();
                            }
                        }

                        if (finishScanList.size() > 0) {
                            for (DKBleScanListener listener : finishScanList) {
                                // Listeners are called while the lock is held.
                                listener.onScanFinished();
                            }

                            finishScanList.clear();
                        }
                    } else {
                        // The adapter scan is stopped here only if no other thread is current.
                        // stopLeScan uses the shared callback, so stopping it could halt a newer
                        // thread's scan. The break skips the stop at the end of the loop body.
                        if (mScanThread == null || mScanThread == ScanThread.this) {
                            stopScan();
                        }
                        break;
                    }
                }

                // Each adapter scan lasts one tick, and the loop restarts it at the top if
                // scanning should go on.
                stopScan();
                mIsScan = isKeepScanning();
            }

            // Reached when the loop ends, for example when the adapter is turned off while Tasks
            // remain. If this thread is still current, every remaining listener gets
            // onScanFinished. The shared fields are then cleared, so the next scanDevice builds a
            // fresh thread.
            synchronized (TAG) {
                if (mScanThread == ScanThread.this) {
                    if (mListenerList != null) {
                        // The loop walks a copy, so a listener can change the list from inside its
                        // callback without breaking it. The lock is reentrant for this thread, so
                        // such a call is possible.
                        for (Task task : new ArrayList<Task>(mListenerList)) {
                            task.mListener.onScanFinished();
                        }
                    }

                    mListenerList = null;
                    mScanThread = null;
                }
            }
            DKLog.D(TAG, "[ScanThread] Leave");
        }

        private void startScan() {
            // Nothing starts while the adapter is off, and the next isKeepScanning call then ends
            // the loop.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }

        private void stopScan() {
            if (mBluetoothAdapter != null) {
                DKLog.D(TAG, "[ScanThread] Time's up, stopping scan");
                try {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                } catch (NullPointerException e) {
                    // mBluetoothAdapter might be null
                }
            }
        }

        private boolean checkBluetoothStatusIsReady() {
            if (mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ignores RSSI 0 and records shorter than 5 bytes. Byte 3 is read as a length L, and L-1 bytes
     * are copied starting at index 5. For example, L = 10 copies indices 5..13, which needs a
     * record of at least 14 bytes. L of 0, or a byte above 127 (negative as a Java byte), makes
     * dataLength negative and the record is dropped.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                                                                @Override
                                                                public void onLeScan(BluetoothDevice device, int rssi,
                                                                        byte[] scanRecord) {
                                                                    if (rssi == 0) {
                                                                        DKLog.D(TAG,
                                                                                "[onLeScan] No RSSI value is available, return");
                                                                        return;
                                                                    }
                                                                    if (scanRecord == null || scanRecord.length < 5) {
                                                                        DKLog.E(TAG, "incorrect data length , skip");
                                                                        return;
                                                                    }
                                                                    DKLog.D(TAG, "data length = " + scanRecord[3]);

                                                                    int dataLength = scanRecord[3] - 1; // length of the data to copy

                                                                    if (dataLength < 0 || scanRecord.length < dataLength + 5) {
                                                                        DKLog.E(TAG, "incorrect data length , skip");
                                                                        return;
                                                                    }

                                                                    // skip the first 5 bytes
                                                                    byte[] result = Arrays.copyOfRange(scanRecord, 5, dataLength + 5);

                                                                    DKLog.E(TAG, "data is " + Arrays.toString(result));

                                                                    // The native parser receives only the trimmed bytes.
                                                                    // A null result means it could not parse them.
                                                                    String dataString = SmartHomeJni.parseBleScanResult(result, result.length);

                                                                    if (dataString == null) {
                                                                        DKLog.E(TAG, "[onLeScan] parse result failed.");
                                                                    } else {
                                                                        DKLog.D(TAG, "[onLeScan] parsed data = " + dataString);
                                                                        // The -1 limit keeps trailing empty fields, so the
                                                                        // array holds one entry per colon-separated field.
                                                                        // The whole array is passed to the listeners.
                                                                        String[] group = dataString.split(":", -1);
                                                                        int companyId;
                                                                        try {
                                                                            // A first field that is not an integer drops the
                                                                            // record.
                                                                            companyId = Integer.parseInt(group[0].trim());
                                                                        } catch (NumberFormatException e) {
                                                                            DKLog.E(TAG, "company id mistake, return");
                                                                            return;
                                                                        }
                                                                        if (companyId == DK_DEVICE_COMPANY_ID) {
                                                                            synchronized (TAG) {
                                                                                if (mListenerList != null) {
                                                                                    // The loop walks a copy, so a listener may call
                                                                                    // stopScan or startScan from onDeviceDiscovery
                                                                                    // without disturbing it.
                                                                                    for (Task task : new ArrayList<Task>(mListenerList)) {
                                                                                        DKLog.D(TAG, "[onLeScan] success "
                                                                                                + dataString);
                                                                                        task.mListener.onDeviceDiscovery(device, rssi, group);
                                                                                    }
                                                                                }
                                                                            }
                                                                        } else {
                                                                            DKLog.E(TAG, "company id mistake, return");
                                                                        }
                                                                    }
                                                                }
                                                            };

    /**
     * One scan request. mTimeout counts down by the scan unit on each tick, and stopScan matches
     * mListener with equals.
     */
    class Task {
        int               mTimeout;
        DKBleScanListener mListener;

        public Task(int timeout, DKBleScanListener listener) {
            mTimeout = timeout;
            mListener = listener;
        }
    }
}
