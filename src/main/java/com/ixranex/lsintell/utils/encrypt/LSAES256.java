package com.ixranex.lsintell.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encoding of serials, lock keys and VIP passwords: AES-256/ECB/PKCS5Padding with
 * the fixed key below, carried as Base64 text (no line breaks). The stand-in server uses this
 * same class.
 */
public class LSAES256 {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final byte[] KEY = {
            0x4C, 0x53, 0x69, 0x6E, 0x74, 0x65, 0x6C, 0x6C,
            0x2D, 0x37, 0x31, 0x30, 0x2D, 0x4B, 0x65, 0x79,
            0x1F, 0x2E, 0x3D, 0x4C, 0x5B, 0x6A, 0x79, 0x08,
            0x17, 0x26, 0x35, 0x44, 0x53, 0x62, 0x71, 0x0E
    };

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Encrypts the UTF-8 bytes of text; returns Base64 text. */
    public static String encryptPwd(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(text.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Decrypts Base64 text made by encryptPwd; returns the plain bytes (UTF-8 text). */
    public static byte[] decryptPwd(String base64) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }
}
