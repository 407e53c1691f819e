package com.velrobex.smarthomesdk.control.datacontainer;

/**
 * Container Type
 *
 */
public enum ContainerMasterType {
    /**
     * Unknown container type
     */
    UNKNOWN(0),
    /**
     * Generic container type
     */
    GENERIC(1 << 4),
    /**
     * Air condition IR Remote container type
     */
    AIR_CONDITION_IR_REMOTE((1 << 12)), // 4096
    /**
     * General IR Remote container type
     */
    GENERAL_IR_REMOTE((1 << 12) + 1),
    /**
     * Alarm Central Unit container type
     */
    ALARM_CENTRAL((1 << 12) + (1 << 4)),
    /**
     * IP Camera type
     */
    IP_CAM((1 << 12) + (1 << 5)),
    /**
     * TAISEIA container type
     */
    TAISEIA((1 << 12) + (1 << 5) + (1 << 4));

    private int mValue;

    ContainerMasterType(int val) {
        mValue = val;
    }


    /**
     * Maps a wire value back to its constant. Any value without a case, 0 included, gives UNKNOWN.
     * The case labels must match the constructor values; for example, TAISEIA is 4096 + 32 + 16 =
     * 4144 and IP_CAM is 4096 + 32 = 4128.
     */
    public static ContainerMasterType valueOf(int value) {
        switch (value) {
            case 16:
                return GENERIC;
            case 4096:
                return AIR_CONDITION_IR_REMOTE;
            case 4097:
                return GENERAL_IR_REMOTE;
            case 4112:
                return ALARM_CENTRAL;
            case 4128:
                return IP_CAM;
            case 4144:
                return TAISEIA;
            case 0:
                return UNKNOWN;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
