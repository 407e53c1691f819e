/*
 * Controls a power plug peripheral by switching it on or off right away and by registering jobs
 * for timed switching, periodic history updates and on/off event reports. Each immediate command
 * goes either over BLE straight to the plug or through the gateway. DKDeviceControlUtils picks the
 * route per peripheral, and DeviceController is passed along on both routes. Scheduled work is
 * encoded by SmartHomeJni into a command byte array. That array is handed to ScheduleController
 * together with a sequence number built from the peripheral id and a schedule unique id. The class
 * is a lazily created singleton that holds no state besides its log tag.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IPowerPlug;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * Class PowerPlug.java:
 * <p/>
 * <ul>
 * <li>Description: PowerPlug Power On/Off, Scheduling, Historical event and Historical event update control</li>
 * <li>How To Use:</li>
 * <ul>
 * <li>Turn on / off Power Plug by setPowerPlugOn(...)/ setPowerPlugOff(...);</li>
 * </ul>
 *<ul>
 * <li>Create a Power Plug scheduling job by setPowerPlugScheduleJob(...);</li>
 * </ul>
 * <ul>
 * <li>Check Power Plug historical event by registerPowerPlugOnEventNotify(...)/ registerPowerPlugOffEventNotify(...);</li>
 * </ul>
 * <ul>
 * <li>Configure Power Plug historical event interval to update by setPowerPlugUpdateHistoryOn(...)/ setPowerPlugUpdateHistoryOff(...);</li>
 * </ul>
 * </ul>
 */

public class PowerPlug implements IPowerPlug {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * volatile so that a thread reading this outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile IPowerPlug mInstance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PowerPlug() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static IPowerPlug getInstance() {
        if (mInstance == null) {
            synchronized (PowerPlug.class) {
                if (mInstance == null) {
                    mInstance = new PowerPlug();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setPowerPlugOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setPowerPlugOn] Entry");
        // The job is validated before any transport is touched, so a bad job never reaches BLE or
        // the gateway.
        DKJobUtils.assertJobParameter(jobInfo);
        // The route is chosen per peripheral id. The BLE branch writes to the plug's power config
        // characteristic, and the other branch sends a gateway command addressed by the gateway
        // and peripheral MAC addresses.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_PLUG_SERVICE_UUID, DKUUID.DK_BLE_POWER_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerPlugControl(true));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] powerPlugControl = SmartHomeJni.wrapCommandPowerplugControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), true);
            // Only the gateway branch checks the encoder result; a null array is reported as an
            // invalid parameter and nothing is sent.
            if (powerPlugControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerPlugControl, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setPowerPlugOn] Leave");
    }

    @Override
    public void setPowerPlugOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setPowerPlugOff] Entry");
        // Same flow as setPowerPlugOn, differing only in the false flag passed to both encoders.
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_POWER_PLUG_SERVICE_UUID, DKUUID.DK_BLE_POWER_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandPowerPlugControl(false));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] powerPlugControl = SmartHomeJni.wrapCommandPowerplugControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), false);
            if (powerPlugControl == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, powerPlugControl, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setPowerPlugOff] Leave");
    }

    @Override
    public void setPowerPlugScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setPowerPlugScheduleJob] Entry");
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }
        // Takes a unique id for this peripheral from the range reserved between
        // POWER_PLUG_SCHEDULE_JOB_MIN and POWER_PLUG_SCHEDULE_JOB_MAX; a negative result aborts
        // before anything is encoded.
        int uniqueID = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MIN.getValue(), DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MAX.getValue());
        if (uniqueID < 0) {
            throw new InvalidParameterException();
        }
        // The sequence number and the payload below are built from the same uniqueID, and
        // ScheduleController receives both together.
        String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), uniqueID);

        // The weekday enum is turned into the int the JNI encoder expects; hour, minute and state
        // are passed on unchanged.
        int dayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());
        byte[] data = SmartHomeJni.wrapCommandSetPowerPlugActualSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), jobInfo.getHour(), jobInfo.getMinute(), dayOfWeek, uniqueID, jobInfo.getState());

        if (data == null) {
            throw new InvalidParameterException();
        }
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[setPowerPlugScheduleJob] Leave");
    }

    @Override
    public void setPowerPlugUpdateHistoryOn(DKJobInfo jobInfo, int hour, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setPowerPlugUpdateHistoryOn] Entry");
        // This uses the fixed POWER_PLUG_AGGREGATED_INTERVAL_UPDATE id rather than a produced one.
        // That is the same id setPowerPlugUpdateHistoryOff later deletes by.
        String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_PLUG_AGGREGATED_INTERVAL_UPDATE.getValue());
        // hour is handed to the encoder as given, with no range check in this method.
        byte[] data = SmartHomeJni.wrapCommandSetPowerPlugUpdateHistory(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), hour);

        if (data == null || seqNumber == null) {
            throw new InvalidParameterException();
        }
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[setPowerPlugUpdateHistoryOn] Leave");
    }

    @Override
    public void setPowerPlugUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        // Removes the job that setPowerPlugUpdateHistoryOn added under
        // POWER_PLUG_AGGREGATED_INTERVAL_UPDATE for this job's peripheral.
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.POWER_PLUG_AGGREGATED_INTERVAL_UPDATE, listener);
    }

    @Override
    public void registerPowerPlugOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerPowerPlugOnEventNotify] Entry");
        // On and off notifications use different fixed ids, ON here and OFF in
        // registerPowerPlugOffEventNotify, and the boolean passed to the encoder selects the
        // direction.
        String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_PLUG_ON_HISTORIC_EVENT_UPDATE.getValue());
        byte[] data = SmartHomeJni.wrapCommandPowerPlugHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), true);
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[registerPowerPlugOnEventNotify] Leave");
    }

    @Override
    public void registerPowerPlugOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerPowerPlugOffEventNotify] Entry");
        String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.POWER_PLUG_OFF_HISTORIC_EVENT_UPDATE.getValue());
        // Same as registerPowerPlugOnEventNotify but with the OFF id and false, so the two
        // registrations stay distinct.
        byte[] data = SmartHomeJni.wrapCommandPowerPlugHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), false);
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, data, listener);
        DKLog.D(TAG, "[registerPowerPlugOffEventNotify] Leave");
    }
}
