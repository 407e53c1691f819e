/*
 * Response body whose results key is read as a list of BaseResult entries, added to whatever
 * BaseResponseInfo carries.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class RemoveSubUserInfo extends BaseResponseInfo {
    @SerializedName("results")
    private List<BaseResult> mResultList;

    public List<BaseResult> getResultList() {
        return mResultList;
    }
}
