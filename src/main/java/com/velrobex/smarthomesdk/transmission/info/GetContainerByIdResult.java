/*
 * Holds the DataContainer array of a container lookup result as a list, which is null when the key
 * is absent.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class GetContainerByIdResult {

    @SerializedName("DataContainer")
    private List<DataContainer> mContainerList;

    public List<DataContainer> getContainerList() {
        return mContainerList;
    }
}
