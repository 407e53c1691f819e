/*
 * Job record addressed by gateway, device, peripheral and task. It has no setters, so values are
 * fixed by the constructor, apart from subclasses, which can reach the protected fields. The
 * Builder collects values one at a time, and Builder(DKJobInfo) copies an existing record so a
 * caller can change some fields and build a new one.
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.annotations.SerializedName;


/**
 * Job record whose JSON keys are GatewayID, DeviceID, TaskID and JobInformation; the peripheral ID
 * and both MAC addresses carry no SerializedName annotation.
 */
public class DKJobInfo {
    @SerializedName("GatewayID")
    protected int mGatewayId;
    @SerializedName("DeviceID")
    protected int mDeviceId;
    @SerializedName("TaskID")
    protected int mTaskId;
    @SerializedName("JobInformation")
    protected String mJobInfo;
    protected int mPeripheralId;
    protected String mGatewayMacAddress;
    protected String mPeripheralMacAddress;

    /**
     * The argument order differs from the field order: deviceId comes before gatewayId, and both
     * are ints, so swapping them compiles without error.
     */
    public DKJobInfo(int deviceId, int gatewayId, String gatewayMacAddress, int peripheralId,
                     String peripheralMacAddress, int taskId, String jobInfo) {
        mDeviceId = deviceId;
        mGatewayId = gatewayId;
        mGatewayMacAddress = gatewayMacAddress;
        mJobInfo = jobInfo;
        mPeripheralMacAddress = peripheralMacAddress;
        mTaskId = taskId;
        mPeripheralId = peripheralId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public int getGatewayId() {
        return mGatewayId;
    }

    public String getJobInfo() {
        return mJobInfo;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public String getGatewayMacAddress() {
        return mGatewayMacAddress;
    }

    public String getPeripheralMacAddress() {
        return mPeripheralMacAddress;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    /**
     * Unset builder fields stay 0 or null; build() performs no checks.
     */
    public static class Builder {
        private int mGatewayId;
        private int mDeviceId;
        private int mTaskId;
        private String mJobInfo;
        private int mPeripheralId;
        private String mGatewayMacAddress;
        private String mPeripheralMacAddress;

        public Builder() {

        }

        /**
         * Copies all seven fields through the getters; a null jobInfo throws NullPointerException.
         */
        public Builder(DKJobInfo jobInfo) {
            this.mDeviceId = jobInfo.getDeviceId();
            this.mGatewayId = jobInfo.getGatewayId();
            this.mGatewayMacAddress = jobInfo.getGatewayMacAddress();
            this.mPeripheralId = jobInfo.getPeripheralId();
            this.mPeripheralMacAddress = jobInfo.getPeripheralMacAddress();
            this.mTaskId = jobInfo.getTaskId();
            this.mJobInfo = jobInfo.getJobInfo();
        }

        public Builder setGatewayId(int gatewayId) {
            mGatewayId = gatewayId;
            return this;
        }

        public Builder setDeviceId(int deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setTaskId(int taskId) {
            mTaskId = taskId;
            return this;
        }

        public Builder setJobInfo(String jobInfo) {
            mJobInfo = jobInfo;
            return this;
        }

        /**
         * Writes the gateway MAC address, though the setter name drops "Mac".
         */
        public Builder setGatewayAddress(String gatewayAddress) {
            mGatewayMacAddress = gatewayAddress;
            return this;
        }

        public Builder setPeripheralAddress(String peripheralAddress) {
            mPeripheralMacAddress = peripheralAddress;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            mPeripheralId = peripheralId;
            return this;
        }

        /**
         * Each call makes a new record from the current values; as the fields are ints and
         * immutable Strings, later setter calls never alter records already built.
         */
        public DKJobInfo build() {
            return new DKJobInfo(mDeviceId, mGatewayId, mGatewayMacAddress, mPeripheralId, mPeripheralMacAddress, mTaskId,
                    mJobInfo);
        }

        /**
         * The label reads "DKJobBuilder", not the class name.
         */
        @Override
        public String toString() {
            return "DKJobBuilder{" +
                    "mDeviceId=" + mDeviceId +
                    ", mGatewayId=" + mGatewayId +
                    ", mTaskId=" + mTaskId +
                    ", mJobInfo='" + mJobInfo + '\'' +
                    ", mPeripheralId=" + mPeripheralId +
                    ", mGatewayMacAddress='" + mGatewayMacAddress + '\'' +
                    ", mPeripheralMacAddress='" + mPeripheralMacAddress + '\'' +
                    '}';
        }
    }
}
