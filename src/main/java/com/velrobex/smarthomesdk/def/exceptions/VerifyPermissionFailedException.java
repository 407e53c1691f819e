/*
 * Checked exception with a fixed message reporting failed permission verification.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class VerifyPermissionFailedException extends Exception {
    public VerifyPermissionFailedException() {
        super("Verify Permission Failed");
    }
}
