package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IR remote learning key
 */
public enum DKIRLearningKey {
    /**
     * Represents the unknown key
     */
    UNKNOWN(0x00),

    /**
     * Represents learning key group
     */
    LEARNING_GROUP(0x1000),

    /**
     * Represents learning key group item 0 (0)
     */
    LEARNING_KEY_0(0x1001),

    /**
     * Represents learning key group item 1 (1)
     */
    LEARNING_KEY_1(0x1002),

    /**
     * Represents learning key group item 2 (2)
     */
    LEARNING_KEY_2(0x1003),

    /**
     * Represents learning key group item 3 (3)
     */
    LEARNING_KEY_3(0x1004),

    /**
     * Represents learning key group item 4 (4)
     */
    LEARNING_KEY_4(0x1005),

    /**
     * Represents learning key group item 5 (5)
     */
    LEARNING_KEY_5(0x1006),

    /**
     * Represents learning key group item 6 (6)
     */
    LEARNING_KEY_6(0x1007),

    /**
     * Represents learning key group item 7 (7)
     */
    LEARNING_KEY_7(0x1008),

    /**
     * Represents learning key group item 8 (8)
     */
    LEARNING_KEY_8(0x1009),

    /**
     * Represents learning key group item 9 (9)
     */
    LEARNING_KEY_9(0x100A),

    /**
     * Represents learning key group item volume up (Vol +)
     */
    LEARNING_KEY_VOL_UP(0x100B),

    /**
     * Represents learning key group item volume down (Vol -)
     */
    LEARNING_KEY_VOL_DOWN(0x100C),

    /**
     * Represents learning key group item channel up (CH +)
     */
    LEARNING_KEY_CH_UP(0x100D),

    /**
     * Represents learning key group item channel down (CH -)
     */
    LEARNING_KEY_CH_DOWN(0x100E),

    /**
     * Represents learning key group item power (Power)
     */
    LEARNING_KEY_POWER(0x100F),

    /**
     * Represents learning key group item channel return (Last Channel)
     */
    LEARNING_KEY_RETURN(0x1010),

    /**
     * Represents learning key group item channel enter (Enter)
     */
    LEARNING_KEY_ENTER(0x1011);

    /**
     * Key codes sit just above the group code 0x1000. Digit n is 0x1001 + n, so key 9 is 0x100A,
     * and the control keys follow up to 0x1011.
     */
    private int mValue;

    DKIRLearningKey(int value) {
        this.mValue = value;
    }

    /**
     * Code 0x1000 also means AIR_CONDITION in DKIRRemoteType, so a raw code must be read with the
     * enum it came from. The group code returns LEARNING_GROUP, which is not a key.
     */
    public static DKIRLearningKey valueOf(int value) {
        switch (value) {

            case 0x1000:
                return LEARNING_GROUP;

            case 0x1001:
                return LEARNING_KEY_0;

            case 0x1002:
                return LEARNING_KEY_1;

            case 0x1003:
                return LEARNING_KEY_2;

            case 0x1004:
                return LEARNING_KEY_3;

            case 0x1005:
                return LEARNING_KEY_4;

            case 0x1006:
                return LEARNING_KEY_5;

            case 0x1007:
                return LEARNING_KEY_6;

            case 0x1008:
                return LEARNING_KEY_7;

            case 0x1009:
                return LEARNING_KEY_8;

            case 0x100A:
                return LEARNING_KEY_9;

            case 0x100B:
                return LEARNING_KEY_VOL_UP;

            case 0x100C:
                return LEARNING_KEY_VOL_DOWN;

            case 0x100D:
                return LEARNING_KEY_CH_UP;

            case 0x100E:
                return LEARNING_KEY_CH_DOWN;

            case 0x100F:
                return LEARNING_KEY_POWER;

            case 0x1010:
                return LEARNING_KEY_RETURN;

            case 0x1011:
                return LEARNING_KEY_ENTER;

            // Any code outside 0x1000 to 0x1011 returns UNKNOWN, with no warning. This includes 0,
            // the code UNKNOWN itself holds.
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
