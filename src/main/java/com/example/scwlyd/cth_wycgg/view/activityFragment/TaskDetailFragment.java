/*
 * Shows one advertising task's details and takes the user through signing up for it. onCreateView
 * binds the views, reads the ad id from the host activity's intent and requests the details. The
 * reply fills the text views, the image pager and a detail image, and is kept in taskDetailBean.
 * The sign-up button then chains the next steps: fetch service stations for the task's city and
 * area, pick one in a bottom dialog, confirm it in a second dialog, join the task, then send the
 * chosen station with the id the join returned. On success it opens InvitationActivity, and every
 * request is tagged with the fragment so onDestroy can cancel them together.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.InvitationActivity;
import com.example.scwlyd.cth_wycgg.view.adapter.DialogServerListAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.TaskDetailBean;
import com.example.scwlyd.cth_wycgg.view.modle.TaskDetailServerListBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own click listener. onClick reacts only to the sign-up button, so any other view
 * registered with it does nothing.
 */
public class TaskDetailFragment extends Fragment implements View.OnClickListener {
    private RollPagerView roll_view_pager;


    private Button btn_click_sign_up;
    private View view_registered;

    /**
     * Holds the ad id from the intent extras, set in initData. It keeps its initial value when the
     * intent has no extras; Bundle.getString returns null if the extras lack the key.
     */
    private String adidtodetail_adid = "";

    private ImageView iv_detail_image;

    private TextView tv_adtitle_detail;
    private TextView tv_needCarNum_detail;
    private TextView tv_se_detail;
    private TextView tv_adlocation_task_detail;
    private TextView tv_enteredcarnum_detail;
    private TextView tv_task_summary_detail;
    private TextView tv_needcarcolor_detail;


    private TextView tv_task_remuneration;
    private TextView tv_task_reward;
    private TextView tv_task_introduce;

    /**
     * Set only by a successful detail reply. The sign-up path checks it for null before reading
     * its city, area and ad id.
     */
    private TaskDetailBean taskDetailBean;
    /**
     * Image URLs for the pager, read by position in TestNormalAdapter. Each successful detail
     * reply refills it with four entries.
     */
    private List<String> list_image = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered = inflater.inflate(R.layout.fragment_task_detail_layout, null);
        // initLayout must run first, because initData sets listeners on these views and the detail
        // callback writes into them.
        initLayout();
        initData();

        return view_registered;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still running that carries this fragment as its tag; all four
        // requests in this class use that tag.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        roll_view_pager = (RollPagerView) view_registered.findViewById(R.id.roll_view_pager);
        btn_click_sign_up = (Button) view_registered.findViewById(R.id.btn_click_sign_up);
        iv_detail_image = (ImageView) view_registered.findViewById(R.id.iv_detail_image);
        tv_adtitle_detail = (TextView) view_registered.findViewById(R.id.tv_adtitle_detail);
        tv_needCarNum_detail = (TextView) view_registered.findViewById(R.id.tv_needCarNum_detail);
        tv_se_detail = (TextView) view_registered.findViewById(R.id.tv_se_detail);
        tv_adlocation_task_detail = (TextView) view_registered.findViewById(R.id.tv_adlocation_task_detail);
        tv_enteredcarnum_detail = (TextView) view_registered.findViewById(R.id.tv_enteredcarnum_detail);
        tv_task_summary_detail = (TextView) view_registered.findViewById(R.id.tv_task_summary_detail);
        tv_needcarcolor_detail = (TextView) view_registered.findViewById(R.id.tv_needcarcolor_detail);

        tv_task_remuneration = (TextView) view_registered.findViewById(R.id.tv_task_remuneration);
        tv_task_reward = (TextView) view_registered.findViewById(R.id.tv_task_reward);
        tv_task_introduce = (TextView) view_registered.findViewById(R.id.tv_task_introduce);

    }

    private void initData() {
        // Reads the host activity's intent, not fragment arguments, so the activity must be
        // started with the ad id in its extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            adidtodetail_adid = bundle.getString("adidtodetail");
            // Starts the detail request. The views stay empty until its callback fills them.
            getByOkGoTaskDetailCommit(adidtodetail_adid);


            // Listeners are attached only when extras exist, so without an ad id the sign-up
            // button never starts the station request.
            btn_click_sign_up.setOnClickListener(this);
            iv_detail_image.setOnClickListener(this);
        } else {
            ToastUtil.showToast(getContext(), "详情获取失败");
        }


    }



    /**
     * Feeds the roll pager from list_image, with a bundled image under each position.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {
        /**
         * One bundled image for each of the four positions, shown when the matching URL is
         * rejected and until Picasso finishes otherwise.
         */
        private int[] imgs = {
                R.mipmap.cth,
                R.mipmap.ic_launcher_round,
                R.mipmap.ic_pulltorefresh_arrow_up,
                R.mipmap.ic_pulltorefresh_arrow
        };

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // The bundled image is set first and Picasso then replaces it. For example, with URLs
            // [a, "", c, d], position 1 keeps the second bundled image and shows the failure
            // toast.
            view.setImageResource(imgs[position]);
            if (!StrUtils.isNotEmpty(list_image.get(position))) {
                ToastUtil.showToast(getContext(), "加载图片失败");
            } else {
                Picasso.with(getContext()).load(list_image.get(position)).into(view);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }


        @Override
        public int getCount() {
            // Four after a detail reply, which matches the four bundled images that getView
            // indexes by the same position.
            return list_image.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click_sign_up:
                // Starts the sign-up chain: stations, then choice dialog, then confirmation
                // dialog, then join, then address update.
                getByOkGoServerCommit();
                break;

        }
    }

    /**
     * Shows the bottom dialog listing the service stations to choose from.
     */
    private void showServerListDialog(final List<TaskDetailServerListBean.DataBean.DataListBean> dl) {
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_normal, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        ListView lv_dialog_detail = (ListView) contentView.findViewById(R.id.lv_dialog_detail);
        bottomDialog.setContentView(contentView);
        // Layout params are read only after setContentView has attached the view; widening them to
        // the screen width, together with bottom gravity, makes the dialog a full-width bottom
        // sheet.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        lv_dialog_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("nnnnnnnnnnnnnaaa", "" + position);
                // The position indexes dl directly, since the adapter set below is built on the
                // same list, so rows and entries line up.
                TaskDetailServerListBean.DataBean.DataListBean dataListBean = dl.get(position);
                show_select_task_end(dataListBean);
                // Closes the station list once the confirmation dialog for the chosen station is
                // open.
                bottomDialog.dismiss();

            }
        });

        lv_dialog_detail.setAdapter(new DialogServerListAdapter(getContext(), dl));


    }

    /**
     * Shows the chosen station's area, name and address, and lets the user confirm it. The dialog
     * is handed on to the request chain, which dismisses it only after the address update is
     * answered.
     */
    private void show_select_task_end(final TaskDetailServerListBean.DataBean.DataListBean dataListBean) {
        final Dialog bDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_task_end, null);
        ImageView iv_close = (ImageView) contentView1.findViewById(R.id.iv_close_dialog);
        Button btn_commit_task = (Button) contentView1.findViewById(R.id.btn_commit_task);
        Button btn_commit_task_close = (Button) contentView1.findViewById(R.id.btn_commit_task_close);

        TextView tv_area_name = (TextView) contentView1.findViewById(R.id.tv_area_name);
        TextView tv_store_name = (TextView) contentView1.findViewById(R.id.tv_store_name);
        TextView tv_address_name = (TextView) contentView1.findViewById(R.id.tv_address_name);

        tv_area_name.setText(dataListBean.getArea());
        tv_store_name.setText(dataListBean.getName());
        tv_address_name.setText(dataListBean.getAddress());

        bDialog.setContentView(contentView1);
        ViewGroup.LayoutParams layoutParams = contentView1.getLayoutParams();
        // As in the station dialog, the width is set after setContentView so the params exist and
        // the dialog spans the screen.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView1.setLayoutParams(layoutParams);
        bDialog.getWindow().setGravity(Gravity.BOTTOM);
        bDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bDialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bDialog.dismiss();
            }
        });

        btn_commit_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskDetailBean is non-null here, because getByOkGoServerCommit returns before
                // any dialog appears when it or its data is missing.
                getByOkGoTaskToCommit(taskDetailBean.getData().getAdId(), dataListBean, bDialog);
            }
        });

        btn_commit_task_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bDialog.dismiss();
            }
        });
    }

    /**
     * Attaches the extras only when a bundle is given, then starts the activity from the host
     * activity.
     */
    private void gotoActivity(Class<?> clss, Bundle bundle) {

        Intent intent = new Intent(getActivity(), clss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Requests the service stations for the task's city and area, then opens the selection dialog.
     * It needs a stored token and a loaded detail reply, and returns with a toast when either is
     * missing.
     */
    private void getByOkGoServerCommit() {
        // The token is read from shared preferences on every call, so a token stored after the
        // fragment opened is still used.
        String userToken_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        UserInfoBean userInfo = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());

        String Token;

        if (StrUtils.isNotEmpty(userToken_v)) {
            Token = userToken_v;
        } else {
            ToastUtil.showToast(getContext(), "获取token失败");

            return;
        }
        // Guards the getData() calls in the params below, which would otherwise throw on a failed
        // or pending detail request.
        if (taskDetailBean != null && taskDetailBean.getData() != null) {
            ShareUtile.getStringSpParams(getContext(), "LocationCityId", "LocationCityIdStr");
        } else {
            ToastUtil.showToast(getContext(), "获取详情失败");
            return;
        }
        // Page 1 with size 1000 asks for the whole station list in one response, so the dialog
        // does no paging. All requests here are tagged with this fragment, so onDestroy cancels
        // them by tag.
        GetRequest request = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETADDRESS_TASK))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", Token)
                .params("cityId", taskDetailBean.getData().getCityId())
                .params("areaId", taskDetailBean.getData().getAreaId())
                .params("pageIndex", 1)
                .params("pageSize", 1000);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("demouser--get--", s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // "msg" and "result" are read with getString and getBoolean, which throw when
                    // the key is missing. No dialog then appears; the catch shows the failure
                    // toast here and in the detail callback, and only logs in the others.
                    String result_msg = jsonObj.getString("msg");
                    if (StrUtils.isNotEmpty(result_msg)){
                        ToastUtil.showToast(getContext(), result_msg);
                    }

                    boolean result = jsonObj.getBoolean("result");
                    if (result) {
                        Gson gson = new Gson();
                        TaskDetailServerListBean serverListBean = gson.fromJson(s, TaskDetailServerListBean.class);
                        // A null data object throws here and falls into the catch, which shows the
                        // failure toast instead of a dialog.
                        List<TaskDetailServerListBean.DataBean.DataListBean> dl = serverListBean.getData().getDataList();
                        showServerListDialog(dl);
                    } else {
                        ToastUtil.showToast(getContext(), "获取服务站失败");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "获取服务站失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(getContext(), "获取服务站失败");
            }
        });

    }

    /**
     * Loads the task details for an ad id and fills the views, the pager and the detail image.
     * Without a stored token it only shows a toast.
     */
    private void getByOkGoTaskDetailCommit(String adid) {
        String userToken_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        String Token;
        if (StrUtils.isNotEmpty(userToken_v)) {
            Token = userToken_v;

        } else {
            ToastUtil.showToast(getContext(), "获取token失败");

            return;
        }
        // This URL is built only for the log line, with the token masked; the request below sends
        // the real token through params.
        String request_url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETINFO_AD) + "?Token=***" + "&adid=" + adid;
        Log.e("mmmmmmmmmmmkk", request_url);
        GetRequest request = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETINFO_AD))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", Token)
                .params("adid", adid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("demouser--get--", s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String result_msg = jsonObj.getString("msg");
                    if (StrUtils.isNotEmpty(result_msg)){
                        ToastUtil.showToast(getContext(), result_msg);
                    }
                    boolean result = jsonObj.getBoolean("result");
                    // When result is false, only the server message is shown and the views keep
                    // what they had.
                    if (result) {
                        Gson gson = new Gson();
                        taskDetailBean = gson.fromJson(s, TaskDetailBean.class);
                        tv_adtitle_detail.setText(taskDetailBean.getData().getAdTitle());
                        tv_needCarNum_detail.setText(taskDetailBean.getData().getNeedCarNum() + "");
                        tv_se_detail.setText(taskDetailBean.getData().getSDate() + "-" + taskDetailBean.getData().getEDate());
                        tv_adlocation_task_detail.setText(taskDetailBean.getData().getAdLocation());
                        tv_enteredcarnum_detail.setText(taskDetailBean.getData().getEnteredCarNum() + "辆");
                        tv_task_summary_detail.setText(taskDetailBean.getData().getSummary());
                        tv_needcarcolor_detail.setText(taskDetailBean.getData().getNeedCarColor());

                        tv_task_remuneration.setText(taskDetailBean.getData().getFeePerCar() + "元");
                        tv_task_reward.setText(taskDetailBean.getData().getAward());
                        tv_task_introduce.setText(taskDetailBean.getData().getAdContent());
                        // Exactly four entries are added in the order pic1 to pic4, even when some
                        // are empty, in place of those of an earlier reply (the view may have been
                        // made again). Empty entries show the bundled image in the pager.
                        list_image.clear();
                        list_image.add(taskDetailBean.getData().getAdPic1());
                        list_image.add(taskDetailBean.getData().getAdPic2());
                        list_image.add(taskDetailBean.getData().getAdPic3());
                        list_image.add(taskDetailBean.getData().getAdPic4());

                        // The pager is set up only after list_image holds its four URLs, so the
                        // new adapter reports a count of four.
                        setViewPager();
                        // The fifth picture is not in the pager; it goes to the separate detail
                        // image, with a placeholder while it loads.
                        if (StrUtils.isNotEmpty(taskDetailBean.getData().getAdPic5())) {
                            Picasso.with(getContext()).load(taskDetailBean.getData().getAdPic5()).placeholder(R.mipmap.load_info).into(iv_detail_image);
                        } else {
                            ToastUtil.showToast(getContext(), "加载图片失败");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "获取详情失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(getContext(), "获取详情失败");
            }
        });

    }
    /**
     * Each call installs a fresh adapter, so the pager shows the list as refilled by the latest
     * detail reply. Pages advance every 3000 ms with a 500 ms transition, marked by yellow and
     * white dots.
     */
    private void setViewPager() {
        roll_view_pager.setPlayDelay(3000);
        roll_view_pager.setAnimationDurtion(500);
        roll_view_pager.setAdapter(new TestNormalAdapter());
        roll_view_pager.setHintView(new ColorPointHintView(getContext(), Color.YELLOW,Color.WHITE));
    }
    /**
     * Sends the chosen station for the joined task and finishes the chain. The dialog passed in is
     * the confirmation dialog, which this reply closes.
     */
    private void getByOkGoTaskAddressCommit(String tid, TaskDetailServerListBean.DataBean.DataListBean dataListBean, final Dialog bDialog) {
        String userToken_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        String Token;
        if (StrUtils.isNotEmpty(userToken_v)) {
            Token = userToken_v;

        } else {
            ToastUtil.showToast(getContext(), "获取token失败");

            return;
        }

        // Built only for logging; the request itself sends tid from the argument, which is the id
        // returned by the join.
        String request_url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKADDRESSUPDATE_TASK) + "?Token=***" + "&tid=" + adidtodetail_adid + "&addid=" + dataListBean.getId();
        Log.e("mmmmmmmmmmmkk", request_url);
        GetRequest request = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKADDRESSUPDATE_TASK))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", Token)
                .params("tid", tid)
                .params("addid", dataListBean.getId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String result_msg = jsonObj.getString("msg");
                    // The dialog is closed before result is checked, so it closes on success and
                    // on refusal alike once "msg" parses. If "msg" is missing, getString throws
                    // first and the dialog stays open.
                    bDialog.dismiss();
                    boolean result = jsonObj.getBoolean("result");
                    if (result) {
                        // On success InvitationActivity opens; this fragment and its activity stay
                        // on the back stack.
                        Intent intent = new Intent(getContext(), InvitationActivity.class);
                        startActivity(intent);

                    } else {
                        // On refusal the server message is the only feedback.
                        if (StrUtils.isNotEmpty(result_msg)){
                            ToastUtil.showToast(getContext(), result_msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("demouser--error--", e.toString());
            }
        });

    }

    /**
     * Joins the task for the ad id. On success it passes the returned id to
     * getByOkGoTaskAddressCommit together with the chosen station and the open dialog. Errors are
     * only logged.
     */
    private void getByOkGoTaskToCommit(final String adidtoServer, final TaskDetailServerListBean.DataBean.DataListBean dataListBean, final Dialog bDialog) {
        String userToken_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        String Token;
        if (StrUtils.isNotEmpty(userToken_v)) {
            Token = userToken_v;

        } else {
            ToastUtil.showToast(getContext(), "获取token失败");

            return;
        }
        String request_url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKJOIN_TASK) + "?Token=***" + "&adid=" + adidtoServer;
        Log.e("mmmmmmmmmmmkk", request_url);
        GetRequest request = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKJOIN_TASK))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", Token)
                .params("adid", adidtoServer);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("demouser--get--", s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String result_msg = jsonObj.getString("msg");
                    if (StrUtils.isNotEmpty(result_msg)){
                        ToastUtil.showToast(getContext(), result_msg);
                    }

                    boolean result = jsonObj.getBoolean("result");
                    // optString gives an empty string when "data" is absent instead of throwing,
                    // and that value is passed on as tid.
                    String data = jsonObj.optString("data");

                    // When the join is refused, the chain stops after the message toast and the
                    // confirmation dialog stays open, so the user can press confirm again.
                    if (result) {
                        getByOkGoTaskAddressCommit(data, dataListBean, bDialog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("demouser--error--", e.toString());
            }
        });
    }

    /**
     * Static, so one listener is shared by all instances of this fragment. Each call to
     * setOnCallTask replaces the listener for all of them.
     */
    public static  OnMyCallTaskDataBack myCallTaskBack;
    public interface OnMyCallTaskDataBack{
        void call();
    }
    public void setOnCallTask(OnMyCallTaskDataBack onMyCallTaskDataBack){
        TaskDetailFragment.myCallTaskBack = onMyCallTaskDataBack;
    }

}
