/*
 * Maps the camera bit-rate setting to and from integer codes 0 to 3, decoding with valueOf and
 * encoding with getValue.
 */
package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IP cam bit rate.
 */
public enum DKIPCamBitRate {
    /**
     * Represents 256Kbps.
     */
    IPCAM_BITRATE_256KBPS(0),
    /**
     * Represents 512Kbps.
     */
    IPCAM_BITRATE_512KBPS(1),
    /**
    * Represents 768Kbps
    */
    IPCAM_BITRATE_768KBPS(2),
    /**
    * Represents 1024Kbps
    */
    IPCAM_BITRATE_1024KBPS(3);;


    private int mValue;

    DKIPCamBitRate(int value) {
        this.mValue = value;
    }

    /**
     * Decodes by fixed cases rather than by each constant's stored code, so an unmatched value
     * such as 7 or -1 falls back to 256Kbps.
     */
    public static DKIPCamBitRate valueOf(int value) {
        switch (value) {
            case 0:
                return IPCAM_BITRATE_256KBPS;
            case 1:
                return IPCAM_BITRATE_512KBPS;
            case 2:
                return IPCAM_BITRATE_768KBPS;
            case 3:
                return IPCAM_BITRATE_1024KBPS;
            default:
                return IPCAM_BITRATE_256KBPS;
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Changes the code on the shared constant for every holder of it.
     */
    public void setValue( int value ){
        this.mValue = value;
    }
}
