/*
 * Checked exception reporting an out-of-bounds index when reading a region name, with a fixed
 * message.
 */
package com.velrobex.smarthome.ui.Exceptions;

public class GetRegionNameIndexOutOfBoundException extends Exception {
    public GetRegionNameIndexOutOfBoundException() {
        super("Get Region Name but index out of bound");
    }
}
