/*
 * Reports group operations, each with a DKResultCode; create and edit return the full DKGroupInfo,
 * while removal and membership changes return only the long group ID.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKGroupInfo;

public interface DKGroupListener {

    void onCreateGroup(DKResultCode resultCode, DKGroupInfo groupInfo);

    void onEditGroup(DKResultCode resultCode, DKGroupInfo groupInfo);

    void onRemoveGroup(DKResultCode resultCode, long groupID);

    void onAddDeviceToGroup(DKResultCode resultCode, long groupID);

    void onRemoveDeviceFromGroup(DKResultCode resultCode, long groupID);
}
