/*
 * Lets the user replace the phone number bound to their account in two steps. onCreateView
 * inflates the layout, binds the views, shows the stored current number and routes both clickable
 * views to onClick. Tapping the code view sends the new number from et_new_psw_set to the
 * verification endpoint, along with the stored token and a time-based value. Tapping the confirm
 * button sends the old number, the typed code and the new number to the modify-phone endpoint.
 * Both requests read the token from the same shared-preference entry, and the confirm step needs a
 * code obtained by the first request.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.AESUtils;
import com.example.scwlyd.cth_wycgg.utils.DialogGeneral;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChangePhoneFragment extends Fragment implements View.OnClickListener{

	private View view_withdrawal_psw;
	private Button btn_sure_phone;
	private TextView tv_user_old_phone, tv_get_phone_code;
	private EditText et_new_psw_set, et_phone_code;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied; the view
		// is kept in a field because initLayout looks up every child in it.
		view_withdrawal_psw = inflater.inflate(R.layout.fragment_change_phone_layout, null);
		// initLayout must run before initData, because initData sets text and listeners on the
		// views initLayout finds.
		initLayout();
		initData();
		return view_withdrawal_psw;
	}

	private void initLayout() {
		btn_sure_phone = (Button) view_withdrawal_psw.findViewById(R.id.btn_sure_phone);
		tv_user_old_phone = (TextView) view_withdrawal_psw.findViewById(R.id.tv_user_old_phone);
		et_new_psw_set = (EditText) view_withdrawal_psw.findViewById(R.id.et_new_psw_set);
		tv_get_phone_code = (TextView) view_withdrawal_psw.findViewById(R.id.tv_get_phone_code);
		et_phone_code = (EditText) view_withdrawal_psw.findViewById(R.id.et_phone_code);
	}

	private void initData() {

		// Reads the bound number from store "phone_user_v" under key "v_user_phone"; the same
		// lookup supplies oldTelphone in getByOkGoCommit.
		String phone = ShareUtile.getStringSpParams(getContext(), "phone_user_v", "v_user_phone");
		// When nothing is stored, the old-phone view keeps whatever text the layout gives it.
		if (StrUtils.isNotEmpty(phone)) {
			tv_user_old_phone.setText(phone);
		}
		btn_sure_phone.setOnClickListener(this);
		tv_get_phone_code.setOnClickListener(this);

	}



	@Override
	public void onClick(View view) {
		// Dispatches by view id; any other id matches no case and does nothing.
		switch (view.getId()){

			case R.id.btn_sure_phone:
				getByOkGoCommit();
				break;

			case R.id.tv_get_phone_code:
				getByOkGo();
				break;
		}
	}

	/**
	 * Starts cls from the host activity, attaching the bundle's extras only when a bundle is
	 * given.
	 */
	private void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private void getByOkGo() {
		// With no stored token this returns silently, without the toast that getByOkGoCommit
		// shows.
		final String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");

		if (!StrUtils.isNotEmpty(token)) {
			return;
		}


		// The current time in milliseconds, as a decimal string, is passed through
		// AESUtils.Base64encrypt and sent as "sv".
		String sv = AESUtils.Base64encrypt(System.currentTimeMillis() + "");
		//转码处理：把加号转义为 %2B
		sv = sv.replace("+", "%2B");
		// Tagged with this fragment so OkGo can cancel the call by tag; both requests in this
		// class use cache key "cacheKey" with CacheMode.DEFAULT.
		OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION))
				.tag(this)
				.cacheKey("cacheKey")
				.cacheMode(CacheMode.DEFAULT)
				.params("Token", token)
				.params("telphone", et_new_psw_set.getText().toString().trim())
				.params("sv", sv)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String data, Call call, Response response) {
						Log.e("gggggggggggppp", data + "---");
						JSONObject json;
						try {
							json = new JSONObject(data);
							// getString and getBoolean throw when "msg" or "result" is missing, so
							// such a reply goes to the catch and no toast appears.
							String info = json.getString("msg");
							boolean result = json.getBoolean("result");

							// The server's msg is shown whether or not the code was sent.
							if (StrUtils.isNotEmpty(info)) {
								ToastUtil.showToast(getContext(), info);
							}


						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// Network failures are left to the base callback, and the user sees no
						// message.
						super.onError(call, response, e);

					}
				});
	}



	/**
	 * Checks run in order: new number, code, stored token, stored old number; the first empty one
	 * shows its toast and stops before any request is sent.
	 */
	private void getByOkGoCommit() {

		if(!StrUtils.isNotEmpty(et_new_psw_set.getText().toString().trim())){
			ToastUtil.showToast(getContext(), "请输入新绑定的手机号");
			return;
		}

		if(!StrUtils.isNotEmpty(et_phone_code.getText().toString().trim())){
			ToastUtil.showToast(getContext(), "请输入验证码");
			return;
		}


		String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
		String phone = ShareUtile.getStringSpParams(getContext(), "phone_user_v", "v_user_phone");
		if(!StrUtils.isNotEmpty(token)){
			ToastUtil.showToast(getContext(), "获取token失败");
			return;
		}

		if(!StrUtils.isNotEmpty(phone)){
			ToastUtil.showToast(getContext(), "获取手机号失败");
			return;
		}


		// All four values go as query parameters of a GET to the modify-phone endpoint.
		OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_MODIFY_PHONE))
				.tag(this)
				.cacheKey("cacheKey")
				.cacheMode(CacheMode.DEFAULT)
				.params("Token", token)
				.params("oldTelphone", phone)
				.params("smcode", et_phone_code.getText().toString().trim())
				.params("newTelphone", et_new_psw_set.getText().toString().trim())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String data, Call call, Response response) {
						Log.e("gggggggggggppp", data + "---");
						JSONObject json;
						try {
							json = new JSONObject(data);
							String info = json.getString("msg");
							boolean result = json.getBoolean("result");

							if (StrUtils.isNotEmpty(info)) {
								ToastUtil.showToast(getContext(), info);
							}

							// On success a dialog confirms the change, re-reading the new number
							// from the input field.
							if (result) {
								DialogGeneral.show_general(getContext(),"更换手机号成功","您当前手机号已成功变更为",
										et_new_psw_set.getText().toString().trim());
							}


						} catch (Exception e) {
							// A malformed reply is only printed, so neither a toast nor a dialog
							// appears.
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);

					}
				});
	}



}
