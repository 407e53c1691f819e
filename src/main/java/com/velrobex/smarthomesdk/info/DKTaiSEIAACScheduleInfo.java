/*
 * Schedule job for a TaiSEIA air conditioner that adds an int threshold to the common schedule-job
 * fields. Instances are normally made through the nested Builder. The Builder collects ids, MAC
 * addresses, task and schedule data and the threshold, then passes them in a fixed order to the
 * full constructor, which forwards all but the threshold to the base class. Every constructor sets
 * the same type string.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.TemperatureType;

public class DKTaiSEIAACScheduleInfo extends DKScheduleJobInfo {
    private int mThreshold;

    public DKTaiSEIAACScheduleInfo() {
        // The no-argument constructor sets only the type string; mThreshold stays 0 and the base
        // fields keep whatever the base no-argument constructor gives them.
        type = "DKTaiSEIAACScheduleInfo";
    }

    public DKTaiSEIAACScheduleInfo(int deviceId, int gatewayId, String gatewayMacAddress, int peripheralId, String peripheralMacAddress,
                                   int taskId, String scheduleSeqNum, int scheduleId, String jobInfo,
                                   DKNotifyIntervalTime notifyIntervalTime, int threshold) {
        // The last super argument is always false here, so neither direct callers nor the Builder
        // can set it.
        super(deviceId, gatewayId, gatewayMacAddress, peripheralId, peripheralMacAddress, taskId, scheduleSeqNum, scheduleId, jobInfo, notifyIntervalTime, false);

        mThreshold = threshold;

        type = "DKTaiSEIAACScheduleInfo";
    }

    /**
     * The int field is widened to float on return, so a threshold of 25 comes back as 25.0f.
     */
    public float getThreshold() {
        return mThreshold;
    }

    @Override
    public String toString() {
        // Only the threshold is printed; the inherited schedule fields are not shown.
        return "DKTaiSEIAACScheduleInfo{" +
                "mThreshold=" + mThreshold +
                '}';
    }

    /**
     * Mutable builder. Setters return this for chaining, and each build call creates a new
     * DKTaiSEIAACScheduleInfo from the current field values.
     */
    public static class Builder {

        private int mDeviceId;
        private int mGatewayId;
        private String mGatewayMacAddress;
        private int mPeripheralId;
        private String mPeripheralMacAddress;
        private int mTaskId;
        private String mScheduleSeqNum;
        private int mScheduleUniqueId;
        private String mJobInfo;
        private DKNotifyIntervalTime mNotifyIntervalTime;

        // ==== Device Specific Job ====
        private TemperatureType mTemperatureType;
        private int mThreshold;

        public Builder() {
        }

        /**
         * Copies the common schedule fields from any DKScheduleJobInfo, but not the threshold,
         * which stays 0 until setThreshold is called.
         */
        public Builder(DKScheduleJobInfo info) {
            mDeviceId = info.getDeviceId();
            mGatewayId = info.getGatewayId();
            mGatewayMacAddress = info.getGatewayMacAddress();
            mPeripheralId = info.getPeripheralId();
            mPeripheralMacAddress = info.getPeripheralMacAddress();
            mTaskId = info.getTaskId();
            mJobInfo = info.getJobInfo();
            mScheduleSeqNum = info.getScheduleSeqNum();
            // The schedule unique id is copied into mScheduleUniqueId, and build later passes it
            // as the constructor's scheduleId argument.
            mScheduleUniqueId = info.getScheduleUniqueId();
            mNotifyIntervalTime = info.getNotifyIntervalTime();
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

        public Builder setPeripheralId(int peripheralId) {
            mPeripheralId = peripheralId;
            return this;
        }

        public Builder setGatewayMacAddress(String gatewayMacAddress) {
            mGatewayMacAddress = gatewayMacAddress;
            return this;
        }

        public Builder setPeripheralMacAddress(String peripheralMacAddress) {
            mPeripheralMacAddress = peripheralMacAddress;
            return this;
        }

        public Builder setScheduleSeqNum(String scheduleSeqNum) {
            mScheduleSeqNum = scheduleSeqNum;
            return this;
        }

        public Builder setScheduleUniqueId(int scheduleUniqueId) {
            mScheduleUniqueId = scheduleUniqueId;
            return this;
        }

        public Builder setNotifyIntervalTime(DKNotifyIntervalTime notifyIntervalTime) {
            mNotifyIntervalTime = notifyIntervalTime;
            return this;
        }

        public Builder setThreshold(int threshold) {
            mThreshold = threshold;
            return this;
        }

        /**
         * Fields never set are passed as 0 or null. For example, new
         * Builder().setThreshold(30).build() yields ids of 0, null MAC addresses and a threshold
         * of 30.
         */
        public DKTaiSEIAACScheduleInfo build() {
            return new DKTaiSEIAACScheduleInfo(mDeviceId, mGatewayId, mGatewayMacAddress, mPeripheralId, mPeripheralMacAddress,
                    mTaskId, mScheduleSeqNum, mScheduleUniqueId, mJobInfo, mNotifyIntervalTime,
                    mThreshold);
        }
    }

}
