/*
 * Drives the task tab's city picker end to end under Robolectric. A fresh user signs in and taps
 * the city label, and the picker is built from the intent the main screen started for a result.
 * The test then checks the listed rows, searches for a city that is not yet open and follows it to
 * its page, and uses the letter bar to scroll the reloaded list. Finally it picks an open city and
 * feeds the picker's result back into the paused and resumed main screen. touch taps one SideBar
 * letter, and rows forces a full layout before reading text.
 */
package com.example.scwlyd.cth_wycgg.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.view.HomeSelectCityActivity;
import com.example.scwlyd.cth_wycgg.view.NoOpenActivity;
import com.example.scwlyd.cth_wycgg.view.slidebar.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** I4: the task tab's city picker: search, letter bar, an open city returned, a city not open. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {

    @Test
    public void pickCityBySearchAndLetterBar() {
        String phone = Steps.register("abc12345");
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc12345");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tb_task).performClick();
        // Idling runs the tab switch, so that tv_city belongs to the task page before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_city).performClick();
        // The request is kept because its intent is needed twice: once to build the picker, and
        // again at the end to route the picker's result back through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        HomeSelectCityActivity pick = Robolectric.buildActivity(HomeSelectCityActivity.class, request.intent).setup().get();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.memberRecyclerView);
        // The adapter is only set after the city data arrives, so the test polls instead of
        // reading the list straight away.
        Steps.idleUntil(() -> list.getAdapter() != null);
        // The expected text is every text view under the laid-out list, in the order Steps.texts
        // visits them, so section headers and rows appear together.
        assertEquals("已开通城市\n成都市\n即将开通城市\n绵阳市\n西安市\n成都市\n重庆市\n绵阳市\n西安市\n", rows(list));

        // search: a city opening soon leads to the not-open page
        EditText search = (EditText) pick.findViewById(R.id.contact_search_et);
        search.setText("绵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filtered list holds three adapter items, while its text also carries the header
        // strings.
        Steps.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1, list.getItemDecorationCount()); // the new list's headers replace the old ones
        assertEquals("已开通城市\n暂无开通城市\n即将开通城市\n绵阳市\n绵阳市\n", rows(list));
        // Position 2 in the filtered list is the city that is not yet open; tapping its name must
        // start the not-open page rather than return a result.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_city_name).performClick();
        // next builds whatever activity the picker last started, so its class is checked on the
        // following line.
        Activity noOpen = InformationTest.next(pick);
        assertEquals(NoOpenActivity.class, noOpen.getClass());
        assertTrue(InformationTest.texts(noOpen).contains("城市合伙人招募\n您选择的城市暂未开通服务。"));

        // the letter bar scrolls the whole list to the letter; an open city goes back to the task tab
        search.setText("");
        // Clearing the field and tapping the search button reloads the whole list of six items.
        pick.findViewById(R.id.tv_search).performClick();
        Steps.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // Idling lets the reload lay out at the picker's own size, not the 2000-pixel height rows
        // uses.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 5 has no view holder yet, so it is off screen. That is what makes the later
        // lookup at 75 prove that the letter bar scrolled.
        assertEquals(null, list.findViewHolderForAdapterPosition(5));
        touch((SideBar) pick.findViewById(R.id.contact_sidebar), "X");
        // contact_dialog echoes the touched letter while the bar is pressed.
        assertEquals("X", ((TextView) pick.findViewById(R.id.contact_dialog)).getText().toString());
        assertEquals("西安市", city(list, 5));
        touch((SideBar) pick.findViewById(R.id.contact_sidebar), "C");
        assertEquals("成都市", city(list, 2));
        // After scrolling to the letter, position 2 is an open city, so tapping it must finish the
        // picker with RESULT_OK.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_city_name).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // Pausing before receiveResult and resuming after it follows the order Android uses when
        // delivering a result to a returning activity.
        controller.pause();
        shadowOf(main).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        controller.resume();
        assertEquals("成都市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // The chosen city's id is stored in shared preferences under these keys, and the task list
        // reads it from there.
        assertEquals("2", ShareUtile.getStringSpParams(main, "LocationCityId", "LocationCityIdStr"));
        // The task list reloads for the new city, so the test waits for an ad title from it.
        Steps.idleUntil(() -> InformationTest.texts(main).contains("饮品品牌车身广告"));
    }

    private static void touch(SideBar bar, String letter) {
        // y is the centre of the letter's slot: height × (index + 0.5) ÷ letter count. For
        // example, with 20 letters on a 1000-pixel bar, index 2 gives 1000 × 2.5 ÷ 20 = 125.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point and time forms a tap; x = 5 keeps it inside
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling runs the scroll the bar's listener posts, so the callers can read the rows
        // straight afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the city shown in the list's row at position, when that row is on screen */
    private static String city(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_city_name)).getText().toString();
    }

    private static String rows(RecyclerView list) {
        // An exact 320 × 2000 measure and layout makes the RecyclerView bind enough rows, and draw
        // their headers, for Steps.texts to see them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return Steps.texts(list);
    }
}
