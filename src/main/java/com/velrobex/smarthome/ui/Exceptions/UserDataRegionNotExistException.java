/*
 * Checked exception reporting that the user data region does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataRegionNotExistException extends Exception {
    public UserDataRegionNotExistException() {
        super("UserData Region Not Exist");
    }
}
