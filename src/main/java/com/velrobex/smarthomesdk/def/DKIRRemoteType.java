package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IR remote Type
 */
public enum DKIRRemoteType {
    /**
     * Represents the unknown
     */
    UNKNOWN(0x00),

    /**
     * Represents IR remote type air condition
     */
    AIR_CONDITION(0x1000),

    /**
     * Represents IR remote type general
     */
    GENERAL(0x1001);

    private int mValue;

    DKIRRemoteType(int value) {
        this.mValue = value;
    }

    /**
     * Only 0x1000 and 0x1001 are matched; 0 and every other code give UNKNOWN. The same 0x1000
     * names LEARNING_GROUP in DKIRLearningKey, so the enum used decides its meaning.
     */
    public static DKIRRemoteType valueOf(int value) {
        switch (value) {
            case 0x1000:
                return AIR_CONDITION;

            case 0x1001:
                return GENERAL;

            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
