/*
 * Checked exception whose fixed message says the account has no region.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class NoRegionException extends Exception {
    public NoRegionException() {
        super("No Region in this account");
    }
}
