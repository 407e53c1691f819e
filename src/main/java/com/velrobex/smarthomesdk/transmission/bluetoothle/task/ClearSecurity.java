/*
 * Writes the native clear-security command to the security-access characteristic. Once any write
 * result arrives, it reports the job as failed with an invalid PIN code and finishes.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class ClearSecurity extends BleControlStatus {
    private final static String TAG = "ClearSecurity";

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {

        // The GATT status and data are not examined: a successful clear write and a failed one
        // both end the job with FAILED_PIN_CODE_NOT_VALID.
        sendNotify(DKJobStatus.FAILED_PIN_CODE_NOT_VALID.getValue(), new byte[0]);
        finish();
    }

    @Override
    public void run() {

        DKLog.D(TAG, "[run] Entry");

        byte[] command = SmartHomeJni.wrapBleCommandClearSecurity();

        // The action is built here with type 0 instead of reusing mNowAction. mNowAction is left
        // untouched, so the notification still names the job's own action.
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

        DKLog.D(TAG, "[run] Leave");
    }
}
