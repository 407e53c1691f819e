/*
 * Gson-mapped user creation result: the inherited object id plus a nested "GatewayLogin" object
 * that exposes the "GatewayKey" string.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class CreateUserResult extends BaseResult {

    @SerializedName("GatewayLogin")
    private GatewayLogin login;

    public GatewayLogin getGatewayLogin() {
        return login;
    }

    /**
     * Holds only the key, which the setter can replace after parsing.
     */
    public class GatewayLogin {
        @SerializedName("GatewayKey")
        private String mGatewayKey;

        public String getGatewayKey() {
            return mGatewayKey;
        }

        public void setGatewayKey(String gatewayKey) {
            mGatewayKey = gatewayKey;
        }
    }
}
