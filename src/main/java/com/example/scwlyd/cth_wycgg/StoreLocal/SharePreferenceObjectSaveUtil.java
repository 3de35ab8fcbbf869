/*
 * Serializes an object with Java serialization, Base64-encodes the bytes without line breaks and
 * stores the text through ShareUtile; reading runs the same steps in reverse. The one-argument
 * forms always use one fixed file and key, so each save overwrites the object saved before it.
 * Write failures are only printed; read failures come back as null.
 */
package com.example.scwlyd.cth_wycgg.StoreLocal;

import android.content.Context;
import android.util.Base64;

import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储: a Serializable object kept as Base64 text in SharedPreferences. Without a file and key
 * the user's object goes to GlobalSettingParameter.APP_SHAREPREFERENCE_NAME.
 */
public class SharePreferenceObjectSaveUtil {
    private static final String OBJECT_KEY = GlobalSettingParameter.APP_SHAREPREFERENCE_NAME + "_key";

    public static void saveObject(Context context, Object object) {
        saveObject(context, object, GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, OBJECT_KEY);
    }

    public static void saveObject(Context context, Object object, String file, String key) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // An object that is not Serializable throws here, so nothing is stored and the earlier
            // value stays.
            oos.writeObject(object);
            // Closing flushes the object stream's buffered bytes into bos; calling toByteArray
            // before this could miss data.
            oos.close();
            String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            ShareUtile.saveStringToSpParams(context, file, key, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** null when nothing is saved or it can no longer be read */
    public static Object readObject(Context context) {
        return readObject(context, GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, OBJECT_KEY);
    }

    public static Object readObject(Context context, String file, String key) {
        try {
            // A missing key reads as empty text, which decodes to no bytes, so the
            // ObjectInputStream constructor throws and the catch returns null.
            byte[] bytes = Base64.decode(ShareUtile.getStringSpParams(context, file, key), Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
