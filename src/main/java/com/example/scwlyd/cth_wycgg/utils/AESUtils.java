package com.example.scwlyd.cth_wycgg.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String ALGORITHM_AES = "AES/ECB/PKCS5Padding";
    /**
     * 16 bytes, so AES-128.
     */
    private static final String SECRET_KEY = "cth_wycgg_sv_key";

    /**
     * AES加密后Base64编码。NO_WRAP keeps the result on one line, because callers put it in a URL.
     * Returns "" if encryption fails.
     */
    public static String Base64encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
