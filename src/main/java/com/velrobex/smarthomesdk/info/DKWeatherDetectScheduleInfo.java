/*
 * Describes a weather detection schedule job: the base job fields inherited from DKScheduleJobInfo
 * plus one float threshold. The Builder gathers the job fields, either through setters or copied
 * from any DKScheduleJobInfo. Its build forwards them with the threshold to the full constructor,
 * which passes the job fields up to the parent constructor. Once built, the threshold can only be
 * read.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.TemperatureType;

/**
 * The {@code DKWeatherDetectScheduleInfo} class defines the data structure for the weather detect schedule item.
 */
public class DKWeatherDetectScheduleInfo extends DKScheduleJobInfo{
    /**
     * Has no setter, so it is fixed by the constructor; the no-argument constructor leaves it at
     * 0.0f.
     */
    private float mThreshold;

    public DKWeatherDetectScheduleInfo() {
        type = "WeatherDetectSchedule";
    }

    public DKWeatherDetectScheduleInfo(int deviceId, int gatewayId, String gatewayMac,
                                                    int peripheralId, String peripheralMac, int taskId, String scheduleSeqNum, int scheduleId,
                                                    String jobInfo, DKNotifyIntervalTime mNotifyIntervalTime, float mThreshold) {
        // Hands a fixed false as the parent's last argument, so no caller of this constructor can
        // choose that value.
        super(deviceId, gatewayId, gatewayMac, peripheralId, peripheralMac, taskId, scheduleSeqNum, scheduleId, jobInfo, mNotifyIntervalTime, false);
        this.mThreshold = mThreshold;
        // Set after super returns, so this value replaces whatever type the parent constructor
        // assigned.
        type = "WeatherDetectSchedule";
    }

    public float getThreshold() {
        return mThreshold;
    }

    /**
     * Prints only the threshold; none of the inherited job fields appear in the output.
     */
    @Override
    public String toString() {
        return "DKWeatherDetectScheduleInfo{" +
                "mThreshold=" + mThreshold +
                '}';
    }

    public static class Builder {
        private int mDeviceId;
        private int mGatewayId;
        private String mGatewayMacAddress;
        private int mPeripheralId;
        private String mPeripheralMacAddress;
        private int mTaskId;
        private String mJobInfo;
        private String mScheduleSeqNum;
        private int mScheduleUniqueId;
        private DKNotifyIntervalTime mNotifyIntervalTime;
        private TemperatureType mTemperatureType;
        private float mThreshold;

        public Builder() {
        }

        /**
         * Copies only the inherited job fields. The threshold is not part of DKScheduleJobInfo, so
         * it stays 0.0f unless setThreshold is called, even when scheduleInfo is itself a
         * DKWeatherDetectScheduleInfo with a threshold.
         */
        public Builder(DKScheduleJobInfo scheduleInfo) {
            mDeviceId = scheduleInfo.getDeviceId();
            mGatewayId = scheduleInfo.getGatewayId();
            mGatewayMacAddress = scheduleInfo.getGatewayMacAddress();
            mPeripheralId = scheduleInfo.getPeripheralId();
            mPeripheralMacAddress = scheduleInfo.getPeripheralMacAddress();
            mTaskId = scheduleInfo.getTaskId();
            mJobInfo = scheduleInfo.getJobInfo();
            mScheduleSeqNum = scheduleInfo.getScheduleSeqNum();
            mScheduleUniqueId = scheduleInfo.getScheduleUniqueId();
            mNotifyIntervalTime = scheduleInfo.getNotifyIntervalTime();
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

        /**
         * Needed whenever the builder was seeded from a schedule, since that path never sets the
         * threshold.
         */
        public Builder setThreshold(float threshold) {
            mThreshold = threshold;
            return this;
        }

        /**
         * Maps each builder field onto the constructor by position. mScheduleSeqNum comes before
         * mScheduleUniqueId and mJobInfo comes after it, matching the parameter order. Reordering
         * either list without the other would silently mix the two String values.
         */
        public DKWeatherDetectScheduleInfo build() {
            return new DKWeatherDetectScheduleInfo(
                    mDeviceId,
                    mGatewayId,
                    mGatewayMacAddress,
                    mPeripheralId,
                    mPeripheralMacAddress,
                    mTaskId,
                    mScheduleSeqNum,
                    mScheduleUniqueId,
                    mJobInfo,
                    mNotifyIntervalTime,
                    mThreshold
            );
        }
    }
}
