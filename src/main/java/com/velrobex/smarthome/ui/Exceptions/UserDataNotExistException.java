/*
 * Checked exception reporting that user data does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataNotExistException extends Exception {
    public UserDataNotExistException() {
        super("User Data Not Exist");
    }
}
