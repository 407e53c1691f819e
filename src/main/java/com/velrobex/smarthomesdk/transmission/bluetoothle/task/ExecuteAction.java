/*
 * Runs the current action and then each queued action in turn, writing for BLE_WRITE_JOB actions
 * and reading for all others. Unlike ControlDevice, every result is reported to the listener,
 * failures included. The queue keeps going after a failed action, and the job finishes when the
 * queue is empty.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class ExecuteAction extends BleControlStatus {
    private final static String TAG = "ExecuteAction";

    @Override
    public void run() {

        executeAction();
    }

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {
        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);

        // A failed action is reported with empty data; a successful one passes the characteristic
        // data through as received.
        if (errorCode != BluetoothGatt.GATT_SUCCESS) {
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
        } else {
            sendNotify(DKJobStatus.JOB_SUCCESS.getValue(), data);
        }

        // Reached after every result, success or failure, so the queue is drained whether or not
        // actions fail.
        if (mJob.getJobQueue() == null || mJob.getJobQueue().size() <= 0) {
            finish();
        } else {
            mNowAction = mJob.getJobQueue().remove(0);
            executeAction();
        }
    }

    private void executeAction() {

        DKLog.D(TAG, "[executeAction] Entry");
        try {
            // Any type other than BLE_WRITE_JOB is issued as a read.
            if (mNowAction.getType() == DKBleAction.BLE_WRITE_JOB) {
                DKTransmissionController.getInstance().transferDataToPeripheral(mNowAction, this);
            } else {
                DKTransmissionController.getInstance().acquireDataFromPeripheral(mNowAction, this);
            }
        } catch (NotInitializedException | NotYetConnectedException e) {
            // Failing to start a transfer stops the chain: the remaining queued actions are not
            // run, and release is not called.
            ErrorLogger.logException(e);
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            mListener.onCompleted();
        }
        DKLog.D(TAG, "[executeAction] Leave");
    }
}
