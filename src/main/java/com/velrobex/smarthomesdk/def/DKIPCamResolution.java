/*
 * Maps the camera resolution setting to and from codes, where 0 is 1080p and 1 is 720p.
 */
package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IP cam resolution.
 */
public enum DKIPCamResolution {
    /**
     * Represents 1080p.
     */
    IPCAM_RESOLUTION_1080P(0),

    /**
     * Represents 720p
     */
    IPCAM_RESOLUTION_720P(1);

    private int mValue;

    DKIPCamResolution(int value) {
        this.mValue = value;
    }

    /**
     * Unmatched codes, such as 2 or -1, fall back to 1080p, the same constant as code 0.
     */
    public static DKIPCamResolution valueOf(int value) {
        switch (value) {
            case 0:
                return IPCAM_RESOLUTION_1080P;
            case 1:
                return IPCAM_RESOLUTION_720P;
            default:
                return IPCAM_RESOLUTION_1080P;
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Affects getValue only, not the cases valueOf matches.
     */
    public void setValue( int value ){
        this.mValue = value;
    }
}
