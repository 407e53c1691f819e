/*
 * Declares three abstract no-argument boolean queries for implementing classes to answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface SideVent {
    boolean isSideVentOnSupported();
    boolean isSideVentOffSupported();
    boolean isSideVentSupported();
}
