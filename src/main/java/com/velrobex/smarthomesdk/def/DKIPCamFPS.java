/*
 * Maps the camera frame-rate setting to and from codes 0 (15 fps) and 1 (30 fps).
 */
package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IP cam fps.
 */
public enum DKIPCamFPS {
    /**
     * Represents 15 fps.
     */
    IPCAM_FPS_15(0),

    /**
     * Represents 30 fps.
     */
    IPCAM_FPS_30(1);

    private int mValue;

    DKIPCamFPS(int value) {
        this.mValue = value;
    }

    /**
     * Any code other than 0 or 1, such as 2, decodes to 15 fps.
     */
    public static DKIPCamFPS valueOf(int value) {
        switch (value) {
            case 0:
                return IPCAM_FPS_15;
            case 1:
                return IPCAM_FPS_30;
            default:
                return IPCAM_FPS_15;
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Changes the stored code only; valueOf keeps its fixed cases.
     */
    public void setValue( int value ){
        this.mValue = value;
    }
}
