package com.velrobex.smarthomesdk.transmission.info;

import unnamed.JsonKey;

/**
 * Wraps the created user's ObjectID and gateway login, both read from "results".
 */
public class CreateUserInfo extends BaseResponseInfo {

    @JsonKey(value = "results")
    private CreateUserResult result;

    public CreateUserResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CreateUserInfo{" +
                "status=" + status +
                "result=" + result +
                '}';
    }
}
