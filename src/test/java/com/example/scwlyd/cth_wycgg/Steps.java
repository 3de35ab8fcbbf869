package com.example.scwlyd.cth_wycgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * What the tests do beside the app: wait for the stand-in's replies, call the stand-in as the app
 * or as its operator, and sign a user in.
 */
public final class Steps {
    static final int PORT = Integer.getInteger("http.proxyPort");
    private static int phones = (int) (System.nanoTime() % 1000000);

    /** idles the main looper until the condition holds (replies come from network threads) */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** a phone number no test has used yet */
    public static synchronized String newPhone() {
        return String.format("139%08d", phones++ % 100000000);
    }

    /** an operator hook of the stand-in, e.g. "sms?phone=13900000000" */
    public static String operator(String hook) {
        return get("http://127.0.0.1:" + PORT + "/operator/" + hook, Proxy.NO_PROXY);
    }

    /** an API call as the app sends it, e.g. api("User/GetUserInfo", "Token", token) */
    public static JsonObject api(String path, String... params) {
        StringBuilder url = new StringBuilder("http://api.app.example/api/" + path + "?");
        try {
            for (int i = 0; i < params.length; i += 2) {
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", PORT));
        return JsonParser.parseString(get(url.toString(), proxy)).getAsJsonObject();
    }

    private static String get(String url, Proxy proxy) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** registers a new user with the code the stand-in sent; returns the phone */
    public static String register(String password) {
        String phone = newPhone();
        api("User/sms", "telphone", phone, "sv", "");
        api("User/Register", "telphone", phone, "password", password, "smcode", operator("sms?phone=" + phone));
        return phone;
    }

    /** stores what LoginFragment stores after a login: token, phone, password and the user */
    public static String signIn(Context context, String phone, String password) {
        String token = api("user/login", "telphone", phone, "password", password)
                .getAsJsonObject("data").get("Token").getAsString();
        ShareUtile.saveStringToSpParams(context, "token_v", "v_token", token);
        ShareUtile.saveStringToSpParams(context, "phone_user_v", "v_user_phone", phone);
        ShareUtile.saveStringToSpParams(context, "pwd_user_v", "v_user_pwd", password);
        try {
            SharePreferenceObjectSaveUtil.saveObject(context, new UserInfoBean(new JSONObject(
                    api("User/GetUserInfo", "Token", token).getAsJsonObject("data").toString())));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return token;
    }

    /** the user's state as the stand-in holds it */
    public static JsonObject backendUser(String phone) {
        return JsonParser.parseString(operator("user?phone=" + phone)).getAsJsonObject();
    }

    /** the visible texts of a view tree, one per line */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** idles until no request is under way and their replies have been handled */
    public static void idleQuiet() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** a signed-in user whose car certification the operator has approved; returns the phone */
    public static String certifiedUser(Context context) {
        String phone = register("abc123");
        String token = signIn(context, phone, "abc123");
        api("User/AuthCar", "Token", token, "trueName", "王五", "carPlate", "川A12345", "imgCar", "AA==", "imgDrivingCard", "AA==", "imgRegCut", "AA==");
        operator("approve-car?phone=" + phone);
        signIn(context, phone, "abc123");
        return phone;
    }

    /** the signed-in user signs up for the ad at the station, as the task detail page does; returns the tid */
    public static String joinTask(Context context, String adid, String addid) {
        String token = ShareUtile.getStringSpParams(context, "token_v", "v_token");
        String tid = api("Task/TaskJoin", "Token", token, "adid", adid).get("data").getAsString();
        api("Task/TaskAddressUpdate", "Token", token, "tid", tid, "addid", addid);
        return tid;
    }

    /**
     * taps the button with a camera app installed (on first use the camera waits for the user to grant its permissions),
     * then answers the capture as the camera: a photo in EXTRA_OUTPUT
     */
    public static void takePhoto(Activity activity, View button) {
        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // set when the class loads, as in a new process: each test has its own storage folder,
        // which FileProvider's static cache of roots must learn too
        GlobalSettingParameter.K_CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/wlyc/";
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        boolean firstUse = activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        button.performClick();
        if (firstUse) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult(); // the newest: not the camera
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
            String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(activity.getApplication()).grantPermissions(asked);
            activity.onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
        }
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }
}
