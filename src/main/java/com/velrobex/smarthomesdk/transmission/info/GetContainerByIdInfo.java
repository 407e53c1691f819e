package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Response whose "results" key holds one result that wraps the container list.
 */
public class GetContainerByIdInfo extends BaseResponseInfo {

    @JsonKey("results")
    private GetContainerByIdResult mResult;

    public GetContainerByIdResult getResult() {
        return mResult;
    }

}
