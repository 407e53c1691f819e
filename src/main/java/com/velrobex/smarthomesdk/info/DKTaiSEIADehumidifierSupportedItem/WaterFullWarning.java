/*
 * Declares three abstract no-argument boolean queries, each left for implementing classes to
 * answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface WaterFullWarning {
    boolean isWaterFullWarningOnSupported();
    boolean isWaterFullWarningOffSupported();
    boolean isWaterFullWarningSupported();
}
