package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * "results" is a list here, and each BaseResult in it carries one ObjectID.
 */
public class CreateNewJobInfo extends BaseResponseInfo {
    @JsonKey(value = "results")
    private List<BaseResult> mResultList;

    public List<BaseResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        return "CreateNewJobInfo{" +
                ", mResultList=" + mResultList +
                '}';
    }
}
