/*
 * Lists the user's tasks that have status 3, fetched from the task-list endpoint. onCreateView
 * inflates the layout and binds the ListView. initData then starts the request and registers the
 * item listener. The reply is parsed with Gson into EndTaskBean, and its data list is handed to a
 * new EndTaskAdapter. When result is false, the server's message is toasted instead. Item clicks
 * have no effect.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.adapter.EndTaskAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.EndTaskBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EndTaskFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View view_registered;

	private ListView lv_live;
	private List<String> list_live = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view_registered = inflater.inflate(R.layout.fragment_live_layout, null);
		initLayout();
		initData();
		return view_registered;
	}

	private void initLayout() {
		lv_live = (ListView) view_registered.findViewById(R.id.lv_live);

	}

	private void initData() {

		// The request is asynchronous, so the loop and listener below run before any reply
		// arrives; the adapter is set only in the callback.
		getTaskList();
		for (int i = 0; i < 2; i++) {
			list_live.add("----1" + i);
		}

		lv_live.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private void getTaskList() {

		// Without a stored token a toast is shown and the list stays empty.
		String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
		if (!StrUtils.isNotEmpty(token)) {
			ToastUtil.showToast(getContext(), "获取token失败");
			return;
		}


		// Asks for page 1 with a page size of 1000, so one request covers up to 1000 tasks; the
		// status value 3 is passed to the server as the filter.
		OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETLIST_TASK))
				.tag(this)
				.cacheKey("cacheKey")
				.cacheMode(CacheMode.DEFAULT)
				.params("Token", token)
				.params("status", 3)
				.params("pageIndex", 1)
				.params("pageSize", 1000)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String data, Call call, Response response) {
						Log.e("gggggggggggppp---", data + "---");
						JSONObject json;
						try {
							json = new JSONObject(data);
							String info = json.getString("msg");
							// A missing "msg" or "result" throws here, and the catch below leaves
							// the list unchanged.
							boolean result = json.getBoolean("result");


							if (result) {
								Gson gson = new Gson();
								// Gson maps the whole reply; if "data" is absent, getData()
								// returns null and the chained call throws, which the catch below
								// handles.
								EndTaskBean bean = gson.fromJson(data, EndTaskBean.class);
								List<EndTaskBean.DataBean.DataListBean> dataList = bean.getData().getDataList();
								// Each successful reply builds a fresh adapter that replaces any
								// previous one.
								EndTaskAdapter adapter = new EndTaskAdapter(getContext(),dataList);
								lv_live.setAdapter(adapter);

							} else {
								if (StrUtils.isNotEmpty(info)) {
									ToastUtil.showToast(getContext(), info);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Logs the exception text alongside the stack trace, so parse failures
							// show up under a searchable tag.
							Log.e("kkkkkkkkkkkkoooo",e.toString());
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// Network failures go only to the base callback, and nothing is shown to
						// the user.
						super.onError(call, response, e);

					}
				});


	}

}
