/*
 * Returns the created user's info on success; failures arrive through the inherited onFailed.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKUserInfo;

public interface DKCreateNewUserListener extends DKResultListener {
    void onSuccess(DKUserInfo userInfo);
}
