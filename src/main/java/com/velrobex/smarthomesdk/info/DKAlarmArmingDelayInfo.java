/*
 * Groups a delay per alarm mode with a list of whitelist entries.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DKAlarmArmingDelayInfo {
    private Map<DKAlarmMode, Integer> mArmingDelayHeader;
    private List<DKAlarmWhiteListItem> mAlarmWhiteList;

    public DKAlarmArmingDelayInfo() {
        mArmingDelayHeader = new HashMap<>();
        mAlarmWhiteList = new ArrayList<>();

        // A new instance starts with a delay of 30 for ARM, DISARM and HOME, and with an empty
        // whitelist. Any mode not put here has no entry, so get returns null for it.
        mArmingDelayHeader.put(DKAlarmMode.ARM, 30);
        mArmingDelayHeader.put(DKAlarmMode.DISARM, 30);
        mArmingDelayHeader.put(DKAlarmMode.HOME, 30);
    }

    /**
     * Returns the stored map itself, so a caller that edits it changes this object. The setter
     * likewise keeps the caller's map as given, including null.
     */
    public Map<DKAlarmMode, Integer> getArmingDelayHeader() {
        return mArmingDelayHeader;
    }

    public void setArmingDelayHeader(Map<DKAlarmMode, Integer> mArmingDelayHeader) {
        this.mArmingDelayHeader = mArmingDelayHeader;
    }

    public List<DKAlarmWhiteListItem> getAlarmWhiteList() {
        return mAlarmWhiteList;
    }

    public void setAlarmWhiteList(List<DKAlarmWhiteListItem> mAlarmWhiteList) {
        this.mAlarmWhiteList = mAlarmWhiteList;
    }

    @Override
    public String toString() {
        return "DKAlarmArmingDelayInfo{" +
                "mArmingDelayHeader=" + mArmingDelayHeader +
                ", mAlarmWhiteList=" + mAlarmWhiteList +
                '}';
    }
}
