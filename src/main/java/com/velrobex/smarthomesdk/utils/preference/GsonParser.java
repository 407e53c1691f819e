package com.velrobex.smarthomesdk.utils.preference;

import android.text.TextUtils;

import java.lang.reflect.Type;

import unnamed.dky;

@SuppressWarnings("WeakerAccess")
public final class GsonParser implements Parser {
    private final dky gson;

    public GsonParser(dky gson) {
        this.gson = gson;
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        // A null or empty string returns null and is never passed to the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.a(json, type);
    }

    @Override
    public String toJson(Object object) {
        return gson.b(object);
    }
}
