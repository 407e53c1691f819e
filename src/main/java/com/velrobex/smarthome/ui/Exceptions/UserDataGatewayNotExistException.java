/*
 * Checked exception reporting that the user data gateway does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class UserDataGatewayNotExistException extends Exception {
    public UserDataGatewayNotExistException() {
        super("User Data Gateway Not Exist");
    }
}
