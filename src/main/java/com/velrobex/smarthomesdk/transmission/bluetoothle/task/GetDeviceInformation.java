/*
 * Reads the current action and then each queued action, joining all returned bytes into one
 * buffer. The buffer is reported once, when the queue is empty. Because the buffer lives on this
 * instance, one instance gathers data across the whole job. Both on success and on a GATT failure
 * it calls release, which disconnects and closes the device, instead of finish.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.nio.ByteBuffer;

import unnamed.ErrorLogger;

public class GetDeviceInformation extends BleControlStatus {

    private final static String TAG = "GetDeviceInformation";
    /**
     * Holds every byte received so far; null until the first result arrives.
     */
    private ByteBuffer mReceiveBuffer = null;

    @Override
    public void run() {

        DKLog.D(TAG, "[run] Entry");

        try {
            DKTransmissionController.getInstance().acquireDataFromPeripheral(mNowAction, this);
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

            // Data already gathered is dropped; the listener gets a generic failure with empty
            // data.
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            release();
            return;
        }

        // A null payload adds no bytes but still counts as one completed read.
        if (data == null) {
            data = new byte[0];
        }

        if (mReceiveBuffer == null) {

            // The first result sizes the buffer to exactly its own data.
            mReceiveBuffer = ByteBuffer.allocate(data.length);
            mReceiveBuffer.put(data, 0, data.length);

        } else {

            // Each later result copies the old bytes into a new buffer grown by the new length.
            // For example, a 5-byte read then a 3-byte read gives an 8-byte buffer, with the first
            // read's bytes first. Capacity always equals the bytes held, so array() returns
            // exactly the received data.
            ByteBuffer byteBuffer = ByteBuffer.allocate(mReceiveBuffer.capacity() + data.length);
            byteBuffer.put(mReceiveBuffer.array());
            byteBuffer.put(data, 0, data.length);

            mReceiveBuffer = byteBuffer;
        }

        if (mJob.getJobQueue() == null || mJob.getJobQueue().size() <= 0) {
            // The listener receives the backing array, which holds each read's bytes in queue
            // order.
            sendNotify(DKJobStatus.JOB_SUCCESS.getValue(), mReceiveBuffer.array());
            release();
        } else {
            mNowAction = mJob.getJobQueue().remove(0);

            try {
                DKTransmissionController.getInstance().acquireDataFromPeripheral(mNowAction, this);
            } catch (NotInitializedException | NotYetConnectedException e) {
                ErrorLogger.logException(e);
                sendNotify(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), new byte[0]);
                mListener.onCompleted();
            }
        }
    }
}
