/*
 * Drives the car-owner certification screen through its cascading selectors, its plate-prefix
 * chooser, its colour wheel and its three photo slots, then submits and checks the record the
 * backend stores. The first test follows the record through the review and approval states by
 * building fresh screens without an intent. The second test submits after each field is filled and
 * expects the validation toast to name the next missing field in a fixed order. pick, tap and find
 * steer the selector dialog through its list; text, badge and values read results back from the
 * screen or the backend JSON.
 */
package com.example.scwlyd.cth_wycgg.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.Steps;
import com.example.scwlyd.cth_wycgg.view.ChooseCarActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T2: certify the car from the personal centre, see it under review, then approved and locked. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCertificationTest {

    @Test
    public void certifyCarThenSeeItUnderReviewAndLockedAfterApproval() {
        // The user is registered and signed in but not certified, so the screen opens with no
        // state badge.
        String phone = Steps.register("abc123");
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personcenter).performClick();
        Steps.idleQuiet();
        main.findViewById(R.id.rl_owner_certification).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity cert = Robolectric.buildActivity(OwnerCertificationActivity.class, open).setup().get();
        Steps.idleQuiet();
        assertEquals(View.GONE, cert.findViewById(R.id.iv_state).getVisibility());

        ((TextView) cert.findViewById(R.id.et_name)).setText("张三");
        // One dialog walks three levels: index 0 picks the first province, pick(null, 0, 0) picks
        // its first city, and pick(null, 0, 1) picks the second district. The address line then
        // holds all three names.
        assertEquals("[四川省, 重庆市, 陕西省, 广东省]", pick(cert, R.id.rl_city_now, 0));
        assertEquals("[成都市, 绵阳市]", pick(null, 0, 0));
        assertEquals("[锦江区, 青羊区, 武侯区, 成华区]", pick(null, 0, 1));
        assertEquals("四川省 成都市 青羊区", text(cert, R.id.tv_address_name));
        // Index 1 of the mileage list gives the 100-200 range asserted next.
        pick(cert, R.id.rl_mileage_select, 1);
        assertEquals("100-200公里", text(cert, R.id.tv_total));

        cert.findViewById(R.id.tv_car_city).performClick();
        Intent choose = shadowOf(cert).getNextStartedActivity();
        Activity plates = Robolectric.buildActivity(ChooseCarActivity.class, choose).setup().get();
        ExpandableListView groups = (ExpandableListView) plates.findViewById(R.id.el_quest);
        // performItemClick takes a flat position, which depends on which groups are expanded, so
        // group 4 is expanded first and its child 0 is converted to a flat position.
        groups.expandGroup(4);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0)), 0);
        assertTrue(plates.isFinishing());
        // The chooser was built on its own, so its result is handed to the certification screen by
        // hand.
        shadowOf(cert).receiveResult(choose, shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
        assertEquals("川A", text(cert, R.id.tv_car_city));
        ((TextView) cert.findViewById(R.id.et_car_pictures)).setText("12345");

        // Brand, model and body type share one dialog: index 2, then 1, then 1.
        assertEquals("[大众, 丰田, 本田, 比亚迪]", pick(cert, R.id.rl_select_card, 2));
        assertEquals("[雅阁, 思域]", pick(null, 0, 1));
        assertEquals("[轿车, SUV, MPV]", pick(null, 0, 1));
        assertEquals("本田 思域 SUV", text(cert, R.id.tv_cars_model));

        cert.findViewById(R.id.rl_select_color).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // One DPAD_DOWN moves the right wheel one item from its first entry; the second test
        // confirms without moving and gets that first entry instead.
        wheel.findViewById(R.id.main_wheel_right).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        wheel.findViewById(R.id.tv_queding).performClick();
        assertEquals("黑色", text(cert, R.id.et_color));

        cert.findViewById(R.id.iv_car_photo).performClick();
        // The first two photo dialogs are answered through tv_cl_photo, and the third one through
        // tv_camera_wyc_photo.
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        cert.findViewById(R.id.iv_vehicle_license).performClick();
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        cert.findViewById(R.id.iv_net_about).performClick();
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_wyc_photo));

        cert.findViewById(R.id.btn_login).performClick();
        // Submitting finishes the screen asynchronously, so the loop waits for isFinishing before
        // reading the toast.
        Steps.idleUntil(cert::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject user = Steps.backendUser(phone);
        // Status 1 follows the submission; the second test reads 0 before any submit gets through.
        assertEquals(1, user.get("status").getAsInt());
        assertEquals("张三 四川省 成都市 青羊区 22 100-200公里 川A12345 本田 思域 SUV 黑色", values(user,
                "trueName", "province", "city", "area", "areaId", "mileCanDay", "carPlate", "carBrand", "carAudi", "carType", "carColor"));
        assertTrue(user.get("imgRegCut").getAsString().endsWith(".jpg"));

        // Built without an intent, the screen loads its state from the backend and shows the
        // under-review badge with submit disabled.
        Activity review = Robolectric.buildActivity(OwnerCertificationActivity.class).setup().get();
        Steps.idleQuiet();
        assertEquals(R.mipmap.czrz_shz, badge(review));
        assertFalse(review.findViewById(R.id.btn_login).isEnabled());

        Steps.operator("approve-car?phone=" + phone);
        Activity approved = Robolectric.buildActivity(OwnerCertificationActivity.class).setup().get();
        Steps.idleQuiet();
        assertEquals(R.mipmap.czrz_yrz, badge(approved));
        assertEquals("张三|川A|12345|100-200公里|黑色", text(approved, R.id.et_name) + "|" + text(approved, R.id.tv_car_city)
                + "|" + text(approved, R.id.et_car_pictures) + "|" + text(approved, R.id.tv_total) + "|" + text(approved, R.id.et_color));
        // The resource entry name is the assertion message, so a failure names the control that is
        // still enabled.
        for (int id : new int[]{R.id.et_name, R.id.tv_car_city, R.id.et_car_pictures, R.id.rl_mileage_select, R.id.rl_city_now,
                R.id.rl_select_card, R.id.iv_car_photo, R.id.btn_login}) {
            assertFalse(approved.getResources().getResourceEntryName(id), approved.findViewById(id).isEnabled());
        }
    }

    @Test
    public void submitNamesTheFirstMissingFieldAndSelectorsFollowTheLevelPickedAgain() {
        String phone = Steps.register("abc123");
        Steps.signIn(RuntimeEnvironment.getApplication(), phone, "abc123");
        Activity cert = Robolectric.buildActivity(OwnerCertificationActivity.class).setup().get();
        Steps.idleQuiet();
        assertEquals("请输入车主姓名", submit(cert));
        ((TextView) cert.findViewById(R.id.et_name)).setText("李四");
        assertEquals("请选择所在城市", submit(cert));
        pick(cert, R.id.rl_city_now, 0);
        // Tapping the province tab returns the open dialog to that level; index 2 then picks a
        // province with one city and one district.
        tap("四川省");
        assertEquals("[四川省, 重庆市, 陕西省, 广东省]", pick(null, 0, 2));
        assertEquals("[西安市]", pick(null, 0, 0));
        assertEquals("[雁塔区]", pick(null, 0, 0));
        assertEquals("陕西省 西安市 雁塔区", text(cert, R.id.tv_address_name));
        // Reopened at index 3, the province's only city has no districts, so the address is joined
        // without spaces.
        pick(cert, R.id.rl_city_now, 3);
        assertEquals("[东莞市]", pick(null, 0, 0)); // a city without districts ends the choice
        assertEquals("广东省东莞市", text(cert, R.id.tv_address_name));
        assertEquals("请选择行驶里程", submit(cert));
        pick(cert, R.id.rl_mileage_select, 0);
        assertEquals("请输入车牌号", submit(cert));
        // Both too-short digits and letters alone are rejected; the plate is the assertion
        // message.
        for (String plate : new String[]{"1234", "ABCDE"}) {
            ((TextView) cert.findViewById(R.id.et_car_pictures)).setText(plate);
            assertEquals(plate, "请输入正确的车牌号", submit(cert));
        }
        ((TextView) cert.findViewById(R.id.et_car_pictures)).setText("B8888");
        assertEquals("请选择品牌", submit(cert));
        pick(cert, R.id.rl_select_card, 0);
        tap("大众");
        assertEquals("[大众, 丰田, 本田, 比亚迪]", pick(null, 0, 3));
        assertEquals("[秦, 宋]", pick(null, 0, 0));
        // Index 0 of the body-type list gives the third part of the model line.
        pick(null, 0, 0);
        assertEquals("比亚迪 秦 轿车", text(cert, R.id.tv_cars_model));
        assertEquals("请输入车身颜色", submit(cert));
        cert.findViewById(R.id.rl_select_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        assertEquals("白色", text(cert, R.id.et_color));
        assertEquals("车辆照片不能为空", submit(cert));
        cert.findViewById(R.id.iv_car_photo).performClick();
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        assertEquals("行驶证照片不能为空", submit(cert));
        cert.findViewById(R.id.iv_vehicle_license).performClick();
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cl_photo));
        assertEquals("网约车注册截图不能为空", submit(cert));
        // Submits rejected on the client have not changed the backend status yet.
        assertEquals(0, Steps.backendUser(phone).get("status").getAsInt());
        cert.findViewById(R.id.iv_net_about).performClick();
        Steps.takePhoto(cert, ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_wyc_photo));
        cert.findViewById(R.id.btn_login).performClick();
        Steps.idleUntil(cert::isFinishing);
        JsonObject user = Steps.backendUser(phone);
        // area is appended raw rather than through values, because getAsString fails on a missing
        // key or a JSON null, while string concatenation prints either as null.
        assertEquals("广东省 东莞市 null", values(user, "province", "city") + " " + user.get("area"));
    }

    static String submit(Activity cert) {
        // Cleared first so that the returned text belongs to this click, or is null if the click
        // showed no toast.
        ShadowToast.reset();
        cert.findViewById(R.id.btn_login).performClick();
        Steps.idleQuiet();
        return ShadowToast.getTextOfLatestToast();
    }

    /** taps the selector's tab showing the text, going back to that level */
    static void tap(String tab) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.findViewsWithText(found, tab, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches and fails if none matches.
        found.get(0).performClick();
    }

    /** opens a selector with the row (or, for null, stays in the open one), picks row at, returns the rows it offered */
    static String pick(Activity activity, int row, int at) {
        if (activity != null) {
            activity.findViewById(row).performClick();
        }
        Steps.idleQuiet();
        // Only the latest dialog is searched, so a stale selector must not be the newest dialog.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is made through the adapter with no recycled view, so rows that are not
            // laid out are read too.
            View v = list.getAdapter().getView(i, null, list);
            rows.append(i == 0 ? "[" : ", ").append(((TextView) v.findViewById(R.id.textView)).getText());
        }
        list.performItemClick(null, at, at);
        // Idling lets the dialog move to its next level, or close, before the caller picks again
        // or reads the screen.
        Steps.idleQuiet();
        return rows.append("]").toString();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    static int badge(Activity activity) {
        // Fails unless the badge is shown, then returns the drawable resource it was made from.
        ImageView state = (ImageView) activity.findViewById(R.id.iv_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    static String values(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // Joins the values with single spaces, and fails on a key whose value is absent or
            // JSON null.
            b.append(b.length() == 0 ? "" : " ").append(o.get(k).getAsString());
        }
        return b.toString();
    }
}
