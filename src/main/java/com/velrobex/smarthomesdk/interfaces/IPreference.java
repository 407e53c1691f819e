package com.velrobex.smarthomesdk.interfaces;

/**
 * Offer the more easy way to get the preference info from preference center
 */
public interface IPreference {

    /**
     * Get the value of the specify key and section variable
     *
     * @param  section The preference setting section
     * @param  key     The preference setting key
     * @param <T>      The value type
     * @return         The value
     */
    <T> T get(String section, String key);

    /**
     * Get the value of the specify key and section variable
     *
     * @param  section The preference setting section
     * @param  key     The preference setting key
     * @param  type    The default value
     * @param <T>      The value type
     * @return         The value
     */
    <T> T get(String section, String key, T type);

    /**
     * Put the value of the specify key and section variable to preference center
     *
     * @param  section The preference setting section
     * @param  key     The preference setting key
     * @param  value   The value
     * @param <T>      The value type
     * @return         The result of the put operation
     */
    <T> boolean put(String section, String key, T value);
}
