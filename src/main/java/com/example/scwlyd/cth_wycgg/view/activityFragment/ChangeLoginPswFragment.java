/*
 * A change-login-password form. When a saved user with a telephone exists, it shows the separately
 * stored phone number. The button runs a chain of input checks, then sends the old and new
 * passwords through the application's shared network controller, with the token on the URL.
 * Replies come back to mHandler, which is registered with that controller after the request is
 * made. The handler closes the dialog, shows the server message, and finishes the host activity
 * only on success.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeLoginPswFragment extends Fragment implements View.OnClickListener{

    private View view_withdrawal_psw;
    private Button btn_change_psw;
    private TextView tv_my_phone;
    private EditText et_old_psw;
    private EditText et_new_psw;
    private EditText et_new_psw_sure;
    private LoadingDialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initLayout comes first because initData writes into tv_my_phone and wires up
        // btn_change_psw.
        view_withdrawal_psw = inflater.inflate(R.layout.fragment_change_login_psw_layout, null);
        initLayout();
        initData();
        return view_withdrawal_psw;
    }
    private void initLayout() {
        dialog = new LoadingDialog(getActivity(), "修改中，请稍候");
        btn_change_psw = (Button) view_withdrawal_psw.findViewById(R.id.btn_change_psw);
        tv_my_phone = (TextView) view_withdrawal_psw.findViewById(R.id.tv_my_phone);
        et_old_psw = (EditText) view_withdrawal_psw.findViewById(R.id.et_old_psw);
        et_new_psw = (EditText) view_withdrawal_psw.findViewById(R.id.et_new_psw);
        et_new_psw_sure = (EditText) view_withdrawal_psw.findViewById(R.id.et_new_psw_sure);
    }

    private void initData() {
        UserInfoBean userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
        // The number shown is the value stored under "phone_user_v"/"v_user_phone", not the bean's
        // own telephone. It is shown only when the saved UserInfoBean exists with a non-empty
        // telephone; otherwise the layout's default text stays.
        if(userInfoBean!=null&&StrUtils.isNotEmpty(userInfoBean.getTelphone())){
            String userPhone_store = ShareUtile.getStringSpParams(getContext(),"phone_user_v","v_user_phone");
            if(StrUtils.isNotEmpty(userPhone_store)){
                tv_my_phone.setText(userPhone_store);
            }
        }
        btn_change_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_psw:
                sendRequestChangePsw();
                break;
        }
    }
    /**
     * 跳转到下一個Activity
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 修改登录密码
     */
    private void sendRequestChangePsw() {
        // The checks run in this order and stop at the first failure, each with its own toast:
        // token, old password, new password present, new password format and length, confirmation
        // present, confirmation equal.
        String token_v = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        if(!StrUtils.isNotEmpty(token_v)){
            ToastUtil.showToast(getContext(),"toker不能为空");
            return;
        }
        if(!StrUtils.isNotEmpty(et_old_psw.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入旧密码");
            return;
        }
        if(!StrUtils.isNotEmpty(et_new_psw.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入新密码");
            return;
        }
        // A trimmed length below 8 fails whatever the content. For example, "abc123" has 6
        // characters and gets the get_introduce_msg text. Longer input must also pass
        // StrUtils.isLetterDigit.
        if(!StrUtils.isLetterDigit(et_new_psw.getText().toString().trim())||et_new_psw.getText().toString().trim().length()<8){
            ToastUtil.showToast(getContext(),getContext().getResources().getString(R.string.get_introduce_msg));
            return;
        }
        if(!StrUtils.isNotEmpty(et_new_psw_sure.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入确认新密码");
            return;
        }
        // Both sides are trimmed, so " pass1234 " and "pass1234" count as equal.
        if(!et_new_psw.getText().toString().trim().equals(et_new_psw_sure.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"新密码与确认新密码不一致");
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        // The old password is sent under the key "remark" and the new one under "password".
        map.put("remark",et_old_psw.getText().toString().trim());
        map.put("password",et_new_psw.getText().toString().trim());
        dialog.show();
        // The token goes on the URL query string, while the request body carries only the map.
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_CHANGE_PSW)+"?Token="+token_v;
        // The request is keyed by the handler's class name and numbered K_REQUEST_CHANGE_PSW, the
        // same number the handler matches on.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), map
                        , NetRequestBusinessDefine.K_REQUEST_CHANGE_PSW, url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this fragment. Its message obj is cast to JSONObject.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            // Only what K_REQUEST_CHANGE_PSW is handled. The dialog is closed before parsing, so it
            // closes even if the cast or parsing fails.
            if (message.what == NetRequestBusinessDefine.K_REQUEST_CHANGE_PSW) {
                try {
                    dialog.close();
                    JSONObject jsonObject = (JSONObject) message.obj;
                    // optString and optBoolean fall back to "" and false when keys are missing, so
                    // a reply without "result" counts as a failure.
                    String msg = jsonObject.optString("msg");
                    boolean result = jsonObject.optBoolean("result");
                    // On success, the message is shown and the host activity finishes. On failure,
                    // only the message is shown and the form keeps its input for another try.
                    if(result){
                        ToastUtil.showToast(getActivity(),msg);
                        getActivity().finish();
                    }else{
                        ToastUtil.showToast(getActivity(),msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
