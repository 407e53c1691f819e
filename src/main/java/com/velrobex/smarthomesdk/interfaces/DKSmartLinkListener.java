/*
 * Reports smart link job results, with action codes 600 and 601 defined for creation and deletion
 * and an error code on failure.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKSmartLinkListener {
    int CREATE_SMART_LINK_JOB = 600;
    int DELETE_SMART_LINK_JOB = 601;

    void onSuccess(int action);

    void onFailed(int action, int errorCode, String message);
}
