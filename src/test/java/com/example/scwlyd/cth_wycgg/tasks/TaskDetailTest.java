/*
 * Follows a certified user from the task tab into a task's detail screen and checks its text, its
 * loaded picture and its image pager. The pager must keep the same page count after its fragment
 * view is rebuilt. Sign-up opens a station dialog, then a confirm dialog; committing it records
 * the task on the backend and moves to the invitation screen. The second test covers a detail
 * screen opened with no task id, and sign-up for a second task while the first is still open.
 */
package com.example.scwlyd.cth_wycgg.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.view.InvitationActivity;
import com.example.scwlyd.cth_wycgg.view.TaskDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T1: open a task from the task tab, read its details, pick a station, sign up, land on the invitation page. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    @Test
    public void openTaskPickStationSignUpAndLandOnInvitation() {
        String phone = Steps.certifiedUser(RuntimeEnvironment.getApplication());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tb_task).performClick();
        Steps.idleQuiet();
        ListView tasks = (ListView) main.findViewById(R.id.mlv_ongoing_list);
        tasks.performItemClick(tasks.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The list row passes the task id under this extra key, and the detail screen is later
        // built from the same intent.
        assertEquals("1", open.getStringExtra("adidtodetail"));

        // The sign-up count is read from the API before the screen opens, so the expected text
        // matches whatever the backend holds.
        String signedUp = Steps.api("Ad/GetInfo", "Token", ShareUtile.getStringSpParams(main, "token_v", "v_token"), "adid", "1")
                .getAsJsonObject("data").get("enteredCarNum").getAsString() + "辆";
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        Steps.idleQuiet();
        String texts = Steps.texts(detail.getWindow().getDecorView());
        for (String shown : new String[]{"任务详情", "饮品品牌车身广告", "成都市锦江区", "300.0元", "每行驶1公里奖励0.0848元，每日最高12.72元", signedUp}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // No failure toast may have appeared before the picture is checked.
        assertFalse(ShadowToast.showedToast("加载图片失败"));
        ImageView picture = (ImageView) detail.findViewById(R.id.iv_detail_image);
        // Waits until the picture is a decoded bitmap 320 pixels wide.
        Steps.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 320);
        assertEquals(4, pages(detail));
        FragmentManager fm = ((FragmentActivity) detail).getSupportFragmentManager();
        Fragment page = fm.getFragments().get(0);
        // Detaching and attaching the first fragment rebuilds its view, and the page count must
        // then stay at 4 rather than grow.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow(); // its view is made again, as on a return from the back stack
        Steps.idleQuiet();
        assertEquals(4, pages(detail));

        detail.findViewById(R.id.btn_click_sign_up).performClick();
        Steps.idleQuiet();
        Dialog stations = ShadowDialog.getLatestDialog();
        ListView list = (ListView) stations.findViewById(R.id.lv_dialog_detail);
        texts = Steps.texts(list);
        // Only the task's stations are listed, so the one asserted absent must not appear.
        assertTrue(texts, texts.contains("锦江服务站") && texts.contains("春熙路服务站") && !texts.contains("武侯服务站"));
        // Row 1 is picked, which is why the confirm dialog shows the Chunxi Road station.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("锦江区\n春熙路服务站\n锦江区春熙路20号2#楼", Steps.texts(confirm.findViewById(R.id.tv_area_name)) + Steps.texts(confirm.findViewById(R.id.tv_store_name))
                + Steps.texts(confirm.findViewById(R.id.tv_address_name)).trim());
        confirm.findViewById(R.id.btn_commit_task).performClick();
        Steps.idleQuiet();

        assertTrue(ShadowToast.showedToast("报名成功"));
        Intent invitation = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), invitation.getComponent().getClassName());
        Robolectric.buildActivity(InvitationActivity.class, invitation).setup();
        // The new task is stored for the first task id with the chosen station and status 0.
        JsonObject task = Steps.backendUser(phone).getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals("1 春熙路服务站 0", task.get("adId").getAsString() + " " + task.get("addName").getAsString() + " " + task.get("status").getAsInt());
    }

    @Test
    public void detailNeedsItsTaskAndSignUpIsRefusedWhileAnotherTaskIsOpen() {
        Steps.certifiedUser(RuntimeEnvironment.getApplication());
        // Without the task-id extra, the screen can only report that loading the details failed.
        Robolectric.buildActivity(TaskDetailActivity.class).setup();
        assertEquals("详情获取失败", ShadowToast.getTextOfLatestToast());

        Activity first = Robolectric.buildActivity(TaskDetailActivity.class, new Intent().putExtra("adidtodetail", "1")).setup().get();
        Steps.idleQuiet();
        signUp(first, 0);
        assertEquals(InvitationActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Activity second = Robolectric.buildActivity(TaskDetailActivity.class, new Intent().putExtra("adidtodetail", "2")).setup().get();
        Steps.idleQuiet();
        // The first task is still open, so this sign-up must be refused with a toast and no screen
        // started.
        signUp(second, 0);
        assertEquals("您已有未完成的任务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    static int pages(Activity detail) {
        // The ViewPager is the first child of roll_view_pager.
        return ((ViewPager) ((ViewGroup) detail.findViewById(R.id.roll_view_pager)).getChildAt(0)).getAdapter().getCount();
    }

    /**
     * Opens the station dialog, picks row station and confirms; getChildAt needs that row to be
     * laid out already.
     */
    static void signUp(Activity detail, int station) {
        detail.findViewById(R.id.btn_click_sign_up).performClick();
        Steps.idleQuiet();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_detail);
        list.performItemClick(list.getChildAt(station), station, station);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit_task).performClick();
        Steps.idleQuiet();
    }
}
