package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of DK login status
 */
public enum DKLoginStatus {
    /**
     * Represents none state, when creating Velrobex SmartHome SDK instance
     */
    NONE(0x00),

    /**
     * Represents user accounts logged out
     */
    LOGOUT(0x01),

    /**
     * Represents user accounts logging in
     */
    LOGGING_IN(0x02),

    /**
     * Represents user accounts logged in
     */
    NORMAL_LOGIN(0x04),

    /**
     * Represents user accounts logged in with offline mode
     */
    OFFLINE_LOGIN(0x08);

    /**
     * Each state is its own bit: 0x01, 0x02, 0x04, 0x08.
     */
    private int mValue;

    DKLoginStatus(int value) {
        this.mValue = value;
    }

    /**
     * Only a single exact code matches. A combined code such as 0x0C, which is 0x04 | 0x08,
     * returns NONE, with no warning.
     */
    public static DKLoginStatus valueOf(int value) {
        switch (value) {
            case 0x01:
                return LOGOUT;

            case 0x02:
                return LOGGING_IN;

            case 0x04:
                return NORMAL_LOGIN;

            case 0x08:
                return OFFLINE_LOGIN;

            case 0x00:
            default: // If value not match, return none
                return NONE;
        }
    }

    public int getValue() {
        return mValue;
    }
}
