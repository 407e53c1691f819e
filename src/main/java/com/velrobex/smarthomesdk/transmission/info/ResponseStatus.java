/*
 * Status block of a server reply: a numeric code, the query time as a double and an error message,
 * read from the code, querytime and error keys. The fields have getters only, so they keep
 * whatever deserialization put there.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.interfaces.INullable;


public class ResponseStatus implements INullable {

    @SerializedName("code")
    private int responseCode;

    @SerializedName("querytime")
    private double querytime;

    @SerializedName("error")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public double getQuerytime() {
        return querytime;
    }

    @Override
    public String toString() {
        return "Status{" +
                "responseCode=" + responseCode +
                "', queryTime=" + String.valueOf(querytime) +
                "', errorMessage='" + errorMessage +
                '}';
    }

    /**
     * Returns false for every instance, whatever the fields hold, including a zero code or a null
     * message.
     */
    @Override
    public boolean isNull() {
        return false;
    }
}
