/*
 * Checked exception for unsupported features; given a feature name, the message shows that name in
 * square brackets.
 */
package com.velrobex.smarthomesdk.def.exceptions;

public class FeatureNotSupportException extends Exception {
    public FeatureNotSupportException() {
        super("This feature is not support!");
    }

    public FeatureNotSupportException(String feature) {
        super(String.format("The feature [%s] is not support!", feature));
    }
}
