/*
 * Decodes IP camera attribute types either from the integer code with valueOf or from the
 * constant's identifier with valueOfString, both falling back to UNKNOWN.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAttributeTypeIPCam implements DKAttributeType {
    UNKNOWN(0x00),

    // Read / Write Attributes
    IP_CAM_STREAMING_CONFIG(0x01),
    IP_CAM_MOTION_DETECTION_CONFIG(0x02),
    IP_CAM_VIDEO_CONFIG(0x03);

    private int mValue;

    private DKAttributeTypeIPCam(int value) {
        mValue = value;
    }

    /**
     * Only 0x01 to 0x03 are recognized; 0 and every other code give UNKNOWN.
     */
    public static DKAttributeTypeIPCam valueOf(int value) {
        switch (value) {
            case 0x01:
                return IP_CAM_STREAMING_CONFIG;
            case 0x02:
                return IP_CAM_MOTION_DETECTION_CONFIG;
            case 0x03:
                return IP_CAM_VIDEO_CONFIG;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Case-sensitive match on name(); a string that matches no constant gives UNKNOWN, and a null
     * name throws NullPointerException.
     */
    public static DKAttributeTypeIPCam valueOfString(String name) {
        for (DKAttributeTypeIPCam type : DKAttributeTypeIPCam.values()) {
            if (name.equals(type.name())) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
