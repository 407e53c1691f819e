package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * Pairs one ContMID with its list of ContDetails ids. Both are set only in the constructor, and
 * the list is kept by reference.
 */
public class SimpleDataContainer {

    @JsonKey(value = "ContMID")
    private int mContainerMId;

    @JsonKey(value = "ContDetails")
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
