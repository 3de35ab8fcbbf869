/*
 * Robolectric tests that drive the login, registration, forgotten-password and logout screens the
 * way a user does. They type into fields, click, then check toasts, the intents the screens start
 * and the login saved in shared preferences (token, phone and password under file and key pairs).
 * Steps registers users, signs them in and calls the backend's API and operator endpoints. Backend
 * answers arrive asynchronously, so each check waits on a Steps.idleUntil condition before
 * asserting. The static helpers type, text, open, login and code are shared by all the tests.
 */
package com.example.scwlyd.cth_wycgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.view.AgreementActivity;
import com.example.scwlyd.cth_wycgg.view.ForgetPswActivity;
import com.example.scwlyd.cth_wycgg.view.LoginActivity;
import com.example.scwlyd.cth_wycgg.view.RegisteredActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/** A2-A5: log in, register, forgot password, log out, as a user meets them; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test starts with fine location granted; loginToastsWhatIsWrongAndStays withdraws it to
     * reach the login screen's denial path.
     */
    @Before
    public void locationAllowedBefore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is no EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the link and takes the next started intent from the shadow, which consumes it. It
     * checks the target class, then builds that activity with the same intent through setup, so
     * any extras reach it.
     */
    static <T extends Activity> T open(Activity from, int link, Class<T> cls) {
        from.findViewById(link).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Builds a fresh LoginActivity on each call and only clicks; the caller waits for the outcome,
     * usually a toast.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_uer_phone, phone);
        type(login, R.id.et_user_psw, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** taps "get code" and reads the SMS the stand-in sent */
    static String code(Activity a, int button, String phone) {
        // Clears earlier toasts, so the wait below cannot be satisfied by a code sent for an
        // earlier request.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Steps.idleUntil(() -> ShadowToast.showedToast("验证码已发送"));
        // Returns the code the backend holds for this phone, which the tests then type as the user
        // would.
        return Steps.operator("sms?phone=" + phone);
    }

    @Test
    public void logInOpensMainAndStoresTheLogin() {
        // Steps.register creates a user with this password and returns its phone number.
        String phone = Steps.register("abc12345");
        LoginActivity login = login(phone, "abc12345");
        Steps.idleUntil(() -> ShadowToast.showedToast("登陆成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login saves phone, password and token in shared preferences; the auto-login
        // test depends on these three values.
        assertEquals(phone, ShareUtile.getStringSpParams(login, "phone_user_v", "v_user_phone"));
        assertEquals("abc12345", ShareUtile.getStringSpParams(login, "pwd_user_v", "v_user_pwd"));
        String token = ShareUtile.getStringSpParams(login, "token_v", "v_token");
        // The saved token must be live: the backend's user info for it has the same phone.
        assertEquals(phone, Steps.api("User/GetUserInfo", "Token", token).getAsJsonObject("data").get("telphone").getAsString());
    }

    @Test
    public void loginToastsWhatIsWrongAndStays() {
        String phone = Steps.register("abc12345");
        // Each case is phone, password and expected toast, in the order the screen checks them:
        // empty phone, malformed phone, empty password, wrong password.
        String[][] cases = {{"", "x", "请输入手机号"}, {"1234", "x", "请输入正确的手机号码！"}, {phone, "", "请输入密码"},
                {phone, "wrong999", "手机号或密码错误"}};
        for (String[] c : cases) {
            LoginActivity login = login(c[0], c[1]);
            // Waits for the latest toast to equal the expected one, because the wrong-password
            // case needs the backend's reply.
            Steps.idleUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals("", ShareUtile.getStringSpParams(login, "token_v", "v_token"));
        }
        // the location permission is asked for by the login screen itself, which tells the answer
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Uses the request code the activity itself used, so the simulated answer reaches its
        // permission branch.
        int request = shadowOf(login).getLastRequestedPermission().requestCode;
        login.onRequestPermissionsResult(request, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("gps权限申请失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredLoginAndLeftRegistrationLeaveTheAppUsable() throws Exception {
        // newPhone gives an unregistered number. The current proxy port is kept so it can be
        // restored.
        String phone = Steps.newPhone(), port = System.getProperty("http.proxyPort");
        // The socket takes a free port and closes at the end of the try, leaving a port nothing
        // listens on. With the proxy set to it, requests fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Drops pooled connections so the client cannot reuse one to the working proxy and has
            // to dial the closed port.
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            login(phone, "abc12345"); // the login gets no answer (404)
            // A progress dialog is showing while the login waits for its answer; after the failure
            // it must be gone.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Steps.idleQuiet();
        } finally {
            // Restored even if an assertion fails, otherwise later tests would send everything to
            // the closed port.
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the user leaves the registration screen before the code request is answered
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            ActivityController<RegisteredActivity> reg = Robolectric.buildActivity(RegisteredActivity.class).setup();
            type(reg.get(), R.id.et_phone, phone);
            // The click, the countdown tick and the destroy all run while this lock is held, so
            // the screen is destroyed before any answer can reach it.
            synchronized (backend.Backend.class) { // the stand-in answers once the screen is gone
                reg.get().findViewById(R.id.tv_get_phone_code).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // the countdown's first tick sends it
                reg.pause().stop().destroy();
            }
            // Waits until the backend holds a code for the phone, which shows the request was
            // handled. The sleep gives its callback time to reach the destroyed screen.
            Steps.idleUntil(() -> !Steps.operator("sms?phone=" + phone).equals("no code"));
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void autoLoginNeedsTokenPhoneAndPassword() {
        String phone = Steps.register("abc12345");
        // Saves a login as after a successful login, so a newly built LoginActivity has what it
        // needs to log in by itself.
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(auto, R.id.et_uer_phone));
        Steps.idleUntil(() -> ShadowToast.showedToast("登陆成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());

        ShareUtile.saveStringToSpParams(auto, "token_v", "v_token", ""); // as after a logout
        ShadowToast.reset();
        LoginActivity manual = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two seconds of main looper time give any auto login the chance to start; the checks
        // below then show none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(manual, R.id.et_uer_phone));
        assertNull(shadowOf(manual).getNextStartedActivity());
        assertFalse(ShadowToast.showedToast("登陆成功"));
    }

    @Test
    public void registerWithTheSmsCodeAndReadTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisteredActivity reg = open(login, R.id.tv_registered_user, RegisteredActivity.class);
        open(reg, R.id.tv_user_agreement, AgreementActivity.class);
        assertEquals("获取token失败", ShadowToast.getTextOfLatestToast()); // no login yet, no text

        String phone = Steps.newPhone();
        type(reg, R.id.et_phone, phone);
        String code = code(reg, R.id.tv_get_phone_code, phone);
        // Once the code is sent, the button shows a countdown in parentheses and ignores taps.
        assertTrue(text(reg, R.id.tv_get_phone_code).startsWith("("));
        assertFalse(reg.findViewById(R.id.tv_get_phone_code).isClickable());
        // Seven seconds of looper time are enough for the countdown to run out and restore the
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("获取验证码", text(reg, R.id.tv_get_phone_code));

        type(reg, R.id.et_phone_code, code);
        type(reg, R.id.et_psw, "abc12345");
        type(reg, R.id.et_psw_copy, "abc12345");
        ((CheckBox) reg.findViewById(R.id.cb_access)).setChecked(true);
        reg.findViewById(R.id.btn_register_user).performClick();
        // Success finishes the registration screen, so isFinishing marks the moment to check the
        // toast.
        Steps.idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, Steps.backendUser(phone).get("telphone").getAsString());

        // Signed in now, the agreement screen can fetch its text, and the wait is for that text to
        // appear.
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        AgreementActivity agreement = open(Robolectric.buildActivity(RegisteredActivity.class).setup().get(),
                R.id.tv_user_agreement, AgreementActivity.class);
        Steps.idleUntil(() -> text(agreement, R.id.tv_user_agreement).startsWith("用户协议"));
    }

    @Test
    public void registerChecksTheFormAndTheCode() {
        String taken = Steps.register("abc12345");
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        String phone = Steps.newPhone();
        type(reg, R.id.et_phone, phone);
        String code = code(reg, R.id.tv_get_phone_code, phone);
        // Each case is code, password, confirmation, checkbox ("1" ticked), expected toast:
        // letters only, seven characters, a mismatch, an unticked box, a wrong code. The wrong
        // code is 000000, or 111111 when the real one is 000000, so it never matches.
        String[][] cases = {{code, "abcdefgh", "abcdefgh", "0", "密码需为8位以上字母和数字组合"},
                {code, "abc1234", "abc1234", "1", "密码需为8位以上字母和数字组合"},
                {code, "abc12345", "abc12346", "1", "登陆密码与确认登陆密码不一致"},
                {code, "abc12345", "abc12345", "0", "请勾选同意用户协议"},
                {code.equals("000000") ? "111111" : "000000", "abc12345", "abc12345", "1", "验证码错误"}};
        for (String[] c : cases) {
            // Reset before each case so the previous case's toast cannot satisfy the wait.
            ShadowToast.reset();
            type(reg, R.id.et_phone_code, c[0]);
            type(reg, R.id.et_psw, c[1]);
            type(reg, R.id.et_psw_copy, c[2]);
            ((CheckBox) reg.findViewById(R.id.cb_access)).setChecked(c[3].equals("1"));
            reg.findViewById(R.id.btn_register_user).performClick();
            Steps.idleUntil(() -> c[4].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(reg.isFinishing());
        }
        // None of the refused attempts created an account for the phone.
        assertEquals("no such user", Steps.operator("user?phone=" + phone));

        // a phone that is registered already
        type(reg, R.id.et_phone, taken);
        type(reg, R.id.et_phone_code, code);
        reg.findViewById(R.id.btn_register_user).performClick();
        Steps.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordSetsTheNewOne() {
        String phone = Steps.register("abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPswActivity forget = open(login, R.id.tv_forget_psw, ForgetPswActivity.class);
        type(forget, R.id.et_phone_user, phone);
        String code = code(forget, R.id.tv_get_code, phone);
        type(forget, R.id.et_psw_ago_set, "new12345");
        type(forget, R.id.et_psw_ago_set_sure, "new12345");
        // A code that cannot be the real one (same choice as in registerChecksTheFormAndTheCode)
        // must be refused before the right one is tried.
        type(forget, R.id.et_sm_code, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.btn_get_psw).performClick();
        Steps.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_sm_code, code);
        forget.findViewById(R.id.btn_get_psw).performClick();
        Steps.idleUntil(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password is rejected and the new one logs in.
        login(phone, "abc12345");
        Steps.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(phone, "new12345");
        Steps.idleUntil(() -> ShadowToast.showedToast("登陆成功"));
    }

    @Test
    public void logOutFromTheSideMenu() {
        String phone = Steps.register("abc12345");
        String token = Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second screen is open too; logout must finish it as well as the main screen.
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        main.findViewById(R.id.btn_loginout).performClick();
        Steps.idleUntil(() -> ShadowToast.showedToast("退出成功"));
        assertEquals("", ShareUtile.getStringSpParams(main, "token_v", "v_token"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Steps.idleUntil(() -> reg.isFinishing() && main.isFinishing());
        // The backend no longer accepts the old token.
        assertFalse(Steps.api("User/GetUserInfo", "Token", token).get("result").getAsBoolean());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen reached after logout shows no saved phone.
        assertEquals("", text(login, R.id.et_uer_phone));
    }
}
