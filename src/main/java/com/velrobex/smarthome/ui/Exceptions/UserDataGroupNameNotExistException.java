/*
 * Checked exception reporting that the user data group name does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataGroupNameNotExistException extends Exception {
    public UserDataGroupNameNotExistException() {
        super("User Data Group Name Not Exist");
    }
}
