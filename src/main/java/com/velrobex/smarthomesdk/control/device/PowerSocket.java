/*
 * Controls a two-outlet power socket peripheral by switching each outlet, toggling a safety mode,
 * scheduling timed outlet states and registering on/off event reports. Each immediate command
 * comes down to one integer code. SmartHomeJni encodes that code either for BLE to the socket's
 * config characteristic or as a gateway command, and DKDeviceControlUtils picks the route per
 * peripheral. transferPowerSocketState computes outlet codes as twice the index plus 3 for on or
 * plus 4 for off. The schedule builder derives the same codes from each status's position in its
 * list. Scheduled and event jobs go to ScheduleController with a sequence number built from the
 * peripheral id and a schedule unique id.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IPowerSocket;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

public class PowerSocket implements IPowerSocket {

    private static final String TAG = PowerSocket.class.getSimpleName();
    private static volatile IPowerSocket mInstance;
    /**
     * Outlet indexes for setPowerSocketOn/Off: A (1) yields codes 5 on and 6 off, and B (2) yields
     * 7 and 8.
     */
    public static final int POWER_SOCKET_A = 1;
    public static final int POWER_SOCKET_B = 2;
    /**
     * Count of outlets, matching the two indexes above.
     */
    public static final int POWER_SOCKET_MAX_QUANTITY = 2;

    private PowerSocket() {

    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while the instance is
     * still null, and the inner check stops a second construction.
     */
    public static IPowerSocket getInstance() {
        if (mInstance == null) {
            synchronized (PowerSocket.class) {
                if (mInstance == null) {
                    mInstance = new PowerSocket();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setPowerSocketOn(DKJobInfo jobInfo, int socketIndex) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setPowerSocketOn] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        // The code is computed before the route is chosen so both branches send the same value;
        // for example POWER_SOCKET_B switched on gives 2*2+3 = 7.
        int transformPowerSocketIndex = transferPowerSocketState(socketIndex, true);
        // The BLE route writes the code to the socket config characteristic, and the gateway route
        // wraps it with the gateway and peripheral MAC addresses.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_SOCKET_SERVICE_UUID, DKUUID.DK_BLE_POWER_SOCKET_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerSocketControl(transformPowerSocketIndex));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {

            byte[] powerSocketControl = SmartHomeJni.wrapCommandPowerSocketControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), transformPowerSocketIndex);
            // A null encoder result on the gateway route becomes an invalid parameter, and nothing
            // is sent.
            if (powerSocketControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerSocketControl, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setPowerSocketOn] Leave");
    }

    @Override
    public void setPowerSocketOff(DKJobInfo jobInfo, int socketIndex) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setPowerSocketOff] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        // Off adds 4 instead of 3, so POWER_SOCKET_A switched off gives 1*2+4 = 6.
        int transformPowerSocketIndex = transferPowerSocketState(socketIndex, false);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_SOCKET_SERVICE_UUID, DKUUID.DK_BLE_POWER_SOCKET_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerSocketControl(transformPowerSocketIndex));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] powerSocketControl = SmartHomeJni.wrapCommandPowerSocketControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), transformPowerSocketIndex);
            if (powerSocketControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerSocketControl, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setPowerSocketOff] Leave");
    }

    @Override
    public void turnOnPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[turnOnPowerSocketSafetyMode] Entry");
        // Same two routes as outlet switching, but the fixed code 20 is sent in place of a
        // per-outlet code.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_SOCKET_SERVICE_UUID, DKUUID.DK_BLE_POWER_SOCKET_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerSocketControl(20));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] powerSocketControl = SmartHomeJni.wrapCommandPowerSocketControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), 20);
            if (powerSocketControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerSocketControl, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[turnOnPowerSocketSafetyMode] Leave");
    }

    @Override
    public void turnOffPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[turnOffPowerSocketSafetyMode] Entry");
        // Mirrors turnOnPowerSocketSafetyMode with the fixed code 21.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_SOCKET_SERVICE_UUID, DKUUID.DK_BLE_POWER_SOCKET_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerSocketControl(21));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] powerSocketControl = SmartHomeJni.wrapCommandPowerSocketControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), 21);
            if (powerSocketControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerSocketControl, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[turnOffPowerSocketSafetyMode] Leave");
    }

    @Override
    public void setPowerSocketScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setPowerSocketScheduleJob] Entry");
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // Takes a unique id for this peripheral from the POWER_SOCKET_SCHEDULE_JOB_MIN to
        // POWER_SOCKET_SCHEDULE_JOB_MAX range; a negative result aborts before anything is
        // encoded.
        int uniqueID = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MIN.getValue(), DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MAX.getValue());

        if (uniqueID < 0) {
            throw new InvalidParameterException();
        }

        // The sequence number and the payload share uniqueID, and ScheduleController receives
        // both.
        String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), uniqueID);

        int dayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());
        String command = "";
        // count starts at 1 and is incremented before use, so the first status is numbered 2 and
        // the second 3. With the formulas below these give codes 5/6 and 7/8, matching what
        // transferPowerSocketState yields for sockets A and B.
        int count = 1;
        // The job's status must be a DKPowerSocketStatusInfo; any other type makes this cast throw
        // ClassCastException.
        DKPowerSocketStatusInfo info = (DKPowerSocketStatusInfo) jobInfo.getStatus();
        for (PowerSocketStatus status : info.getStatusList()) {
            count++;
            // NONE entries still advance count, so skipping one outlet does not shift the code of
            // the next.
            if (status == PowerSocketStatus.NONE) continue;
            // Both POWER_ON states map to the on code count*2+1, and every other non-NONE status
            // maps to the off code count*2+2.
            int index = (status == PowerSocketStatus.POWER_ON_AND_IN_USE || status == PowerSocketStatus.POWER_ON_AND_NOT_USE) ? (count * 2 + 1) : (count * 2 + 2);
            // Each code is followed by a pipe. For example, first ON and second OFF give "5|8|",
            // while an all-NONE list leaves the command empty.
            command += String.valueOf(index) + "|";
        }

        DKLog.D(TAG, "command = " + command);

        // The joined code string, rather than a single code, is encoded together with time,
        // weekday and unique id.
        byte[] data = SmartHomeJni.wrapCommandSetPowerSocketActualSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), jobInfo.getHour(), jobInfo.getMinute(), dayOfWeek, uniqueID, command);

        if (data == null) {
            throw new InvalidParameterException();
        }
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[setPowerSocketScheduleJob] Leave");
    }

    @Override
    public void registerPowerSocketOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerPowerSocketOnEventNotify] Entry");
        String seqNumber = null;
        // Socket A's on-event job is checked first; only when it is absent are its sequence number
        // and command prepared.
        boolean isExist = ScheduleController.getInstance().isScheduleExist(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_ON_HISTORIC_EVENT_UPDATE);

        byte[] data = null;
        if (!isExist) {
            seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_ON_HISTORIC_EVENT_UPDATE.getValue());
            data = SmartHomeJni.wrapCommandPowerSocketHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_ON_HISTORIC_EVENT_UPDATE.getValue());
        }
        isExist = ScheduleController.getInstance().isScheduleExist(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_ON_HISTORIC_EVENT_UPDATE);

        // Socket B's command replaces socket A's when both are missing
        if (!isExist) {
            seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_ON_HISTORIC_EVENT_UPDATE.getValue());
            data = SmartHomeJni.wrapCommandPowerSocketHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_ON_HISTORIC_EVENT_UPDATE.getValue());
        }

        // data is still null here when both the A and B jobs already exist or the encoder returned
        // null. At most one job is added per call.
        if (data == null) {
            throw new InvalidParameterException("data is empty");
        }
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[registerPowerSocketOnEventNotify] Leave");
    }

    @Override
    public void registerPowerSocketOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerPowerSocketOffEventNotify] Entry");
        String seqNumber = null;
        // Same selection as registerPowerSocketOnEventNotify, using the A and B OFF historic-event
        // ids.
        boolean isExist = ScheduleController.getInstance().isScheduleExist(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_OFF_HISTORIC_EVENT_UPDATE);

        byte[] data = null;
        if (!isExist) {
            seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_OFF_HISTORIC_EVENT_UPDATE.getValue());
            data = SmartHomeJni.wrapCommandPowerSocketHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_A_OFF_HISTORIC_EVENT_UPDATE.getValue());
        }
        isExist = ScheduleController.getInstance().isScheduleExist(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_OFF_HISTORIC_EVENT_UPDATE);

        // Socket B's command replaces socket A's when both are missing
        if (!isExist) {
            seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_OFF_HISTORIC_EVENT_UPDATE.getValue());
            data = SmartHomeJni.wrapCommandPowerSocketHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_SOCKET_B_OFF_HISTORIC_EVENT_UPDATE.getValue());
        }

        // As in the on variant, this fails when neither outlet needed a new job or encoding gave
        // null.
        if (data == null) {
            throw new InvalidParameterException("data is empty");
        }
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[registerPowerSocketOffEventNotify] Leave");
    }

    /**
     * Maps an outlet index and direction to a command code as twice the index plus 3 for on or
     * plus 4 for off. Codes for neighbouring outlets therefore never collide: 1 gives 5/6 and 2
     * gives 7/8.
     */
    private int transferPowerSocketState(int socketIndex, boolean isTurnOn) {
        int index;
        if (isTurnOn) index = 3;
        else index = 4;
        return socketIndex * 2 + index;
    }
}
