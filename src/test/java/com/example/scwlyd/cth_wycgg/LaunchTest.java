/*
 * Checks the launcher's first screen: the launch intent targets WelcomeGuideActivity, its
 * three-page pager starts nothing from the first page and starts LoginActivity from the last one.
 * A second launch within the same test must finish the guide at once and forward to LoginActivity,
 * relying on what the first run left behind.
 */
package com.example.scwlyd.cth_wycgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.scwlyd.cth_wycgg.view.LoginActivity;
import com.example.scwlyd.cth_wycgg.view.WelcomeGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the guide's last page leads to the login screen; later launches skip the guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void guideLeadsToLoginOnceThenIsSkipped() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeGuideActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The guide has three pages, so index 2 is the last one.
        assertEquals(3, pager.getAdapter().getCount());
        // A tap on the first page must not leave the guide.
        pager.getChildAt(0).performClick();
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(2);
        // After moving to the last page, the last child view stands for it, and a tap there leads
        // on.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login screen completes the step the way the system would.
        Robolectric.buildActivity(LoginActivity.class, next).setup();

        WelcomeGuideActivity again = Robolectric.buildActivity(WelcomeGuideActivity.class, launch).setup().get();
        // The guide closes itself right away instead of showing its pages.
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
