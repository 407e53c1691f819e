/*
 * Starts one BLE job: takes the job's first action, asks DKTransmissionController to connect the
 * job's device, and waits for the connect callbacks on this object. On connect it passes the same
 * executor, job, action and listener to QuerySecurityPermission, which carries the job on. If the
 * controller cannot be reached, or the link drops before any connect, the job fails: sendNotify
 * reports a failure code with an empty payload, then the listener's onCompleted ends the job.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.interfaces.DKBleConnectListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.task.BleControlStatus;
import com.velrobex.smarthomesdk.transmission.bluetoothle.task.QuerySecurityPermission;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class BleControlFlow extends BleControlStatus implements DKBleConnectListener {

    private static final String TAG = BleControlFlow.class.getSimpleName();
    private boolean mIsConnected = false;

    @Override
    public void run() {
        DKLog.D(TAG, "[BleControlFlow] Entry");

        try {
            // Precondition: the queue holds at least one action; remove(0) takes it out of the
            // job's own list, so the list shrinks by one.
            mNowAction = mJob.getJobQueue().remove(0);
            // Returns without waiting; the outcome arrives later through onConnected or
            // onDisconnected.
            DKTransmissionController.getInstance().connectBleDevice(mJob.getDevice(), this);

        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
            sendNotify(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), new byte[0]);
            mListener.onCompleted();
        }
        DKLog.D(TAG, "[BleControlFlow] Leave");
    }

    /****************** Implement DKBleConnectListener method **********************/
    @Override
    public void onResult(int status, String characterId, byte[] result) {

    }

    @Override
    public void onConnected() {
        DKLog.D(TAG, "[onConnected]");
        // Recorded so a later disconnect is not reported as a connection failure.
        mIsConnected = true;
        new QuerySecurityPermission().execute(mExecutor, mJob, mNowAction, mListener);
    }

    @Override
    public void onDisconnected() {
        DKLog.D(TAG, "[onDisconnected]");

        // A disconnect after onConnected does nothing in this class, and with a null listener
        // nothing is reported.
        if (!mIsConnected) {

            if (mListener != null) {
                mIsConnected = false;
                sendNotify(DKJobStatus.FAILED_CONNECTION_UNSTABLE.getValue(), new byte[0]);
                mListener.onCompleted();
            }
        }
    }
}
