/*
 * Gson-mapped advanced job: the integer "AdvObjID" with lists of SmartJobCondition and
 * SmartJobExecution entries read from "Conditions" and "Executions".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAdvancedJobResult {

    @SerializedName("AdvObjID")
    private int mAdvancedId;

    /**
     * Both lists are null, not empty, when their key is missing from the reply.
     */
    @SerializedName("Conditions")
    private List<SmartJobCondition> mConditionList;

    @SerializedName("Executions")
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
        // Both lists print through List.toString, relying on the element types' own toString.
        return "GetAdvancedJobResult{" +
                "mAdvancedId=" + mAdvancedId +
                ", mConditionList=" + mConditionList +
                ", mExecutionList=" + mExecutionList +
                '}';
    }
}
