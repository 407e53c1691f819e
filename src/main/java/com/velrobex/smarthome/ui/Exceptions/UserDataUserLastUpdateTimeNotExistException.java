/*
 * Checked exception reporting that the user's last update time is missing from user data, with a
 * fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataUserLastUpdateTimeNotExistException extends Exception {
    public UserDataUserLastUpdateTimeNotExistException() {
        super("User Data User Last Update Time Not Exist");
    }
}
