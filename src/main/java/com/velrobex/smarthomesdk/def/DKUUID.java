/*
 * Holds the UUID strings for the BLE services and characteristics of the SDK's device families.
 * Apart from the notification descriptor, every value is built by replacing the FFFF in one
 * 128-bit base UUID with a four-hex-digit code. Services mostly take FAxx or 1Axx codes and their
 * characteristics FBxx or 1Bxx, while the OAD group uses FFCx. Every field is static and computed
 * once when the class initializes.
 */
package com.velrobex.smarthomesdk.def;

/**
 * Declares only static constants and has no instance state.
 */
public class DKUUID {

    /**
     * This is the standard Bluetooth descriptor 0x2902 written in 128-bit form, and writing to it
     * switches notifications or indications on for a characteristic. It is lower-case while the
     * derived strings are upper-case, so a case-sensitive equals between the two forms never
     * matches.
     */
    public static final String CHARACTERISTIC_NOTIFICATION_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Its only run of four F's is in the first group, so String.replace swaps exactly that
     * segment. For example, replacing it with FA90 yields 0D27FA90-F0D4-469D-AFD3-605A6EBBDB13. A
     * replacement code must be four hex digits to keep the UUID shape intact.
     */
    private static final String DK_BASE_UUID = "0D27FFFF-F0D4-469D-AFD3-605A6EBBDB13";

    // Gateway related UUID
    public static final String DK_TRANSFER_SERVICE_UUID			 = DK_BASE_UUID.replace("FFFF", "FA90");
    /**
     * Derived values come from a method call, so they are not compile-time constants. They cannot
     * serve as switch case labels or annotation values, and they are assigned during class
     * initialization in declaration order.
     */
    public static final String DK_TRANSFER_DATA_IN_CHAR_UUID	 = DK_BASE_UUID.replace("FFFF", "FB90");
    public static final String DK_TRANSFER_DATA_OUT_CHAR_UUID    = DK_BASE_UUID.replace("FFFF", "FB91");

    // Common peripheral related UUID
    public static final String DK_BLE_SYSTEM_UTILS_SERVICE_UUID								= DK_BASE_UUID.replace("FFFF", "FA01");
    /**
     * The system-utility characteristics share service FA01. Their codes run from FB10 to FB24
     * with gaps, and codes inside the gaps have no constant here.
     */
    public static final String DK_BLE_DISCONNECT_REQUEST_UUID								= DK_BASE_UUID.replace("FFFF", "FB10");
    public static final String DK_BLE_DEVICE_NAME_CHANGE_UUID								= DK_BASE_UUID.replace("FFFF", "FB13");
    public static final String DK_BLE_DEVICE_IDENTIFY_UUID									= DK_BASE_UUID.replace("FFFF", "FB14");
    public static final String DK_BLE_ADVERTISING_INTERVAL_CHANGE_UUID						= DK_BASE_UUID.replace("FFFF", "FB16");
    public static final String DK_BLE_CONNECTION_INTERVAL_CHANGE_UUID						= DK_BASE_UUID.replace("FFFF", "FB17");
    public static final String DK_BLE_DEVICE_PASSCODE_CONFIG_CHAR_UUID						= DK_BASE_UUID.replace("FFFF", "FB20");
    public static final String DK_BLE_DEVICE_INFO_CHAR_UUID									= DK_BASE_UUID.replace("FFFF", "FB21");
    public static final String DK_BLE_DEVICE_ADV_HEADER_CONFIG_CHAR_UUID					= DK_BASE_UUID.replace("FFFF", "FB22");
    public static final String DK_BLE_DEVICE_ADV_DATATYPE_PAYLOAD_ACCESS_CHAR_UUID			= DK_BASE_UUID.replace("FFFF", "FB23");
    public static final String DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID						= DK_BASE_UUID.replace("FFFF", "FB24");

    // OAD related UUID
    public static final String DK_BLE_OAD_SERVICE_UUID					= DK_BASE_UUID.replace("FFFF", "FFC0");
    /**
     * The OAD characteristics take FFC1–FFC3, the three codes right after their FFC0 service. Most
     * other groups instead turn the service code's A into B for the characteristic.
     */
    public static final String DK_BLE_OAD_CHAR_IMG_IDENTIFY_UUID		= DK_BASE_UUID.replace("FFFF", "FFC1");
    public static final String DK_BLE_OAD_CHAR_IMG_BLOCK_UUID			= DK_BASE_UUID.replace("FFFF", "FFC2");
    public static final String DK_BLE_OAD_CHAR_IMG_UPDATE_REBOOT_UUID	= DK_BASE_UUID.replace("FFFF", "FFC3");

    //// Light bulb related UUID
    public static final String DK_BLE_LIGHT_BULB_SERVICE_UUID             = DK_BASE_UUID.replace("FFFF", "FA80");
    /**
     * The light bulb follows the single-characteristic pattern used by most groups below: service
     * FAx0 pairs with characteristic FBx0, here FA80 with FB80.
     */
    public static final String DK_BLE_LIGHT_BULB_DIMMER_CHAR_UUID         = DK_BASE_UUID.replace("FFFF", "FB80");

    //// Power plug related UUID
    public static final String DK_BLE_POWER_PLUG_SERVICE_UUID         = DK_BASE_UUID.replace("FFFF", "FA70");
    /**
     * The power-plug characteristics FB70–FB72 are consecutive under service FA70.
     */
    public static final String DK_BLE_POWER_CALIBRATION_CHAR_UUID     = DK_BASE_UUID.replace("FFFF", "FB70");
    public static final String DK_BLE_POWER_NOTIFICATION_CHAR_UUID    = DK_BASE_UUID.replace("FFFF", "FB71");
    public static final String DK_BLE_POWER_CONFIG_CHAR_UUID          = DK_BASE_UUID.replace("FFFF", "FB72");

    //// Smoke detector related UUID
    public static final String DK_BLE_SMOKE_DETECTOR_SERVICE_UUID         = DK_BASE_UUID.replace("FFFF", "FAA0");
    public static final String DK_BLE_SMOKE_DETECTOR_ALERT_CHAR_UUID      = DK_BASE_UUID.replace("FFFF", "FBA0");

    //// Shock sensor related UUID
    public static final String DK_BLE_SHOCK_SENSOR_SERVICE_UUID 			= DK_BASE_UUID.replace("FFFF", "FAB0");
    public static final String DK_BLE_SHOCK_THRESHOLD_CONTROL_CHAR_UUID    = DK_BASE_UUID.replace("FFFF", "FBB0");

    //// Inlet switch related UUID
    public static final String DK_BLE_INLET_SWITCH_SERVICE_UUID         = DK_BASE_UUID.replace("FFFF", "FAC0");
    public static final String DK_BLE_INLET_SWITCH_CONTROL_CHAR_UUID    = DK_BASE_UUID.replace("FFFF", "FBC0");

    //// Motion sensor related UUID
    public static final String DK_BLE_MOTION_SENSOR_SERVICE_UUID                       = DK_BASE_UUID.replace("FFFF", "FAD0");
    /**
     * The spacing differs from the neighbouring lines, but the value follows the same rule and
     * becomes FBD0.
     */
    public static final String DK_BLE_MOTION_SENSOR_SENSITIVITY_CONTROL_CHAR_UUID    =   DK_BASE_UUID.replace("FFFF", "FBD0");
    public static final String DK_BLE_MOTION_SENSOR_TRIGGER_DELAY_CONTROL_CHAR_UUID    = DK_BASE_UUID.replace("FFFF", "FBD1");


    //// Thermostat Control Board related UUID
    public static final String DK_BLE_THERMOSTAT_CB_SERVICE_UUID                        = DK_BASE_UUID.replace("FFFF", "FAE0");
    /**
     * The thermostat control-board characteristics run from FBE0 to FBE3 under service FAE0.
     */
    public static final String DK_BLE_THERMOSTAT_CB_SET_TEMPERATURE_CHAR_UUID           = DK_BASE_UUID.replace("FFFF", "FBE0");
    public static final String DK_BLE_THERMOSTAT_CB_SET_SCHEDULE_CHAR_UUID              = DK_BASE_UUID.replace("FFFF", "FBE1");
    public static final String DK_BLE_THERMOSTAT_CB_SET_HOLIDAY_CHAR_UUID               = DK_BASE_UUID.replace("FFFF", "FBE2");
    public static final String DK_BLE_THERMOSTAT_CB_GENERAL_CONFIG_CHAR_UUID            = DK_BASE_UUID.replace("FFFF", "FBE3");

    //// Power Socket related UUID
    public static final String DK_BLE_POWER_SOCKET_SERVICE_UUID         = DK_BASE_UUID.replace("FFFF", "FAF0");
    public static final String DK_BLE_POWER_SOCKET_CONFIG_CHAR_UUID     = DK_BASE_UUID.replace("FFFF", "FBF1");

    //// Door Lock related UUID
    public static final String DK_BLE_DOOR_LOCK_SERVICE_UUID            = DK_BASE_UUID.replace("FFFF", "1A10");
    /**
     * Groups from here on use the 1Axx and 1Bxx ranges instead of FAxx and FBxx, keeping the same
     * service-to-characteristic offset (1A10 to 1B10).
     */
    public static final String DK_BLE_DOOR_LOCK_CONFIG_CHAR_UUID        = DK_BASE_UUID.replace("FFFF", "1B10");

    //// Siren related UUID
    public static final String DK_BLE_SIREN_SERVICE_UUID 								= DK_BASE_UUID.replace("FFFF", "1A20");
    /**
     * The siren characteristics use consecutive codes 1B20–1B22 under service 1A20.
     */
    public static final String DK_BLE_SIREN_CONTROL_CHAR_UUID 							= DK_BASE_UUID.replace("FFFF", "1B20");
    public static final String DK_BLE_SIREN_AUTO_SHUTDOWN_CTRL_UUID 					= DK_BASE_UUID.replace("FFFF", "1B21");
    public static final String DK_BLE_SIREN_BATTERY_REPLACE_GRACE_TIME_CONFIG_UUI 		= DK_BASE_UUID.replace("FFFF", "1B22");

    //// Alarm remote key related UUID
    public static final String DK_BLE_ALARM_REMOTE_KEY_SERVICE_UUID    = DK_BASE_UUID.replace("FFFF", "1A30");
    public static final String DK_BLE_ALARM_REMOTE_KEY_RTC_CONFIG_CHAR_UUID        = DK_BASE_UUID.replace("FFFF", "1B30");

    //// Adapter LED related UUID
    public static final String DK_BLE_LED_ADAPTER_SERVICE_UUID             = DK_BASE_UUID.replace("FFFF", "1A40");
    public static final String DK_BLE_LED_ADAPTER_CONTROL_CHAR_UUID        = DK_BASE_UUID.replace("FFFF", "1B40");

    //// RGB Light Bulb
    public static final String DK_BLE_RGB_LIGHT_SERVICE_UUID             		= DK_BASE_UUID.replace("FFFF", "1A50");
    /**
     * The RGB light characteristics use consecutive codes 1B50–1B52 under service 1A50.
     */
    public static final String DK_BLE_RGB_LIGHT_SWITCH_CONTROL_CHAR_UUID     	= DK_BASE_UUID.replace("FFFF", "1B50");
    public static final String DK_BLE_RGB_LIGHT_DIMMER_CONTROL_CHAR_UUID       = DK_BASE_UUID.replace("FFFF", "1B51");
    public static final String DK_BLE_RGB_LIGHT_RGB_CONTROL_CHAR_UUID        	= DK_BASE_UUID.replace("FFFF", "1B52");

}
