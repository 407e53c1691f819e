/*
 * Checked exception reporting that a shared device region was selected, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class SharedDeviceRegionSelectedException extends Exception {
    public SharedDeviceRegionSelectedException() {
        super("Shared Device Region Selected!");
    }
}
