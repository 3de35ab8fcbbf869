/*
 * Shows the invitation rules. onCreateView inflates the layout and binds tv_invitation_rule, then
 * requests the parameter record with id 2 and writes that record's content field into the text
 * view. The request is tagged with this fragment, so onDestroyView cancels it if it is still
 * pending.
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
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//邀请规则
public class InvitationRuleFragment extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView; initLayout looks up the text view through it.
     */
    private View view_registered;
    private TextView tv_invitation_rule;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered = inflater.inflate(R.layout.fragment_invitation_rule_layout, null);
        initLayout();
        // Comes after initLayout because the request callback writes into tv_invitation_rule.
        initData();
        return view_registered;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the rule request if it has not finished yet.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        tv_invitation_rule = (TextView) view_registered.findViewById(R.id.tv_invitation_rule);
    }

    private void initData() {

        getByOkGoContent();

    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so this listener does nothing for any view.
        switch (v.getId()) {

        }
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


    private void getByOkGoContent() {

        // An empty token shows a toast and sends no request, leaving the text at its layout
        // default.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // The id parameter 2 chooses which parameter record the server returns; the response is
        // cached under the key cacheKey.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETPARAM_PARAM))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("id", 2)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("invitationRule---0--", s + "---" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            // Any non-empty msg is shown, whether result is true or false.
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(), msg);
                            }
                            if (result) {
                                // A missing data object throws and lands in the catch; a null or
                                // absent content leaves the text unchanged.
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (!dataJson.isNull("content")) {
                                    tv_invitation_rule.setText(dataJson.getString("content"));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, so the text keeps its layout default.
                        Log.e("invitationRule---1--", e.toString());
                    }
                });

    }
}
