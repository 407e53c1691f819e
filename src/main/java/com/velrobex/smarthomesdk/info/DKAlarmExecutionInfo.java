/*
 * Holds a list of DKLinkInfo execution entries and a maximum alarm time. The no-argument
 * constructor defaults these to an empty list and 180.
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


public class DKAlarmExecutionInfo {
    private static final String TAG = DKAlarmExecutionInfo.class.getSimpleName();
    private static final int MAX_ALARM_TIME = 180;

    private List<DKLinkInfo> mExecutionList;
    private int mMaxAlarmTime;

    public DKAlarmExecutionInfo() {
        this(new ArrayList<>(), MAX_ALARM_TIME);
    }

    public DKAlarmExecutionInfo(List<DKLinkInfo> mExecutionList, int mMaxAlarmTime) {
        this.mExecutionList = mExecutionList;
        this.mMaxAlarmTime = mMaxAlarmTime;
    }

    /**
     * Only the first element is tested. If it is not a DKLinkInfo, Gson parses the whole list's
     * toString text into a new List of DKLinkInfo. That parsed list is returned but not stored
     * back, so every call repeats the parse and edits to it never reach mExecutionList. A null or
     * empty list is returned unchanged.
     */
    public List<DKLinkInfo> getExecutionList() {
        List<DKLinkInfo> list = mExecutionList;
        // Elements may have been deserialized as generic objects; re-parse them as DKLinkInfo
        if (mExecutionList != null && mExecutionList.size() > 0 && !(mExecutionList.get(0) instanceof DKLinkInfo)) {
            // TypeToken keeps the generic element type, which a plain List.class would lose at
            // runtime, so Gson builds DKLinkInfo objects.
            Type arrayListType = new TypeToken<List<DKLinkInfo>>() {
            }.getType();
            list = (List<DKLinkInfo>) new Gson().newBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
                    .fromJson(mExecutionList.toString(), arrayListType);
        }
        return list;
    }

    public void setExecutionList(List<DKLinkInfo> mExecutionList) {
        this.mExecutionList = mExecutionList;
    }

    public int getMaxAlarmTime() {
        return mMaxAlarmTime;
    }

    public void setMaxAlarmTime(int mMaxAlarmTime) {
        this.mMaxAlarmTime = mMaxAlarmTime;
    }

    @Override
    public String toString() {
        return "DKAlarmExecutionInfo{" +
                "mExecutionList=" + mExecutionList +
                ", mMaxAlarmTime=" + mMaxAlarmTime +
                '}';
    }
}
