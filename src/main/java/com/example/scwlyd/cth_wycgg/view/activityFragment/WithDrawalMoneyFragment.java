/*
 * Shows the withdrawable award balance from a locally cached OurTotleMoneyBean and submits a
 * withdrawal for that whole balance. The amount field is locked and filled with the balance, and
 * the request sends the cached balance itself, not the field's text. The withdraw button checks
 * the balance, then WithDrawal reads the stored token and posts it with the amount through OkGo,
 * showing the server's answer as a toast. Tapping the card-number text opens AddBankActivity.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.AppToastMgr;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AddBankActivity;
import com.example.scwlyd.cth_wycgg.view.modle.OurTotleMoneyBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WithDrawalMoneyFragment extends Fragment implements View.OnClickListener {
    private View view_withdrawal;
    private Button btn_tixian;
    private LinearLayout ll_all_tixian;
    private TextView tv_card_num ,tv_yue;
    /**
     * Must already be cached under the keys used in initData before the fragment opens, since
     * every handler reads getData() from it.
     */
    private OurTotleMoneyBean totleMoneyBean;
    private EditText et_jine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_withdrawal=inflater.inflate(R.layout.fragment_withdrawal_layout,null);
        initLayout();
        initData();
        return view_withdrawal;
    }

    private void initLayout() {
        btn_tixian=view_withdrawal.findViewById(R.id.btn_tixian);
        ll_all_tixian=view_withdrawal.findViewById(R.id.ll_all_tixian);
        tv_yue=view_withdrawal.findViewById(R.id.tv_yue);
        et_jine=view_withdrawal.findViewById(R.id.et_jine);
        // Disabling the field, removing focus and dropping the key listener stop the user from
        // typing, so the field only changes through setText in initData and the "all" row.
        et_jine.setEnabled(false);
        et_jine.setFocusable(false);
        et_jine.setKeyListener(null);
        tv_card_num=view_withdrawal.findViewById(R.id.tv_card_num);
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amountText = s.toString().trim();
               Double amount = Double.valueOf(amountText);
                Double awardCanOut = totleMoneyBean.getData().getAwardCanOut();
            }
        });
        btn_tixian.setOnClickListener(this);
        ll_all_tixian.setOnClickListener(this);
        tv_card_num.setOnClickListener(this);
    }

    private void initData() {
        totleMoneyBean = (OurTotleMoneyBean) SharePreferenceObjectSaveUtil.readObject(getActivity(),"OurTotleMoneyBean",
                "OurTotleMoneyBean_key");
        // Uses Double's default string form; for example, 12.5 shows as "12.5" and 100 shows as
        // "100.0".
        tv_yue.setText(""+totleMoneyBean.getData().getAwardCanOut());
        et_jine.setText(""+totleMoneyBean.getData().getAwardCanOut());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_tixian:
                // A balance of 0 or less is rejected here. WithDrawal repeats the check with a
                // 0.01 floor, so a balance of 0.005 passes this test but is stopped there.
                if (totleMoneyBean.getData().getAwardCanOut() <= 0) {
                    ToastUtil.showToast(getContext(), "提现金额过低");
                } else {
                    WithDrawal();
                }
                break;
            case R.id.ll_all_tixian:
                // Refills the field with the full balance, the same value initData set.
                et_jine.setText(""+totleMoneyBean.getData().getAwardCanOut());
                break;
            case R.id.tv_card_num:
                Intent intent = new Intent(getContext(), AddBankActivity.class);
                startActivity(intent);
                break;
        }
    }

    //提交提现申请
    public void WithDrawal() {
        // Without a stored token the request is skipped silently, with no toast.
        String token_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token_v)) {
            return;
        }
        if(totleMoneyBean.getData().getAwardCanOut()<0.01){
            ToastUtil.showToast(getContext(), "提现金额过低");
            return;
        }

        // Sent as form parameters Token and fee, tagged with this fragment. fee is the balance as
        // a string, for example "35.0".
        OkGo.post(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_BILLOUTADD_TASK)).tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token_v)
                .params("fee", ""+totleMoneyBean.getData().getAwardCanOut())
                .execute(new StringCallback() {
                    // On success the server reply decides the toast: a fixed 5 to 10 working day
                    // notice, the server's msg, or a server-data toast for an unreadable reply. A
                    // network failure goes to the default onError with no toast.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                AppToastMgr.longToast(getContext(), "提现申请已提交\n预计5-10个工作日到账");
                            } else {
                                ToastUtil.showToast(getContext(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getContext(), "服务器数据异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
