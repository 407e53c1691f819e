/*
 * Checked exception reporting that the location of a user data region does not exist, with a fixed
 * message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataRegionLocationNotExistException extends Exception {
    public UserDataRegionLocationNotExistException() {
        super("User Data Region Location Not Exist");
    }
}
