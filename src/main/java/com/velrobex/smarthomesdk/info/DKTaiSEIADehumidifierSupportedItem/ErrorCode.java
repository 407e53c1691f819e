/*
 * Declares one abstract no-argument boolean query for implementing classes to answer.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface ErrorCode {
    boolean isErrorCodeSupported();
}
