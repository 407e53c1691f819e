/*
 * Gson-mapped reply to user creation, with status and a CreateUserResult under "results".
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class CreateUserInfo extends BaseResponseInfo {

    @SerializedName("results")
    private CreateUserResult result;

    public CreateUserResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Uses the raw status field, so an absent status prints as null.
        return "CreateUserInfo{" +
                "status=" + status +
                "result=" + result +
                '}';
    }
}
