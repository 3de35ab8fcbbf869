/*
 * Drives MainActivity under Robolectric against the backend reached through the proxy Steps uses,
 * checking that GPS fixes taken while cb_start_end is checked are filtered, uploaded and credited.
 * The helpers build a user step by step: registered, then certified, then with a joined task, then
 * with approved posting photos; openMain signs that user in and launches the activity. Fixes go in
 * through the shadow LocationManager, and the tests sleep on the wall clock because the app's
 * 5-second throttle and its timers use real time. Results are read from the screen, from toasts
 * and from the server's record of the user through operator hooks.
 */
package com.example.scwlyd.cth_wycgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.scwlyd.cth_wycgg.view.HomeSelectCityActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.example.scwlyd.cth_wycgg.view.UploadImageActivity;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeO;
import com.google.gson.JsonObject;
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

/** T5: tracking a drive while cb_start_end is checked; points uploaded, earnings on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * PWD is used both to register and to log in; PIC is a short base64 string sent wherever the
     * API takes an image.
     */
    private static final String PWD = "123456", PIC = "aGVsbG8=";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by certifiedUser and read by joinTask and userWithRunningTask, so within a test
     * certifiedUser must run before either of them.
     */
    private String token;
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private CheckBox box;

    @Before
    public void freshProcess() {
        FragmentHomeO.homeBean = null; // a static: a new process starts without a home task
        // Granted for the whole application before each test, so every MainActivity that openMain
        // builds starts with location access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String certifiedUser() {
        String phone = Steps.register(PWD);
        // Logs in through the API rather than through Steps.signIn, so nothing is written to
        // preferences yet; openMain signs in later.
        token = Steps.api("user/login", "telphone", phone, "password", PWD).getAsJsonObject("data").get("Token").getAsString();
        // cityId "2" matches the city that joinTask asks for ads in.
        Steps.api("User/AuthCar", "Token", token, "trueName", "张三", "carPlate", "川A12345", "cityId", "2",
                "imgCar", PIC, "imgDrivingCard", PIC, "imgRegCut", PIC);
        Steps.operator("approve-car?phone=" + phone);
        return phone;
    }

    private String joinTask() {
        // The data is an array of arrays; the first ad of the first inner array is taken.
        String adid = Steps.api("Ad/GetListTop", "Token", token, "cityId", "2", "top", "10").getAsJsonArray("data")
                .get(0).getAsJsonArray().get(0).getAsJsonObject().get("adId").getAsString();
        String tid = Steps.api("Task/TaskJoin", "Token", token, "adid", adid).get("data").getAsString();
        // The station id is fixed at "1".
        Steps.api("Task/TaskAddressUpdate", "Token", token, "tid", tid, "addid", "1");
        return tid;
    }

    /** a certified user whose joined task's posting photos were approved */
    private String userWithRunningTask() {
        String phone = certifiedUser();
        // joinTask runs first, since it supplies the tid; typ "1" is the same value
        // closedGateStartsNothing expects UploadImageActivity to receive for posting photos.
        Steps.api("Task/UpFilmChk", "Token", token, "tid", joinTask(), "typ", "1",
                "pic1", PIC, "pic2", PIC, "pic3", PIC, "pic4", PIC, "pic5", PIC);
        Steps.operator("approve-photos?phone=" + phone);
        return phone;
    }

    private void openMain(String phone) {
        Steps.signIn(app, phone, PWD);
        // setup() runs create, start and resume, so the activity's own launch logic has already
        // run on return.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        box = (CheckBox) main.findViewById(R.id.cb_start_end);
        // Waits for the home task request to be answered, because the checkbox handlers read
        // FragmentHomeO.homeBean.
        Steps.idleUntil(() -> FragmentHomeO.homeBean != null);
    }

    private String screen() {
        return Steps.texts(main.getWindow().getDecorView());
    }

    private void start() {
        // The toast count is taken before the click so that an older "开始任务" toast cannot end the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        box.performClick();
        Steps.idleUntil(() -> ShadowToast.shownToastCount() > toasts && "开始任务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isChecked());
    }

    /** a fix from the GPS; with sleep, it comes more than 5 s after the last accepted one */
    private void drive(double lat, Bundle city, boolean sleep) throws InterruptedException {
        if (sleep) {
            Thread.sleep(5100); // the app's throttle and its timers run on the wall clock
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(104.06);
        fix.setTime(System.currentTimeMillis());
        // The extras carry the city bundle; when it is null the fix names no city.
        fix.setExtras(city);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the main looper so the app's listener has handled the fix before drive returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits 5.1 s, as long as the tracking timer's period and a little more */
    private void wait5s() throws InterruptedException {
        Thread.sleep(5100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject task(String phone) {
        // Each test joins only one task, so the first entry is that task.
        return Steps.backendUser(phone).getAsJsonArray("tasks").get(0).getAsJsonObject();
    }

    private void uploadAnswered(int toasts) {
        // Toasts beginning with "awardToal-" are the app's reply to an upload; passing the count
        // from before the upload stops an older reply toast from counting.
        Steps.idleUntil(() -> ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().startsWith("awardToal-"));
    }

    private String home(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void driveIsUploadedAndEarningsShow() throws Exception {
        String phone = userWithRunningTask();
        openMain(phone);
        Bundle city = new Bundle();
        city.putString("city", "成都市");
        city.putString("cityCode", "75");
        drive(30.58, city, false); // not tracking: the fix names the city
        main.findViewById(R.id.tb_task).performClick();
        Steps.idleUntil(() -> screen().contains("成都市"));
        main.findViewById(R.id.tv_city).performClick();
        // Robolectric only records the intent that main starts, so the city picker is built from
        // that recorded intent.
        HomeSelectCityActivity cities = Robolectric.buildActivity(HomeSelectCityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Steps.texts(cities.findViewById(R.id.rec_location)).contains("成都市"));
        main.findViewById(R.id.homepage).performClick();

        start();
        long started = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            drive(30.60 + 0.02 * i, null, true); // 0.02 degrees of latitude: 2226.4 m
        }
        // Sleeps until 60.5 s after the start. The four fixes leave three gaps of 2226.4 m, 6679.2
        // m in all, which the toast and the home tab show as 6679.17.
        Thread.sleep(started + 60500 - System.currentTimeMillis()); // the task's minute timer uploads
        uploadAnswered(0);
        JsonObject t = task(phone);
        assertEquals(4, t.getAsJsonArray("logs").size());
        assertEquals(3 * 2226.4, t.get("mileNow").getAsDouble(), 1);
        assertEquals("awardToal-0.57mile-6679.17awardNow-0.57", ShadowToast.getTextOfLatestToast());
        assertEquals("0.57", home(R.id.tv_total_get_price));
        assertEquals("0.57", home(R.id.tv_now_day_get));
        assertEquals("6679.17", home(R.id.tv_total_lc));

        // A fifth fix adds a fourth gap: 4 × 2226.4 = 8905.6 m, shown below as 8905.56.
        drive(30.68, null, true);
        box.performClick(); // unchecking uploads the rest
        Steps.idleUntil(() -> home(R.id.tv_total_get_price).equals("0.76"));
        assertEquals("8905.56", home(R.id.tv_total_lc));
        assertEquals(4 * 2226.4, task(phone).get("mileNow").getAsDouble(), 1);
        main.findViewById(R.id.personcenter).performClick();
        Steps.idleUntil(() -> "0.76".equals(home(R.id.tv_total_get)));
        JsonObject user = Steps.backendUser(phone);
        assertEquals(0.76, user.get("awardCanOut").getAsDouble(), 0);
        // There are two answered uploads, one from the minute timer and one from unchecking the
        // box, so two bills are expected.
        assertEquals(2, user.getAsJsonArray("bills").size());
    }

    @Test
    public void closedGateStartsNothing() {
        // Each phase uses a fresh user and reopens main, so the gates are checked one at a time.
        String phone = Steps.register(PWD); // not certified
        openMain(phone);
        box.performClick();
        assertFalse(box.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请您先认证车主再承接广告", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming the dialog leads to owner certification.
        assertEquals(OwnerCertificationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        phone = certifiedUser(); // no task
        openMain(phone);
        box.performClick();
        assertEquals("请先承接任务", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());

        joinTask(); // the posting photos are owed
        openMain(phone);
        box.performClick();
        // The box is unchecked only once the server has answered, so the test waits for it.
        Steps.idleUntil(() -> !box.isChecked());
        assertEquals("请上传上刊照", ShadowToast.getTextOfLatestToast());
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(1, upload.getIntExtra("typ", 0));
        // Nothing was uploaded for a task whose posting photos are still owed.
        assertEquals(0, task(phone).getAsJsonArray("logs").size());
    }

    @Test
    public void uploadRules() throws Exception {
        String phone = userWithRunningTask();
        openMain(phone);
        box.performClick();
        drive(30.59, null, false); // a fix before the server's start reply
        Steps.idleUntil(() -> "开始任务".equals(ShadowToast.getTextOfLatestToast()));
        drive(30.60, null, false); // within 5 s of the start: dropped
        // After 500 ms the latest toast is still the start toast, so no upload reply came back.
        box.performClick(); // nothing to upload: nothing sent
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始任务", ShadowToast.getTextOfLatestToast());

        start();
        // The location client starts only after the start reply, so the test waits before holding
        // on to it.
        Steps.idleUntil(() -> main.mLocationClient.isStarted());
        LocationClient first = main.mLocationClient;
        drive(30.62, null, true);
        assertFalse(first.isStarted()); // the client renewed every 5 s stops the one it replaces
        drive(30.64, null, false); // within 5 s of the last point: dropped
        box.performClick();
        uploadAnswered(ShadowToast.shownToastCount());
        assertEquals("awardToal-0mile-0.0awardNow-0.0", ShadowToast.getTextOfLatestToast());
        // Of the fixes at 30.59, 30.60, 30.62 and 30.64, only 30.62 was kept; the single point
        // covers no distance, which is why the toast above shows zero mileage and zero award.
        assertEquals(30.62, task(phone).getAsJsonArray("logs").get(0).getAsJsonObject().get("lat").getAsDouble(), 0);
        assertEquals(1, task(phone).getAsJsonArray("logs").size());

        start();
        drive(30.66, null, true);
        String port = System.getProperty("http.proxyPort");
        // The port of a socket that is opened and closed at once has no listener, and the old
        // property value is kept so it can be restored.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Dropping pooled connections makes the next request open a new connection under the
            // changed property.
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            box.performClick(); // the upload gets no answer (404)
            Steps.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        } finally {
            // Restored in finally so that later calls, and later tests, reach the server again.
            System.setProperty("http.proxyPort", port);
        }
        start();
        drive(30.68, null, true);
        box.performClick(); // uploads go on after the failed one
        uploadAnswered(ShadowToast.shownToastCount());
        // Two logs in total, from 30.62 and 30.68: the point from the failed upload is not
        // counted.
        assertEquals(2, task(phone).getAsJsonArray("logs").size());
    }

    @Test
    public void launchStartAndLeavingLeaveNoTimers() throws Exception {
        String phone = userWithRunningTask();
        openMain(phone);
        screen.pause().stop().destroy();
        openMain(phone); // the home task is known now: the launch check starts tracking and checks the box, which checks again
        Steps.idleUntil(box::isChecked);
        // Waits until every request has finished and its reply has been handled, so the uncheck
        // below is not undone by a late reply.
        Steps.idleQuiet();
        box.performClick();
        LocationClient last = main.mLocationClient;
        // The wait is longer than the 5 s renewal period, so a timer still running would have
        // replaced the client.
        wait5s();
        assertSame(last, main.mLocationClient); // no timer is left to renew it

        start();
        // Destroying the activity while tracking is on must stop both the renewal timer and the
        // client.
        screen.pause().stop().destroy();
        last = main.mLocationClient;
        wait5s();
        assertSame(last, main.mLocationClient);
        assertFalse(last.isStarted());
    }
}
