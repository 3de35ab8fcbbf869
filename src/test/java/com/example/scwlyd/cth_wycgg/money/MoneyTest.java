/*
 * Tests income details, withdrawal and bank-card binding from the personal centre. certified
 * registers a user, logs in through the API for a token and gets car certification approved. With
 * earn, it also joins ad 1, has its photos approved and uploads two track points so the task
 * earns, then signs the app in. personalCentre opens the tab and waits until the shown balance
 * equals the backend's awardCanOut, and rows reads one tab of the income details through its
 * adapter. boxes types a six-digit withdrawal password, token reads the app's stored token, and
 * next builds a started activity after checking its class.
 */
package com.example.scwlyd.cth_wycgg.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.view.AddBankActivity;
import com.example.scwlyd.cth_wycgg.view.BandleBankOneActivity;
import com.example.scwlyd.cth_wycgg.view.BandleBankPwbActivity;
import com.example.scwlyd.cth_wycgg.view.IncomeDetailActivity;
import com.example.scwlyd.cth_wycgg.view.WithDrawalActivity;
import com.example.scwlyd.cth_wycgg.view.WithdrawalPswActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** W1-W3: income details, withdrawal and bank cards, reached from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    static final String PWD = "abc12345";

    /** a signed-in user certified as 张三; with earn, also a running task that has earned from two track points */
    static String certified(boolean earn) {
        String phone = Steps.register(PWD);
        // This token is separate from the app's own sign-in at 649; token() later returns the
        // app's.
        String token = Steps.api("user/login", "telphone", phone, "password", PWD).getAsJsonObject("data").get("Token").getAsString();
        Steps.api("User/AuthCar", "Token", token, "trueName", "张三", "carPlate", "川A12345", "imgCar", "aQ==", "imgDrivingCard", "aQ==", "imgRegCut", "aQ==");
        Steps.operator("approve-car?phone=" + phone);
        if (earn) {
            // The new task's id from data names the task for the photo and track calls.
            String tid = Steps.api("Task/TaskJoin", "Token", token, "adid", "1").get("data").getAsString();
            Steps.api("Task/UpFilmChk", "Token", token, "tid", tid, "typ", "1", "pic1", "aQ==", "pic2", "aQ==", "pic3", "aQ==", "pic4", "aQ==", "pic5", "aQ==");
            Steps.operator("approve-photos?phone=" + phone);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            // Two points 0.05 degrees of latitude apart, stamped two minutes and one minute ago in
            // yyyy-MM-dd HH:mm:ss form.
            Steps.api("Task/TaskLogAdd", "Token", token, "tid", tid, "tastlogs", "[{\"lat\":30.60,\"lng\":104.06,\"createTime\":\""
                    + f.format(new Date(now - 120000)) + "\"},{\"lat\":30.65,\"lng\":104.06,\"createTime\":\"" + f.format(new Date(now - 60000)) + "\"}]");
        }
        // Signing the app in last means its session starts after every backend change is in place.
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, PWD);
        return phone;
    }

    /** the personal-centre tab once the totals have arrived */
    static ActivityController<MainActivity> personalCentre(String phone) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.personcenter).performClick();
        // String.valueOf(double) gives the text the label must show, such as "0.0" for nothing;
        // 724 relies on that form.
        String canOut = String.valueOf(Steps.backendUser(phone).get("awardCanOut").getAsDouble());
        // The null check covers the tab's views not being inflated yet on early polls.
        Steps.idleUntil(() -> main.findViewById(R.id.tv_total_get) != null
                && ((TextView) main.findViewById(R.id.tv_total_get)).getText().toString().equals(canOut));
        return c;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** the rows tab i of the income details shows, once loaded */
    static String rows(FragmentActivity detail, int tab) {
        Fragment pager = detail.getSupportFragmentManager().findFragmentById(R.id.main_framen);
        ListView[] list = new ListView[1];
        Steps.idleUntil(() -> {
            // The child fragments are created lazily, so they are searched again on each poll. Tab
            // 0 maps to IncomFragment, 1 to RedDetailFragment, 2 to FreezeFragment and 3 to
            // WithdrawalFragment.
            for (Fragment f : pager.getChildFragmentManager().getFragments())
                if (f.getView() != null && f.getClass().getSimpleName().equals(new String[]{"IncomFragment", "RedDetailFragment", "FreezeFragment", "WithdrawalFragment"}[tab]))
                    list[0] = f.getView().findViewById(R.id.lv_live);
            // A one-element array holds the list because the lambda cannot assign a local.
            return list[0] != null && list[0].getAdapter() != null;
        });
        StringBuilder sb = new StringBuilder();
        // getView with a null convert view binds each row afresh, so rows past the screen are read
        // too.
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) sb.append(Steps.texts(list[0].getAdapter().getView(i, null, list[0])));
        return sb.toString();
    }

    @Test
    public void incomeDetailsShowEachKindOfBill() {
        String phone = certified(true);
        // Adds a type-2 bill of 5 and a type-3 bill of 2, which must appear as "+5" on tab 1 and
        // "+2" on tab 2.
        Steps.operator("bill?phone=" + phone + "&typ=2&fee=5");
        Steps.operator("bill?phone=" + phone + "&typ=3&fee=2");
        MainActivity main = personalCentre(phone).get();
        String total = ((TextView) main.findViewById(R.id.tv_total_get)).getText().toString();
        main.findViewById(R.id.rl_date_detail).performClick();
        IncomeDetailActivity detail = next(main, IncomeDetailActivity.class);
        assertEquals(total, ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        assertTrue(Steps.texts(detail.getWindow().getDecorView()).contains("到账金额\n红包明细\n冻结金额\n提现明细\n"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String task = Steps.backendUser(phone).get("awardTask").getAsString();
        // The row must hold the task-income label, today's date with an HH:mm time and "+" the
        // task award, with its dot escaped. The actual rows are the failure message.
        assertTrue(rows(detail, 0), rows(detail, 0).matches("任务收益\n" + today + " \\d\\d:\\d\\d\n\\+" + task.replace(".", "\\.") + "\n"));
        assertTrue(rows(detail, 1), rows(detail, 1).matches("红包\n" + today + " .*\n\\+5\n"));
        assertTrue(rows(detail, 2), rows(detail, 2).matches("冻结\n" + today + " .*\n\\+2\n"));
        // No withdrawal has happened yet, so tab 3 has no rows.
        assertEquals("", rows(detail, 3));
    }

    @Test
    public void withdrawingTakesTheBalanceAndListsIt() {
        String phone = certified(true);
        // Binds Alipay directly through the API using the app's token, so the withdrawal has
        // somewhere to go.
        Steps.api("User/BindAlipay", "Token", token(), "title", "zs@example.com", "remark", "张三");
        ActivityController<MainActivity> main = personalCentre(phone);
        String total = ((TextView) main.get().findViewById(R.id.tv_total_get)).getText().toString();
        main.get().findViewById(R.id.tv_withdrawal).performClick();
        WithDrawalActivity withdrawal = next(main.get(), WithDrawalActivity.class);
        assertEquals(total, ((TextView) withdrawal.findViewById(R.id.tv_yue)).getText().toString());
        withdrawal.findViewById(R.id.btn_tixian).performClick();
        Steps.idleUntil(() -> "提现申请已提交\n预计5-10个工作日到账".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = Steps.backendUser(phone);
        // The whole shown total moves to awardOut, leaving awardCanOut at zero.
        assertEquals(total, user.get("awardOut").getAsString());
        assertEquals(0, user.get("awardCanOut").getAsDouble(), 0);
        // a second tap sends the same cached balance again
        withdrawal.findViewById(R.id.btn_tixian).performClick();
        Steps.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, Steps.backendUser(phone).get("awardOut").getAsString());

        // Pause and resume refresh the tab: the balance is now "0.0" and the withdrawn label shows
        // the old total.
        main.pause().resume();
        Steps.idleUntil(() -> ((TextView) main.get().findViewById(R.id.tv_total_get)).getText().toString().equals("0.0"));
        assertEquals(total, ((TextView) main.get().findViewById(R.id.tv_withdrawal_money)).getText().toString());
        main.get().findViewById(R.id.rl_date_detail).performClick();
        assertTrue(rows(next(main.get(), IncomeDetailActivity.class), 3).matches("提现到支付宝\n.*\n\\+" + total.replace(".", "\\.") + "\n"));
    }

    @Test
    public void withdrawalIsRefusedWithoutBalanceOrDestination() {
        String phone = certified(false);
        ActivityController<MainActivity> main = personalCentre(phone);
        main.get().findViewById(R.id.tv_withdrawal).performClick();
        next(main.get(), WithDrawalActivity.class).findViewById(R.id.btn_tixian).performClick();
        // With nothing earned, the refusal toast appears at once, without any server round trip.
        assertEquals("提现金额过低", ShadowToast.getTextOfLatestToast());

        // A second user who has earnings but no bound destination; signing in switches the app to
        // this user.
        String earner = certified(true);
        main = personalCentre(earner);
        main.get().findViewById(R.id.tv_withdrawal).performClick();
        next(main.get(), WithDrawalActivity.class).findViewById(R.id.btn_tixian).performClick();
        Steps.idleUntil(() -> "请先绑定银行卡或支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // The refused withdrawal must leave awardOut at zero.
        assertEquals(0, Steps.backendUser(earner).get("awardOut").getAsDouble(), 0);
    }

    @Test
    public void bindingABankCardAfterTheWithdrawalPassword() {
        String phone = certified(false);
        Steps.api("User/sms", "Token", token(), "telphone", phone, "sv", "");
        // Sets the withdrawal password 246810 on the backend with a fresh SMS code, before the
        // screen asks for it.
        Steps.api("User/SetPwdC", "Token", token(), "telphone", phone, "smCode", Steps.operator("sms?phone=" + phone), "checkPWD", "246810");
        MainActivity main = personalCentre(phone).get();
        main.findViewById(R.id.rl_bank_code_us).performClick();
        AddBankActivity banks = next(main, AddBankActivity.class);
        banks.findViewById(R.id.add_bank_rl).performClick();
        BandleBankPwbActivity pwd = next(banks, BandleBankPwbActivity.class);
        // The log size is taken before the password is typed, so the check at 781 covers only what
        // follows.
        int logged = ShadowLog.getLogs().size();
        // Filling the sixth box submits, and a correct password starts the card form.
        boxes(pwd, "246810");
        Steps.idleUntil(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        BandleBankOneActivity form = next(pwd, BandleBankOneActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        form.findViewById(R.id.btn_add).performClick();
        // A name that differs from the certified owner's name is refused locally.
        assertEquals("输入姓名与车主姓名不符，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card)).setText("510104199001011234");
        ((EditText) form.findViewById(R.id.et_bank_num)).setText("6222021234567890");
        ((EditText) form.findViewById(R.id.et_bank)).setText("工商银行");
        for (int id : new int[]{R.id.iv_show_car_photo, R.id.iv_show_photo_bank_zheng, R.id.iv_show_photo_bei}) {
            form.findViewById(id).performClick();
            if (id == R.id.iv_show_car_photo) { // the camera, which waits for its permissions on first use
                // Steps.takePhoto completes the camera flow opened from this dialog option.
                Steps.takePhoto(form, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
                continue;
            }
            // The other two images use the gallery option. It returns a file Uri with RESULT_OK,
            // as a picker would.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_zl_camera).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File("stubs/backend/ad-blue.png"))));
        }
        form.findViewById(R.id.btn_add).performClick();
        Steps.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // neither the withdrawal password nor the token, ID or card number reach the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size()))
            for (String secret : new String[]{"246810", token(), "510104199001011234", "6222021234567890"})
                assertFalse(item.msg, item.msg.contains(secret));
        // A successful bind starts the card list.
        AddBankActivity listed = next(form, AddBankActivity.class);
        // The card number is masked, with only its last four digits shown.
        Steps.idleUntil(() -> Steps.texts(listed.getWindow().getDecorView()).contains("工商银行\n**** **** ****\n7890\n"));
        JsonObject card = Steps.backendUser(phone).getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("510104199001011234", card.get("IDNumber").getAsString());
        // The back ID image reaches the backend as a stored .jpg.
        assertTrue(card.get("imgIDCardBack").getAsString().endsWith(".jpg"));
    }

    @Test
    public void bankCardGatesAndChecks() {
        String phone = Steps.register(PWD);
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, PWD);
        BandleBankPwbActivity pwd = Robolectric.buildActivity(BandleBankPwbActivity.class).setup().get();
        boxes(pwd, "246810");
        // With no withdrawal password set, typing six digits only brings a prompt to set one.
        Steps.idleUntil(() -> "请先设置提现密码".equals(ShadowToast.getTextOfLatestToast()));
        pwd.findViewById(R.id.tv_set_pwd).performClick();
        assertEquals(WithdrawalPswActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        Steps.api("User/sms", "Token", token(), "telphone", phone, "sv", "");
        // The password is set to 246811, so the 246810 typed next is wrong.
        Steps.api("User/SetPwdC", "Token", token(), "telphone", phone, "smCode", Steps.operator("sms?phone=" + phone), "checkPWD", "246811");
        boxes(pwd, "246810");
        Steps.idleUntil(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no next screen.
        assertNull(shadowOf(pwd).getNextStartedActivity());
        BandleBankOneActivity form = Robolectric.buildActivity(BandleBankOneActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        form.findViewById(R.id.btn_add).performClick();
        // An uncertified user is refused before any other field is checked.
        assertEquals("请先认证车主", ShadowToast.getTextOfLatestToast());

        // Registers and signs in a new, certified user; the form is rebuilt so it sees this user.
        certified(false);
        form = Robolectric.buildActivity(BandleBankOneActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card)).setText("51010419900101123");
        ((EditText) form.findViewById(R.id.et_bank_num)).setText("6222021234567890");
        ((EditText) form.findViewById(R.id.et_bank)).setText("工商银行");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(" 正确输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_card)).setText("510104199001011234");
        form.findViewById(R.id.btn_add).performClick();
        // Once every field is valid, the first photo check is reached.
        assertEquals("身份证正面照不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** types the withdrawal password into the six boxes; the sixth submits */
    static void boxes(Activity a, String digits) {
        int[] ids = {R.id.et_first, R.id.et_second, R.id.et_third, R.id.et_fouth, R.id.et_five, R.id.et_sixth};
        // Character i goes into box i, so digits must have at least six characters.
        for (int i = 0; i < 6; i++) ((EditText) a.findViewById(ids[i])).setText(digits.substring(i, i + 1));
    }

    /** the token the app holds */
    static String token() {
        return ShareUtile.getStringSpParams(RuntimeEnvironment.getApplication(), "token_v", "v_token");
    }
}
