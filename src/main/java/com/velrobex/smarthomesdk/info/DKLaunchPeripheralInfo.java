package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * Information needed to launch a peripheral.
 */
public class DKLaunchPeripheralInfo {
    /**
     * Every field has a setter, so an instance can be corrected after construction; nothing ties
     * the peripheral type to the MAC addresses.
     */
    private String mGatewayMacAddress;
    private String mPeripheralMacAddress;
    /**
     * Kept as a String, so a pin code with leading zeros keeps them.
     */
    private String mPinCode;
    private int mTaskId;
    private DKPeripheralType mPeripheralType;

    /**
     * Argument order is gateway MAC, peripheral MAC, type, pin code, then task ID; the type comes
     * before the pin code, unlike the field order. No argument is checked, so nulls are kept.
     */
    public DKLaunchPeripheralInfo(String gatewayMacAddress, String peripheralMacAddress,
                                  DKPeripheralType peripheralType, String pinCode, int taskId) {
        mGatewayMacAddress = gatewayMacAddress;
        mPeripheralMacAddress = peripheralMacAddress;
        mPeripheralType = peripheralType;
        mPinCode = pinCode;
        mTaskId = taskId;
    }

    /**
     * Get the MAC address of the gateway that this peripheral is connected to.
     */
    public String getGatewayMacAddress() {
        return mGatewayMacAddress;
    }

    /**
     * Set the MAC address of the gateway that this peripheral is connected to.
     */
    public void setGatewayMacAddress(String gatewayMacAddress) {
        mGatewayMacAddress = gatewayMacAddress;
    }

    /**
     * Get the MAC address of this peripheral.
     */
    public String getPeripheralMacAddress() {
        return mPeripheralMacAddress;
    }

    /**
     * Set the MAC address of this peripheral.
     */
    public void setPeripheralMacAddress(String peripheralMacAddress) {
        mPeripheralMacAddress = peripheralMacAddress;
    }

    /**
     * Get the peripheral type. Peripheral type could be referenced as {@link DKPeripheralType}
     */
    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    /**
     * Set the peripheral type. Peripheral type could be referenced as {@link DKPeripheralType}
     */
    public void setPeripheralType(DKPeripheralType peripheralType) {
        mPeripheralType = peripheralType;
    }

    /**
     * Get the pin code of the peripherial that is going to be launched
     */
    public String getPinCode() {
        return mPinCode;
    }

    /**
     * Set the pin code of the peripherial that is going to be launched
     */
    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
    }

    /**
     * Get the local task ID for this job.
     */
    public int getTaskId() {
        return mTaskId;
    }

    /**
     * Set the local task ID for this job.
     */
    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    @Override
    public String toString() {
        return "DKLaunchPeripheralInfo{" +
                "mGatewayMacAddress='" + mGatewayMacAddress + '\'' +
                ", mPeripheralMacAddress='" + mPeripheralMacAddress + '\'' +
                ", mPinCode='" + mPinCode + '\'' +
                ", mTaskId=" + mTaskId +
                ", mPeripheralType=" + mPeripheralType +
                '}';
    }
}
