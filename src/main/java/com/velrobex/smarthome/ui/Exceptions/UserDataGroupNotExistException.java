/*
 * Checked exception reporting a missing user data group, with a fixed message text.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataGroupNotExistException extends Exception {
    public UserDataGroupNotExistException() {
        super("User Data Group Name Not Exist");
    }
}
