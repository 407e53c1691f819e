/*
 * Reports guest-user sharing results with a DKResultCode; invite and edit also return the
 * DKSharePermissionInfo, while delete returns only the code.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

public interface DKSharePermissionListener {

    void onInviteGuestUser(DKResultCode resultCode, DKSharePermissionInfo permissionInfo);

    void onDeleteGuestUser(DKResultCode resultCode);

    void onEditGuestUserPermission(DKResultCode resultCode, DKSharePermissionInfo permissionInfo);

}
