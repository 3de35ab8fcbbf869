/*
 * Builds the invite-friends screen. onCreateView reads the saved user object and then starts two
 * OkGo requests tagged with this fragment. One request stores the registration link in shareUrl.
 * The other stores the parsed invitee list in invitationResultBean and shows its size in
 * tv_invite_num. Clicks read that shared state: the rule row opens InvitationRuleActivity, the two
 * share rows call share() for WeChat friends or Moments, and the count text opens
 * InvitationNumActivity with the list. Each click does nothing until its callback has succeeded,
 * and onDestroyView cancels any requests still pending.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.InvitationNumActivity;
import com.example.scwlyd.cth_wycgg.view.InvitationRuleActivity;
import com.example.scwlyd.cth_wycgg.view.modle.InvitationResultBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//我的邀请 ---邀请好友
public class InvitationFragment extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView; initLayout finds every child view through it.
     */
    private View view_registered;
    private LinearLayout ll_invitation_rule, ll_share_wx, ll_share_wxf;
    private TextView tv_invite_num;
    /**
     * Stays null until getUrl gets a response with result true; share() returns early while it is
     * null or empty.
     */
    private String shareUrl;
    /**
     * Read once from local storage; its uid goes out with the list request and is appended to the
     * shared link.
     */
    private UserInfoBean userInfoBean;
    /**
     * Holds the latest parsed list response, even one whose result is false, so onClick checks
     * isResult before opening the list.
     */
    private InvitationResultBean invitationResultBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered = inflater.inflate(R.layout.fragment_invitation_layout, null);
        // Must run before getInviteList, which calls userInfoBean.getUid() while it builds the
        // request.
        userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
        getUrl();
        // The list callback writes tv_invite_num, which initLayout binds just below.
        getInviteList();

        initLayout();
        initData();
        return view_registered;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests started with tag(this), so no callback is left running once the
        // view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        ll_invitation_rule = (LinearLayout) view_registered.findViewById(R.id.ll_invitation_rule);
        ll_share_wx = (LinearLayout) view_registered.findViewById(R.id.ll_share_wx);
        ll_share_wxf = (LinearLayout) view_registered.findViewById(R.id.ll_share_wxf);
        tv_invite_num = (TextView) view_registered.findViewById(R.id.tv_invite_num);
    }

    //获取分享链接
    private void getUrl() {

        // Reads the token from shared preferences; if it is empty, a toast is shown, no request is
        // sent and shareUrl stays null.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETH5REGURL_TASK))
                .tag(this)
                .cacheKey("invitationShareUrl")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            // The body must be JSON with msg and result; getString or getBoolean
                            // throws when either is missing, and the catch only prints the trace.
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                // optString gives an empty string when data is absent, and share()
                                // treats an empty string like a missing link.
                                shareUrl = jsonObject.optString("data");

                            } else {
                                // On failure the server message is shown only when it is
                                // non-empty.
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
                        // A network error goes only to the base handler, so shareUrl stays unset
                        // and sharing stays off.
                        super.onError(call, response, e);
                    }
                });

    }
    //邀请列表
    private void getInviteList() {

        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Only page 1, with size 1000, is requested, so the count and the list passed on hold just
        // that page's entries.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETINVITEDLIST_TASK))
                .tag(this)
                .cacheKey("invitationList")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("uid", userInfoBean.getUid())
                .params("pageIndex", 1)
                .params("pageSize", 1000)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            // The field is assigned before result is checked; if parsing throws,
                            // the field keeps its earlier value, which is null on the first load.
                            invitationResultBean = new Gson().fromJson(s, InvitationResultBean.class);
                            if (invitationResultBean.isResult()) {

                                // For example, a list of 3 entries puts 3 into the %d slot; a null
                                // data object throws and is caught below.
                                tv_invite_num.setText(String.format("邀请%d人", invitationResultBean.getData().getDataList().size()));

                            } else {
                                if (StrUtils.isNotEmpty(invitationResultBean.getMsg())) {
                                    ToastUtil.showToast(getContext(), invitationResultBean.getMsg());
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

    }

    /**
     * Must run after initLayout, since before that these view fields are still null.
     */
    private void initData() {
        ll_invitation_rule.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
        ll_share_wxf.setOnClickListener(this);
        tv_invite_num.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invitation_rule:
                gotoActivity(InvitationRuleActivity.class, null);
                break;
            case R.id.ll_share_wx:
                share(Wechat.NAME);
                break;
            case R.id.ll_share_wxf:
                share(WechatMoments.NAME);
                break;
            case R.id.tv_invite_num:
                // 邀请列表尚未加载成功时不跳转
                if (invitationResultBean == null || !invitationResultBean.isResult()) {
                    break;
                }
                Intent intent = new Intent(getContext(), InvitationNumActivity.class);
                // The cast selects putExtra's Serializable overload, so the list must be an
                // ArrayList at run time.
                intent.putExtra("number", (ArrayList) invitationResultBean.getData().getDataList());
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a webpage share with a fixed title and text, then hands it to the ShareSDK platform
     * named by platformName, which is Wechat.NAME or WechatMoments.NAME from onClick.
     */
    public void share(String platformName) {
        // 分享链接尚未获取成功时不分享
        if (!StrUtils.isNotEmpty(shareUrl)) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("我邀请你一起赚钱");
        sp.setText("欢迎注册示例平台，和我一起承接车身广告赚取佣金吧。");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Appends the user id as the only query parameter: shareUrl X and uid 42 give X?uid=42,
        // which assumes X has no query of its own.
        sp.setUrl(shareUrl + "?uid=" + userInfoBean.getUid());
        Platform platform = ShareSDK.getPlatform(platformName);
        // Each outcome callback only logs its action code, so the user gets no feedback after
        // sharing.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("ee", i + "");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("ee", i + "");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("ee", i + "");
            }
        });
        platform.share(sp);
    }


    /**
     * Starts activity c, adding bundle b as extras only when b is non-null.
     */
    private void gotoActivity(Class<?> c, Bundle b) {
        Intent intent = new Intent(getActivity(), c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }
}
