/*
 * Checked exception reporting that a location does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class LocationNotExistException extends Exception {
    public LocationNotExistException() {
        super("Location Not Exist");
    }
}
