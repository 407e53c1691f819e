/*
 * Second half of the security setup. It reads the security-access characteristic and derives a
 * security key through a native call, using the reply, the random value and the current action's
 * transfer data. The key is reported Base64-encoded. On success the key is stored on the job, and
 * the next queued action runs through ExecuteAction; if the queue is empty, the job finishes. A
 * missing reply, or a key that cannot be derived, hands control to ClearSecurity.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;
import android.util.Base64;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.Arrays;

import unnamed.ErrorLogger;

public class CheckSetupOutcome extends BleControlStatus {
    private final static String TAG = "CheckSetupOutcome";

    /**
     * Random bytes sent in the setup command. They must be set through setRandomValue before
     * execute, because generateSecurityKey passes them to the native call.
     */
    private byte[] mRandomValue;

    public void setRandomValue(byte[] mRandomValue) {
        this.mRandomValue = mRandomValue;
    }

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {

        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);
        // A GATT failure is passed to the listener as the raw GATT status rather than as a job
        // status code.
        if (errorCode != BluetoothGatt.GATT_SUCCESS) {
            sendNotify(errorCode, new byte[0]);
            finish();
            return;
        }

        // Missing reply data is handled the same way as a key that cannot be derived.
        if (data == null){
            sendClearSecurityCommand();
            return;
        }

        // The first four bytes of the reply are skipped and only the rest goes into key
        // derivation. For a 20-byte reply, bytes 4 to 19 (16 bytes) are used.
        byte[] subData = Arrays.copyOfRange (data, 4,data.length);
        String securityKey = generateSecurityKey(subData);
        DKLog.D(TAG, "securityKey = " + securityKey);
        if (securityKey != null) {
            // The listener receives the Base64 key string as bytes, reported against the action
            // that started the setup.
            sendNotify(DKJobStatus.JOB_SUCCESS.getValue(), securityKey.getBytes());

            if (mJob.getJobQueue() == null || mJob.getJobQueue().size() <= 0) {
                finish();
            } else {
                // The dequeued action becomes current and the key is saved on the job, then
                // ExecuteAction runs the action with the same listener.
                mNowAction = mJob.getJobQueue().remove(0);
                mJob.setSecurityKey(securityKey);
                sendNextCommand();
            }

        } else {
            sendClearSecurityCommand();
        }
    }

    @Override
    public void run() {

        DKLog.D(TAG, "[run] Entry");

        /** Check Pin Code is valid or not */
        DKBleAction action = new DKBleAction(
                0,
                DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                DKUUID.DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID);

        try {
            DKTransmissionController.getInstance().acquireDataFromPeripheral(action, this);
        } catch (NotInitializedException | NotYetConnectedException e) {
            ErrorLogger.logException(e);
            // Completion is reported directly here, without the disconnect and close that finish
            // performs.
            sendNotify(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), new byte[0]);
            mListener.onCompleted();
        }
        DKLog.D(TAG, "[run] Leave");
    }


    /**
     * Returns the native result as Base64 with no line breaks, or null when the native call yields
     * null.
     */
    private String generateSecurityKey(final byte[] data) {

        byte[] encodeSecurityKey = SmartHomeJni.generateValidSecurityKey(mNowAction.getTransferData(), mRandomValue, data);

        if (encodeSecurityKey != null) {
            return Base64.encodeToString(encodeSecurityKey, Base64.NO_WRAP);

        } else {
            return null;
        }
    }

    private void sendClearSecurityCommand() {
        // The follow-up step reuses this step's executor, job, action and listener, so the job
        // continues as one chain.
        new ClearSecurity().execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);
    }

    private void sendNextCommand() {

        new ExecuteAction().execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);
    }
}
