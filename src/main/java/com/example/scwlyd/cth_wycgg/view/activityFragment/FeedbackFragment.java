/*
 * Sends feedback text typed by the user through the app's shared network controller and handles
 * the reply in a Handler. Tapping btn_login checks the token and the text, shows a loading dialog,
 * and builds the feedback URL with the token as a query string. It then passes a map with the
 * content and client "android" to requestJsonObject and registers mHandler with the controller.
 * The handler acts only on messages whose what equals the feedback request id, reading obj as the
 * JSON reply. On success it shows the message and finishes the activity; on failure it only shows
 * the message.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.viewUtils.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    private View view_feedback;

    private Button btn_login;

    private EditText et_feedback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_feedback = inflater.inflate(R.layout.fragment_feedback_layout, null);
        initLayout();
        initData();
        return view_feedback;
    }

    /**
     * Created in initLayout with the host activity, so it exists before sendFeedback calls show.
     */
    private LoadingDialog dialog;
    private void initLayout() {
    	dialog = new LoadingDialog(getActivity(),"提交中，请稍候");
        et_feedback = (EditText) view_feedback.findViewById(R.id.et_feedback);
        btn_login = (Button) view_feedback.findViewById(R.id.btn_login);
    }

    private void initData() {
        btn_login.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                sendFeedback();
                break;
        }
    }

    private void sendFeedback() {
        String token = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        if(!StrUtils.isNotEmpty(token)){
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }

        // The text is trimmed before the check, so input of only spaces counts as empty.
        if(!StrUtils.isNotEmpty(et_feedback.getText().toString().trim())){
            ToastUtil.showToast(getContext(), "意见不能为空");
            return;
        }

        // The body holds only the trimmed content and the fixed client "android"; the token goes
        // in the URL instead.
        HashMap<String, Object> nameValuePairs = new HashMap<String, Object>();
        nameValuePairs.put("content", et_feedback.getText().toString().trim());
        nameValuePairs.put("client", "android");

        Log.e("ggggggggggggggggg", nameValuePairs.toString()+"");

        dialog.show();
        // For example, the feedback URL plus "?Token=abc" when the stored token is "abc".
        String action = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_FEEDBACK_TASK) + "?Token=" + token;

        // The Handler's class name identifies the caller, and the request id lets handleMessage
        // match the reply.
        GeneralApplication.getInstance().getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), nameValuePairs, NetRequestBusinessDefine.K_REQUEST_FEEDBACK_TASK, action);

        // Registers mHandler with the controller so the reply can reach handleMessage.
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);

    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the fragment, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg == null) {
                return;
            }

            // Messages with any other id are ignored, and the dialog stays open.
            if (msg.what == NetRequestBusinessDefine.K_REQUEST_FEEDBACK_TASK) {
                try {
                	// The dialog closes before parsing, so it closes even if the cast or a later
                	// call throws.
                	dialog.close();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // optString and optBoolean return "" and false for missing keys instead of
                    // throwing, so a reply without "result" counts as failure.
                    String message = jsonObject.optString("msg");
                    if (jsonObject.optBoolean("result")) {
                        ToastUtil.showToast(getActivity(), message);
                        // If the fragment is detached, getActivity() returns null; the resulting
                        // exception is caught below.
                        getActivity().finish();
                    } else {
                        ToastUtil.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };



}
