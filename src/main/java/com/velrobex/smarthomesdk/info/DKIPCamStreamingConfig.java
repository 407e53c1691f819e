/*
 * Holds the three streaming settings of an IP camera (resolution, bit rate and frame rate) and
 * converts them to and from a pipe-separated string of their numeric values. The String
 * constructor parses that form, getConvertedConfig builds it, and toString returns the same text,
 * so a config can be written out and read back.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKIPCamBitRate;
import com.velrobex.smarthomesdk.def.DKIPCamFPS;
import com.velrobex.smarthomesdk.def.DKIPCamResolution;

import java.util.Locale;

public class DKIPCamStreamingConfig {

    private static final String CONVERTED_DATA = "%d|%d|%d";
    private DKIPCamResolution mResolution;
    private DKIPCamBitRate mBitRate;
    private DKIPCamFPS mFPS;

    /**
     * Defaults used when no string is given: 1080p, 512 kbps and 15 fps.
     */
    public DKIPCamStreamingConfig() {
        mResolution = DKIPCamResolution.IPCAM_RESOLUTION_1080P;
        mBitRate = DKIPCamBitRate.IPCAM_BITRATE_512KBPS;
        mFPS = DKIPCamFPS.IPCAM_FPS_15;
    }

    /**
     * The regex escapes the pipe, and limit -1 keeps empty trailing fields; only fields 0 to 2 are
     * read. Fewer than three fields throws ArrayIndexOutOfBoundsException, non-numeric text throws
     * NumberFormatException, and null input throws NullPointerException.
     */
    public DKIPCamStreamingConfig(String origData) {
        String[] params = origData.split("\\|", -1);
        setResolution(DKIPCamResolution.valueOf(Integer.valueOf(params[0])));
        setBitRate(DKIPCamBitRate.valueOf(Integer.valueOf(params[1])));
        setFPS(DKIPCamFPS.valueOf(Integer.valueOf(params[2])));
    }

    public DKIPCamResolution getResolution() {
        return mResolution;
    }

    public void setResolution(DKIPCamResolution resolution) {
        mResolution = resolution;
    }

    public DKIPCamBitRate getBitRate() {
        return mBitRate;
    }

    public void setBitRate(DKIPCamBitRate bitRate) {
        mBitRate = bitRate;
    }

    public DKIPCamFPS getFPS() {
        return mFPS;
    }

    public void setFPS(DKIPCamFPS FPS) {
        mFPS = FPS;
    }

    /**
     * Get the config as a "resolution|bitrate|fps" string of numeric values
     */
    public String getConvertedConfig() {
        // Locale.ENGLISH keeps the %d digits ASCII on any device locale, so the String constructor
        // can parse the text back; all three fields must be non-null here.
        return String.format(Locale.ENGLISH, CONVERTED_DATA, mResolution.getValue(), mBitRate.getValue(), mFPS.getValue());
    }

    @Override
    public String toString() {
        return getConvertedConfig();
    }
}
