/*
 * Reports region operations with a DKResultCode; create and edit return DKRegionInfo, the others
 * only an int region ID, whereas group IDs are long.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKRegionInfo;

public interface DKRegionListener {

    void onCreateRegion(DKResultCode resultCode, DKRegionInfo regionInfo);

    void onRemoveRegion(DKResultCode resultCode, int regionID);

    void onEditRegion(DKResultCode resultCode, DKRegionInfo regionInfo);

    void onAddDeviceToRegion(DKResultCode resultCode, int regionID);

    void onRemoveDeviceFromRegion(DKResultCode resultCode, int regionID);

}
