/*
 * Declares three abstract no-argument boolean queries, all left for implementing classes to
 * answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface WindSwingableControl {
    boolean isWindSwingableControlOnSupported();
    boolean isWindSwingableControlOffSupported();
    boolean isWindSwingableControlSupported();
}
