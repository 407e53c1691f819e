/*
 * Implements both the SDK's setup listener and its BLE scan listener, with every callback body
 * empty. A subclass overrides only the callbacks its flow waits for, and all other events are
 * silently dropped. The class is abstract and package-private, so only classes in this package can
 * subclass it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleScanListener;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's setup and BLE scan callbacks with nothing done; the add-gateway, add-stand-alone and
 * peripheral-search managers each take the ones their flow waits for.
 */
abstract class SetupCallbacks implements DKSetupListener, DKBleScanListener {

    @Override
    public void onSearchUnpairPeripheral(int resultCode, HashMap<String, List<DKPeripheralInfo>> result) {
    }

    @Override
    public void onConfigureStandalonePeripheral(int resultCode, String securityKey, String firmwareVersion) {
    }

    @Override
    public void onGatewayIsRegistered(int resultCode, boolean isRegistered) {
    }

    @Override
    public void onPeripheralIsRegistered(int resultCode, boolean isRegistered) {
    }

    @Override
    public void onDeviceConnected(int resultCode) {
    }

    /**
     * A disconnect is ignored unless it is overridden; a subclass that needs to stop its flow on
     * disconnect must handle it itself.
     */
    @Override
    public void onDeviceDisConnected(int resultCode) {
    }

    @Override
    public void onAddPeripheralToGateway(int resultCode, String colonMacAddress) {
    }

    @Override
    public void onLetDeviceExitSetupMode(int resultCode) {
    }

    @Override
    public void onGetRemoteDeviceAddress(int resultCode, String result) {
    }

    @Override
    public void onAddDeviceToWhiteList(int resultCode) {
    }

    @Override
    public void onRemoteDeviceScanWifiAp(int resultCode, List<DKWifiApInfo> result) {
    }

    @Override
    public void onRemoteDeviceConnectToSpecificWifi(int resultCode) {
    }

    @Override
    public void onDeleteDeviceFromWhitList(int resultCode) {
    }

    @Override
    public void onRemoteDeviceDisconnectWifi(int resultCode) {
    }

    @Override
    public void onAddStandalonePeripheral(int resultCode) {
    }

    @Override
    public void onLaunchNewDevice(int resultCode) {
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanFinished() {
    }

    /**
     * The scan reports discoveries through two overloads, raw device with RSSI and record, or SDK
     * device info. This base drops both, so a subclass may need to override each one.
     */
    @Override
    public void onDeviceDiscovery(BluetoothDevice device, int rssi, String[] record) {
    }

    @Override
    public void onDeviceDiscovery(DKBleDeviceInfo info) {
    }

    /**
     * A failed scan is ignored by default, so a flow that waits for results should override this
     * method too.
     */
    @Override
    public void onScanFailed() {
    }
}
