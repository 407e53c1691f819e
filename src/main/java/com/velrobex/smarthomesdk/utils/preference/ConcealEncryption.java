/*
 * Encrypts strings with the Conceal library, using a 256-bit key kept in a key chain backed by
 * shared preferences. The key argument is bound as associated data, so a cipher text decrypts only
 * when the same key string is supplied. Results are Base64 with no line breaks.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;
import android.util.Base64;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;

class ConcealEncryption implements Encryption {
    private final Crypto crypto;

    public ConcealEncryption(Context context) {
        SharedPrefsBackedKeyChain cipherConfig = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        crypto = AndroidConceal.get().createDefaultCrypto(cipherConfig);
    }

    @Override
    public boolean init() {
            // Reports whether the crypto backend can be used on this device.
            return crypto.isAvailable();
    }

    @Override
    public String encrypt(String key, String value) throws Exception {
        Entity associatedData = Entity.create(key);
        // Uses the platform default charset, and decrypt rebuilds the string with the same
        // default.
        byte[] encrypted = crypto.encrypt(value.getBytes(), associatedData);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String value) throws Exception {
        Entity ad = Entity.create(key);
        byte[] fromBase64 = Base64.decode(value, Base64.NO_WRAP);
        byte[] original = crypto.decrypt(fromBase64, ad);
        return new String(original);
    }
}
