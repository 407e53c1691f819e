/*
 * Motion-detection setup for an IP camera: an on/off mode and a list of active windows, each a
 * rectangle given by start and end coordinates plus a sensitivity. The string constructor parses a
 * pipe-separated text form, and getConvertedConfig writes the same form back. Both enums map
 * integer codes to constants.
 */
package com.velrobex.smarthomesdk.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DKIPCamMotionDetectionConfig {
    /**
     * Defaults used by the no-argument constructor; they are kept when the string constructor
     * rejects its input.
     */
    private IPCAM_MOTION_MODE mMode = IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_OFF;
    private List<ActiveWindow> mActiveWindowList = new ArrayList<>();

    public DKIPCamMotionDetectionConfig() {
    }

    public DKIPCamMotionDetectionConfig(String pIPCamMotionDetectConfigString) {
        this();
        // The limit of -1 keeps trailing empty fields, so the field count always matches the
        // number of separators plus one.
        String[] configString = pIPCamMotionDetectConfigString.split("\\|", -1);
        // Needs two header fields followed by whole groups of five. For example,
        // "1|1|0.1|0.2|0.5|0.6|2" has 7 fields, and 7-2=5 passes; a bare "0|0" also passes with no
        // windows.
        if ((configString.length - 2) % 5 != 0) {
            return;
        }

        // A code other than 0 or 1 gives UNKNOWN, and a non-numeric field throws
        // NumberFormatException.
        mMode = IPCAM_MOTION_MODE.valueOf(Integer.valueOf(configString[0]));

        for (int i = 0; i < Integer.valueOf(configString[1]); i++) {
            // Window i starts at field i*5+2, so window 0 uses fields 2–6 and window 1 uses fields
            // 7–11, read as startX, startY, endX, endY, sensitivity.
            int index = i * 5 + 2;
            mActiveWindowList.add(new ActiveWindow(
                    Float.valueOf(configString[index]),
                    Float.valueOf(configString[index + 1]),
                    Float.valueOf(configString[index + 2]),
                    Float.valueOf(configString[index + 3]),
                    IPCAM_MOTION_SENSITIVITY.valueOf(Integer.valueOf(configString[index + 4]))
            ));
        }
    }

    /**
     * Writes "mode|count" and then "|startX|startY|endX|endY|sensitivity" for each window.
     * Locale.US keeps '.' as the decimal point the parser expects, and %f writes six decimals,
     * e.g. "1|1|0.100000|0.200000|0.500000|0.600000|2".
     */
    public String getConvertedConfig() {
        String result = "";
        result += String.format(Locale.US, "%d|%d", mMode.getValue(), mActiveWindowList.size());

        for (ActiveWindow activeWindow : mActiveWindowList) {
            result += String.format(Locale.US, "|%f|%f|%f|%f|%d",
                    activeWindow.getWinStartX(),
                    activeWindow.getWinStartY(),
                    activeWindow.getWinEndX(),
                    activeWindow.getWinEndY(),
                    activeWindow.getSensitivity().getValue());
        }

        return result;
    }

    public IPCAM_MOTION_MODE getMode() {
        return mMode;
    }

    public void setMode(IPCAM_MOTION_MODE pMode) {
        mMode = pMode;
    }

    public List<ActiveWindow> getActiveWindowList() {
        return mActiveWindowList;
    }

    public void setActiveWindowList(List<ActiveWindow> pActiveWindowList) {
        mActiveWindowList = pActiveWindowList;
    }

    @Override
    public String toString() {
        return getConvertedConfig();
    }

    public enum IPCAM_MOTION_MODE {
        UNKNOWN(-1),
        IPCAM_MOTION_MODE_OFF(0),
        IPCAM_MOTION_MODE_ON(1);

        private int mValue;

        IPCAM_MOTION_MODE(int pValue) {
            mValue = pValue;
        }

        /**
         * Maps a wire code to a constant; any code besides 0 and 1 gives UNKNOWN, whose value is
         * -1.
         */
        public static IPCAM_MOTION_MODE valueOf(int value) {
            switch (value) {
                case 0:
                    return IPCAM_MOTION_MODE_OFF;
                case 1:
                    return IPCAM_MOTION_MODE_ON;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Changes the code on the enum constant itself, so every user of that constant, including
         * later getConvertedConfig output, sees the new value.
         */
        public void setValue(int pValue) {
            mValue = pValue;
        }
    }

    public enum IPCAM_MOTION_SENSITIVITY {
        UNKNOWN(-1),
        IPCAM_MOTION_SENSITIVITY_LOW(0),
        IPCAM_MOTION_SENSITIVITY_MIDDLE(1),
        IPCAM_MOTION_SENSITIVITY_HIGH(2);

        private int mValue;

        IPCAM_MOTION_SENSITIVITY(int pValue) {
            mValue = pValue;
        }

        /**
         * Codes 0 to 2 map to low, middle and high; any other code gives UNKNOWN.
         */
        public static IPCAM_MOTION_SENSITIVITY valueOf(int value) {
            switch (value) {
                case 0:
                    return IPCAM_MOTION_SENSITIVITY_LOW;
                case 1:
                    return IPCAM_MOTION_SENSITIVITY_MIDDLE;
                case 2:
                    return IPCAM_MOTION_SENSITIVITY_HIGH;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return mValue;
        }

        public void setValue(int pValue) {
            mValue = pValue;
        }
    }

    /**
     * This is a non-static inner class, so creating a window needs an enclosing config instance,
     * e.g. config.new ActiveWindow(...). Its values cannot be changed after construction.
     */
    public class ActiveWindow {
        private float WinStartX;
        private float WinStartY;
        private float WinEndX;
        private float WinEndY;
        private IPCAM_MOTION_SENSITIVITY Sensitivity;

        public ActiveWindow(float pWinStartX,
                            float pWinStartY,
                            float pWinEndX,
                            float pWinEndY,
                            IPCAM_MOTION_SENSITIVITY pSensitivity) {
            WinStartX = pWinStartX;
            WinStartY = pWinStartY;
            WinEndX = pWinEndX;
            WinEndY = pWinEndY;
            Sensitivity = pSensitivity;
        }

        public float getWinStartX() {
            return WinStartX;
        }

        public float getWinStartY() {
            return WinStartY;
        }

        public float getWinEndX() {
            return WinEndX;
        }

        public float getWinEndY() {
            return WinEndY;
        }

        public IPCAM_MOTION_SENSITIVITY getSensitivity() {
            return Sensitivity;
        }

        @Override
        public String toString() {
            return "ActiveWindow{" +
                    "WinStartX=" + WinStartX +
                    ", WinStartY=" + WinStartY +
                    ", WinEndX=" + WinEndX +
                    ", WinEndY=" + WinEndY +
                    ", Sensitivity=" + Sensitivity +
                    '}';
        }
    }

}
