package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrobex.smarthomesdk.def.exceptions.PreferenceGetFailedException;

/**
 * One SharedPreferences file per category, holding the serialized strings.
 */
final class Storage {

    private final SharedPreferences preferences;

    Storage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    <T> boolean put(String key, T value) {
        PreferenceUtils.checkNull("Key", key);
        return preferences.edit().putString(key, String.valueOf(value)).commit();
    }

    /**
     * A value that an older version stored as something other than a string cannot be read here.
     */
    @SuppressWarnings("unchecked")
    <T> T get(String key) throws PreferenceGetFailedException {
        Object value = preferences.getAll().get(key);
        if (value != null && !(value instanceof String)) {
            throw new PreferenceGetFailedException();
        }
        return (T) value;
    }

    boolean delete(String key) {
        return preferences.edit().remove(key).commit();
    }

    boolean deleteAll() {
        return preferences.edit().clear().commit();
    }

    boolean contains(String key) {
        return preferences.contains(key);
    }

    long count() {
        return preferences.getAll().size();
    }
}
