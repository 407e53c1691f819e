/*
 * Reports BLE setup actions and link state: action codes identify what succeeded or failed, and
 * notifications carry a message type with a device address.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKBleMessageType;

public interface DKBleListener {

    /**
     * Action codes run from 0x64 (100) to 0x6C (108), skipping 0x6A and 0x6B, while connection
     * states are 0xC8 (200) and 0xC9 (201), so the two sets never overlap.
     */
    int ACTION_DEVICE_EXIT_SETUP_MODE = 0X64;// 让peripheral退出配置模式
    int ACTION_GET_DEVICE_ADDRESS = 0x65;// 获取device地址
    int ACTION_ADD_DEVICE_TO_SERVER = 0x66;// 向服务器添加device
    int ACTION_CALL_REMOTE_DEVICE_START_SCAN_WIFI_AP = 0x67;// 使device重新开始扫描wifi ap
    int ACTION_CONNECT_SPECIFIC_WIFI_AP = 0x68;// 使device连接上特定wifi ap
    int ACTION_DISCONNECT_WIFI_AP = 0x69;// 使device断开当前连接的wifi ap
    int ACTION_SET_DEVICE_NOTIFY = 0x6C;// 为peripheral启动通知机制

    //设备连接状态
    int DEVICE_CONNECTED = 0xC8;// 通知当前已连接
    int DEVICE_DISCONNECTED = 0xC9;// 通知当前已断开连接


    void onFailed(int action, int errorCode, String message);

    void onSuccess(int action);

    void onNotify(DKBleMessageType dataType, String address);

    //设备（手机和peripheral）连接状态
    void onDeviceConnectState(int state);

}
