/*
 * Carries a media path request as a list of MediaPathSettingDataBean entries under the JSON key
 * Data, a name taken from the field since no annotation renames it.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.info.MediaPathSettingDataBean;

import java.util.List;

public class GetMediaPathSetting {
    private List<MediaPathSettingDataBean> Data;

    public List<MediaPathSettingDataBean> getData() {
        return Data;
    }

    public void setData(List<MediaPathSettingDataBean> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "GetMediaPathSetting{" +
                "Data=" + Data +
                '}';
    }

}
