/*
 * Checked exception reporting that the user data region name does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataRegionNameNotExistException extends Exception {
    public UserDataRegionNameNotExistException() {
        super("UserData Region Name Not Exist");
    }
}
