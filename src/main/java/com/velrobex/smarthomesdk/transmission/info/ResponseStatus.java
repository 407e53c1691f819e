package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.interfaces.INullable;

import unnamed.JsonKey;

/**
 * Status block of a response, holding the code, the query time and the error text, each read by
 * its JSON key.
 */
public class ResponseStatus implements INullable {

    @JsonKey(value = "code")
    private int responseCode;

    @JsonKey(value = "querytime")
    private double querytime;

    @JsonKey(value = "error")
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
     * Always false, so every instance counts as a real value in INullable checks.
     */
    @Override
    public boolean isNull() {
        return false;
    }
}
