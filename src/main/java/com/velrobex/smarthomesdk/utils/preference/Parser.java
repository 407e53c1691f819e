/*
 * Converts objects to and from JSON for a given type.
 */
package com.velrobex.smarthomesdk.utils.preference;

import java.lang.reflect.Type;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface Parser {
    <T> T fromJson(String json, Type type);
    String toJson(Object src);
}
