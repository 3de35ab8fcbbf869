/*
 * Runs the posting-photo upload against the test backend in two tests. The first test signs in a
 * certified user who joins a task, then goes from the main screen through the personal centre and
 * My tasks to the upload screen. It fills the five photo slots through the camera helper and
 * submits, then checks that the backend holds status 1 and five posting photos. After the operator
 * approves, a new My tasks screen must show the task as running. The second test opens the upload
 * screen directly and checks the error text of each submit.
 */
package com.example.scwlyd.cth_wycgg.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.view.MyTaskActivity;
import com.example.scwlyd.cth_wycgg.view.UploadImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T3: upload the five posting photos of the new task from My tasks; the operator approves them. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {
    /**
     * The second test's missing-photo messages follow this order, one for each slot.
     */
    static final int[] SLOTS = {R.id.iv_car_photo, R.id.iv_vehicle_license, R.id.iv_net_about, R.id.iv_in_seat, R.id.iv_in_seat_second};

    @Test
    public void uploadFivePhotosFromMyTasksThenOperatorApproves() {
        Context app = RuntimeEnvironment.getApplication();
        String phone = Steps.certifiedUser(app);
        // The returned tid must match the extra that the My tasks row later passes to the upload
        // screen.
        String tid = Steps.joinTask(app, "1", "2");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.idleQuiet();
        main.findViewById(R.id.personcenter).performClick();
        Steps.idleQuiet();
        main.findViewById(R.id.rl_my_task).performClick();
        // Built from the intent the main screen started, so My tasks gets the same extras the app
        // sent.
        Activity myTasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Steps.idleQuiet();
        // Position 0 of page 0 (ongoing) is the only task, the one just joined.
        View row = row(myTasks, 0, 0);
        assertEquals("待上传上刊照", Steps.texts(row.findViewById(R.id.tv_status_ongoing)).trim());
        row.findViewById(R.id.ll_upload_image).performClick();
        Intent open = shadowOf(myTasks).getNextStartedActivity();
        assertEquals(tid, open.getStringExtra("tid"));

        Activity upload = Robolectric.buildActivity(UploadImageActivity.class, open).setup().get();
        // Each slot opens a dialog; its tv_cl_photo starts the capture that takePhoto answers.
        for (int slot : SLOTS) {
            upload.findViewById(slot).performClick();
            Steps.takePhoto(upload, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        }
        upload.findViewById(R.id.btn_login).performClick();
        // The screen finishes only after the upload reply is handled on the main looper, so this
        // waits for it.
        Steps.idleUntil(upload::isFinishing);
        assertEquals("上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject task = Steps.backendUser(phone).getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals(1, task.get("status").getAsInt());
        assertEquals(5, task.getAsJsonObject("photos").getAsJsonArray("posting").size());

        Steps.operator("approve-photos?phone=" + phone);
        // A new activity, so the list is loaded again and shows the approved state.
        Activity after = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        Steps.idleQuiet();
        assertEquals("已审核，进行中", Steps.texts(row(after, 0, 0).findViewById(R.id.tv_status_ongoing)).trim());
    }

    @Test
    public void submitNamesTheFirstMissingPhotoThenShowsTheServersRefusal() {
        Context app = RuntimeEnvironment.getApplication();
        String phone = Steps.certifiedUser(app);
        String tid = Steps.joinTask(app, "1", "2");
        // Opened directly with tid and typ 2, skipping the navigation of the first test.
        Activity upload = Robolectric.buildActivity(UploadImageActivity.class, new Intent().putExtra("tid", tid).putExtra("typ", 2)).setup().get();
        String[] missing = {"左侧车身照片不能为空", "右侧车身照片不能为空", "车后照片不能为空", "车内座椅靠背看牌照片不能为空", "车内副驾驶台面照片不能为空"};
        for (int i = 0; i < SLOTS.length; i++) {
            // Slot i is still empty here while slots before it are filled, so the error must name
            // slot i.
            assertEquals(missing[i], OwnerCertificationTest.submit(upload));
            upload.findViewById(SLOTS[i]).performClick();
            Steps.takePhoto(upload, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        }
        assertEquals("当前任务无需上传该照片", OwnerCertificationTest.submit(upload));
        // The refusal keeps the screen open and leaves the task at status 0.
        assertFalse(upload.isFinishing());
        assertEquals(0, Steps.backendUser(phone).getAsJsonArray("tasks").get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** the row at position of My tasks' page (0 ongoing, 1 ended) */
    static View row(Activity myTasks, int page, int position) {
        // A null convertView makes the adapter build a fresh row for the position, whether or not
        // it is on screen.
        return list(myTasks, page).getAdapter().getView(position, null, list(myTasks, page));
    }

    static ListView list(Activity myTasks, int page) {
        ViewPager pager = (ViewPager) myTasks.findViewById(R.id.vp_my_task);
        // getView() is null until that page fragment's view has been created.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.lv_live);
    }
}
