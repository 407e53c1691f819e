/*
 * Compact container reference for JSON: one integer under ContMID and a list of integers under
 * ContDetails, both set once in the constructor. The list is stored by reference, so later changes
 * the caller makes to it show up here.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class SimpleDataContainer {

    @SerializedName("ContMID")
    private int mContainerMId;

    @SerializedName("ContDetails")
    private List<Integer> mContainerDIdList;

    public SimpleDataContainer(int containerMId, List<Integer> containerDIdList) {

        mContainerMId = containerMId;
        mContainerDIdList = containerDIdList;
    }

    public int getContainerMId() {
        return mContainerMId;
    }

    public List<Integer> getContainerDIdList() {
        return mContainerDIdList;
    }
}
