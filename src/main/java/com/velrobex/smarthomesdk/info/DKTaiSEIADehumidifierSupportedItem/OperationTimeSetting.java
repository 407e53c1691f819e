/*
 * Declares abstract int min and max queries for operation time plus one boolean query.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface OperationTimeSetting {
    int getOperationTimeSettingMin();
    int getOperationTimeSettingMax();
    boolean isOperationTimeSettingSupported();
}
