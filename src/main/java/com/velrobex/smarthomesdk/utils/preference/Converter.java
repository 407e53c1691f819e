/*
 * Turns a value into a string for storage and back again, using the stored DataInfo to rebuild the
 * value.
 */
package com.velrobex.smarthomesdk.utils.preference;

@SuppressWarnings("WeakerAccess")
interface Converter {

    <T> String toString(T object);

    <T> T fromString(String rawValue, DataInfo dataInfo);
}
