/*
 * Adapts Gson to the Parser interface. Null or empty JSON yields null without calling Gson.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

@SuppressWarnings("WeakerAccess")
public final class GsonParser implements Parser {
    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
