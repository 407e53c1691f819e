/*
 * Wraps a sub-user list response: Gson reads the "results" array into sub-user entries, and the
 * status comes from the base response.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetAllSubUserInfo extends BaseResponseInfo {
    @SerializedName("results")
    private List<GetAllSubUserResult> mResultList;

    public List<GetAllSubUserResult> getResultList() {
        return mResultList;
    }

}
