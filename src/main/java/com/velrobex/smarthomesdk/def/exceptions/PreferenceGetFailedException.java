/*
 * Checked exception with a fixed message about an unencrypted older-version preference.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class PreferenceGetFailedException extends Exception {
    public PreferenceGetFailedException() {
        super("Preference is old version, not encrypted");
    }
}
