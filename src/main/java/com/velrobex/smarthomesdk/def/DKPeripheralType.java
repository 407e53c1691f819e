package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of DK Peripheral Type
 */
public enum DKPeripheralType {
    /**
     * Represents peripheral type unknown
     */
    UNKNOWN(0x0),

    /**
     * Represents 12 buttons photo key
     */
    PHOTO_KEY(0x1),

    /**
     * Represents weather peripheral
     */
    WEATHER(0x2),

    /**
     * Represents peripheral iBeacon
     */
    IBEACON(0x3),

    /**
     * Represents peripheral home door
     */
    HOME_DOOR(0x4),

    /**
     * Represents peripheral power plug
     */
    POWER_PLUG(0x5),

    /**
     * Represents peripheral light bulb
     */
    LIGHT_BULB(0x6),

    /**
     * Represents peripheral smoke detector
     */
    SMOKE_DETECTOR(0x7),

    /**
     * Represents peripheral shock detector
     */
    SHOCK_DETECTOR(0x8),

    /**
     * Represents peripheral inlet switch
     */
    INLET_SWITCH(0x9),

    /**
     * Represents peripheral motion sensor
     */
    MOTION_SENSOR(0xa),

    /**
     * Represents peripheral thermostat
     */
    THERMOSTAT(0xb),

    /**
     * Represents peripheral wall socket
     */
    POWER_SOCKET(0xc),

    /**
     * Represents peripheral door lock
     */
    DOOR_LOCK(0xd),

    /**
     * Represents peripheral siren
     */
    SIREN(0xe),

    /**
     * Represents peripheral alarm remote key
     */
    ALARM_REMOTE_KEY(0xf),

    /**
     * Represents peripheral led adapter
     */
    LED_ADAPTER(0x10),

    /**
     * Represents peripheral smart rgb light
     */
    RGB_LIGHT(0x11),

    /**
     * Represents peripheral rgb light strip controller
     */
    RGB_LIGHT_STRIP(0x12),

    /**
     * Represents peripheral gateway peripheral
     */
    GATEWAY_PERIPHERAL(0x20),

    /**
     * Represents peripheral gateway broadcaster
     */
    GATEWAY_BROADCASTER(0x21),

    /**
     * Represents peripheral ble repeater
     */
    BLE_REPEATER(0x30),

    /**
     * Represents peripheral air detector
     */
    AIR_DETECTOR(0x8C),

    /**
     * Represents peripheral ir remote
     */
    IR_REMOTE(0x8D),

    /**
     * Represents peripheral alarm central
     */
    ALARM_CENTRAL(0x8E),

    /**
     * Represents peripheral ip cam
     */
    IP_CAM(0x8F),

    /**
     * Represents peripheral TaiSEIA air conditioner
     */
    TAISEIA_AIR_CON(0x90),

    /**
     * Represents peripheral TaiSEIA dehumidifier
     */
    TAISEIA_DEHUMIDIFIER(0x92),

    /**
     * Represents peripheral alarm lite
     */
    ALARM_LITE( 0x93 ),

    /**
     * Represents peripheral mobile device
     */
    MOBILE_DEVICE(0x99);


    /**
     * Codes are not contiguous: 0x01 to 0x12 for home devices, 0x20 and 0x21 for gateways, and
     * 0x30 for the repeater. The rest use 0x8C to 0x93 and 0x99.
     */
    private int value;

    DKPeripheralType(int value) {
        this.value = value;
    }


    /**
     * Cases follow the groups, not numeric order, which a switch allows. A new type needs both a
     * constant and a case here, or its code decodes as UNKNOWN.
     */
    public static DKPeripheralType valueOf(int code) {
        switch (code) {
                               /*
                                      Gateway 
                               */
            case 0x20:
                return GATEWAY_PERIPHERAL;
            case 0x21:
                return GATEWAY_BROADCASTER;

                               /*
                                      Smart Home Devices
                               */
            case 0x01:
                return PHOTO_KEY;
            case 0x02:
                return WEATHER;
            case 0x03:
                return IBEACON;
            case 0x04:
                return HOME_DOOR;
            case 0x05:
                return POWER_PLUG;
            case 0x06:
                return LIGHT_BULB;
            case 0x07:
                return SMOKE_DETECTOR;
            case 0x08:
                return SHOCK_DETECTOR;
            case 0x09:
                return INLET_SWITCH;
            // Upper-case hex here equals the lower-case codes in the constants; for example 0x0A
            // and 0xa are both 10.
            case 0x0A:
                return MOTION_SENSOR;
            case 0x0B:
                return THERMOSTAT;
            case 0x0C:
                return POWER_SOCKET;
            case 0x0D:
                return DOOR_LOCK;
            case 0x0E:
                return SIREN;
            case 0x0F:
                return ALARM_REMOTE_KEY;
            case 0x10:
                return LED_ADAPTER;
            case 0x11:
                return RGB_LIGHT;
            case 0x12:
                return RGB_LIGHT_STRIP;

            // Codes in this range without a type, such as 0x91, return UNKNOWN.
            case 0x93:
                return ALARM_LITE;
            case 0x8C:
                return AIR_DETECTOR;
            case 0x8D:
                return IR_REMOTE;
            case 0x8E:
                return ALARM_CENTRAL;
            case 0x8F:
                return IP_CAM;
            case 0x90:
                return TAISEIA_AIR_CON;
            case 0x92:
                return TAISEIA_DEHUMIDIFIER;

                              /*
                                       BLE Repeater 
                               */
            case 0x30:
                return BLE_REPEATER;

                              /*
                                       Mobile Device
                              */
            case 0x99:
                return MOBILE_DEVICE;
            // Code 0 and every unlisted code return UNKNOWN without a warning, unlike in
            // DKJobStatus and DKResultCode.
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return value;
    }
}
