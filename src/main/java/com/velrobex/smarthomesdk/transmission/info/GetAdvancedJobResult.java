package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One advanced job: its AdvObjID plus condition and execution lists. The getters return the held
 * lists themselves, not copies.
 */
public class GetAdvancedJobResult {

    @JsonKey(value = "AdvObjID")
    private int mAdvancedId;

    @JsonKey(value = "Conditions")
    private List<SmartJobCondition> mConditionList;

    @JsonKey(value = "Executions")
    private List<SmartJobExecution> mExecutionList;

    public int getAdvancedId() {
        return mAdvancedId;
    }

    public List<SmartJobCondition> getConditionList() {
        return mConditionList;
    }

    public List<SmartJobExecution> getExecutionList() {
        return mExecutionList;
    }

    @Override
    public String toString() {
        return "GetAdvancedJobResult{" +
                "mAdvancedId=" + mAdvancedId +
                ", mConditionList=" + mConditionList +
                ", mExecutionList=" + mExecutionList +
                '}';
    }
}
