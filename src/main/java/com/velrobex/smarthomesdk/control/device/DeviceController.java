/*
 * Implements the device sub-API as a singleton: it keeps a static map of job-done receivers keyed
 * by name, maintains the list of peripheral ids to be controlled over BLE, and starts a background
 * refresh of device information. Job results reported through onJobExecuteResult are turned into a
 * DKJobStatus and passed to a snapshot of every registered receiver. initDeviceController must run
 * before getInstance, and releaseDeviceController clears the receiver map and drops the instance.
 * The BLE control list itself lives in InformationManager; methods here read it, change it, write
 * it back, then switch BleDeviceMonitor on or off.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IDevice;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.utils.DKApplication;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Encapsulate the device sub-api.
 * <p/>
 * Also, job execute results are dispatched to the registered receivers from this class.
 * Notice that: this class is singleton
 */

public class DeviceController implements IDevice, DKDeviceControlUtils.JobExecuteListener {

    private static final String TAG = "DeviceController";

    /**
     * Created by initDeviceController with double-checked locking; volatile so a thread that sees
     * it non-null also sees a fully constructed object.
     */
    private static volatile DeviceController mInstance = null;

    /**
     * This string constant is the monitor for every read and write of mReceiverMap in this class.
     */
    private static final String LOCK_RECEIVER_LIST = "ReceiverLock";

    /**
     * Keyed by the name given at registration, so registering a second receiver under an existing
     * key replaces the first. Null until the first registration, and set back to null by
     * releaseDeviceController.
     */
    private static volatile HashMap<String,DKJobDoneResultReceiver> mReceiverMap;

    /**
     * Non-null while a refresh is pending; the task's callbacks reset it to null so a later
     * refresh can start.
     */
    private UpdateDeviceTask mUpdateDeviceTask = null;

    private DeviceController() {

    }

    public static void initDeviceController() {

        if (mInstance == null) {

            synchronized(DeviceController.class) {

                if (mInstance == null) {

                    mInstance = new DeviceController();
                }
            }
        }
    }

    /**
     * Clears and drops the receiver map under its lock before dropping the instance; afterwards
     * getInstance throws until initDeviceController runs again.
     */
    public static void releaseDeviceController() {

        HttpCommandListener.getInstance().unregisterReceiver(TAG);

        if (mInstance != null) {

            synchronized (LOCK_RECEIVER_LIST) {

                if (mReceiverMap != null) {

                    mReceiverMap.clear();
                    mReceiverMap = null;
                }
            }

            mInstance = null;
        }
    }

    /**
     * Never creates the instance: it throws NotInitializedException until initDeviceController has
     * run, which also affects DoorLock, since DoorLock passes this instance as its result
     * listener.
     */
    public static DeviceController getInstance() throws NotInitializedException {

        if (mInstance == null) {

            throw new NotInitializedException(TAG);
        }

        return mInstance;
    }

    @Override
    public void onJobExecuteResult(int taskId, int jobResult) {

        DKLog.D(TAG,"[onJobExecuteResult] task id = " + taskId + " status = " + jobResult);

        // The raw result code is converted to the enum once, before being fanned out to the
        // receivers.
        DKJobStatus status = DKJobStatus.valueOf(jobResult);

        sendBroadcast(taskId,status);
    }

    @Override
    public void registerJobDoneReceiver(String key, DKJobDoneResultReceiver receiver)
            throws InvalidParameterException {

        DKLog.D(TAG,"[registerJobDoneReceiver] Entry");

        DKLog.I(TAG,"[registerJobDoneReceiver] receiver name = " + key);

        // Null keys and receivers are rejected before the lock is taken, so the map never holds a
        // null key or value.
        if (key == null || receiver == null) {

            DKLog.W(TAG,"[registerJobDoneReceiver] Invalid parameter");
            throw new InvalidParameterException();
        }

        synchronized (LOCK_RECEIVER_LIST) {

            // Created lazily, which is also what rebuilds the map after releaseDeviceController
            // has set it to null.
            if (mReceiverMap == null) {
                mReceiverMap = new HashMap <>();
            }

            mReceiverMap.put(key,receiver);

            DKLog.I(TAG,"[registerJobDoneReceiver] receiver list size = " + mReceiverMap.size());
        }

        DKLog.D(TAG,"[registerJobDoneReceiver] Leave");
    }

    @Override
    public void unregisterJobDoneReceiver(String key) {

        DKLog.D(TAG,"[unregisterJobDoneReceiver] Entry");

        DKLog.I(TAG,"[unregisterJobDoneReceiver] name = " + key);

        synchronized (LOCK_RECEIVER_LIST) {
            // Nothing was registered yet, or the controller was released, so there is nothing to
            // remove.
            if (mReceiverMap == null) {
                return;
            }

            if (mReceiverMap.containsKey(key)) {
                mReceiverMap.remove(key);
            }
        }

        DKLog.D(TAG,"[unregisterJobDoneReceiver] Leave");
    }

    @Override
    public void registerBleControlPeripheral(DKPeripheralInfo itemInfo)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG,"[registerBleControlPeripheral] Entry");

        DKLog.D(TAG, "[registerBleControlPeripheral] register peripheral : " + itemInfo);

        // Shared peripherals are refused here, so they never enter the BLE control list.
        if (itemInfo == null || itemInfo.isSharedDevice()) {

            throw new InvalidParameterException();
        }

        // The list is read from InformationManager, changed locally and written back by
        // setBleControlList below; a null list means nothing is registered yet.
        List<Integer> bleControlList = InformationManager.getInstance().getBleControlList();

        if (bleControlList == null) {

            bleControlList = new ArrayList <>();

            int id = itemInfo.getPeripheralId();
            bleControlList.add(id);
        }
        else  {
            // without duplicate

            if ( !bleControlList.contains(itemInfo.getPeripheralId())) {

                int id = itemInfo.getPeripheralId();
                bleControlList.add(id);
            }
        }

        // The list is stored even when BLE transmission is disabled; only the monitor start below
        // depends on that setting.
        InformationManager.getInstance().setBleControlList(bleControlList);

        DKLog.D(TAG,"[registerBleControlPeripheral] ble list size =" + bleControlList.size());

        if ( !DKApplication.isEnableBleTransmission() ) {

            // if ble transmission is disable , we don't need to control ble device
            return;
        }

        // start scan those ble devices which need to be controlled
        BleDeviceMonitor.getInstance().enableBleMonitor();

        DKLog.D(TAG,"[registerBleControlPeripheral] Leave");
    }

    @Override
    public void registerBleControlList(List<DKPeripheralInfo> list)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG,"[registerBleControlList] Entry");

        if (list == null || list.size() == 0) {

            throw new InvalidParameterException();
        }

        // Items are registered one at a time, so if one throws, the items before it stay
        // registered and the rest are skipped.
        for (DKPeripheralInfo itemInfo:list) {

            registerBleControlPeripheral(itemInfo);
        }

        DKLog.D(TAG,"[registerBleControlList] Leave");
    }

    @Override
    public void unregisterBleControlList(List<DKPeripheralInfo> list)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG,"[unregisterBleControlList] Entry");

        // This check comes before the parameter check, so with BLE transmission disabled even a
        // null or empty list returns without an exception.
        if ( !DKApplication.isEnableBleTransmission() ) {

            // if ble transmission is disable , we don't need to control ble device
            return;
        }

        if (list == null || list.size() == 0) {

            throw new InvalidParameterException();
        }

        for(DKPeripheralInfo itemInfo:list) {

            if (itemInfo != null) {
                unregisterBleControlPeripheral(itemInfo.getPeripheralId());
            }
        }

        DKLog.D(TAG,"[unregisterBleControlList] Leave");
    }

    @Override
    public void unregisterBleControlPeripheral(int peripheralId) throws NotInitializedException {

        DKLog.D(TAG,"[unregisterBleControlPeripheral] Entry");

        if ( !DKApplication.isEnableBleTransmission() ) {

            // if ble transmission is disable , we don't need to control ble device
            return;
        }

        List<Integer> bleControlList = InformationManager.getInstance().getBleControlList();

        if (bleControlList == null) {
            return;
        }

        if (bleControlList.size() == 0) {
            return;
        }

        // Only the first matching id is removed, which is enough because
        // registerBleControlPeripheral checks for the id before adding it; an id not in the list
        // leaves it unchanged.
        for (Iterator<Integer> iterator = bleControlList.iterator(); iterator.hasNext();) {

            int control = iterator.next();

            if(control == peripheralId) {
                iterator.remove();
                break;
            }
        }

        InformationManager.getInstance().setBleControlList(bleControlList);

        // if controlList size is zero, we stop the ble monitor

        if ( bleControlList.size() == 0) {

            BleDeviceMonitor.getInstance().disableBleMonitor();
        }

        DKLog.D(TAG,"[unregisterBleControlPeripheral] Leave");
    }

    @Override
    public void unregisterAllBleControlPeripheral() throws NotInitializedException {

        DKLog.D(TAG,"[unregisterAllBleControlPeripheral] Entry");

        if ( !DKApplication.isEnableBleTransmission() ) {

            // if ble transmission is disable , we don't need to control ble device
            return;
        }

        // Storing null puts the list in the same state that getBleControlList and
        // registerBleControlPeripheral treat as nothing registered.
        InformationManager.getInstance().setBleControlList(null);
        BleDeviceMonitor.getInstance().disableBleMonitor();

        DKLog.D(TAG,"[unregisterAllBleControlPeripheral] Leave");
    }

    @Override
    public List<DKPeripheralInfo> getBleControlList() {

        List<Integer> bleControlList = InformationManager.getInstance().getBleControlList();

        List<DKPeripheralInfo> result = new ArrayList <>();

        if (bleControlList == null || bleControlList.size() <= 0) {

            return result;
        }

        // Ids that DKDeviceManager cannot resolve are dropped, so the result can be shorter than
        // the stored list; a missing or empty list yields an empty list, never null.
        for (int peripheralId : bleControlList) {

            DKPeripheralInfo peripheralInfo =
                    DKDeviceManager.getInstance().getPeripheralById(peripheralId);

            if (peripheralInfo != null) {
                result.add(peripheralInfo);
            }
        }

        return result;
    }

    @Override
    public void refreshAllDeviceInformation(final DKSimpleResultListener listener) {

        // Only one refresh runs at a time: a call made while a task is pending does nothing, and
        // its listener is never called.
        if (mUpdateDeviceTask == null) {

            mUpdateDeviceTask = new UpdateDeviceTask(new UpdateDeviceListener() {
                @Override
                public void onSuccess(List <Long> updateResponseList) {

                    // updateResponseList is not passed on; the listener only learns that the
                    // refresh succeeded.
                    listener.onSuccess();
                    // Clearing the field after notifying lets the next refreshAllDeviceInformation
                    // call start a new task.
                    mUpdateDeviceTask = null;

                }

                @Override
                public void onFailed(int errorCode, String error) {

                    listener.onFailed(errorCode,error);
                    mUpdateDeviceTask = null;
                }


            });

            // The method returns right after queuing the task; the outcome arrives later through
            // the listener.
            DKThreadPool.getInstance().pushTask(mUpdateDeviceTask);
        }
    }

    /**
     * send broadcast
     *
     * @param jobId accepted job id.
     * @param status the status for job doing.
     */
    private void sendBroadcast(int jobId, DKJobStatus status) {

        DKLog.D(TAG,"[sendBroadcast] Entry");

        DKLog.I(TAG, "[sendBroadcast] task Id = " + jobId + " Status = " + status);

        // Receivers are copied into this local list under the lock and called after it is
        // released, so a receiver that registers or unregisters from inside onJobDoneResult does
        // not change the map while it is being iterated.
        List<DKJobDoneResultReceiver> receivers = new ArrayList <>();

        synchronized (LOCK_RECEIVER_LIST) {


            // No receiver was ever registered, or the controller was released, so the result is
            // dropped.
            if (mReceiverMap == null) {
                return;
            }

            Iterator iterator = mReceiverMap.entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry pair = (Map.Entry)iterator.next();

                receivers.add((DKJobDoneResultReceiver) pair.getValue());

            }
        }

        for (DKJobDoneResultReceiver each:receivers) {
            each.onJobDoneResult(jobId,status);
        }

        DKLog.D(TAG,"[sendBroadcast] Leave");
    }
}
