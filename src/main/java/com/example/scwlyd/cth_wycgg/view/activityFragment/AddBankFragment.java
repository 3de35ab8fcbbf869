/*
 * Lists the user's bank cards and offers a row that opens BandleBankPwbActivity to add one. The
 * list is fetched in onResume rather than onCreateView, so returning from that activity requests
 * the cards again. Each successful response builds a new BankCardAdapter over the returned data
 * and replaces the previous adapter.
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

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.BandleBankPwbActivity;
import com.example.scwlyd.cth_wycgg.view.adapter.BankCardAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.BankCardBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.MyListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddBankFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view_add_bank;
    private MyListView lv_bank;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is bound here; loading is left to onResume, which also runs right after
        // the first onCreateView.
        view_add_bank= inflater.inflate(R.layout.fragment_add_bank_layout,null);
        initLayout();
        return view_add_bank;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the list always reflects the server
        // state each time the screen becomes visible.
        getBankList();
    }

    private void initLayout() {
        lv_bank= (MyListView) view_add_bank.findViewById(R.id.lv_bank);
        // The add row is looked up and wired without being kept in a field, because only its click
        // is needed.
        view_add_bank.findViewById(R.id.add_bank_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id){
            case R.id.add_bank_rl:
                // Opens the add-card screen with no extras; when it finishes, this fragment
                // resumes and getBankList loads the list again.
                gotoActivity(BandleBankPwbActivity.class,null);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    private void getBankList(){
        // With no stored token a toast is shown and the list keeps its current adapter, which
        // means it is empty on first display.
        String vToken = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(vToken)) {
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBANK_TASK);
        OkGo.get(url)
                .tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",vToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                Gson gson = new Gson();
                                // Gson maps the whole body onto BankCardBean, and its getData()
                                // becomes the adapter's data. Setting a fresh adapter on each call
                                // replaces the rows instead of appending them.
                                BankCardBean bankCardBean=gson.fromJson(s,BankCardBean.class);
                                BankCardAdapter bankCardAdapter=new BankCardAdapter(getContext(),bankCardBean.getData());
                                lv_bank.setAdapter(bankCardAdapter);
                            }else{
                                // On result false, the server msg is shown only when it is
                                // non-empty; the list is left as it was.
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(),msg);
                                }
                            }
                        }catch (Exception e){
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
     * Same helper as in the other screens: an explicit intent with optional extras, started from
     * this fragment.
     */
    private void gotoActivity(Class<?> gotoClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), gotoClass);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
