/*
 * Reads the security-access characteristic and decides how the job may proceed. A native call
 * parses the reply into a '|'-separated string, using the job's stored security key when there is
 * one. If field 0 reports PIN-code security, field 2 decides the next step: the action runs
 * through ExecuteAction, or a challenge is answered through SecurityAuthorize, which comes back
 * here after its write. Without PIN-code security, a NEW_SECURITY_JOB starts NewSecuritySetup, and
 * any other job ends with a missing-security-key failure.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle.task;

import android.bluetooth.BluetoothGatt;

import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.ErrorLogger;

public class QuerySecurityPermission extends BleControlStatus {
    private final static String TAG = "QuerySecurityPermission";

    private final static int SECURITY_LEVEL_NONE = 0x01;
    /**
     * Only this level counts as PIN-code security in isPeripheralSecuritySafe; every other field-0
     * value takes the non-PIN branches.
     */
    private final static int SECURITY_LEVEL_PINCODE_CODE = 0x02;

    /**
     * Values for field 2: SUCCESS runs the action directly, REQUIRED starts the challenge, and any
     * other value fails the job.
     */
    private final static int SECURITY_ACCESS_SUCCESS = 1;
    private final static int SECURITY_ACCESS_REQUIRED = 2;

    @Override
    public void onResult(int errorCode, String UUID, byte[] data) {

        DKLog.D(TAG, "[onResult] status = " + errorCode + " UUID = " + UUID);
        if (errorCode != BluetoothGatt.GATT_SUCCESS) {
            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            finish();
            return;
        }

        // The job stores its key as Base64, so it is decoded before parsing; null is passed when
        // the job has no key.
        byte[] securityKey = mJob.getSecurityKey() != null ?
                DKConverter.decodeBase64DataToString(mJob.getSecurityKey()) : null;

        String commandResult =
                SmartHomeJni.parseBleSecurityAccessPayload(data, securityKey);

        DKLog.D(TAG, "result = " + commandResult);
        // A null parse result is treated as an unreadable reply and ends the job.
        if (commandResult == null) {

            sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
            finish();
            return;
        }

        // The -1 limit keeps trailing empty fields, so for example "2|x|1|" splits into four
        // parts, the last one empty.
        String[] parameters = commandResult.split("\\|", -1);

        // Field 0 is parsed as a decimal integer; a non-numeric value throws
        // NumberFormatException.
        if (isPeripheralSecuritySafe(Integer.valueOf(parameters[0]))) {

            int clearanceAccess = Integer.valueOf(parameters[2]);

            DKLog.D(TAG, "clearanceAccess = " + clearanceAccess);

            // Field 3 is read only on the challenge path, where it is converted into the key bytes
            // for SecurityAuthorize.
            if (isPassSecurityAccess(clearanceAccess))
                sendCommand();

            else if (isNeedSecurityAccessAuthorize(clearanceAccess))
                sendSecurityAuthorize(DKConverter.convertStringToByteArray(parameters[3]));

            else {
                DKLog.E(TAG, "[onResult] Undefined clearance Access = " + clearanceAccess);
                sendNotify(DKJobStatus.FAILED_GENERIC.getValue(), new byte[0]);
                finish();
            }

        } else if (mNowAction.getType() == DKBleAction.NEW_SECURITY_JOB) {

            // Only a new-security job may set up security on a peripheral that does not report
            // PIN-code security.
            sendSecuritySetup();

        } else {

            DKLog.E(TAG, "[onResult] No security ");
            sendNotify(DKJobStatus.FAILED_MISSING_SECURITY_KEY.getValue(), new byte[0]);
            finish();
        }
    }

    @Override
    public void run() {

        DKLog.D(TAG, "[QuerySecurityPermission] Entry");

        /** Check if need security key verification */
        DKBleAction action = new DKBleAction(
                0,
                DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                DKUUID.DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID);
        try {
            DKTransmissionController.getInstance().acquireDataFromPeripheral(action, this);
        } catch (NotInitializedException | NotYetConnectedException e) {
            ErrorLogger.logException(e);
            sendNotify(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), new byte[0]);
            mListener.onCompleted();
        }
        DKLog.D(TAG, "[QuerySecurityPermission] Leave");
    }

    private void sendSecurityAuthorize(final byte[] key) {

        SecurityAuthorize securityAuthorize = new SecurityAuthorize();
        // The key from field 3 is set before execute, so the authorize step's run can build its
        // challenge.
        securityAuthorize.setAuthorizeKey(key);
        securityAuthorize.execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);
    }

    private void sendSecuritySetup() {

        NewSecuritySetup newSecuritySetup = new NewSecuritySetup();
        newSecuritySetup.execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);
    }

    private void sendCommand() {

        new ExecuteAction().execute(this.mExecutor, this.mJob, this.mNowAction, this.mListener);
    }

    private boolean isNeedSecurityAccessAuthorize(int clearanceAccess) {
        return clearanceAccess == SECURITY_ACCESS_REQUIRED;
    }

    private boolean isPassSecurityAccess(int clearanceAccess) {
        return clearanceAccess == SECURITY_ACCESS_SUCCESS;
    }

    private boolean isPeripheralSecuritySafe(int peripheralSecurity) {
        return peripheralSecurity == SECURITY_LEVEL_PINCODE_CODE;
    }
}
