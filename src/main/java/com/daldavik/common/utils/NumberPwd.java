package com.daldavik.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a value (a request code, a PIN) before it is sent; requests that carry one also send
 * numberPwd "1" so that the server decodes it.
 */
public class NumberPwd {

    public static String encryption(String value) {
        if (value == null) {
            return "";
        }
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x5A);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
