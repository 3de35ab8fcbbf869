/*
 * A six-box code entry screen in which each box holds one character. Typing a character moves
 * focus forward and deleting moves it back. When the sixth box receives a character, commit joins
 * the six values and sends them, with the stored token, to the verify-check endpoint. A true
 * result opens BandleBankOneActivity. A separate set-password link opens WithdrawalPswActivity.
 * The loading dialog is opened by commit and closed by whichever network callback runs.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.BandleBankOneActivity;
import com.example.scwlyd.cth_wycgg.view.WithdrawalPswActivity;
import com.example.scwlyd.cth_wycgg.view.viewUtils.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BandleBankPwbFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initLayout finds every child view through it, so it must
     * be assigned before anything else runs.
     */
    private View view_bandle_bank;
    /**
     * The six boxes in entry order. Their text watchers chain focus forward to the next box and
     * back to the previous one.
     */
    private EditText et_first;
    private EditText et_second;
    private EditText et_third;
    private EditText et_fouth;
    private EditText et_five;
    private EditText et_sixth;
    private TextView tv_set_pwd;
    /**
     * Shown by commit only after the token check passes, and closed in both onSuccess and onError.
     */
    private LoadingDialog dialog;//加载框

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_bandle_bank = inflater.inflate(R.layout.activity_tixian_pws, null);
        // initLayout has to run first because showKeyboard and initData both use the fields it
        // assigns.
        initLayout();
        showKeyboard();
        initData();
        return view_bandle_bank;
    }

    private void showKeyboard() {
        // Focus is placed on the first box so that the keyboard shown later types into it.
        et_first.setFocusable(true);
        et_first.setFocusableInTouchMode(true);
        et_first.requestFocus();
        // The keyboard is requested 200 ms later on the timer's thread, which gives the view
        // returned from onCreateView time to attach before showSoftInput is called. The timer
        // then ends its thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_first.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_first, 0);
                timer.cancel();
            }

        }, 200);
    }

    private void initLayout() {
        dialog = new LoadingDialog(getContext(), "验证中，请稍候");
        et_first = (EditText) view_bandle_bank.findViewById(R.id.et_first);
        et_second = (EditText) view_bandle_bank.findViewById(R.id.et_second);
        et_third = (EditText) view_bandle_bank.findViewById(R.id.et_third);
        et_fouth = (EditText) view_bandle_bank.findViewById(R.id.et_fouth);
        et_five = (EditText) view_bandle_bank.findViewById(R.id.et_five);
        et_sixth = (EditText) view_bandle_bank.findViewById(R.id.et_sixth);
        tv_set_pwd = (TextView) view_bandle_bank.findViewById(R.id.tv_set_pwd);
    }

    private void initData() {
        // Only tv_set_pwd registers this fragment as its click listener, so onClick only ever
        // receives that id.
        tv_set_pwd.setOnClickListener(this);
        //监听事件
        et_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A box holding exactly one character passes focus to the next box. Any other
                // length, such as empty after a delete, sends focus back. The first box has no
                // previous box, so it keeps focus.
                if (s.toString().length() == 1) {
                    et_second.requestFocus();
                } else {
                    et_first.requestFocus();
                }
            }
        });

        et_second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first box: one character moves focus on to the third box, and
                // anything else returns it to the first.
                if (s.toString().length() == 1) {
                    et_third.requestFocus();
                } else {
                    et_first.requestFocus();
                }
            }
        });

        et_third.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    et_fouth.requestFocus();
                } else {
                    et_second.requestFocus();
                }
            }
        });

        et_fouth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    et_five.requestFocus();
                } else {
                    et_third.requestFocus();
                }
            }
        });

        et_five.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    et_sixth.requestFocus();
                } else {
                    et_fouth.requestFocus();
                }
            }
        });

        et_sixth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character in the last box triggers commit instead of moving focus.
                // Every time the box returns to one character, another request is sent. Deleting
                // the character moves focus back to the fifth box.
                if (s.toString().length() == 1) {
                    commit();
                } else {
                    et_five.requestFocus();
                }
            }
        });

    }

    private void commit() {
        // The token is checked before the dialog opens, so this early return leaves no dialog
        // showing.
        String token_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token_v)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        String first = et_first.getText().toString();
        String second = et_second.getText().toString();
        String third = et_third.getText().toString();
        String fouth = et_fouth.getText().toString();
        String five = et_five.getText().toString();
        String sixth = et_sixth.getText().toString();
        // The boxes are joined in order; typing 1 through 6 in turn produces "123456".
        String pwd_str = first + second + third + fouth + five + sixth;
        dialog.show();
        // The token and the joined code are sent as query parameters of a GET request, which is
        // tagged with this fragment.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_VERIFYCHECK_TASK)).tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token_v)
                .params("checkPwd", pwd_str)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //{“msg”:””, “result”:true}
                        Log.e("commit",s+"---");
                        // The dialog is closed before parsing, so it goes away even if the JSON
                        // parsing below throws.
                        dialog.close();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString and getBoolean throw when a key is missing. That drops
                            // into the catch block, with no toast and no navigation.
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            // The server's message is shown whether result is true or false.
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(), msg);
                            }
                            // Only a true result opens BandleBankOneActivity. This fragment's
                            // activity is not finished here.
                            if (result) {
                                Intent intent = new Intent(getActivity(), BandleBankOneActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the dialog closes after the default handling, and the boxes
                        // keep their text.
                        dialog.close();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_pwd:
                // The set-password link opens WithdrawalPswActivity with no extras.
                gotoActivity(WithdrawalPswActivity.class, null);
                break;
        }
    }

    /**
     * 跳转到下一個Activity
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // Extras are copied into the intent only when a bundle is supplied.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
