/*
 * Declares three abstract no-argument boolean queries for implementing classes to answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface PowerControl {
    boolean isPowerControlOnSupported();
    boolean isPowerControlOffSupported();
    boolean isPowerControlSupported();
}
