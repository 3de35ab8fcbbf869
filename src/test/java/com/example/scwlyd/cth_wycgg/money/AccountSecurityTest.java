/*
 * Tests the Alipay binding, the login-password change, setting the withdrawal password and
 * changing the phone number, all reached from the account-security screen. accountSecurity
 * registers and signs in a user, taps the side-menu row, checks the intent and returns the
 * controller, so tests can pause and resume it to refresh its labels. click taps and then waits
 * for an exact toast, so each form check is written as a tap plus its expected message. code fills
 * a phone number, taps "get code" and types the code read back from the backend. next comes from
 * MoneyTest and asserts the started class before building it.
 */
package com.example.scwlyd.cth_wycgg.money;

import static com.example.scwlyd.cth_wycgg.money.MoneyTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.view.AccountSecurtyActivity;
import com.example.scwlyd.cth_wycgg.view.AlipayActivity;
import com.example.scwlyd.cth_wycgg.view.ChangeLoginPswActivity;
import com.example.scwlyd.cth_wycgg.view.ChangePhoneActivity;
import com.example.scwlyd.cth_wycgg.view.LoginActivity;
import com.example.scwlyd.cth_wycgg.view.WithdrawalPswActivity;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** W4-W5: Alipay, login password, withdrawal password and phone, reached from account security. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    static final String PWD = "abc12345";
    /**
     * Set by accountSecurity, so each test uses the user it registered.
     */
    String phone;

    /** a signed-in user on the side menu's account-security screen */
    ActivityController<AccountSecurtyActivity> accountSecurity() {
        phone = Steps.register(PWD);
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_account_security).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent is checked before it is used, so a wrong target fails here rather than inside
        // build.
        assertEquals(AccountSecurtyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountSecurtyActivity.class, intent).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        // It polls rather than checking once, because some messages only appear after a server
        // reply.
        Steps.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** taps "get code" and answers with the code the stand-in sent */
    void code(Activity a, int phoneField, String to, int codeField) {
        type(a, phoneField, to);
        // The code is read only after the "sent" toast, so the backend has stored it by then.
        click(a, R.id.tv_get_phone_code, "验证码已发送");
        type(a, codeField, Steps.operator("sms?phone=" + to));
    }

    @Test
    public void bindingAlipayShowsOnAccountSecurity() {
        ActivityController<AccountSecurtyActivity> security = accountSecurity();
        // The binding label is filled after the user data loads, so the test waits for it. The
        // phone label is then expected to show the signed-in number.
        Steps.idleUntil(() -> text(security.get(), R.id.tv_is_AlipayBinding).equals("未绑定"));
        assertEquals(phone, text(security.get(), R.id.tv_user_phone_securty));
        security.get().findViewById(R.id.rl_AlipayBinding).performClick();
        AlipayActivity alipay = next(security.get(), AlipayActivity.class);
        // The three taps show the order of checks: name first, then account, then the bind request
        // succeeds.
        click(alipay, R.id.but_alipay_faqishenqing, "请输入绑定支付宝支付的真实姓名");
        type(alipay, R.id.et_alipay_name, "王五");
        click(alipay, R.id.but_alipay_faqishenqing, "请输入支付宝账号");
        type(alipay, R.id.et_alipay_zhanghao, "ww@example.com");
        click(alipay, R.id.but_alipay_faqishenqing, "绑定成功");
        assertEquals("ww@example.com", Steps.backendUser(phone).get("alipayAccount").getAsString());
        assertEquals("王五", Steps.backendUser(phone).get("alipayName").getAsString());
        // Pause and resume make the screen reload, so the label changes to bound.
        security.pause().resume();
        Steps.idleUntil(() -> text(security.get(), R.id.tv_is_AlipayBinding).equals("已绑定"));
    }

    @Test
    public void changedLoginPasswordLogsIn() {
        ActivityController<AccountSecurtyActivity> security = accountSecurity();
        security.get().findViewById(R.id.rl_change_login_psw).performClick();
        ChangeLoginPswActivity change = next(security.get(), ChangeLoginPswActivity.class);
        assertEquals(phone, text(change, R.id.tv_my_phone));
        type(change, R.id.et_old_psw, "wrong123");
        type(change, R.id.et_new_psw, "newpass9");
        // Missing confirmation, a mismatch and a wrong old password are reported in that order,
        // each on its own tap.
        click(change, R.id.btn_change_psw, "请输入确认新密码");
        type(change, R.id.et_new_psw_sure, "newpass8");
        click(change, R.id.btn_change_psw, "新密码与确认新密码不一致");
        type(change, R.id.et_new_psw_sure, "newpass9");
        click(change, R.id.btn_change_psw, "原密码错误");
        // A refused change keeps the screen open; only success finishes it at 530.
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_psw, PWD);
        click(change, R.id.btn_change_psw, "密码修改成功");
        assertTrue(change.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_uer_phone, phone);
        type(login, R.id.et_user_psw, PWD);
        // After the change, the old password is refused at login.
        click(login, R.id.btn_login, "手机号或密码错误");
        type(login, R.id.et_user_psw, "newpass9");
        login.findViewById(R.id.btn_login).performClick();
        Steps.idleUntil(() -> {
            // Loops because the first started intent may be the permission request. Each call
            // removes one intent, so the loop runs until main starts.
            Intent started = shadowOf(login).getNextStartedActivity(); // the first asks for the location permission
            return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    @Test
    public void withdrawalPasswordIsSetWithAnSmsCode() {
        ActivityController<AccountSecurtyActivity> security = accountSecurity();
        assertEquals("未设置", text(security.get(), R.id.tv_is_set));
        security.get().findViewById(R.id.rl_withdrawal_set_psw).performClick();
        WithdrawalPswActivity set = next(security.get(), WithdrawalPswActivity.class);
        type(set, R.id.et_phone_withdrawal, "13800000000");
        // A number other than the signed-in one is refused before any code is sent.
        click(set, R.id.tv_get_phone_code, "请输入与登录号码相符的电话号码");
        code(set, R.id.et_phone_withdrawal, phone, R.id.et_sms_withdrawal);
        type(set, R.id.et_psw_withdrawal, "13579");
        type(set, R.id.et_psw_withdrawal_sure, "13579");
        // A five-digit password is refused; the next attempt uses six digits.
        click(set, R.id.btn_set_withdrawal, "密码必须是6位数字");
        type(set, R.id.et_psw_withdrawal, "135790");
        type(set, R.id.et_psw_withdrawal_sure, "135790");
        set.findViewById(R.id.btn_set_withdrawal).performClick();
        Steps.idleUntil(set::isFinishing);
        assertNotEquals("135790", ((UserInfoBean) SharePreferenceObjectSaveUtil.readObject(set)).getCheckPwd()); // not kept in plain
        assertTrue(Steps.backendUser(phone).get("withdrawPwdSet").getAsBoolean());
        // Pause and resume reload the account screen so it shows the new state.
        security.pause().resume();
        assertEquals("已设置", text(security.get(), R.id.tv_is_set));
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() {
        ActivityController<AccountSecurtyActivity> security = accountSecurity();
        security.get().findViewById(R.id.rl_change_phone).performClick();
        ChangePhoneActivity change = next(security.get(), ChangePhoneActivity.class);
        assertEquals(phone, text(change, R.id.tv_user_old_phone));
        String newPhone = Steps.newPhone();
        code(change, R.id.et_new_psw_set, newPhone, R.id.et_phone_code);
        String sent = text(change, R.id.et_phone_code);
        // Picks a code that differs from the real one, so the server must answer with the
        // wrong-code message.
        type(change, R.id.et_phone_code, sent.equals("000000") ? "111111" : "000000");
        click(change, R.id.btn_sure_phone, "验证码错误");
        type(change, R.id.et_phone_code, sent);
        click(change, R.id.btn_sure_phone, "手机号更换成功");
        // Success also opens a dialog that states the new number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Steps.texts(dialog.getWindow().getDecorView()).contains("更换手机号成功\n您当前手机号已成功变更为" + newPhone + "\n"));
        // The backend record is now found under the new number.
        assertEquals(newPhone, Steps.backendUser(newPhone).get("telphone").getAsString());
    }
}
