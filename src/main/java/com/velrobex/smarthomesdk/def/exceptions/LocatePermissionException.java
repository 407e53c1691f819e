/*
 * Checked exception with a fixed message about a location permission problem.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class LocatePermissionException extends Exception {
    public LocatePermissionException() {
        super("Locate permission problem");
    }
}
