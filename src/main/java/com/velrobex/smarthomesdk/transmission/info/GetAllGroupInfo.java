package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Response whose "results" key holds every group. The list prints through its own toString and may
 * be null.
 */
public class GetAllGroupInfo extends BaseResponseInfo {

    @JsonKey("results")
    private List<GetAllGroupResult> mResultList;

    public List<GetAllGroupResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        return "GetAllGroupInfo{" +
                "mResultList=" + mResultList +
                '}';
    }
}
