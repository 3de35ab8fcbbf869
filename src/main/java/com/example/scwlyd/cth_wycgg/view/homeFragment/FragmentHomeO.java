/*
 * Shows the main home page: it styles a transparent title bar, connects its icons to a drawer in
 * the host activity and to NewsActivity, and fills four figures from a task record fetched over
 * HTTP. onCreateView calls initLayout, initData and initDragLayout in that order, and initData
 * sends the request. The success callback parses the JSON into the static homeBean and writes the
 * four TextViews. Because homeBean is static, every instance and the getters at the end share the
 * last record loaded or set. The file also holds a great-circle distance helper,
 * last-known-location lookups and a trace-service mileage query.
 */
package com.example.scwlyd.cth_wycgg.view.homeFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.modle.HomeBean;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;
import com.example.scwlyd.cth_wycgg.view.widget.DragLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.nineoldandroids.view.ViewHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FragmentHomeO extends Fragment implements TitleBarClickListener, View.OnClickListener {

    private View view_zyj_all;
    private TitleBarView mTitleBarView;
    private ImageView titlebar_left_image;
    private ImageView titlebar_right_image;
    private DragLayout dl;
    /**
     * Used only by getDistance, so its results come out in the same unit as this radius.
     */
    private static final double EARTH_RADIUS = 6378137.000;// 赤道半径(单位m)

    private TextView tv_now_day_get;
    private TextView tv_total_get_price;
    private TextView tv_num_day_sy;
    private TextView tv_total_lc;
    /**
     * Being static, the record outlives any single fragment instance. It is replaced whole on each
     * successful fetch or setHomeBean call and is null before the first one.
     */
    public static HomeBean homeBean; //页面一大部分数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_zyj_all = inflater.inflate(R.layout.fragment_home_one_layout, null);
        initLayout();
        initData();
        // Expects the host activity's layout to contain a DragLayout with id dl. Otherwise dl is
        // null and setDragListener throws.
        initDragLayout();
        return view_zyj_all;
    }

    //修改四个UI
    public void updateUI(String price, String lc, String todayget) {
        tv_now_day_get.setText(todayget);//今天获取
        tv_total_get_price.setText(price);//总获取收益
        // Arguments go to the views by name, not by parameter order. Days left is total minus
        // elapsed, so 30 total and 12 now shows 18. This line reads homeBean, so a record must
        // already be loaded.
        tv_num_day_sy.setText((homeBean.getData().getDayTotal() - homeBean.getData().getDayNow()) + "");//天数剩余
        tv_total_lc.setText(lc);
    }

    private void initLayout() {
        mTitleBarView = (TitleBarView) view_zyj_all.findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_left_image);
        titlebar_right_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_right_image);
        // These four views are written by both updateUI and the network callback, so they must be
        // bound before initData sends the request.
        tv_now_day_get = (TextView) view_zyj_all.findViewById(R.id.tv_now_day_get);
        tv_total_get_price = (TextView) view_zyj_all.findViewById(R.id.tv_total_get_price);
        tv_num_day_sy = (TextView) view_zyj_all.findViewById(R.id.tv_num_day_sy);
        tv_total_lc = (TextView) view_zyj_all.findViewById(R.id.tv_total_lc);

    }

    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.set_white));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.mipmap.news_white));
        // A fully transparent ARGB background, used together with the white icon drawables set
        // just above.
        mTitleBarView.setTitleBackground("#00000000");
        titlebar_left_image.setOnClickListener(this);
        titlebar_right_image.setOnClickListener(this);
        // The request starts while the view is still being created, and its callback writes the
        // views that initLayout found.
        getByOkGoHomeGet();//初始化从网络获取数据
    }

    @Override
    public void onTitleBarClickListener(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("getOneAward2", "------resume");
    }

    //用保存的token从网络获取首页数据并刷新界面
    public void getByOkGoHomeGet() {
        String tokenss = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");

        // When the saved token read through ShareUtile is empty, a toast is shown and no request
        // is sent.
        if (!StrUtils.isNotEmpty(tokenss)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        Log.e("oooooooooooppp", NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCURRENT_TASK) + "?Token=" + tokenss);

        // The token is sent as the Token query parameter. The fixed cache key means every instance
        // uses the same cache entry.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCURRENT_TASK)) // 请求方式和请求url
                .tag(this)                                                                  // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")                                                       // 设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)                                               // 缓存模式
                .params("Token", tokenss)                                                   // 上传参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Log.e("getOneAward4", s + "---");
                        try {
                            // msg and result are read with org.json first. getString and
                            // getBoolean throw if either key is missing, and the catch below then
                            // swallows it with nothing shown.
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result_get = jsonObject.getBoolean("result");
                            if (result_get) {
                                // Only a true result replaces the shared homeBean. The whole body
                                // is then mapped again with Gson, and each amount is shown through
                                // StrUtils.getTwoDecimal.
                                homeBean = new Gson().fromJson(s, HomeBean.class);
                                tv_now_day_get.setText(StrUtils.getTwoDecimal(homeBean.getData().getAwardCurrent()));
                                tv_total_get_price.setText(StrUtils.getTwoDecimal(homeBean.getData().getPriceTotal()));
                                // The same total-minus-elapsed count as updateUI: 30 and 12 give
                                // 18.
                                tv_num_day_sy.setText((homeBean.getData().getDayTotal() - homeBean.getData().getDayNow()) + "");
                                tv_total_lc.setText(StrUtils.getTwoDecimal(homeBean.getData().getMileNow()));
                            } else {
                                // On a false result, the server message is shown as a toast only
                                // when it is non-empty.
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            }
                        } catch (Exception se) {
                            // Any parse or view-update exception is only printed, and the views
                            // keep their earlier text.
                            se.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors get no handling beyond the superclass, so the figures stay as
                        // they were and nothing extra is shown.
                        super.onError(call, response, e);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_image:
                // dl was bound in onCreateView by initDragLayout, so the drawer is opened
                // directly.
                dl.open();
                break;
            case R.id.titlebar_right_image:
                gotoActivity(NewsActivity.class, null);
                break;
        }
    }

    private void initDragLayout() {
        // Looks in the activity's view tree because the drawer sits outside this fragment's
        // layout.
        dl = (DragLayout) getActivity().findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
                // Fades the left icon as the drawer opens: 0.25 gives alpha 0.75, and 1 hides it.
                ViewHelper.setAlpha(titlebar_left_image, 1 - percent);
            }
        });
    }

    //查询百度轨迹服务的里程
    private void initBaiduLc() {
        // Builds and sends a mileage query over the last 12 hours for the entity myTrace. The
        // reply is only logged and shown as a toast.
        LBSTraceClient client = new LBSTraceClient(getContext());
        String entityName = "myTrace";
        long serviceId = 0;           // 轨迹服务ID
        int simpleReturn = 2;
        DistanceRequest request = new DistanceRequest(simpleReturn, serviceId, entityName);


        // Times are in seconds: now/1000 minus 12*60*60 = 43200 s gives a 12-hour window ending
        // now.
        long startTime = (System.currentTimeMillis() / 1000) - 12 * 60 * 60;  // 开始时间
        long endTime = System.currentTimeMillis() / 1000;              // 结束时间
        request.setStartTime(startTime);
        request.setEndTime(endTime);

        // Processing is turned on, and the options below add denoising, road matching and driving
        // mode. Gaps are filled using the driving supplement mode.
        boolean isProcessed = true;   // 是否纠偏
        request.setProcessed(isProcessed);

        // 创建纠偏选项实例
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);                              // 去噪
        processOption.setNeedMapMatch(true);                             // 绑路
        processOption.setTransportMode(TransportMode.driving);  // 交通方式

        request.setProcessOption(processOption);
        SupplementMode supplementMode = SupplementMode.driving;    // 里程补偿模式
        request.setSupplementMode(supplementMode);

        // 初始化监听器
        OnTrackListener listener = new OnTrackListener() {

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                // The response is not parsed. Its text form is logged and shown as a toast.
                Log.e("sdssssssssssssssss", response.toString());
                ToastUtil.showToast(getContext(), response.toString());
            }
        };

        // 查询里程
        client.queryDistance(request, listener);

    }


    private void gotoActivity(Class<?> pClass, Bundle extras) {
        Intent it = new Intent(getContext(), pClass);
        if (extras != null) {
            it.putExtras(extras);
        }
        startActivity(it);
    }


    /***
     * 求两点经纬度之间的距离
     *
     * @param longitude1 其中一个经纬度
     * @param latitude1  其中一个经纬度
     * @param longitude2 另一个经纬度
     * @param latitude2  另一个经纬度
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Haversine formula: the central angle is 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos
        // lat2·sin²(Δlng/2))), multiplied by EARTH_RADIUS. For example, from (0,0) to (0,1) the
        // angle is 1° = 0.0174533 rad, which gives about 111319 m.
        return Math.round((2 * Math.asin(Math.sqrt(Math.pow(Math.sin((rad(latitude1) - rad(latitude2)) / 2), 2)
                + Math.cos(rad(latitude1)) * Math.cos(rad(latitude2)) * Math.pow(Math.sin((rad(longitude1) - rad(longitude2)) / 2), 2))) * EARTH_RADIUS * 10000)) / 10000;
    }

    private static double rad(double d) {
        // Degrees to radians, so 180 becomes π and 90 becomes π/2.
        return d * Math.PI / 180.0;
    }

    //定位监听
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };


    /**
     * Uses the last known GPS fix when the GPS provider is enabled, and falls back to
     * getLngAndLatWithNetwork when GPS has none. With GPS off, it reads the last network fix. The
     * result is "longitude,latitude" and stays "0.0,0.0" when no fix exists.
     */
    @SuppressLint("MissingPermission")
    private String getLngAndLat(Context context) {
        double latitude = 0.0;
        double longitude = 0.0;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  //从gps获取经纬度
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {//当GPS没获取到位置的时候从网络获取
                return getLngAndLatWithNetwork();
            } else {
                latitude = location.getLatitude(); // 纬度
                longitude = location.getLongitude(); //经度
            }
        } else {
            //从网络获取经纬度
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            // The value comes only from the cached last network fix. The registration just above
            // does not feed this result, since locationListener ignores updates.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();  //纬度
                longitude = location.getLongitude();    //经度
            }
        }
        // Longitude comes first in the returned pair.
        return longitude + "," + latitude;
    }

    @SuppressLint("MissingPermission")
    public String getLngAndLatWithNetwork() {
        double latitude = 0.0;
        double longitude = 0.0;
        // Uses the host activity rather than a passed context, so the fragment must be attached
        // when this is called.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        //从网络得到经纬度
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();  //纬度
            longitude = location.getLongitude();    //经度
        }
        return longitude + "," + latitude;
    }

    public void setHomeBean(HomeBean home) {
        // Writes the static field through this, so every instance sees the new record.
        this.homeBean = home;
    }

    public String getTidToHome() {
        // Returns an empty string until a record whose data is present has been loaded.
        if (homeBean == null || homeBean.getData() == null) {
            return "";
        }
        return homeBean.getData().getTId();
    }

    public String getStatusToHome() {
        if (homeBean == null || homeBean.getData() == null) {
            return "";
        }
        // Status is returned as text by appending it to an empty string.
        return homeBean.getData().getStatus() + "";
    }

    public int getAddType() {
        if (null == homeBean) {
            // -1 stands for no record loaded yet.
            return -1;
        }
        return homeBean.getData().getAdType();
    }

    public double getMileNow() {
        if (null == homeBean) {
            // 0 mileage when no record has been loaded.
            return 0;
        }
        return homeBean.getData().getMileNow();
    }

    public HomeBean getHomeBean() {
        if (homeBean == null) {
            // An empty HomeBean is created and stored on first use, so later calls return that
            // same object until a fetch or setHomeBean replaces it.
            homeBean = new HomeBean();
        }
        return homeBean;
    }

}
