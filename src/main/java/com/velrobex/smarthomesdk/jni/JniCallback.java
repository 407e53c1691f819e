/*
 * Exposes static lookups, keyed by MAC address, against the DKDeviceManager singleton, returning
 * plain int and String values.
 */
package com.velrobex.smarthomesdk.jni;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

public class JniCallback {

	/**
	 * Logs the MAC, then returns the numeric value of the peripheral's type, or 0 when no
	 * peripheral matches that address.
	 */
	public static int getPeripheralType(String mac) {
		DKLog.D("JniCallback", "mac = " + mac);
		DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
		if (peripheralInfo!=null) {
			return peripheralInfo.getPeripheralType().getValue();
		}
		return 0;
	}

	public static String hello(String str) {
		DKDeviceManager.getInstance().getPeripheralByMacAddress(str);

		return "hello";
	}
	
}
