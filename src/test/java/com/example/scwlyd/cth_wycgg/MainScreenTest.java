/*
 * Robolectric tests for the main screen of a signed-in user: side menu and tabs, home earnings,
 * task lists by city, the personal centre, the update dialog, keep-alive services and tapped push
 * notifications. open() fills the shared fields: it registers a user unless phone is set, signs
 * in, builds MainActivity and waits until the home tab has data. Tests that need particular
 * backend data set phone or token first, then prepare the data through Steps.api and
 * Steps.operator before calling open. controller lets a test drive the lifecycle afterwards; pause
 * then resume makes the screen reload.
 */
package com.example.scwlyd.cth_wycgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.service.AliveJobService;
import com.example.scwlyd.cth_wycgg.service.DaemonService;
import com.example.scwlyd.cth_wycgg.service.PlayerMusicService;
import com.example.scwlyd.cth_wycgg.view.AboutUsActivity;
import com.example.scwlyd.cth_wycgg.view.AccountSecurtyActivity;
import com.example.scwlyd.cth_wycgg.view.AddBankActivity;
import com.example.scwlyd.cth_wycgg.view.FeedbackActivity;
import com.example.scwlyd.cth_wycgg.view.GeneralQuestActivity;
import com.example.scwlyd.cth_wycgg.view.IncomeDetailActivity;
import com.example.scwlyd.cth_wycgg.view.InvitationActivity;
import com.example.scwlyd.cth_wycgg.view.MyTaskActivity;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.example.scwlyd.cth_wycgg.view.ServiceActivity;
import com.example.scwlyd.cth_wycgg.view.SinglePixelActivity;
import com.example.scwlyd.cth_wycgg.view.TaskDetailActivity;
import com.example.scwlyd.cth_wycgg.view.WithDrawalActivity;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeO;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.widget.UpdateDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

/** M1-M7: the main screen a signed-in user lands on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, resume or destroy the screen after open.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Null until a test or open sets it; open only registers when it is null, so a test can
     * register and prepare a user first.
     */
    private String phone;
    private String token;

    /**
     * open waits for FragmentHomeO.homeBean to be non-null, so a value left by an earlier test
     * would end that wait before this screen has loaded its own data.
     */
    @Before
    public void freshProcess() {
        // a new app process holds no home data yet
        FragmentHomeO.homeBean = null;
    }

    @Test
    public void sideMenuByDragAndIconTabsAndTitleBar() {
        open();
        // In the drawer layout the content is child 1 and the menu child 0; while the menu is open
        // the content's left edge sits at the menu's width.
        View content = ((ViewGroup) main.findViewById(R.id.dl)).getChildAt(1);
        View menu = ((ViewGroup) main.findViewById(R.id.dl)).getChildAt(0);
        // A rightward drag from x=60 to x=300 opens the menu; the leftward one below closes it.
        drag(60, 300);
        assertEquals(menu.getWidth(), content.getLeft());
        // The replace removes each '>' that ends a text, together with its newline, before
        // comparing the menu's texts.
        assertEquals("我的\n账户安全\n意见反馈\n合作协议\n检查更新\n当前版本 V1.0\n退出登录\n", Steps.texts(menu).replace(">\n", ""));
        drag(300, 20);
        assertEquals(0, content.getLeft());
        click(R.id.titlebar_left_image);
        assertEquals(menu.getWidth(), content.getLeft());
        assertNextStarted(R.id.rl_account_security, AccountSecurtyActivity.class);
        assertNextStarted(R.id.rl_back_opinion, FeedbackActivity.class);
        assertNextStarted(R.id.rl_cooperation_agreement, ServiceActivity.class);
        // A leftward drag from just past the menu's right edge also closes it.
        drag(menu.getWidth() + 20, 10);
        assertEquals(0, content.getLeft());

        assertEquals("首页\n任务\n商户管理\n个人中心\n", Steps.texts(main.findViewById(R.id.tabbarview)));
        // Tabs and the text each page must show are paired by index. Home comes last, so the test
        // ends on the home tab; each click must also colour that tab's label with the selected
        // colour.
        int[] tabs = {R.id.tb_task, R.id.required, R.id.tb_merchants, R.id.personcenter, R.id.homepage};
        String[] shows = {"进行中的任务", "需求管理", "商户管理", "资产明细", "今日收益"};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            String page = Steps.texts(main.findViewById(R.id.tab_content_layout));
            assertTrue(page, page.contains(shows[i]));
            TextView label = (TextView) main.findViewById(tabs[i]).findViewById(R.id.tabbaritem_text);
            assertEquals(main.getResources().getColor(R.color.tabbaritem_select_color), label.getCurrentTextColor());
        }
        assertNextStarted(R.id.titlebar_right_image, NewsActivity.class);
    }

    @Test
    public void homeTabShowsTodaysEarningsAndRefreshesAtMidnight() {
        phone = Steps.register("abc123");
        token = Steps.signIn(app, phone, "abc123");
        certify();
        // Joins the task for ad 1; the data field is the task id used below.
        String tid = Steps.api("Task/TaskJoin", "Token", token, "adid", "1").get("data").getAsString();
        // Uploads the five photo fields, which the operator then approves.
        Steps.api("Task/UpFilmChk", "Token", token, "tid", tid, "typ", "1",
                "pic1", "cGlj", "pic2", "cGlj", "pic3", "cGlj", "pic4", "cGlj", "pic5", "cGlj");
        Steps.operator("approve-photos?phone=" + phone);
        // Two track points three and two minutes back, 0.1 degrees of latitude apart; the home
        // tab's figures are then compared with the backend's task totals.
        drive(tid, 3, 30.60, 2, 30.70);
        open();
        JsonObject task = task();
        assertEquals("0.94", text(R.id.tv_now_day_get));
        assertEquals(String.format("%.2f", task.get("priceTotal").getAsDouble()), text(R.id.tv_total_get_price));
        assertEquals(String.format("%.2f", task.get("mileNow").getAsDouble()), text(R.id.tv_total_lc));
        assertEquals("53", text(R.id.tv_num_day_sy));

        drive(tid, 1, 30.80, 0, 30.80);
        // Sending the alarm receiver's broadcast plays the midnight alarm, after which the home
        // tab must reload mileage and today's earnings.
        main.sendBroadcast(new Intent(main, MainActivity.AlarmReceiver.class));
        // Copied into a final local for the lambda; the wait ends once the shown mileage equals
        // the backend's.
        final String mile = String.format("%.2f", task().get("mileNow").getAsDouble());
        Steps.idleUntil(() -> text(R.id.tv_total_lc).equals(mile));
        assertEquals("1.89", text(R.id.tv_now_day_get));
    }

    @Test
    public void taskListsOfMyCityAndOpeningATask() {
        locate("成都市", "75");
        open();
        click(R.id.tb_task);
        final ViewGroup page = (ViewGroup) main.findViewById(R.id.tab_content_layout);
        final ListView ongoing = (ListView) page.findViewById(R.id.mlv_ongoing_list);
        final ListView history = (ListView) page.findViewById(R.id.mlv_end_task_list);
        // Waits until the history list has an adapter and the banner has two pages, then one more
        // second so the lists are laid out.
        Steps.idleUntil(() -> history.getAdapter() != null && banner(page).getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String texts = Steps.texts(page);
        assertTrue(texts, texts.startsWith("成都市\n进行中的任务\n饮品品牌车身广告\n"));
        assertTrue(texts, texts.contains("家电卖场双倍里程广告") && texts.contains("历史任务\n汽车保养季车身广告\n"));
        assertTrue(texts, texts.contains("认证后可见"));

        // The user is not certified yet, so tapping an ongoing task shows a prompt; confirming
        // closes it and opens the certification screen.
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Steps.texts(prompt.getWindow().getDecorView()).contains("请是否认证车主"));
        prompt.findViewById(R.id.confirm).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(OwnerCertificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        certify();
        // After the operator approves, pause and resume make the screen reload the user, and the
        // wait is for the stored status to become 2.
        controller.pause().resume();
        Steps.idleUntil(() -> ((UserInfoBean) SharePreferenceObjectSaveUtil.readObject(main)).getStatus() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Now certified, the second ongoing task and the first history task open the detail screen
        // with ad ids 2 and 3.
        ongoing.performItemClick(ongoing.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("adidtodetail"));
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("adidtodetail"));
    }

    @Test
    public void cityWithoutTasksAndLapsedLogin() {
        // A city with no tasks: a toast, the page shows only the city name and the banner has no
        // pages.
        locate("绵阳市", "240");
        open();
        click(R.id.tb_task);
        final ViewGroup page = (ViewGroup) main.findViewById(R.id.tab_content_layout);
        Steps.idleUntil(() -> ShadowToast.showedToast("暂无数据"));
        assertEquals("绵阳市\n", Steps.texts(page));
        assertEquals(0, banner(page).getAdapter().getCount());

        // Logs the token out at the backend; on resume the screen finds the login lapsed and says
        // so.
        Steps.api("User/Logout", "Token", token);
        controller.pause().resume();
        Steps.idleUntil(() -> ShadowToast.showedToast("登录失效，请重新登录"));
    }

    @Test
    public void personalCentreBalancesAndRows() {
        phone = Steps.register("abc123");
        // Operator bills: type 2 with fee 5.5 shows as the red envelope amount, type 3 with fee 2
        // as the frozen amount ("2.0").
        Steps.operator("bill?phone=" + phone + "&typ=2&fee=5.5");
        Steps.operator("bill?phone=" + phone + "&typ=3&fee=2");
        open();
        click(R.id.personcenter);
        Steps.idleUntil(() -> text(R.id.tv_task_red_envelope).equals("5.5"));
        JsonObject user = Steps.backendUser(phone);
        // String.valueOf of the backend's double gives the same format as the screen, for example
        // "5.5".
        assertEquals(String.valueOf(user.get("awardCanOut").getAsDouble()), text(R.id.tv_total_get));
        assertEquals("2.0", text(R.id.tv_task_freeze_money));
        assertEquals("0.0", text(R.id.tv_task_get));
        assertEquals("0.0", text(R.id.tv_withdrawal_money));

        int[] rows = {R.id.rl_owner_certification, R.id.rl_invitation_get_money, R.id.rl_my_task, R.id.rl_general_quest,
                R.id.rl_about_us, R.id.rl_bank_code_us, R.id.tv_withdrawal};
        Class<?>[] screens = {OwnerCertificationActivity.class, InvitationActivity.class, MyTaskActivity.class,
                GeneralQuestActivity.class, AboutUsActivity.class, AddBankActivity.class, WithDrawalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertNextStarted(rows[i], screens[i]);
        }
        Intent income = assertNextStarted(R.id.rl_date_detail, IncomeDetailActivity.class);
        // The income detail screen receives the shown total as its "total" extra.
        assertEquals(text(R.id.tv_total_get), income.getStringExtra("total"));
    }

    @Test
    public void updateCheckDownloadsWithProgressAndCancelStopsIt() throws InterruptedException {
        open();
        // The backend reports version 1.0 here, so opening shows no update dialog; the finally
        // block restores 1.0 for later tests.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        try {
            Steps.operator("version?v=2.0");
            click(R.id.rl_update_version);
            Steps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(Steps.texts(update.getWindow().getDecorView()).startsWith("示例应用v2.0版本\n1. 优化任务轨迹上传"));
            update.findViewById(R.id.version_pop_update_info_comfirm_button).performClick();
            ProgressBar progress = (ProgressBar) update.findViewById(R.id.version_pop_update_progress);
            // The download shows a determinate progress bar from 0 to 100.
            assertTrue(progress.isShown() && !progress.isIndeterminate() && progress.getMax() == 100);
            Steps.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The completed download is 256 KiB and is handed to an install intent.
            assertEquals(256 * 1024, new File(install.getData().getPath()).length());
            assertFalse(update.isShowing());

            // must=1 makes the update compulsory: after resume, a new dialog shows whose cancel
            // button does not close it.
            Steps.operator("version?v=2.1&must=1");
            controller.pause().resume();
            Steps.idleUntil(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
            final Dialog forced = ShadowDialog.getLatestDialog();
            forced.findViewById(R.id.version_pop_update_info_cancel_button).performClick();
            assertTrue(forced.isShowing());
            forced.findViewById(R.id.version_pop_update_info_comfirm_button).performClick();
            // Cancelling the running download closes the dialog.
            forced.findViewById(R.id.version_pop_update_progress_cancel_button).performClick();
            assertFalse(forced.isShowing());
            final File apk = new File(app.getExternalFilesDir(null), "Apk/cth2.1.apk");
            // Waits for the file to appear, then gives 1.5 seconds; a file smaller than the full
            // 256 KiB, no install intent and no toast show the download stopped.
            Steps.idleUntil(apk::exists);
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(apk.length() < 256 * 1024);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            Steps.operator("version?v=1.0");
        }
    }

    @Test
    public void keepAliveScreenOffOnServicesAndJob() {
        open();
        // Opening starts DaemonService, then PlayerMusicService, and schedules a periodic job for
        // AliveJobService.
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PlayerMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        // Screen off starts SinglePixelActivity with a window one pixel wide; screen on finishes
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pixelIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), pixelIntent.getComponent().getClassName());
        SinglePixelActivity pixel = Robolectric.buildActivity(SinglePixelActivity.class, pixelIntent).setup().get();
        assertEquals(1, pixel.getWindow().getAttributes().width);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());

        // Destroying the main screen stops DaemonService, and screen off no longer starts the
        // one-pixel screen.
        controller.pause().stop().destroy();
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappedPushOpensNewsOverMainWhenAppNotInFront() {
        // another app in front, or no task of the app's own (its process was killed)
        for (String pkg : new String[] {"com.android.launcher3", null}) {
            onTop(pkg, "com.android.launcher3.Launcher");
            tapPush("{\"type\":\"http\"}");
            // the latest started comes first: NewsActivity, then MainActivity beneath it
            assertEquals(NewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // With one of the app's own screens in front, only the news screen is started, in a new
        // task.
        onTop(app.getPackageName(), OwnerCertificationActivity.class.getName());
        tapPush("{\"type\":\"http\"}");
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Pushes whose type is not "http", or that have no type, start nothing.
        tapPush("{\"type\":\"text\"}");
        tapPush("{\"url\":\"x\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** signs in (a new user unless one is set) and opens the main screen, waiting for the home tab */
    private void open() {
        if (phone == null) {
            phone = Steps.register("abc123");
        }
        token = Steps.signIn(app, phone, "abc123");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits for the home data and the mileage text, so the tests start on a loaded home tab.
        Steps.idleUntil(() -> FragmentHomeO.homeBean != null && !text(R.id.tv_total_lc).isEmpty());
    }

    /** the phone's location fix, in a city (its name and numeric code) */
    private void locate(String city, String code) {
        // Both location permissions are granted before the location is simulated; the city name
        // and code travel in the location's extras, and the coordinates are the same for every
        // city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("cityCode", code);
        fix.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** the user sends the certification, the operator approves it */
    private void certify() {
        Steps.api("User/AuthCar", "Token", token, "trueName", "张三", "carPlate", "川A12345",
                "imgCar", "cGlj", "imgDrivingCard", "cGlj", "imgRegCut", "cGlj");
        Steps.operator("approve-car?phone=" + phone);
    }

    /** two track points, minutesAgo apart, at the given latitudes (as tracking uploads them) */
    private void drive(String tid, int minutesAgo1, double lat1, int minutesAgo2, double lat2) {
        // Formats in the default time zone. The second point gets one extra second, so it is later
        // than the first even if both minute offsets were equal. Example: drive(tid, 3, ..., 2,
        // ...) gives now minus 180 s and now minus 119 s.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Steps.api("Task/TaskLogAdd", "Token", token, "tid", tid, "tastlogs", "[{\"lat\":" + lat1 + ",\"lng\":104.06,\"createTime\":\""
                + f.format(new Date(now - minutesAgo1 * 60000L)) + "\"},{\"lat\":" + lat2 + ",\"lng\":104.06,\"createTime\":\""
                + f.format(new Date(now - minutesAgo2 * 60000L + 1000)) + "\"}]");
    }

    private JsonObject task() {
        // The first task of the backend's record for this user.
        return Steps.backendUser(phone).getAsJsonArray("tasks").get(0).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** the view of that id the user sees (hidden tabs and the hidden title bar do not count) */
    private static View findShown(View v, int id) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees return
        // null at once and the first shown match in depth-first order wins.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        // If no shown view has the id, findShown returns null and the click throws
        // NullPointerException.
        click(findShown(main.getWindow().getDecorView(), id));
    }

    private void click(View v) {
        v.performClick();
        // One second of main looper time after each click lets posted work and animations run
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent assertNextStarted(int id, Class<?> screen) {
        return assertNextStarted(findShown(main.getWindow().getDecorView(), id), screen);
    }

    private Intent assertNextStarted(View v, Class<?> screen) {
        click(v);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** a finger drag across the main screen from x to x */
    private void drag(float from, float to) {
        View dl = main.findViewById(R.id.dl);
        long t = SystemClock.uptimeMillis();
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (int i = 1; i <= 10; i++) {
            dl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 200, 0));
        }
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, to, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The banner's pager is the first ViewPager child of roll_view_pager; without one the test
     * fails with an AssertionError.
     */
    private static ViewPager banner(View page) {
        ViewGroup roll = (ViewGroup) page.findViewById(R.id.roll_view_pager);
        for (int i = 0; i < roll.getChildCount(); i++) {
            if (roll.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) roll.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }

    /** the task in front: that activity's, or none at all when pkg is null */
    private void onTop(String pkg, String cls) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // String.valueOf keeps ComponentName from getting null; when pkg is null the task list is
        // empty anyway.
        top.topActivity = new ComponentName(String.valueOf(pkg), cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(pkg == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList() : Collections.singletonList(top));
    }

    private void tapPush(String extra) {
        // Plays the broadcast of an opened notification, with the given JSON as its extra, then
        // runs the main looper so the receiver acts.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
