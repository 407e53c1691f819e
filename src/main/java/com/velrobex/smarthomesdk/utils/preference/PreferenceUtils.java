package com.velrobex.smarthomesdk.utils.preference;

final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** Throws NullPointerException naming the argument when value is null. */
    static void checkNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " should not be null");
        }
    }
}
