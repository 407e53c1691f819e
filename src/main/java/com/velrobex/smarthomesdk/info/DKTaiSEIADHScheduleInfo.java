/*
 * Carries one schedule job that adds an integer threshold to the device, gateway, peripheral, task
 * and schedule fields kept by DKScheduleJobInfo. The Builder gathers those values and build()
 * hands them to the full constructor in its parameter order. The Builder can start empty or be
 * seeded from an existing DKScheduleJobInfo. Both constructors write the same tag into the
 * inherited type field. Once an object is built its threshold cannot change, because no setter
 * exists for it.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.TemperatureType;

@SuppressWarnings("unused")
public class DKTaiSEIADHScheduleInfo extends DKScheduleJobInfo {
    /**
     * Threshold passed to the full constructor; the no-argument constructor leaves it at 0.
     */
    private int    mThreshold;

    public DKTaiSEIADHScheduleInfo() {
        super();
        type = "DKTaiSEIADHScheduleInfo";
    }

    public DKTaiSEIADHScheduleInfo(int    deviceId,
                              	    int    gatewayId,
                              	    String gatewayMacAddress,
                              	    int    peripheralId,
                              	    String peripheralMacAddress,
                              	    int    taskId,
                              	    String scheduleSeqNum,
                              	    int    scheduleUniqueId,
                              	    String jobInfo,
                              	    DKNotifyIntervalTime notifyIntervalTime,
                              	    int threshold) {
        // The last argument to the parent is always false here, so no caller of this class can
        // pick a different value for it; the threshold is stored only after the parent constructor
        // returns.
        super(deviceId, gatewayId, gatewayMacAddress, peripheralId, peripheralMacAddress, taskId, scheduleSeqNum, 
        		scheduleUniqueId, jobInfo, notifyIntervalTime, false);

        mThreshold = threshold;
        // Assigned after super(...) returns, so this tag is what remains in type whatever the
        // parent constructor set.
        type = "DKTaiSEIADHScheduleInfo";
    }

    /**
     * Widens the stored int to float, so a threshold of 25 comes back as 25.0f; ints beyond
     * 16,777,216 in magnitude can round in that conversion.
     */
    public float getThreshold() {
        return mThreshold;
    }

    @Override
    public String toString() {
        // Prints only the threshold; none of the inherited schedule fields appear in the text.
        return "DKTaiSEIADHScheduleInfo{" +
                "mThreshold=" + mThreshold +
                '}';
    }

    /**
     * Mutable collector for the constructor arguments. Each setter returns the same builder so
     * calls can be chained, and a value set twice keeps the later one.
     */
    public static class Builder {
        private int    mDeviceId;
        private int    mGatewayId;
        private String mGatewayMacAddress;
        private int    mPeripheralId;
        private String mPeripheralMacAddress;
        private int    mTaskId;
        private String mScheduleSeqNum;
        private int    mScheduleUniqueId;
        private String mJobInfo;
        private DKNotifyIntervalTime mNotifyIntervalTime;
        private int mThreshold;
        private TemperatureType mTemperatureType;

        public Builder () {

        }

        /**
         * Copies the ten shared schedule fields from the given job, which must not be null. The
         * threshold is not taken from the source, so it stays 0 unless setThreshold is called
         * before build().
         */
        public Builder (DKScheduleJobInfo dkScheduleJobInfo) {
            mDeviceId = dkScheduleJobInfo.getDeviceId();
            mGatewayId = dkScheduleJobInfo.getGatewayId();
            mGatewayMacAddress = dkScheduleJobInfo.getGatewayMacAddress();
            mPeripheralId = dkScheduleJobInfo.getPeripheralId();
            mPeripheralMacAddress = dkScheduleJobInfo.getPeripheralMacAddress();
            mTaskId = dkScheduleJobInfo.getTaskId();
            mJobInfo = dkScheduleJobInfo.getJobInfo();
            mScheduleSeqNum = dkScheduleJobInfo.getScheduleSeqNum();
            mScheduleUniqueId = dkScheduleJobInfo.getScheduleUniqueId();
            mNotifyIntervalTime = dkScheduleJobInfo.getNotifyIntervalTime();
        }

        public Builder setGatewayId(int gatewayId) {
            this.mGatewayId = gatewayId;
            return this;
        }

        public Builder setDeviceId(int deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.mTaskId = taskId;
            return this;
        }
        public Builder setJobInfo(String jobInfo) {
            this.mJobInfo = jobInfo;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            this.mPeripheralId = peripheralId;
            return this;
        }

        public Builder setGatewayMacAddress(String gatewayMacAddress) {
            this.mGatewayMacAddress = gatewayMacAddress;
            return this;
        }

        public Builder setPeripheralMacAddress(String peripheralMacAddress) {
            this.mPeripheralMacAddress = peripheralMacAddress;
            return this;
        }

        public Builder setScheduleSeqNum(String scheduleSeqNum) {
            this.mScheduleSeqNum = scheduleSeqNum;
            return this;
        }

        public Builder setScheduleUniqueId(int scheduleUniqueId) {
            this.mScheduleUniqueId = scheduleUniqueId;
            return this;
        }

        public Builder setNotifyIntervalTime(DKNotifyIntervalTime notifyIntervalTime)
        {
            this.mNotifyIntervalTime = notifyIntervalTime;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.mThreshold = threshold;
            return this;
        }

        /**
         * Each call creates a new object from the current values. Unset ints arrive as 0, and
         * unset strings and the interval arrive as null, with no checks on any of them.
         */
        public DKTaiSEIADHScheduleInfo build() {

            return new DKTaiSEIADHScheduleInfo(mDeviceId,
                                         mGatewayId,
                                         mGatewayMacAddress,
                                         mPeripheralId,
                                         mPeripheralMacAddress,
                                         mTaskId,
                                         mScheduleSeqNum,
                                         mScheduleUniqueId,
                                         mJobInfo,
                                         mNotifyIntervalTime,
                                         mThreshold);
        }
    }
}
