package com.velrobex.smarthomesdk.def;

/**
 * The enumeration of IP cam power adapter status.
 */
public enum DKPowerAdapterStatus {
    /**
     * Represents no adapter.
     */
    NO_ADAPTER(0),

    /**
     * Represents adapter plug in.
     */
    ADAPTER_PLUG_IN(1);

    private int mValue;

    DKPowerAdapterStatus(int value) {
        this.mValue = value;
    }

    /**
     * Only 1 means an adapter is plugged in. Code 0 and any other code, such as 2 or -1, read as
     * no adapter.
     */
    public static DKPowerAdapterStatus valueOf(int value) {
        switch (value) {
            case 0:
                return NO_ADAPTER;

            case 1:
                return ADAPTER_PLUG_IN;

            default:
                return NO_ADAPTER;
        }
    }

    public int getValue() {
        return mValue;
    }
}
