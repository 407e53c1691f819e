/*
 * Checked exception reporting that TabItemFactory is not initialized, with a fixed message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class TabItemFactoryNotInitException extends Exception {
    public TabItemFactoryNotInitException() {
        super("TabItemFactory Not Init");
    }
}
