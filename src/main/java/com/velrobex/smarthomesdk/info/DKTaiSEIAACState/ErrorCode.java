/*
 * Names single-bit error flags: ERROR_CODE1 to ERROR_CODE14 hold bits 1 to 14, and ERROR_GENERAL
 * holds bit 0 and also serves as the catch-all. valueOf decodes one flag at a time and never
 * splits a combined mask.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum ErrorCode {
    /**
     * ERROR_GENERAL has no case of its own in valueOf, so valueOf(1) reaches it only through the
     * default branch.
     */
    ERROR_GENERAL(0x1),
    ERROR_CODE1(1 << 1),
    ERROR_CODE2(1 << 2),
    ERROR_CODE3(1 << 3),
    ERROR_CODE4(1 << 4),
    ERROR_CODE5(1 << 5),
    ERROR_CODE6(1 << 6),
    ERROR_CODE7(1 << 7),
    ERROR_CODE8(1 << 8),
    ERROR_CODE9(1 << 9),
    ERROR_CODE10(1 << 10),
    ERROR_CODE11(1 << 11),
    ERROR_CODE12(1 << 12),
    ERROR_CODE13(1 << 13),
    ERROR_CODE14(1 << 14);

    private int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Matches only an exact single power of two from 2 to 16384, so 8 gives ERROR_CODE3. A code of
     * 0, 1 or a combined mask such as 6 (bits 1 and 2) returns ERROR_GENERAL, so callers holding
     * several flags must test each bit themselves.
     */
    public static ErrorCode valueOf(int type) {
        switch (type) {
            case 1 << 1:
                return ERROR_CODE1;
            case 1 << 2:
                return ERROR_CODE2;
            case 1 << 3:
                return ERROR_CODE3;
            case 1 << 4:
                return ERROR_CODE4;
            case 1 << 5:
                return ERROR_CODE5;
            case 1 << 6:
                return ERROR_CODE6;
            case 1 << 7:
                return ERROR_CODE7;
            case 1 << 8:
                return ERROR_CODE8;
            case 1 << 9:
                return ERROR_CODE9;
            case 1 << 10:
                return ERROR_CODE10;
            case 1 << 11:
                return ERROR_CODE11;
            case 1 << 12:
                return ERROR_CODE12;
            case 1 << 13:
                return ERROR_CODE13;
            case 1 << 14:
                return ERROR_CODE14;
            default:
                return ERROR_GENERAL;
        }
    }
}
