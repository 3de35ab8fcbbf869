/*
 * Tests StartActivity's start-up path: an upgrade check, then a welcome delay, then the splash
 * pages or the main screen. The first test signs in and makes the backend announce version 1.1 as
 * mandatory, then waits for the global upgrade flags, restoring 1.0 in a finally block. It then
 * checks that the next screen starts at least 2 seconds after opening, that the splash has 3 pages
 * and that skip leads to main, and that a second start goes straight to main. The second test
 * clears K_IFFORCE_UPGRADE and checks that a pause and resume during the delay still start the
 * splash exactly once, and that pressing back starts nothing. The GlobalSettingParameter fields
 * are static and shared, so each test sets them first and restores them in finally.
 */
package com.example.scwlyd.cth_wycgg.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.guidingActivity.SplashActivity;
import com.example.scwlyd.cth_wycgg.view.guidingActivity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A6: StartActivity checks for an upgrade, then after the welcome time shows the splash pages once per version, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void upgradeCheckThenSplashOnFirstStartOfTheVersionThenMain() {
        String phone = Steps.register("abc12345");
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        // Both flags are cleared first, so the wait at 374 can only pass through this run's check.
        GlobalSettingParameter.K_NEED_UPGRADE = GlobalSettingParameter.K_FORCE_UPGRADE = false;
        Steps.operator("version?v=1.1&must=1");
        Activity start;
        // Taken before the activity is built, so the check at 382 bounds the whole welcome delay.
        long opened = System.currentTimeMillis();
        try {
            start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Steps.idleUntil(() -> GlobalSettingParameter.K_NEED_UPGRADE);
        } finally {
            // Runs even if the wait fails, so later tests see version 1.0 again.
            Steps.operator("version?v=1.0");
        }
        assertEquals("1. 优化任务轨迹上传\n2. 修复已知问题", GlobalSettingParameter.K_UPDATEINFO);
        assertTrue(GlobalSettingParameter.K_FORCE_UPGRADE);

        // peekNextStartedActivity leaves the intent in place, so next can still take it at 383.
        Steps.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - opened >= 2000);
        Activity splash = InformationTest.next(start);
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(3, ((ViewPager) splash.findViewById(R.id.splash_viewPager)).getAdapter().getCount());
        splash.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Second start with the same version: the splash was already shown, so main must follow.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Steps.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity main = InformationTest.next(again);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(InformationTest.texts(main).contains("当前版本 V1.0"));
    }

    @Test
    public void welcomeDelayLeadsOnOnceWithoutTheUpgradeCheckAndNotAfterBack() throws Exception {
        GlobalSettingParameter.K_IFFORCE_UPGRADE = false;
        try {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            start.pause().resume(); // the user leaves and comes back during the delay
            Steps.idleUntil(() -> shadowOf(start.get()).peekNextStartedActivity() != null);
            assertEquals(SplashActivity.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(start.get().isFinishing());
            // The real-time sleep and idle give any second delayed start a chance to be posted and
            // run. The null that follows shows the splash started only once.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(start.get()).getNextStartedActivity());

            StartActivity left = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Back is pressed during the delay, and 2.5 seconds exceeds the at-least-2-second
            // delay measured in the first test. Nothing may start after that.
            left.onBackPressed();
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(left).getNextStartedActivity());
        } finally {
            GlobalSettingParameter.K_IFFORCE_UPGRADE = true;
        }
    }
}
