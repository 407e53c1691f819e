/*
 * Checked exception reporting that the user data region name for a gateway does not exist, with a
 * fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataRegionNameForGWNotExistException extends Exception {
    public UserDataRegionNameForGWNotExistException() {
        super("User Data Region Name For Gateway Not Exist");
    }
}
