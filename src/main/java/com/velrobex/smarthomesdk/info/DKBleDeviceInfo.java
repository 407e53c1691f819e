/*
 * Mutable record of one scanned Bluetooth LE peripheral: the Android BluetoothDevice, its signal
 * strength, a main and a sub peripheral type, the time it was last updated, and a MAC address
 * string. Every field is a plain get/set with no checks, so a null or zero value stays exactly as
 * set.
 */
package com.velrobex.smarthomesdk.info;

import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKBleDeviceInfo {
    private BluetoothDevice mDevice;
    private int mSignalStrength;
    private DKPeripheralType mPeripheralType;
    private DKPeripheralType mSubPeripheralType;
    private long mLastUpdateTime;
    private String mPeripheralMacAddress;

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setDevice(BluetoothDevice pDevice) {
        mDevice = pDevice;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public void setPeripheralType(DKPeripheralType pPeripheralType) {
        mPeripheralType = pPeripheralType;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    /**
     * Stored as given; no unit or range is enforced here.
     */
    public void setSignalStrength(int pSignalStrength) {
        mSignalStrength = pSignalStrength;
    }

    public DKPeripheralType getSubPeripheralType() {
        return mSubPeripheralType;
    }

    public void setSubPeripheralType(DKPeripheralType pSubPeripheralType) {
        mSubPeripheralType = pSubPeripheralType;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    /**
     * Stored as given; callers decide what clock and unit the value uses.
     */
    public void setLastUpdateTime(long pLastUpdateTime) {
        mLastUpdateTime = pLastUpdateTime;
    }

    public String getPeripheralMacAddress() {
        return mPeripheralMacAddress;
    }

    /**
     * Kept separate from mDevice; nothing here ties this string to the device's own address.
     */
    public void setPeripheralMacAddress(String pPeripheralMacAddress) {
        mPeripheralMacAddress = pPeripheralMacAddress;
    }

    @Override
    public String toString() {
        // mPeripheralMacAddress is left out, so two entries that differ only in that field print
        // the same.
        return "DKBleDeviceInfo{" +
                "mDevice=" + mDevice +
                ", mSignalStrength=" + mSignalStrength +
                ", mPeripheralType=" + mPeripheralType +
                ", mSubPeripheralType=" + mSubPeripheralType +
                ", mLastUpdateTime=" + mLastUpdateTime +
                '}';
    }
}
