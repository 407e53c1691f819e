/*
 * Keeps one GeneralConfigOptionType for each pair of alarm trigger and delivery method, in a
 * two-level map that the constructor builds in full. Given null, the constructor sets every pair
 * to OPERATION_NOT_SUPPORTED. Otherwise it parses a flat array of numeric strings in trigger-major
 * order. getConvertedInfo flattens the map back into a pipe-separated string in method-major
 * order, and toString returns that same string. enableAllMethod and disableAllMethod switch one
 * method across all triggers and leave unsupported pairs untouched.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.HashMap;
import java.util.Map;

public class DKAlarmNotificationConfigInfo {
    private final static String TAG = DKAlarmNotificationConfigInfo.class.getSimpleName();

    /**
     * The constructor always replaces this initial empty map with one that fills all 8 triggers
     * times 3 methods.
     */
    private Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> mInfo = new HashMap<>();

    public DKAlarmNotificationConfigInfo(String[] values) {
        mInfo = (values == null) ? convertDefaultValue() : convertInfo(values);
    }

    private Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> convertDefaultValue() {
        // 24 entries, one per trigger and method pair, read in the same order convertInfo uses. A
        // shorter array would throw ArrayIndexOutOfBoundsException in the loop below.
        GeneralConfigOptionType[] defaultValues = {
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED,
                GeneralConfigOptionType.OPERATION_NOT_SUPPORTED};

        Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> info = new HashMap<>();

        int index = 0;
        for (TRIGGER trigger : TRIGGER.values()) {
            Map<METHOD, GeneralConfigOptionType> methodOptions = new HashMap<>();

            for (METHOD method : METHOD.values()) {
                methodOptions.put(method, defaultValues[index]);
                index++;
            }
            info.put(trigger, methodOptions);
        }
        return info;
    }

    /**
     * Reads values in trigger-major order, where index = trigger position * 3 + method position.
     * For example, values[4] goes to SOS with SMS. The array needs at least 24 elements and extra
     * elements are ignored. A non-numeric string throws NumberFormatException from
     * Integer.valueOf.
     */
    private Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> convertInfo(String[] values) {
        Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> info = new HashMap<>();

        int index = 0;
        for (TRIGGER trigger : TRIGGER.values()) {
            Map<METHOD, GeneralConfigOptionType> methodOptions = new HashMap<>();

            for (METHOD method : METHOD.values()) {
                methodOptions.put(method, GeneralConfigOptionType.valueOf(Integer.valueOf(values[index]).intValue()));
                index++;
            }
            info.put(trigger, methodOptions);
        }
        return info;
    }

    public Map<TRIGGER, Map<METHOD, GeneralConfigOptionType>> getInfo() {
        return mInfo;
    }

    public String getConvertedInfo() {
        // One slot per pair, 8 * 3 = 24. Each slot is 8 * method value + trigger value, so SMS
        // with SOS lands at 8 * 1 + 1 = 9, while convertInfo reads that same pair from index 4.
        String[] convertedValues = new String[TRIGGER.values().length * METHOD.values().length];

        for (Map.Entry<TRIGGER, Map<METHOD, GeneralConfigOptionType>> triggerEntry : mInfo.entrySet()) {
            Map<METHOD, GeneralConfigOptionType> methodOptions = triggerEntry.getValue();


            for (Map.Entry<METHOD, GeneralConfigOptionType> methodEntry : methodOptions.entrySet()) {
                // Output is ordered by method, then by trigger

                convertedValues[TRIGGER.values().length * methodEntry.getKey().getValue() + triggerEntry.getKey().getValue()] = String.valueOf(methodEntry.getValue().getValue());
            }
        }
        // Every slot is followed by '|', so the string ends with a trailing separator. A pair
        // missing from mInfo would appear as the text null.
        String modifiedString = "";
        for (String s : convertedValues) {
            modifiedString += s + "|";
        }
        DKLog.D(TAG, "Converted Info is " + modifiedString);
        return modifiedString;
    }


    /**
     * Sets the method to OPERATION_ENABLE for every trigger where it is not
     * OPERATION_NOT_SUPPORTED, so unsupported pairs stay unsupported.
     */
    public void enableAllMethod(METHOD method) {
        for (Map.Entry<TRIGGER, Map<METHOD, GeneralConfigOptionType>> triggerEntry : mInfo.entrySet()) {
            Map<METHOD, GeneralConfigOptionType> methodOptions = triggerEntry.getValue();

            if (methodOptions.get(method) != GeneralConfigOptionType.OPERATION_NOT_SUPPORTED)
                methodOptions.put(method, GeneralConfigOptionType.OPERATION_ENABLE);
        }
    }


    /**
     * Mirror of enableAllMethod that uses OPERATION_DISABLE. Unsupported pairs are again left
     * alone.
     */
    public void disableAllMethod(METHOD method) {
        for (Map.Entry<TRIGGER, Map<METHOD, GeneralConfigOptionType>> triggerEntry : mInfo.entrySet()) {
            Map<METHOD, GeneralConfigOptionType> methodOptions = triggerEntry.getValue();

            if (methodOptions.get(method) != GeneralConfigOptionType.OPERATION_NOT_SUPPORTED)
                methodOptions.put(method, GeneralConfigOptionType.OPERATION_DISABLE);
        }
    }

    /**
     * Returns the converted string, so every toString call also writes the debug log line from
     * getConvertedInfo.
     */
    @Override
    public String toString() {
        return getConvertedInfo();
    }

    /**
     * getValue numbers run from 0 to 2 in declaration order and form the method part of the slot
     * index in getConvertedInfo.
     */
    public enum METHOD {
        NOTIFICATION(0),
        SMS(1),
        CALL(2);

        private int mValue;

        METHOD(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }


    /**
     * getValue numbers run from 0 to 7 and form the trigger part of the slot index. The constant
     * count, 8, also sets the stride between method groups.
     */
    public enum TRIGGER {
        ALERT(0),
        SOS(1),
        SABOTAGE(2),
        POWER_SOURCE(3),
        WIFI(4),
        GSM(5),
        SILENT_ALERT(6),
        DISARM_SABOTAGE(7);

        private int mValue;

        TRIGGER(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }


}
