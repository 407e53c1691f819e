package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Live stream response. Unlike most responses here, its result can also be replaced through
 * setResult.
 */
public class GetLiveInfo extends BaseResponseInfo {

    @JsonKey("results")
    private GetLiveResult mResult;

    public GetLiveResult getResult() {
        return mResult;
    }

    public void setResult(GetLiveResult result) {
        mResult = result;
    }

    @Override
    public String toString() {
        return "GetLiveInfo{" +
                "mResult=" + mResult +
                '}';
    }

}
