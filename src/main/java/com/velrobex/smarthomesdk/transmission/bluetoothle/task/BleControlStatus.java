/*
 * Base class for the Bluetooth LE job steps. Each step stores the executor, job, current action
 * and listener passed to execute, then runs itself on that executor. Subclasses implement run to
 * issue one GATT read or write, and onResult (from the transmit listener) to react to it. On a
 * result, a step either passes the same shared state to a new step or ends the job. Ending goes
 * through finish, which disconnects and closes the device before telling the listener the job is
 * complete.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKBleTransmitListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.BleControl;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.concurrent.ExecutorService;

import unnamed.ErrorLogger;

public abstract class BleControlStatus implements DKBleTransmitListener, BleControl, Runnable {
    private final static String TAG = "BleControlStatus";
    /**
     * Kept so that a step can hand the same executor to the next step it starts.
     */
    protected ExecutorService mExecutor;

    protected DKBleJob mJob;
    protected DKBleJobListener mListener;
    /**
     * The action this step is working on; steps that walk the job queue replace it with each
     * dequeued action.
     */
    protected DKBleAction mNowAction;

    @Override
    public void execute(ExecutorService executor, DKBleJob job, DKBleAction action, DKBleJobListener listener) {
        DKLog.D(TAG, "[execute] Entry");
        this.mExecutor = executor;
        this.mJob = job;
        this.mListener = listener;
        this.mNowAction = action;
        // run happens later on the executor, so all four fields must be set before the step is
        // submitted.
        this.mExecutor.execute(this);
        DKLog.D(TAG, "[execute] Leave");
    }

    /**
     * Reports the result for the current action, tagged with the job device's MAC address. It does
     * nothing without a listener, but mJob must be set.
     */
    protected void sendNotify(final int errorCode, final byte[] result) {

        if (mListener != null) {
            mListener.onBleJobResult(mJob.getDevice().getPeripheralMacAddress(), mNowAction, errorCode, result);
        }
    }

    protected void release() {

        // A NotInitializedException is only logged, so a failed release does not stop finish from
        // reporting completion.
        try {
            DKTransmissionController.getInstance().disconnectBleDevice();
            DKTransmissionController.getInstance().closeBleDevice();

        } catch (NotInitializedException e) {

            ErrorLogger.logException(e);
        }
    }

    /**
     * Release comes first, so the device is disconnected and closed before the listener learns the
     * job is done. Unlike sendNotify, this assumes a listener is set.
     */
    protected void finish() {

        release();
        mListener.onCompleted();
    }
}
