/*
 * Writes the job's actions to the peripheral one after another. run writes the current action, and
 * each successful write result dequeues and writes the next one. Success is reported once, with
 * empty data, when the queue is empty. The first GATT failure reports a generic failure and ends
 * the job, so later queued actions are not sent.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class ControlDevice extends BleControlStatus {

    private final static String TAG = "ControlDevice";

    @Override
    public void run() {
        DKLog.D(TAG, "[run] Entry");
        try {
            // mNowAction must carry the target characteristic and data, as execute received it.
            DKTransmissionController.getInstance().transferDataToPeripheral(mNowAction, this);
        } catch (NotInitializedException | NotYetConnectedException e) {
            ErrorLogger.logException(e);
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            mListener.onCompleted();
        }
        DKLog.D(TAG, "[run] Leave");
    }

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {

        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);

        if (errorCode != BluetoothGatt.GATT_SUCCESS) {
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            finish();
            return;
        }

        // A null queue counts as empty, so a job holding a single action finishes after one write.
        if (mJob.getJobQueue() == null || mJob.getJobQueue().size() <= 0) {
            sendNotify(DKJobStatus.JOB_SUCCESS.getValue(), new byte[0]);
            finish();
        } else {
            // Removing from the front keeps the queue's order and shrinks it each round, so the
            // chain ends once the queue is exhausted.
            mNowAction = mJob.getJobQueue().remove(0);

            try {
                DKTransmissionController.getInstance().transferDataToPeripheral(mNowAction, this);
            } catch (NotInitializedException | NotYetConnectedException e) {
                ErrorLogger.logException(e);
                // This path reports the transfer result code, unlike run, which reports the
                // generic job failure code.
                sendNotify(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), new byte[0]);
                mListener.onCompleted();
            }
        }
    }
}
