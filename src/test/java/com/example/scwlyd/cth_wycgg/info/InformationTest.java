/*
 * Tests the news, FAQ, about-us, agreement, feedback and invitation screens, plus an expired
 * session, each starting from main(). main() registers a fresh user, signs in and builds
 * MainActivity, and it stores the user's number in phone for later backend checks. Each screen is
 * reached by clicking a view and passing the clicked activity to next, which builds whatever
 * activity was started. texts flattens a window's text so assertions compare plain strings. http
 * fetches the invitation page through the local proxy as the friend's browser would, and find
 * searches a view tree for a type. next and texts are static and are reused by the city-picker and
 * start-screen tests.
 */
package com.example.scwlyd.cth_wycgg.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.view.activityFragment.BulletinFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.LiveFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.NoticeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** I1 news, I2 FAQ / about us / service text / feedback, I3 invitation: reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * Set by main(); backendUser lookups in a test depend on main() having run first.
     */
    private String phone;

    /** a new user, signed in, on the main screen */
    private MainActivity main() {
        phone = Steps.register("abc12345");
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** the screen the last click on `from` opened */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started screens in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is resolved from the intent's component name, so one helper can open any
            // screen. The intent itself is passed along, so the new activity sees its extras.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A name that does not resolve fails the test as an assertion rather than as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static String texts(Activity a) {
        return Steps.texts(a.getWindow().getDecorView());
    }

    @Test
    public void newsTabsListLiveNoticeAndBulletinArticles() {
        MainActivity main = main();
        main.findViewById(R.id.titlebar_right_image).performClick();
        FragmentActivity news = (FragmentActivity) next(main);
        Steps.idleUntil(() -> texts(news).contains("平台公告"));
        // The window's text begins with the title and the three tab labels in tab order.
        assertTrue(texts(news).startsWith("站内消息\n直播\n公告\n消息\n"));
        Fragment pages = news.getSupportFragmentManager().findFragmentById(R.id.main_framen);
        ViewPager pager = find(pages.getView(), ViewPager.class);
        Class<?>[] kinds = {LiveFragment.class, NoticeFragment.class, BulletinFragment.class};
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) ((ViewGroup) pages.getView()).getChildAt(0)).getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
            // this tag finds the page shown for tab i.
            Fragment page = pages.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertEquals(kinds[i], page.getClass());
            // Each page loads its list on its own, so the test waits until the page has some text.
            Steps.idleUntil(() -> !Steps.texts(page.getView()).isEmpty());
            shown[i] = Steps.texts(page.getView());
        }
        assertEquals("平台新增成都服务站\n春熙路服务站已开放贴膜服务。\n2024-05-02 10:00\n五月任务收益已结算\n五月任务收益已全部计入账户。\n2024-05-01 09:00\n", shown[0]);
        // The notice page must not contain the bulletin's word, which shows that the two lists are
        // kept apart.
        assertTrue(shown[1].startsWith("系统维护通知\n") && shown[1].contains("提现到账时间说明") && !shown[1].contains("平台"));
        assertEquals("平台公告\n请遵守交通规则，安全驾驶。\n2024-04-01 08:00\n", shown[2]);
    }

    @Test
    public void faqExpandsAboutUsAndServiceTextShowFeedbackIsKept() {
        MainActivity main = main();
        main.findViewById(R.id.personcenter).performClick();
        // Idling completes the switch to the personal-centre tab before its rows are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_general_quest).performClick();
        Activity faq = next(main);
        ExpandableListView questions = (ExpandableListView) faq.findViewById(R.id.el_quest);
        Steps.idleUntil(() -> texts(faq).contains("如何提现？"));
        // The answer text is absent until its group is expanded.
        assertFalse(texts(faq).contains("在我的钱包中申请提现"));
        // The third visible row is clicked as group position 2 with id 2, which should expand that
        // group.
        questions.performItemClick(questions.getChildAt(2), 2, 2);
        Steps.idleUntil(() -> texts(faq).contains("绑定银行卡或支付宝后，在我的钱包中申请提现。"));
        assertTrue(questions.isGroupExpanded(2));

        main.findViewById(R.id.rl_about_us).performClick();
        Activity about = next(main);
        // The about page fills two separate pieces of text, so the test waits for both.
        Steps.idleUntil(() -> texts(about).contains("example_service") && texts(about).contains("按行驶里程获得收益"));
        assertTrue(texts(about).contains("400-000-0000") && texts(about).contains("service@app.example"));

        main.findViewById(R.id.rl_cooperation_agreement).performClick();
        Activity service = next(main);
        Steps.idleUntil(() -> texts(service).contains("合作协议\n车主承接广告任务期间"));

        main.findViewById(R.id.rl_back_opinion).performClick();
        Activity feedback = next(main);
        feedback.findViewById(R.id.btn_login).performClick();
        // Submitting empty feedback is refused with a toast, and nothing is sent.
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  轨迹上传偶尔失败  ");
        feedback.findViewById(R.id.btn_login).performClick();
        // The feedback screen finishes only after a successful submit.
        Steps.idleUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject kept = Steps.backendUser(phone).getAsJsonArray("feedback").get(0).getAsJsonObject();
        // Exactly one entry shows that the refused empty submit stored nothing.
        assertEquals(1, Steps.backendUser(phone).getAsJsonArray("feedback").size());
        assertEquals("轨迹上传偶尔失败", kept.get("content").getAsString());
        assertEquals("android", kept.get("client").getAsString());
    }

    @Test
    public void invitedFriendRegistersThroughTheSharedLinkAndIsListed() throws Exception {
        MainActivity main = main();
        // The uid comes from the backend record, and it must appear in the shared link and on the
        // registration page.
        String uid = Steps.backendUser(phone).get("uid").getAsString();
        main.findViewById(R.id.personcenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_invitation_get_money).performClick();
        Activity invite = next(main);
        // The click is repeated inside the wait because the link comes from data loaded after the
        // screen opens. Until then, shared reports "null".
        Steps.idleUntil(() -> {
            invite.findViewById(R.id.ll_share_wx).performClick();
            return shared(Wechat.NAME).startsWith("http");
        });
        invite.findViewById(R.id.ll_share_wxf).performClick();
        // The moments click at 258 must leave the Wechat share untouched, so both platforms end up
        // holding the same link.
        String link = shared(Wechat.NAME);
        assertEquals("http://api.app.example/api/h5/reg?uid=" + uid, link);
        assertEquals(link, shared(WechatMoments.NAME));
        assertTrue(texts(invite).contains("邀请0人"));
        assertEquals("我邀请你一起赚钱", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getTitle());

        // the friend opens the link, asks for a code and registers on the page
        String page = http(link, null);
        assertTrue(page.contains("name=\"uid\" value=\"" + uid + "\""));
        String friend = Steps.newPhone();
        // Asks the backend to send the friend a code; operator then returns the code that was
        // sent.
        Steps.api("User/sms", "telphone", friend);
        // Resolving "/api/h5/reg" against the link keeps its host and replaces the path and query.
        // Only the password is URL-encoded; the other values contain no reserved characters.
        assertTrue(http(new URL(new URL(link), "/api/h5/reg").toString(), "uid=" + uid + "&telphone=" + friend
                + "&smcode=" + Steps.operator("sms?phone=" + friend) + "&password=" + URLEncoder.encode("abc12345", "UTF-8"))
                .contains("注册成功"));
        assertEquals(uid, Steps.backendUser(friend).get("inviter").getAsString());

        // The invitation screen is reopened so that it reloads the count after the friend
        // registered.
        main.findViewById(R.id.rl_invitation_get_money).performClick();
        Activity again = next(main);
        Steps.idleUntil(() -> texts(again).contains("邀请1人"));
        again.findViewById(R.id.tv_invite_num).performClick();
        // The list screen shows the count in its title, followed by one row per invited friend.
        assertEquals("邀请成功好友(1)\n" + friend + "\n", texts(next(again)));
        again.findViewById(R.id.ll_invitation_rule).performClick();
        Activity rule = next(again);
        Steps.idleUntil(() -> texts(rule).contains("邀请规则\n1. 在邀请页将邀请链接分享给好友。"));
    }

    @Test
    public void expiredSessionShowsTheServerMessageAndKeepsTheInviteListShut() {
        MainActivity main = main();
        // Logs the session out on the server with the token the app still holds, so the app's next
        // calls are refused.
        Steps.api("User/LogOut", "Token", ShareUtile.getStringSpParams(main, "token_v", "v_token"));
        main.findViewById(R.id.personcenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_invitation_get_money).performClick();
        Activity invite = next(main);
        Steps.idleUntil(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // With the session expired, tapping the invite count must start no screen.
        invite.findViewById(R.id.tv_invite_num).performClick();
        assertNull(shadowOf(invite).getNextStartedActivity());
        // Resetting clears the earlier toast, so the wait at 299 can only pass on a new one from
        // the FAQ screen.
        ShadowToast.reset();
        main.findViewById(R.id.rl_general_quest).performClick();
        next(main);
        Steps.idleUntil(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String shared(String platform) {
        // String.valueOf turns a missing share into "null", so callers can call startsWith and
        // equals without a null check.
        return String.valueOf(ShareSDK.getPlatform(platform).getLastShareParams() == null ? null
                : ShareSDK.getPlatform(platform).getLastShareParams().getUrl());
    }

    /** GET (form null) or POST a form, as the friend's browser does */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort"))));
        // A non-null form switches the request to a POST with an url-encoded body, written as
        // UTF-8.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes("UTF-8"));
            }
        }
        // The "\A" delimiter makes Scanner return the whole body as a single token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, including v itself,
     * or null if none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
