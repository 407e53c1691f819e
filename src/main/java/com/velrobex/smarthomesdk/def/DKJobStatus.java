package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The enumeration of DK job status
 */
public enum DKJobStatus {
    /**
     * Represents job success
     */
    JOB_SUCCESS(0x00),

    /**
     * Represents peripheral already paired
     */
    UNCOMPLETED_PERIPHERAL_ALREADY_PAIRED(0x01),

    /**
     * Represents generic error for failure
     */
    FAILED_GENERIC(-0x01),

    /**
     * Represents error timeout when job processing (e.g. search/connect)
     */
    FAILED_TIMEOUT(-0x02),

    /**
     * Represents error connection unstable between gateway and peripheral
     */
    FAILED_CONNECTION_UNSTABLE(-0x03),

    /**
     * Represents IoT SDK meet an internal error
     */
    FAILED_INTERNAL(-0x04),

    /**
     * Represents missing security key exception
     */
    FAILED_MISSING_SECURITY_KEY(-0x05),

    /**
     * Represents invalid security key exception
     */
    FAILED_SECURITY_KEY_NO_LONGER_VALID(-0x06),

    /**
     * Represents PIN code provided is not valid
     */
    FAILED_PIN_CODE_NOT_VALID(-0x07),

    /**
     * Represents Server return exception
     */
    FAILED_SERVER_ERROR(-0x08),

    /**
     * Represents Maximum capacity reached for specified job
     */
    MAXIMUM_CAPACITY_REACHED(-0x09),

    /**
     * Represents unknown job status
     */
    UNKNOWN(-0x64);


    /**
     * The sign carries the outcome: 0 is success, a positive code is incomplete but not failed,
     * and negative codes are failures. UNKNOWN is -0x64, that is -100.
     */
    private int mValue;

    DKJobStatus(int value) {
        this.mValue = value;
    }

    /**
     * UNKNOWN has no case of its own. So valueOf(-100) lands in the default and still logs a
     * warning before returning UNKNOWN.
     */
    public static DKJobStatus valueOf(int value) {
        switch (value) {
            case 0x00:
                return JOB_SUCCESS;

            case 0x01:
                return UNCOMPLETED_PERIPHERAL_ALREADY_PAIRED;

            case -0x01:
                return FAILED_GENERIC;

            case -0x02:
                return FAILED_TIMEOUT;

            case -0x03:
                return FAILED_CONNECTION_UNSTABLE;

            case -0x04:
                return FAILED_INTERNAL;

            case -0x05:
                return FAILED_MISSING_SECURITY_KEY;

            case -0x06:
                return FAILED_SECURITY_KEY_NO_LONGER_VALID;

            case -0x07:
                return FAILED_PIN_CODE_NOT_VALID;

            case -0x08:
                return FAILED_SERVER_ERROR;

            case -0x09:
                return MAXIMUM_CAPACITY_REACHED;

            default:
                // Codes outside -9 to 1 are logged here rather than silently collapsing into
                // UNKNOWN.
                DKLog.W( "DKJobStatus", "Undefine value = " + value );
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
