/*
 * Reports login success with a request code, user info and a session ID string; the codes below
 * are plain ints from 0 to 4.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKUserInfo;

public interface DKLoginUserListener extends DKResultListener {

    int LOGIN_SUCCESS                   = 0;
    int UPDATE_USER_DATA_COMPLETED      = 1;
    int MAJOR_VERSION_UPDATE            = 2;
    int MINOR_VERSION_UPDATE            = 3;
    int LOGIN_SUCCEED_WITHOUT_NETWORK   = 4;

    void onSuccess(int requestCode, DKUserInfo userInfo, String javaSessionId);

}
