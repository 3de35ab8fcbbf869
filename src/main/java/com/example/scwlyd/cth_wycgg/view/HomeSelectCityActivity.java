/*
 * Shows a city picker: one saved location entry in a small list on top, and a city list from the
 * server grouped under sticky letter headers with a side bar for jumping between letters. onCreate
 * finds the views first, then initData fills the location list from shared preferences and starts
 * the first fetch. The search field's IME search action and the search label both store the
 * trimmed text in key and fetch again. Each successful response splits the cities into two status
 * lists, sorts the full list and rebuilds the adapter and header decoration, which the side bar
 * then uses to scroll. The activity finishes when the exit-application system message arrives
 * while it is registered, from onResume until onDestroy.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.adapter.ChooseCityAdapter;
import com.example.scwlyd.cth_wycgg.view.adapter.LocationAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.slidebar.SideBar;
import com.example.scwlyd.cth_wycgg.view.slidebar.StickyRecyclerHeadersDecoration;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HomeSelectCityActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {

    /**
     * Letter index beside the city list; touching a letter scrolls memberRecyclerView to that
     * letter's first row.
     */
    private SideBar mSideBar;
    /**
     * Handed to the side bar in initLayout through setTextView, so the side bar can use it while a
     * letter is touched.
     */
    private TextView mUserDialog;
    /**
     * Stays null until the first successful load, so letter touches before then do nothing.
     */
    private ChooseCityAdapter mAdapter;
    /**
     * Kept so that the next load can remove the old header decoration before adding a new one;
     * without that, each reload would stack another header drawer on the list.
     */
    private StickyRecyclerHeadersDecoration itemDecor;
    private RecyclerView memberRecyclerView;
    private RecyclerView rec_location;
    /**
     * Search text sent as the "name" parameter. Nothing sets it before the first fetch from
     * initData, so that request carries null.
     */
    private String key;
    /**
     * Cities whose getIsOpen() is 2. Cities with values other than 1 or 2 go into neither list but
     * remain in the full list given to the adapter.
     */
    private List<CityBean.DataBean> kaitongList;
    /**
     * Cities whose getIsOpen() is 1, filled in the same pass as kaitongList.
     */
    private List<CityBean.DataBean> jijiangKaitongList;

    private List<CityBean.DataBean> locationList;

    /**
     * initLayout must run before initData, because initData and the fetch use rec_location and
     * memberRecyclerView, which initLayout looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select);
        initLayout();
        initData();
    }

    private void initLayout() {
        mSideBar = (SideBar) findViewById(R.id.contact_sidebar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // The adapter maps the first character of the touched letter to its first row;
                    // -1 means no row has that section, so the list does not move.
                    final int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        memberRecyclerView.scrollToPosition(position);
                    }
                }
            }
        });
        final EditText contact_search_et = findViewById(R.id.contact_search_et);
        contact_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action fetches. Returning false leaves the action
                // unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = contact_search_et.getText().toString().trim();
                    getByOkGoModelCity();
                }
                return false;
            }
        });
        rec_location = findViewById(R.id.rec_location);
        mUserDialog = (TextView) findViewById(R.id.contact_dialog);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        memberRecyclerView = (RecyclerView) findViewById(R.id.memberRecyclerView);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HomeSelectCityActivity.this.finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key = contact_search_et.getText().toString().trim();
                getByOkGoModelCity();
            }
        });
        // Must run after mUserDialog is looked up on the line above.
        this.mSideBar.setTextView(this.mUserDialog);
    }

    /**
     * The two status lists are created here, before the first fetch, because the response callback
     * clears them.
     */
    private void initData() {
        this.kaitongList = new ArrayList<>();
        this.jijiangKaitongList = new ArrayList<>();

        locationList = new ArrayList<>();
        // If nothing has been saved under this key, the location list stays empty and the top list
        // shows no rows.
        CityBean.DataBean citylocation = (CityBean.DataBean) SharePreferenceObjectSaveUtil.readObject(this, "citylocation", "citylocation_key");
        if (citylocation != null) {
            locationList.add(citylocation);
        }
        LocationAdapter locationAdapter = new LocationAdapter(this, locationList, 1);
        rec_location.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rec_location.setHasFixedSize(true);
        rec_location.setAdapter(locationAdapter);

        // First fetch, with key still unset.
        getByOkGoModelCity();
    }

    private void getByOkGoModelCity() {
        // Without a stored token, no request is made and the else branch only shows a toast.
        final String access_token = ShareUtile.getStringSpParams(this, "token_v", "v_token");
        if (StrUtils.isNotEmpty(access_token)) {
            // Tagged with this activity. Every request uses the same fixed cache key whatever the
            // search text is, under OkGo's DEFAULT cache mode.
            GetRequest request = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCITY_PARAM))
                    .tag(this)
                    .cacheKey("cacheKey")
                    .cacheMode(CacheMode.DEFAULT);
            request.params("Token", access_token);
            request.params("name", key);
            request.execute(new StringCallback() {
                public void onSuccess(String s, Call call, Response response) {
                    Log.e("gggggggggggppp", s + "---");
                    try {
                        // The response is read as raw JSON first, to get msg and result. If either
                        // field is missing, getString or getBoolean throws, and the catch below
                        // ends the handling without a toast.
                        JSONObject jsonObject = new JSONObject(s);
                        String msg = jsonObject.getString("msg");
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            // A null data list makes the loop below throw, and the catch then
                            // leaves the screen unchanged.
                            List<CityBean.DataBean> data = new Gson().fromJson(s, CityBean.class).getData();
                            kaitongList.clear();
                            jijiangKaitongList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                CityBean.DataBean dataBean = data.get(i);
                                if (dataBean.getIsOpen() == 2) {
                                    kaitongList.add(dataBean);
                                } else if (dataBean.getIsOpen() == 1) {
                                    jijiangKaitongList.add(dataBean);
                                }
                            }

                            // Sorts the full list in place after the status lists are filled, so
                            // the status lists keep the server's order. Entries whose getChar
                            // value is "#" go last, and the rest compare as strings. For example,
                            // first characters "B", "#", "A" end up as "A", "B", "#".
                            if (data != null && data.size() > 1) {
                                Collections.sort(data, new Comparator<CityBean.DataBean>() {

                                    @Override
                                    public int compare(CityBean.DataBean o1, CityBean.DataBean o2) {
                                        if (String.valueOf(o2.getChar(o2.getName())).equals("#")) {
                                            return String.valueOf(o1.getChar(o1.getName())).equals("#") ? 0 : -1;
                                        } else if (String.valueOf(o1.getChar(o1.getName())).equals("#")) {
                                            return 1;
                                        } else {
                                            return String.valueOf(o1.getChar(o1.getName()))
                                                    .compareTo(String.valueOf(o2.getChar(o2.getName())));
                                        }
                                    }
                                });
                            }

                            // A new adapter is built on every successful load. The side-bar lookup
                            // above reads this field. Its header decoration replaces the previous one.
                            mAdapter = new ChooseCityAdapter(HomeSelectCityActivity.this, data, kaitongList, jijiangKaitongList);
                            if (itemDecor != null) {
                                memberRecyclerView.removeItemDecoration(itemDecor);
                            }
                            itemDecor = new StickyRecyclerHeadersDecoration(mAdapter);
                            memberRecyclerView.addItemDecoration(itemDecor);
                            // The layout manager is also replaced on every load, together with the
                            // adapter.
                            memberRecyclerView.setLayoutManager(new LinearLayoutManager(HomeSelectCityActivity.this, LinearLayoutManager.VERTICAL, false));
                            memberRecyclerView.setHasFixedSize(true);
                            memberRecyclerView.setAdapter(mAdapter);
                        } else {
                            // When result is false, the server's message is shown only if it is
                            // non-empty, and the current list stays as it was.
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(HomeSelectCityActivity.this, msg);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or field error is only printed, and the list on screen stays
                        // as it was.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Failures only reach the library's default handling; the user sees nothing
                    // and the old list remains.
                    super.onError(call, response, e);
                }
            });
        } else {
            ToastUtil.showToast(this, "获取token失败");
            return;
        }
    }

    /**
     * Registers on every resume. onPause does not unregister, so exit messages are received until
     * onDestroy removes this listener.
     */
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * 当页面销毁的时候，清除相关的引用。
     */
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    /**
     * Only the exit-application message is handled; any other what value is ignored.
     */
    public void HandleSystemEvent(Message msg) {
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish(), so that the given slide-in and slide-out animations replace the
        // default close transition.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int position) {
        // Only position 1 closes the screen; other positions are ignored.
        switch (position) {
            case 1:
                finish();
                break;
        }
    }
}
