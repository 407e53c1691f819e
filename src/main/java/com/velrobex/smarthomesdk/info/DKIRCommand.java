/*
 * Plain holder for one learned IR command: an id, a name, a learning key and a long time value,
 * set and read through paired accessors, with toString for logging.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKIRLearningKey;

/**
 * An IR command
 */
public class DKIRCommand {
    /**
     * Stays 0 until setUniqueId is called, as does mDateTime.
     */
    private int mUniqueId;
    private String mName;
    private DKIRLearningKey mLearningKey;
    private long mDateTime;

    public int getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(int id) {
        mUniqueId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public DKIRLearningKey getLearningKey() {
        return mLearningKey;
    }

    public void setLearningKey(DKIRLearningKey learningKey) {
        mLearningKey = learningKey;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }

    @Override
    public String toString() {
        return "DKIRCommand{" +
                "mUniqueId=" + mUniqueId +
                ", mName='" + mName + '\'' +
                ", mLearningKey=" + mLearningKey +
                ", mDateTime=" + mDateTime +
                '}';
    }
}
