package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.DKResultListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.INullable;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * A null object for the result listeners. Every callback only logs, so it can stand in
 * for a missing listener and avoid a NullPointerException.
 */

public class NullResultListener implements DKCreateNewUserListener, DKLoginUserListener,
        DKResultListener, DKSimpleResultListener, INullable {

    /**
     * Uses the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public NullResultListener() {
    }

    @Override
    public void onSuccess() {
        DKLog.W(TAG, "[onSuccess]");
    }

    /**
     * @param errorCode  error enum type.
     * @param strMessage server response message.
     */
    @Override
    public void onFailed(int errorCode, String strMessage) {
        DKLog.W(TAG, "[onFailed]");
    }

    /**
     * @param userInfo user information of the created user.
     */
    @Override
    public void onSuccess(DKUserInfo userInfo) {
        // Logged at error level, unlike onSuccess() and onFailed(); the user info is dropped.
        DKLog.E(TAG, "[onSuccess] DKCreateNewUserListener");
    }

    @Override
    public void onSuccess(int status, DKUserInfo userInfo, String strMessage) {
        DKLog.E(TAG, "[onSuccess] DKLoginUserListener");
    }

    @Override
    public boolean isNull() {
        return true;
    }
}
