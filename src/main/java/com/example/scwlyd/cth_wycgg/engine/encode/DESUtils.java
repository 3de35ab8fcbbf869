/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The public String methods turn text into bytes and hand off to the private
 * byte-array methods. Those build a fresh key, cipher and IV on every call, so calls share no
 * state. Decoding gets the text back only when given the same key string that was used to encode.
 */
package com.example.scwlyd.cth_wycgg.engine.encode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {

    /**
     * With PKCS5 padding the output grows to the next multiple of 8 bytes: 5 input bytes give 8,
     * and 8 input bytes give 16.
     */
    private static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";


    /**
     * DES加密字符串
     *
     * @param data 待加密字符串
     * @return 加密后的字符串
     * @throws Exception 异常
     */
    public static String encode(String secretKey,String data) throws Exception {
        byte[] bt = encode(secretKey,data.getBytes());
        // Base64.DEFAULT wraps long output and appends a newline, and decode with the same flag
        // accepts that form back.
        return new String(Base64.encode(bt, Base64.DEFAULT));
    }

    /**
     * DES解密字符串
     *
     * @param data 待解密字符串
     * @return 解密后的字符串
     * @throws Exception 异常
     */
    public static String decode(String secretKey,String data) throws Exception {
        // Malformed Base64 throws IllegalArgumentException here, outside the wrapping try block of
        // the byte-level method.
        byte[] bt = decode(secretKey, Base64.decode(data, Base64.DEFAULT));
        return new String(bt);
    }

    /**
     * DES加密字节数组
     *
     * @param data 待加密字节数组
     * @return 加密后的字节数组
     * @throws Exception 异常
     */
    private static byte[] encode(String secretKey, byte[] data) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key string and throws if it has fewer.
        try {
            // 创建一个DESKeySpec对象
            DESKeySpec desKey = new DESKeySpec(secretKey.getBytes());
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // 用密匙初始化Cipher对象
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            // 现在，获取数据并加密
            // 正式执行加密操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception whose cause is the original error.
            throw new Exception(e);
        }
    }

    /**
     * DES解密字节数组
     *
     * @param data 待解密字节数组
     * @return 解密后的字节数组
     * @throws Exception 异常
     */
    private static byte[] decode(String secretKey, byte[] data) throws Exception {
        try {
            // 创建一个DESKeySpec对象
            DESKeySpec desKey = new DESKeySpec(secretKey.getBytes());
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // 用密匙初始化Cipher对象
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            // This IV must match the one used in encode, or the first decrypted block comes out
            // garbled.
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            // 现在，获取数据并解密
            // 正式执行解密操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
