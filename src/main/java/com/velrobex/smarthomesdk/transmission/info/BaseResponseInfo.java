/*
 * Base class for the Gson-mapped server replies. It holds the parsed "status" object plus a
 * request parameter that exists only in memory.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import com.velrobex.smarthomesdk.interfaces.INullable;


public class BaseResponseInfo implements INullable {

    @SerializedName("status")
    protected ResponseStatus status;

    /**
     * Being transient, this field is skipped by Gson in both directions; callers attach the
     * request through the setter.
     */
    private transient Object mRequestParameter;

    public ResponseStatus getStatus() {
        // An absent status yields a new NullResponseStatus on each call, so callers need no null
        // check.
        if (status == null) {
            return new NullResponseStatus();
        }

        return status;
    }

    public Object getRequestParameter() {
        return mRequestParameter;
    }

    public void setRequestParameter(Object requestParameter) {
        mRequestParameter = requestParameter;
    }

    @Override
    public String toString() {
        return "BaseResponseInfo{" +
                "mRequestParameter=" + mRequestParameter +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean isNull() {
        // Always false here, marking a real reply rather than a null variant.
        return false;
    }
}
