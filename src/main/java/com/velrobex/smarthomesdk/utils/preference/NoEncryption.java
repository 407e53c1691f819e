/*
 * Encodes values only as Base64 and ignores the key argument, so no cipher is applied.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.util.Base64;

@SuppressWarnings("WeakerAccess")
public class NoEncryption implements Encryption {
    @Override
    public String encrypt(String key, String value) {
        return encodeBase64(value.getBytes());
    }

    @Override
    public String decrypt(String key, String encryptedValue){
        return new String(decodeBase64(encryptedValue));
    }

    String encodeBase64(byte[] bytes) {
        // Base64.DEFAULT inserts line breaks in long output, and decoding with DEFAULT accepts
        // them.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    @Override
    public boolean init() {
        return true;
    }
}
