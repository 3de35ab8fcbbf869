/*
 * Wraps DESUtils with the key from EncodeConstDefine and exposes a lazily created shared instance
 * whose methods return text instead of throwing.
 */
package com.example.scwlyd.cth_wycgg.engine.encode;

public class EncodeHelper {
    private static EncodeHelper mInstance = null;
    private String mDefaultSecretKey = "";

    public static EncodeHelper getInstance(){
        if(mInstance == null) {
            mInstance = new EncodeHelper();
        }

        return mInstance;
    }

    /**
     * On any failure the stack trace is printed and the empty string is returned, so callers get
     * "" rather than an exception.
     */
    public String encodeData(String data){
         try {
             return DESUtils.encode(EncodeConstDefine.DEFAULT_SECRET_KEY, data);
         }catch (Exception e){
             e.printStackTrace();
         }finally {
         }
        return "";
    }

    public String decodeData(String encryptedText){
        try {
            return DESUtils.decode(EncodeConstDefine.DEFAULT_SECRET_KEY, encryptedText);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
        }
        return "";
    }
}
