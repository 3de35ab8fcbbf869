/*
 * Shows an account screen inside a side-drawer home. It wires a title bar and a set of rows to
 * open other activities. Each time the screen resumes, it fetches the user's award amounts and a
 * bank card response from the server. onCreateView runs its setup in a fixed order: initLayout
 * finds the widgets, initData configures the title bar and sets this fragment as the click
 * listener, and initDragLayout hooks the host activity's drawer. Both requests read the same
 * stored token and are tagged with the fragment, so onDestroy cancels any still running; only the
 * totals reply writes into the text views.
 */
package com.example.scwlyd.cth_wycgg.view.homeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AboutUsActivity;
import com.example.scwlyd.cth_wycgg.view.AddBankActivity;
import com.example.scwlyd.cth_wycgg.view.GeneralQuestActivity;
import com.example.scwlyd.cth_wycgg.view.IncomeDetailActivity;
import com.example.scwlyd.cth_wycgg.view.InvitationActivity;
import com.example.scwlyd.cth_wycgg.view.MyTaskActivity;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.example.scwlyd.cth_wycgg.view.WithDrawalActivity;
import com.example.scwlyd.cth_wycgg.view.modle.BankCardBean;
import com.example.scwlyd.cth_wycgg.view.modle.OurTotleMoneyBean;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;
import com.example.scwlyd.cth_wycgg.view.widget.DragLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.nineoldandroids.view.ViewHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own click listener for every row and both title bar icons, so one onClick switch
 * routes each tap by view id.
 */
public class FragmentHomeTh extends Fragment implements View.OnClickListener, TitleBarClickListener {
    private View view_home_all;


    private RelativeLayout rl_date_detail;
    private RelativeLayout rl_owner_certification;
    private RelativeLayout rl_invitation_get_money;
    private RelativeLayout rl_my_task;
    private RelativeLayout rl_general_quest;
    private RelativeLayout rl_about_us;

    private RelativeLayout rl_bank_code_us;

    private ImageView titlebar_left_image;
    private ImageView titlebar_right_image;
    private DragLayout dl;
    private TitleBarView mTitleBarView;
    private TextView tv_withdrawal;
    private TextView tv_withdrawal_money;
    private TextView tv_task_get;
    private TextView tv_task_red_envelope;
    private TextView tv_task_freeze_money;
    private TextView tv_total_get;
    /**
     * Last bank card response whose result flag was true; it stays null until such a reply
     * arrives, and only getBankList writes it.
     */
    private BankCardBean bankCardBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and the fragment manager attaches the returned
        // view. The three init calls must keep this order, because initData and initDragLayout use
        // widgets that initLayout looks up.
        view_home_all = inflater.inflate(R.layout.fragment_home_three_layout, null);
        initLayout();
        initData();
        initDragLayout();
        return view_home_all;
    }

    private void initLayout() {
        rl_date_detail = (RelativeLayout) view_home_all.findViewById(R.id.rl_date_detail);
        rl_owner_certification = (RelativeLayout) view_home_all.findViewById(R.id.rl_owner_certification);
        rl_invitation_get_money = (RelativeLayout) view_home_all.findViewById(R.id.rl_invitation_get_money);
        rl_my_task = (RelativeLayout) view_home_all.findViewById(R.id.rl_my_task);
        rl_general_quest = (RelativeLayout) view_home_all.findViewById(R.id.rl_general_quest);
        rl_about_us = (RelativeLayout) view_home_all.findViewById(R.id.rl_about_us);

        rl_bank_code_us = (RelativeLayout) view_home_all.findViewById(R.id.rl_bank_code_us);
        tv_withdrawal_money = (TextView) view_home_all.findViewById(R.id.tv_withdrawal_money);
        tv_task_get = (TextView) view_home_all.findViewById(R.id.tv_task_get);
        tv_task_red_envelope = (TextView) view_home_all.findViewById(R.id.tv_task_red_envelope);
        tv_task_freeze_money = (TextView) view_home_all.findViewById(R.id.tv_task_freeze_money);
        tv_total_get = (TextView) view_home_all.findViewById(R.id.tv_total_get);

        mTitleBarView = (TitleBarView) view_home_all.findViewById(R.id.title_bar);
        // The two icons are searched inside the title bar view rather than the whole layout, so a
        // view elsewhere in the layout with the same id cannot be picked up instead.
        titlebar_left_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_left_image);
        titlebar_right_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_right_image);
        tv_withdrawal = (TextView) view_home_all.findViewById(R.id.tv_withdrawal);
    }

    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.set_white));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.mipmap.news_white));
        // A fully transparent ARGB colour, so the layout behind the title bar shows through.
        mTitleBarView.setTitleBackground("#00000000");

        // Every view given this listener needs a case in onClick; a view without one falls to the
        // default branch and nothing happens.
        titlebar_left_image.setOnClickListener(this);
        titlebar_right_image.setOnClickListener(this);
        rl_date_detail.setOnClickListener(this);
        rl_owner_certification.setOnClickListener(this);
        rl_invitation_get_money.setOnClickListener(this);
        rl_my_task.setOnClickListener(this);
        rl_general_quest.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_bank_code_us.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);

    }

    /**
     * Does nothing for any button. The two title bar icons are handled in onClick through the
     * listeners set in initData.
     */
    @Override
    public void onTitleBarClickListener(int clickButton) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so both requests are sent again each time, for
        // example after coming back from the withdrawal or add-card screen.
        getByOkGoModelsCommit();
        getBankList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so no reply is delivered to it after it
        // is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 获取银行卡
     */
    private void getBankList() {
        // Reads the same stored token as the totals request. When the token is empty, no request
        // is sent and only a toast is shown.
        String v_token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (StrUtils.isNotEmpty(v_token)) {
            // The cache key differs from the one used by the totals request, so the two cached
            // replies are kept apart.
            OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBANK_TASK))
                    .tag(this)
                    .cacheKey("bankCardListCacheKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .params("Token", v_token)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("gggggggggggppp", s + "---");
                            // getString and getBoolean throw when "msg" or "result" is absent.
                            // Such a response falls into the catch and leaves bankCardBean
                            // unchanged.
                            try {
                                JSONObject result = new JSONObject(s);
                                String msg = result.getString("msg");
                                boolean tag = result.getBoolean("result");
                                // A false result shows no message, unlike the totals request.
                                // bankCardBean keeps whatever an earlier load set, or stays
                                // null.
                                if (tag) {
                                    bankCardBean = new Gson().fromJson(s, BankCardBean.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } else {
            ToastUtil.showToast(getContext(), "获取token失败");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_image://标题栏的左边的图片
                // dl is assigned in initDragLayout during onCreateView, which returns before any
                // tap can be dispatched to this switch.
                dl.open();
                break;
            case R.id.titlebar_right_image: //新闻公告
                gotoActivity(NewsActivity.class, null);
                break;
            case R.id.rl_date_detail://资产明细
                Intent intent = new Intent(getActivity(), IncomeDetailActivity.class);
                // Sends the text currently shown in tv_total_get. That is the awardCanOut value
                // from the last successful totals reply, or the layout's initial text if none has
                // arrived yet.
                intent.putExtra("total", tv_total_get.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.rl_owner_certification: //车主认证
                gotoActivity(OwnerCertificationActivity.class, null);
                break;
            case R.id.rl_invitation_get_money: //邀请好友赚钱
                gotoActivity(InvitationActivity.class, null);
                break;
            case R.id.rl_my_task: //我的任务
                gotoActivity(MyTaskActivity.class, null);
                break;
            case R.id.rl_general_quest: //常规问题
                gotoActivity(GeneralQuestActivity.class, null);
                break;
            case R.id.rl_about_us: //关于我们
                gotoActivity(AboutUsActivity.class, null);
                break;
            case R.id.rl_bank_code_us: //添加银行卡
                gotoActivity(AddBankActivity.class, null);
                break;
            case R.id.tv_withdrawal: //去提现
                gotoActivity(WithDrawalActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Starts nextActivity and adds the bundle's extras only when the bundle is non-null; every
     * caller in this class passes null.
     */
    private void gotoActivity(Class<?> nextActivity, Bundle bundle) {
        Intent intent = new Intent(getContext(), nextActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Fetches the award amounts. When the reply's result flag is true, it shows five of them and
     * saves the parsed bean to shared preferences; otherwise it may show the server's message.
     */
    private void getByOkGoModelsCommit() {
        String v_token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (StrUtils.isNotEmpty(v_token)) {
            OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETTOTAL_BILL))
                    .tag(this)
                    .cacheKey("totalMoneyCacheKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .params("Token", v_token)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("home_total----get--", s + "---");
                            // Malformed JSON, a missing "msg" or "result" key, or a null from
                            // getData() throws here. The catch below then leaves all five views
                            // and the saved copy as they were.
                            try {
                                JSONObject result = new JSONObject(s);
                                String msg = result.getString("msg");
                                boolean tag = result.getBoolean("result");
                                if (tag) {
                                    OurTotleMoneyBean totalBean = new Gson().fromJson(s, OurTotleMoneyBean.class);

                                    // Concatenating with an empty string turns each value into
                                    // text whatever its type; for example, 12.5 becomes "12.5".
                                    // The "total" view shows awardCanOut, not a sum.
                                    tv_total_get.setText("" + totalBean.getData().getAwardCanOut());
                                    tv_task_get.setText("" + totalBean.getData().getAwardTask());
                                    tv_task_red_envelope.setText("" + totalBean.getData().getAwardBag());
                                    tv_task_freeze_money.setText("" + totalBean.getData().getAwardFreeze());
                                    tv_withdrawal_money.setText("" + totalBean.getData().getAwardOut());
                                    // Saved only after all five views are filled, so an exception
                                    // while filling them leaves the copy stored by an earlier
                                    // load.
                                    SharePreferenceObjectSaveUtil.saveObject(getActivity(), totalBean, "OurTotleMoneyBean", "OurTotleMoneyBean_key");
                                } else {
                                    // A false result shows the server's message; an empty message
                                    // shows nothing at all.
                                    if (StrUtils.isNotEmpty(msg)) {
                                        ToastUtil.showToast(getContext(), msg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } else {
            ToastUtil.showToast(getContext(), "获取token失败");
        }
    }

    private void initDragLayout() {
        // The drawer is looked up in the host activity's layout, not in the fragment's. The host
        // must therefore contain R.id.dl, or dl is null and setDragListener throws.
        dl = (DragLayout) getActivity().findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            // A percent of 0.25 sets the icon's alpha to 0.75, and a percent of 1 makes the icon
            // fully transparent.
            @Override
            public void onDrag(float percent) {
                // fade the settings icon out as the side menu opens
                ViewHelper.setAlpha(titlebar_left_image, 1 - percent);
            }
        });
    }
}
