/*
 * Holds what one BLE job needs: the target device, a security key, the ordered list of actions and
 * the listener for results.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;

import java.util.List;

public class DKBleJob {

    private String mSecurityKey;

    /**
     * Returned as this same list: BleControlFlow removes the first action from it, and a timeout
     * reports only the actions still left in it.
     */
    private List<DKBleAction> mJobQueue;
    private DKBleJobListener mListener;
    private DKBleDeviceInfo mDevice;

    public DKBleJob(
            DKBleDeviceInfo device,
            String securityKey,
            List<DKBleAction> jobQueue,
            DKBleJobListener listener) {
        mSecurityKey = securityKey;
        mJobQueue = jobQueue;
        mListener = listener;
        mDevice = device;
    }

    public List<DKBleAction> getJobQueue() {
        return mJobQueue;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    /**
     * The key can be replaced after the job is built, so readers see whatever value was set last.
     */
    public void setSecurityKey(String securityKey) {
        mSecurityKey = securityKey;
    }

    public DKBleJobListener getListener() {
        return mListener;
    }

    public DKBleDeviceInfo getDevice() {
        return mDevice;
    }
}
