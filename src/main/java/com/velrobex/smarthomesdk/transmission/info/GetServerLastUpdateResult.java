/*
 * Carries two nested objects from the update response: per-gateway access times under
 * LastAccessTime and counters under ModificationCounter, the latter read into DKModificationTime.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.info.DKModificationTime;

import java.util.List;


public class GetServerLastUpdateResult {

    @SerializedName("LastAccessTime")
    private LastAccessTime mLastAccessTime;
    @SerializedName("ModificationCounter")
    private DKModificationTime mModificationTime;

    public LastAccessTime getLastAccessTime() {
        return mLastAccessTime;
    }

    public DKModificationTime getModificationTime() {
        return mModificationTime;
    }

    /**
     * Unwraps the Gateways array inside the LastAccessTime object, so the list is reached through
     * two getters in turn.
     */
    public class LastAccessTime {

        @SerializedName("Gateways")
        private List<GatewayAccessInfo> mGatewayAccessInfoList;

        public List<GatewayAccessInfo> getGatewayAccessInfoList() {
            return mGatewayAccessInfoList;
        }
    }
}
