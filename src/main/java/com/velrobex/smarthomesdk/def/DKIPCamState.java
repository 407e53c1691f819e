package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IP cam state.
 */
public enum DKIPCamState {

    /**
     * Represents the unknown state.
     */
    UNKNOWN(0),

    /**
     * Represents video record event.
     */
    DK_IP_CAM_STATE_VIDEO_RECORD_EVENT( 0x01 ),

    /**
     * Represents image record event.
     */
    DK_IP_CAM_STATE_IMAGE_RECORD_EVENT( 0x02 ),

    /**
     * Represents both video and image are recording.
     */
    DK_IP_CAM_STATE_BOTH( 0x03 );

    /**
     * Bit flags: 0x01 is video and 0x02 is image, so BOTH is 0x01 | 0x02 = 0x03.
     */
    private int mValue;

    DKIPCamState(int value) {
        this.mValue = value;
    }

    /**
     * Only exact codes match. A code with extra bits, such as 0x05, returns UNKNOWN even though
     * bit 0x01 is set.
     */
    public static DKIPCamState valueOf(int value) {
        switch (value) {
            case 0x00:
                return UNKNOWN;

            case 0x01:
                return DK_IP_CAM_STATE_VIDEO_RECORD_EVENT;

            case 0x02:
                return DK_IP_CAM_STATE_IMAGE_RECORD_EVENT;

            case 0x03:
                return DK_IP_CAM_STATE_BOTH;

            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
