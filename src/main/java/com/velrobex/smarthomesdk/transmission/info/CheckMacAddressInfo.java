package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * The result is a bare BaseResult, so only its ObjectID is read from "results".
 */
public class CheckMacAddressInfo extends BaseResponseInfo {

    @JsonKey(value = "results")
    private BaseResult mResult;

    public BaseResult getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "CheckMacAddressInfo{" +
                "mResult=" + mResult +
                '}';
    }
}
