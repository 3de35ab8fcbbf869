/*
 * Loads a list of common questions into an ExpandableListView as soon as the view is created.
 * initData reads the stored token and sends one GET for page 1 with pageSize 1000. On result true
 * it parses the body with Gson into QuestBean and installs a GeneralQuestAdapter. Unlike the bill
 * fragments, it toasts the server msg only when result is false. Pending requests are cancelled in
 * onDestroyView, which matches the lifetime of the list they fill.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.adapter.GeneralQuestAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.QuestBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 常见问题
*/
public class GeneralQuestFragment extends Fragment implements View.OnClickListener {
    private View view_general_quest;
    private ExpandableListView el_quest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_general_quest = inflater.inflate(R.layout.fragment_general_quest_layout, null);
        initLayout();
        initData();
        return view_general_quest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to onDestroyView because the callback writes into el_quest, which belongs to the
        // view being destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        el_quest = (ExpandableListView)view_general_quest.findViewById(R.id.el_quest);
    }

    private void initData() {
        // When the stored token is empty, a toast is shown, no request is sent and the list stays
        // empty.
        String token_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token_v)){

            ToastUtil.showToast(getContext(),"获取token失败");
            return ;
        }
        //OkGo
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_QUESTLIST_TASK))//
                .tag(this)//
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",token_v)
                .params("type",3)
                .params("pageIndex",1)
                .params("pageSize",1000)
                .execute(new StringCallback() {
                    // The query key here is "type", whereas the bill requests use "typ".
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            // On success msg is not shown; it is toasted only for a false result,
                            // and only when it is non-empty.
                            if (result){
                                Gson gson = new Gson();
                                QuestBean questBean = gson.fromJson(s, QuestBean.class);
                                GeneralQuestAdapter adapter = new GeneralQuestAdapter(getActivity(), questBean.getData().getDataList());
                                el_quest.setAdapter(adapter);
                                // Passing null removes the default expand/collapse arrow, so group
                                // rows show only what the adapter draws.
                                el_quest.setGroupIndicator(null);
                            }else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            }


                        } catch (Exception e) {
                            // Malformed JSON, a missing msg or result key, or a null data object
                            // ends here and is only printed.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
