/*
 * Wraps cipher text in a header that records how to rebuild the value, and parses that header back
 * into a DataInfo. The header's type character decides whether the value is read back as an
 * object, list, set or map. For example, the list ["a"] with cipher text X becomes
 * java.lang.String##1@X, which deserialize turns into TYPE_LIST with value class String, no key
 * class, and cipher text X.
 */
package com.velrobex.smarthomesdk.utils.preference;

import com.velrobex.smarthomesdk.def.exceptions.PreferenceGetFailedException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores the cipher text behind a header naming the value's type:
 * {@code <valueClass>#<keyClass>#<dataType>@<cipherText>}. Lists, sets and maps are named by
 * their first element (key class is empty except for maps).
 */
final class Serializer {

    private static final String FIELD = "#";
    private static final char HEADER_END = '@';

    <T> String serialize(String cipherText, T value) {
        PreferenceUtils.checkNull("Cipher text", cipherText);
        PreferenceUtils.checkNull("Value", value);
        char dataType = DataInfo.TYPE_OBJECT;
        String keyClass = "";
        String valueClass = value.getClass().getName();
        if (value instanceof Map) {
            dataType = DataInfo.TYPE_MAP;
            Map<?, ?> map = (Map<?, ?>) value;
            // An empty map gets Object for both key and value class, so it reads back as
            // Map<Object,Object>.
            keyClass = Object.class.getName();
            valueClass = Object.class.getName();
            if (!map.isEmpty()) {
                Map.Entry<?, ?> entry = map.entrySet().iterator().next();
                // Only the first entry is examined. A null key or value in that entry makes
                // getClass throw NullPointerException.
                keyClass = entry.getKey().getClass().getName();
                valueClass = entry.getValue().getClass().getName();
            }
        } else if (value instanceof List || value instanceof Set) {
            dataType = value instanceof List ? DataInfo.TYPE_LIST : DataInfo.TYPE_SET;
            Collection<?> collection = (Collection<?>) value;
            // The list or set is named by its first element alone, so ["a", 1] is recorded as a
            // String list. A null first element throws NullPointerException.
            valueClass = collection.isEmpty() ? Object.class.getName()
                    : collection.iterator().next().getClass().getName();
        }
        return valueClass + FIELD + keyClass + FIELD + dataType + HEADER_END + cipherText;
    }

    DataInfo deserialize(String serialized) throws PreferenceGetFailedException {
        // Class names never contain '@', so the first '@' always ends the header, even when the
        // cipher text itself contains '@'.
        int end = serialized.indexOf(HEADER_END);
        if (end < 0) {
            throw new PreferenceGetFailedException();
        }
        // Passing a limit of -1 keeps empty fields, so java.lang.String##1 still splits into three
        // parts with an empty key class.
        String[] header = serialized.substring(0, end).split(FIELD, -1);
        if (header.length != 3 || header[2].length() != 1) {
            throw new PreferenceGetFailedException();
        }
        try {
            Class<?> valueClazz = Class.forName(header[0]);
            // An empty key field becomes a null keyClazz, which is the case for every type except
            // maps.
            Class<?> keyClazz = header[1].isEmpty() ? null : Class.forName(header[1]);
            // The type character is not checked against the four constants. An unknown character
            // is read back as a single object.
            return new DataInfo(header[2].charAt(0), serialized.substring(end + 1), keyClazz, valueClazz);
        } catch (ClassNotFoundException e) {
            throw new PreferenceGetFailedException();
        }
    }
}
