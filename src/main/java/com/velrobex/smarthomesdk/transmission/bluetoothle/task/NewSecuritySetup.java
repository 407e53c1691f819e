/*
 * First half of the security setup. run creates 16 random bytes, wraps them into a native
 * security-setup command and writes it to the security-access characteristic. A successful write
 * hands the same random bytes, job, action and listener to a CheckSetupOutcome step, which reads
 * the peripheral's reply. A failed write reports a generic failure and finishes the job.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.security.SecureRandom;

import unnamed.ErrorLogger;

public class NewSecuritySetup extends BleControlStatus {
    private final static String TAG = "NewSecuritySetup";

    /**
     * Filled in run and kept until onResult, so CheckSetupOutcome can derive the key from the same
     * bytes that were sent.
     */
    private byte[] mRandomValue;

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {
        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);
        if (errorCode == BluetoothGatt.GATT_SUCCESS) {

            CheckSetupOutcome checkSetupOutcome = new CheckSetupOutcome();
            // setRandomValue must be called before execute, because the next step's onResult
            // relies on the value.
            checkSetupOutcome.setRandomValue(mRandomValue);
            checkSetupOutcome.execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);

        } else {
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            finish();
        }
    }

    @Override
    public void run() {

        DKLog.D(TAG, "[NewSecuritySetup Entry");

        /** initial security Setup command */
        mRandomValue = new byte[16];
        // SecureRandom gives fresh, unpredictable bytes for each setup attempt.
        new SecureRandom().nextBytes(mRandomValue);

        /** Initial Security Setup and generate random security key */
        byte[] command = SmartHomeJni.wrapBleCommandSecuritySetup(mRandomValue);

        // Built as a separate action with type 0. mNowAction stays as the job's action and is
        // passed on unchanged.
        DKBleAction action = new DKBleAction(
                0,
                DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                DKUUID.DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID);
        action.setTransferData(command);

        try {
            DKTransmissionController.getInstance().transferDataToPeripheral(action, this);
        } catch (NotInitializedException | NotYetConnectedException e) {
            ErrorLogger.logException(e);
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            // Failing to start the write reports completion directly, without the disconnect and
            // close that finish performs.
            mListener.onCompleted();
        }

        DKLog.D(TAG, "[NewSecuritySetup] Leave");
    }
}
