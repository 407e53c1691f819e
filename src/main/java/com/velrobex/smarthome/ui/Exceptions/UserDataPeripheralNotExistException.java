/*
 * Checked exception reporting that the user data peripheral does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataPeripheralNotExistException extends Exception {
    public UserDataPeripheralNotExistException() {
        super("User Data Peripheral Not Exist");
    }
}
