/*
 * Reversible string encryption keyed by a string; init reports whether it can be used, and both
 * operations may throw.
 */
package com.velrobex.smarthomesdk.utils.preference;

@SuppressWarnings("WeakerAccess")
interface Encryption {

    boolean init() ;
    String decrypt(String key, String value) throws Exception;

    String encrypt(String key, String value) throws Exception;
}
