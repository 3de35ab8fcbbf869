/*
 * Builds a certified user with one ended task and one ongoing task through direct API and operator
 * calls, then opens the task list from the main screen's personal centre and checks both pager
 * pages. On the ongoing row, the upload and navigation buttons should only show toasts. Once the
 * map package is installed in the shadow package manager, navigation on the ended row starts an
 * intent aimed at that task's address.
 */
package com.example.scwlyd.cth_wycgg.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.view.MyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** T4: My tasks lists the ongoing task and the ended one, with their upload and navigation buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    @Test
    public void ongoingAndEndedTasksWithUploadAndNavigationButtons() {
        Context app = RuntimeEnvironment.getApplication();
        String phone = Steps.certifiedUser(app);
        String token = ShareUtile.getStringSpParams(app, "token_v", "v_token");
        // Task 2 is joined only after this task is ended and its photos approved, because
        // TaskDetailTest shows sign-up is refused while another task is open.
        String ended = Steps.joinTask(app, "1", "2");
        photos(token, ended, "1");
        Steps.operator("approve-photos?phone=" + phone);
        Steps.operator("end-task?phone=" + phone);
        photos(token, ended, "3");
        Steps.operator("approve-photos?phone=" + phone);
        photos(token, Steps.joinTask(app, "2", "3"), "1");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personcenter).performClick();
        Steps.idleQuiet();
        main.findViewById(R.id.rl_my_task).performClick();
        // Robolectric only records started intents, so the list screen is built from the intent
        // that main recorded.
        Activity myTasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Steps.idleQuiet();

        View ongoing = UploadImageTest.row(myTasks, 0, 0);
        // Only the last piece is trimmed, so the joined text drops the trailing separator that the
        // other pieces keep.
        assertEquals("家电卖场双倍里程广告\n已上传上刊照\n武侯服务站\n武侯区科华北路50号\n028-80000003", line(ongoing, R.id.tv_ongoing_title_name)
                + line(ongoing, R.id.tv_status_ongoing) + line(ongoing, R.id.tv_add_task) + line(ongoing, R.id.tv_service_name) + line(ongoing, R.id.tv_phone_task).trim());
        // Photos for this task were already uploaded, so the click must show a toast and start no
        // screen.
        ongoing.findViewById(R.id.ll_upload_image).performClick();
        assertEquals("已经上传", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(myTasks).getNextStartedActivity());
        ongoing.findViewById(R.id.ll_navigation).performClick();
        assertEquals("没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());

        myTasks.findViewById(R.id.rb_task_t).performClick();
        assertEquals(1, ((ViewPager) myTasks.findViewById(R.id.vp_my_task)).getCurrentItem());
        assertEquals(1, UploadImageTest.list(myTasks, 1).getCount());
        View done = UploadImageTest.row(myTasks, 1, 0);
        assertEquals("饮品品牌车身广告\n已完成\n锦江区春熙路20号2#楼", line(done, R.id.tv_task_name) + line(done, R.id.tv_task_status_item)
                + line(done, R.id.tv_end_service_task).trim());
        // Cleared so the check below reads this click's toast, not the identical one left by the
        // ongoing row.
        ShadowToast.reset();
        done.findViewById(R.id.ll_navigation).performClick();
        assertEquals("没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // With the package registered, the app's check for an installed map succeeds, so the next
        // click sends an intent instead of a toast.
        shadowOf(myTasks.getPackageManager()).installPackage(map);
        done.findViewById(R.id.ll_navigation).performClick();
        Intent route = shadowOf(myTasks).getNextStartedActivity();
        // The region parameter is present but empty, which gives the trailing space; an absent
        // parameter would print null.
        assertEquals("com.baidu.BaiduMap 锦江区春熙路20号2#楼 driving ", route.getPackage() + " " + route.getData().getQueryParameter("destination")
                + " " + route.getData().getQueryParameter("mode") + " " + route.getData().getQueryParameter("region"));
    }

    /**
     * Posts five pictures for task tid; typ is passed through unchanged, 1 before the task is
     * ended and 3 after.
     */
    static void photos(String token, String tid, String typ) {
        Steps.api("Task/UpFilmChk", "Token", token, "tid", tid, "typ", typ, "pic1", "AA==", "pic2", "AA==", "pic3", "AA==", "pic4", "AA==", "pic5", "AA==");
    }

    /**
     * Text of the view with the given id inside one list row.
     */
    static String line(View row, int id) {
        return Steps.texts(row.findViewById(id));
    }
}
