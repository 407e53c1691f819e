/*
 * Answers a security challenge. run combines the key from QuerySecurityPermission with the job's
 * decoded security key into a native challenge command, and writes it to the security-access
 * characteristic. A successful write starts a fresh QuerySecurityPermission, which reads the
 * access state again and either proceeds or challenges once more. A failed write reports a generic
 * failure and finishes.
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
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class SecurityAuthorize extends BleControlStatus {
    private final static String TAG = "SecurityAuthorize";
    /**
     * Set through setAuthorizeKey before execute; null until then.
     */
    private byte[] mKey = null;

    public void setAuthorizeKey(final byte[] securityKey) {

        this.mKey = securityKey;
    }

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {
        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);

        if (errorCode == BluetoothGatt.GATT_SUCCESS) {

            // A successful write does not mean access was granted; the next query decides that. So
            // the two steps may alternate until the peripheral reports another state.
            QuerySecurityPermission querySecurityPermission = new QuerySecurityPermission();
            querySecurityPermission.execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);

        } else {
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            finish();
        }
    }

    @Override
    public void run() {

        DKLog.D(TAG, "[SecurityAuthorize] Entry");

        // Without a stored key no challenge can be built, so the job ends with a missing-key
        // failure before anything is written.
        if (mJob.getSecurityKey() == null) {
            sendNotify(DKJobStatus.FAILED_MISSING_SECURITY_KEY.getValue(), new byte[0]);
            finish();
            return;
        }

        // The stored key is Base64 and is decoded to raw bytes for the native call.
        final byte[] securityKey = DKConverter.decodeBase64DataToString(mJob.getSecurityKey());
        byte[] command = SmartHomeJni.wrapBleSecurityChallengeCommand(mKey, securityKey);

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
        DKLog.D(TAG, "[SecurityAuthorize] Leave");
    }

}
