/*
 * Wraps one list of DKSmartLinkJobInfo, held by reference. The list is null until setList is
 * called.
 */
package com.velrobex.smarthomesdk.info;

import java.util.List;

/**
 * @exclude
 */
public class GeoFenceStorage {
    private List<DKSmartLinkJobInfo> mList;

    public List<DKSmartLinkJobInfo> getList() {
        return mList;
    }

    public void setList(List<DKSmartLinkJobInfo> list) {
        this.mList = list;
    }
}
