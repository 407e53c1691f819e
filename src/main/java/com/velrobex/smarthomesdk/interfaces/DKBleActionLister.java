/*
 * Reports each finished characteristic or descriptor read or write with its status, the target
 * UUID and the bytes involved.
 */
package com.velrobex.smarthomesdk.interfaces;

public interface DKBleActionLister {

    void onCharacteristicRead(int status, String uuid, byte[] bytes);

    void onCharacteristicWritten(int status, String uuid, byte[] bytes);

    void onDescriptorRead(int status, String uuid, byte[] bytes);

    void onDescriptorWritten(int status, String uuid, byte[] bytes);
}
