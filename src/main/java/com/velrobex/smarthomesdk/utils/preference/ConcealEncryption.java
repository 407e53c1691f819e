package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;
import android.util.Base64;

import com.facebook.cipher.IntegrityException;

import unnamed.ckm;
import unnamed.ckp;
import unnamed.cku;
import unnamed.ckv;
import unnamed.ckw;

class ConcealEncryption implements Encryption {
    private final cku crypto;

    public ConcealEncryption(Context context) {
        ckp cipherConfig = new ckp(context, ckv.KEY_256);
        crypto = ckm.a().a(cipherConfig);
    }

    @Override
    public boolean init() {
            return crypto.a();
    }

    @Override
    public String encrypt(String key, String value) {
        ckw associatedData = ckw.a(key);
        // getBytes here and new String in decrypt both use the platform default charset, so the
        // two sides must run with the same one.
        byte[] encrypted = crypto.a(value.getBytes(), associatedData);
        // NO_WRAP output has no line breaks. decrypt decodes it with the same flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String value) throws IntegrityException {
        ckw ad = ckw.a(key);
        byte[] fromBase64 = Base64.decode(value, Base64.NO_WRAP);
        byte[] original = crypto.b(fromBase64, ad);
        return new String(original);
    }
}
