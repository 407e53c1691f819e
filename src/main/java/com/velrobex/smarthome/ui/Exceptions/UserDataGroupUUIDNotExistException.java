/*
 * Checked exception reporting that the user data group UUID does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataGroupUUIDNotExistException extends Exception {
    public UserDataGroupUUIDNotExistException() {
        super("User Data Group UUID Not Exist");
    }
}
