/*
 * Checked exception reporting a failed blur effect, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class BlurEffectFailedExistException extends Exception {
    public BlurEffectFailedExistException() {
        super("BlurEffect Failed");
    }
}
