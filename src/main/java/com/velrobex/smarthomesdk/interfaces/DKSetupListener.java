/*
 * Reports each step of device setup, from searching for unpaired peripherals and checking
 * registration through connection, Wi-Fi configuration, whitelisting and launch. Every callback
 * starts with an int resultCode, and extra payloads appear only where a step returns data.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;

import java.util.HashMap;
import java.util.List;

public interface DKSetupListener {

    /**
     * Unpaired peripherals come grouped in a map from a string key to lists of DKPeripheralInfo.
     */
    void onSearchUnpairPeripheral(int resultCode, HashMap<String, List<DKPeripheralInfo>> result);

    void onConfigureStandalonePeripheral(int resultCode, String uuid, String result);

    void onGatewayIsRegistered(int resultCode, boolean isRegistered);

    void onPeripheralIsRegistered(int resultCode, boolean isRegistered);

    void onDeviceConnected(int resultCode);

    void onDeviceDisConnected(int resultCode);

    void onAddPeripheralToGateway(int resultCode, String colonMacAddress);

    void onLetDeviceExitSetupMode(int resultCode);

    void onGetRemoteDeviceAddress(int resultCode, String result);

    void onAddDeviceToWhiteList(int resultCode);

    void onRemoteDeviceScanWifiAp(int resultCode, List<DKWifiApInfo> result);

    void onRemoteDeviceConnectToSpecificWifi(int resultCode);

    void onDeleteDeviceFromWhitList(int resultCode);

    void onRemoteDeviceDisconnectWifi(int resultCode);

    void onAddStandalonePeripheral(int resultCode);

    void onLaunchNewDevice(int resultCode);
}
