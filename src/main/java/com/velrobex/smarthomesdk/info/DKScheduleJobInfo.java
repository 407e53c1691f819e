/*
 * Describes a scheduled job for a gateway peripheral by adding schedule data to the fields of
 * DKJobInfo: a schedule sequence number, a unique schedule id, a notification interval and a
 * superior flag. Callers create instances with the nested Builder, which starts either empty or
 * from an existing job, takes chained setters and ends with build. The job object has only
 * getters, so changing a job means copying it into a Builder and building a new one. Both
 * constructors set the type string to "DKSchedule".
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;


public class DKScheduleJobInfo
        extends DKJobInfo {

    /**
     * Gson reads and writes this field under the JSON key "ScheduleSEQNO" instead of the field
     * name, so renaming the Java field does not change the serialized form.
     */
    @SerializedName("ScheduleSEQNO")
    String mScheduleSeqNum;
    int mScheduleUniqueId;
    DKNotifyIntervalTime mNotifyIntervalTime;
    boolean mIsJobSuperior;

    /**
     * The initializer and both constructors all give it the same value, so it reads "DKSchedule"
     * from construction onward.
     */
    protected String type = "DKSchedule";

    public DKScheduleJobInfo() {
        // Passes zero for every id and empty strings for both MAC addresses and the job text; the
        // schedule fields keep the Java defaults of null, zero and false.
        super(0, 0, "", 0, "", 0, "");
        this.type = "DKSchedule";
    }

    public DKScheduleJobInfo(int gatewayId, int deviceId, String gatewayMac, int peripheralId, String peripheralMac, int taskId, String scheduleSeqNum, int scheduleUniqueId, String jobInfo, DKNotifyIntervalTime intervalTime, boolean isJobSuperior) {
        super(gatewayId, deviceId, gatewayMac, peripheralId, peripheralMac, taskId, jobInfo);
        mScheduleSeqNum = scheduleSeqNum;
        mScheduleUniqueId = scheduleUniqueId;
        mNotifyIntervalTime = intervalTime;
        this.type = "DKSchedule";
        mIsJobSuperior = isJobSuperior;
    }


    public String getScheduleSeqNum() {
        return mScheduleSeqNum;
    }

    public int getScheduleUniqueId() {
        return mScheduleUniqueId;
    }

    public DKNotifyIntervalTime getNotifyIntervalTime() {
        return mNotifyIntervalTime;
    }

    public boolean isJobSuperior() {
        return mIsJobSuperior;
    }


    @Override
    public String toString() {
        return "DKScheduleJobInfo{" +
                "mGatewayId=" + mGatewayId +
                ", type='" + type + '\'' +
                ", mDeviceId=" + mDeviceId +
                ", mTaskId=" + mTaskId +
                ", mScheduleSeqNum='" + mScheduleSeqNum + '\'' +
                ", mScheduleUniqueId=" + mScheduleUniqueId +
                ", mJobInfo='" + mJobInfo + '\'' +
                ", mNotifyIntervalTime=" + mNotifyIntervalTime +
                ", mPeripheralId=" + mPeripheralId +
                ", mIsJobSuperior=" + mIsJobSuperior +
                ", mGatewayMacAddress='" + mGatewayMacAddress + '\'' +
                ", mPeripheralMacAddress='" + mPeripheralMacAddress + '\'' +
                '}';
    }

    /**
     * Collects every constructor argument of DKScheduleJobInfo so callers set only what they need;
     * unset ints stay 0, strings and the interval stay null, and the superior flag stays false.
     */
    public static class Builder {

        private int mGatewayId;
        private int mDeviceId;
        private int mTaskId;
        private int mPeripheralId;
        private String mJobInfo;
        private String mGatewayMacAddress;
        private String mPeripheralMacAddress;
        private String mScheduleSeqNum;
        private int mScheduleUniqueId;
        private DKNotifyIntervalTime mDKNotifyIntervalTime;
        private boolean mIsJobSuperior;

        public Builder() {
        }

        /**
         * Copies all eleven values of an existing job, so a caller can change one of them, for
         * example with setTaskId(7), and build a new job while the source job stays as it was.
         */
        public Builder(DKScheduleJobInfo jobInfo) {
            this.mDeviceId = jobInfo.getDeviceId();
            this.mGatewayId = jobInfo.getGatewayId();
            this.mGatewayMacAddress = jobInfo.getGatewayMacAddress();
            this.mPeripheralId = jobInfo.getPeripheralId();
            this.mPeripheralMacAddress = jobInfo.getPeripheralMacAddress();
            this.mTaskId = jobInfo.getTaskId();
            this.mJobInfo = jobInfo.getJobInfo();
            this.mScheduleSeqNum = jobInfo.getScheduleSeqNum();
            this.mScheduleUniqueId = jobInfo.getScheduleUniqueId();
            this.mDKNotifyIntervalTime = jobInfo.mNotifyIntervalTime;
            this.mIsJobSuperior = jobInfo.mIsJobSuperior;
        }


        public Builder setGatewayId(int mGatewayId) {
            this.mGatewayId = mGatewayId;
            return this;
        }

        public Builder setDeviceId(int mDeviceId) {
            this.mDeviceId = mDeviceId;
            return this;
        }

        public Builder setTaskId(int mTaskId) {
            this.mTaskId = mTaskId;
            return this;
        }

        public Builder setJobInfo(String mJobInfo) {
            this.mJobInfo = mJobInfo;
            return this;
        }

        public Builder setGatewayAddress(String gatewayMacAddress) {
            this.mGatewayMacAddress = gatewayMacAddress;
            return this;
        }

        public Builder setPeripheralAddress(String peripheralMacAddress) {
            this.mPeripheralMacAddress = peripheralMacAddress;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            this.mPeripheralId = peripheralId;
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

        public Builder setDKNotifyIntervalTime(DKNotifyIntervalTime DKNotifyIntervalTime) {
            this.mDKNotifyIntervalTime = DKNotifyIntervalTime;
            return this;
        }

        public Builder setJobSuperior(boolean isJobSuperior) {
            this.mIsJobSuperior = isJobSuperior;
            return this;
        }

        /**
         * Each call creates a new job from the builder's current values, so one builder can
         * produce several jobs that differ only in the fields changed between calls.
         */
        public DKScheduleJobInfo build() {
            return new DKScheduleJobInfo(mDeviceId, mGatewayId, mGatewayMacAddress, mPeripheralId,
                    mPeripheralMacAddress, mTaskId, mScheduleSeqNum, mScheduleUniqueId, mJobInfo,
                    mDKNotifyIntervalTime, mIsJobSuperior);
        }
    }

}
