/*
 * Wraps a peripheral lookup response: Gson reads the "results" array into entries, and the status
 * comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetPeripheralByUserInfo extends BaseResponseInfo {

    @SerializedName("results")
    private List<GetPeripheralByUserResult> mResultList;

    public List<GetPeripheralByUserResult> getResultList() {
        return mResultList;
    }

    @Override
    public String toString() {
        // Each entry is followed by a single quote; a null list leaves the text empty.
        StringBuilder builder = new StringBuilder();
        if (mResultList != null) {
            for (GetPeripheralByUserResult getPeripheralByUserResult : mResultList) {
                builder.append(getPeripheralByUserResult);
                builder.append('\'');
            }
        }
        return "GetPeripheralByUserInfo{" +
                "mResultList=" + builder +
                '}';
    }
}
