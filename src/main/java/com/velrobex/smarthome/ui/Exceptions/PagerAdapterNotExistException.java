/*
 * Checked exception reporting that a pager adapter does not exist, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class PagerAdapterNotExistException extends Exception {
    public PagerAdapterNotExistException() {
        super("Pager Adapter Not Exist");
    }
}
