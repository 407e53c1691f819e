/*
 * Declares three abstract no-argument boolean queries for implementing classes to answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface Defrost {
    boolean isDefrostOnSupported();
    boolean isDefrostOffSupported();
    boolean isDefrostSupported();
}
