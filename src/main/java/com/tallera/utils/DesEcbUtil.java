/*
 * Decodes Base64 text, decrypts it with DES in ECB mode and PKCS5 padding, and returns the
 * plaintext as UTF-8.
 */
package com.tallera.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The firmware download's outer layer: Base64 of DES/ECB/PKCS5Padding ciphertext (the key's first 8 bytes).
 */
public class DesEcbUtil {

    public static String decrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the key's first 8 UTF-8 bytes and throws if there are fewer than 8.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // Wrong key or corrupted data makes doFinal throw, usually because of bad padding; the
        // exception is passed on to the caller.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
