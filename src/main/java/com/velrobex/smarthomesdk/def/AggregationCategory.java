/*
 * Names the time granularity of aggregated data by integer code; getValue gives the code and
 * valueOf reverses it.
 */
package com.velrobex.smarthomesdk.def;

public enum AggregationCategory{
    UNKNOWN(0),
    YEARLY(1),
    MONTHLY(2),
    DAILY(3),
    HOURLY(4),
    CURRENT_MONTHLY(5);

    private int mValue;

    private AggregationCategory(int value){
        mValue = value;
    }

    /**
     * Only codes 1 to 5 are recognized; 0, negatives and anything above 5 give UNKNOWN.
     */
    public static AggregationCategory  valueOf(int value){

        switch (value){
            case 1: return YEARLY;
            case 2: return MONTHLY;
            case 3: return DAILY;
            case 4: return HOURLY;
            case 5: return CURRENT_MONTHLY;
            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
