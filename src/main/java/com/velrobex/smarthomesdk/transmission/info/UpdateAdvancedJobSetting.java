/*
 * Mutable request holder for changing an advanced job: the job id, a target AdvancedJobStatus, the
 * AdvancedJobType and an object id, each with a getter and setter. It carries no SerializedName
 * annotations. The two enum fields stay null until they are set and print as null in toString,
 * while the ids default to 0.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.def.AdvancedJobStatus;
import com.velrobex.smarthomesdk.def.AdvancedJobType;

public class UpdateAdvancedJobSetting {
    private long mAdvancedJobId;
    private AdvancedJobStatus mStatus;
    private AdvancedJobType mJobType;
    private long mObjectId;

    public long getAdvancedJobId() {
        return mAdvancedJobId;
    }

    public void setAdvancedJobId(long advancedJobId) {
        mAdvancedJobId = advancedJobId;
    }

    public AdvancedJobType getJobType() {
        return mJobType;
    }

    public void setJobType(AdvancedJobType jobType) {
        mJobType = jobType;
    }

    public long getObjectId() {
        return mObjectId;
    }

    public void setObjectId(long objectId) {
        mObjectId = objectId;
    }

    public AdvancedJobStatus getStatus() {
        return mStatus;
    }

    public void setStatus(AdvancedJobStatus status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "UpdateAdvancedJobSetting{" +
                "mAdvancedJobId=" + mAdvancedJobId +
                ", mStatus=" + mStatus +
                ", mJobType=" + mJobType +
                ", mObjectId=" + mObjectId +
                '}';
    }
}
