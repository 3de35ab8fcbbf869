/*
 * Runs the main screen: a title bar, a host for five tab fragments, a drag-open side menu, and a
 * switch that records location points for a task and uploads them. Checking cb_start_end runs
 * cb_onstart, which screens the saved UserInfoBean and the home data and then asks the server
 * through checkStartTask; a true reply resets jsonArray and starts two timers. FiveSecTask
 * rebuilds the Baidu LocationClient every delay ms, and each accepted position from myListener is
 * appended to jsonArray. TenMinTask calls commitData, which posts the array through the
 * application's request controller; mHandler then trims the points the server accepted, with
 * isSubmit, sentArray and sentCount tying each upload to its reply. onResume refreshes user info,
 * home data and the version through OkGo, and every request is authorised by the token kept in
 * shared preferences.
 */
package com.example.scwlyd.cth_wycgg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.dialog.CommonDialog;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.receiver.ScreenReceiverUtil;
import com.example.scwlyd.cth_wycgg.service.DaemonService;
import com.example.scwlyd.cth_wycgg.service.PlayerMusicService;
import com.example.scwlyd.cth_wycgg.utils.AppUtils;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.utils.HwPushManager;
import com.example.scwlyd.cth_wycgg.utils.JobSchedulerManager;
import com.example.scwlyd.cth_wycgg.utils.MyLocationListener;
import com.example.scwlyd.cth_wycgg.utils.ScreenManager;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AccountSecurtyActivity;
import com.example.scwlyd.cth_wycgg.view.FeedbackActivity;
import com.example.scwlyd.cth_wycgg.view.LoginActivity;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.example.scwlyd.cth_wycgg.view.ServiceActivity;
import com.example.scwlyd.cth_wycgg.view.UploadImageActivity;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeF;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeFv;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeO;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeT;
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeTh;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.modle.HomeBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.modle.VersionBean;
import com.example.scwlyd.cth_wycgg.view.tabbar.TabBarItemClickListener;
import com.example.scwlyd.cth_wycgg.view.tabbar.TabBarView;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;
import com.example.scwlyd.cth_wycgg.view.widget.DragLayout;
import com.example.scwlyd.cth_wycgg.view.widget.UpdateDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance takes application system events, title-bar clicks, tab-bar clicks and plain view
 * clicks. The tracking state lives in fields that the location callback, the two timer tasks and
 * mHandler all read and write.
 */
public class MainActivity extends FragmentActivity implements AppSystemEventListener,
        TitleBarClickListener, TabBarItemClickListener, View.OnClickListener {

    private FragmentManager mFragmentManager;
    private TitleBarView mTitleBarView;
    private TabBarView mTabBarView;
    /**
     * A position in this list is the index setDisplayFragment takes: 0 FragmentHomeO, 1
     * FragmentHomeT, 2 FragmentHomeF, 3 FragmentHomeFv, 4 FragmentHomeTh. initData fills the list
     * in that order.
     */
    private ArrayList<Fragment> mFragmentsArrayList = new ArrayList<>();
    /**
     * Stays -1 until the first setDisplayFragment call, which initData makes with 0.
     */
    private int mCurrentIndex = -1;
    /**
     * The fragment shown now. setDisplayFragment hides it before showing the next one, so null
     * means nothing has been shown yet.
     */
    private Fragment mCurrentFragment;
    private HwPushManager mHwPushManager;
    private DragLayout dragLayout;
    private RelativeLayout rl_account_security;
    private RelativeLayout rl_back_opinion;
    private RelativeLayout rl_cooperation_agreement;
    private RelativeLayout rl_update_version;
    private TextView tv_version_code;
    private ImageView titlebar_left_image;
    private ImageView titlebar_right_image;
    private Button btn_loginout;
    /**
     * 定位相关
     */
    public LocationClient mLocationClient = null;
    /**
     * Receives the results of every LocationClient that newLocation builds. Its callback, set in
     * initData, either records track points or stores the current city.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private ScreenReceiverUtil mScreenListener;
    private JobSchedulerManager mJobManager;
    /**
     * Both timers are created anew on every task start and cancelled when cb_start_end is
     * unchecked, when a later start reply replaces them, and at destroy.
     */
    private Timer timer;
    private Timer tenMinTimer;
    private ScreenManager mScreenManager;
    /**
     * Coordinates of the previous recorded position, used as the start of each distance step. They
     * stay 0 until isFirst seeds them with the first position after a start.
     */
    private double lat_q = 0;
    private double lng_q = 0;
    /**
     * Set true at each task start, so the first recorded step is measured from that position
     * itself rather than from the 0,0 defaults.
     */
    private boolean isFirst = false;
    /**
     * Epoch ms of the task start or of the last recorded position. Positions that arrive less than
     * delay after it are dropped.
     */
    private long startTime = 0;
    /**
     * Pending track points. It is replaced by an empty array at each start; an upload that returns
     * result true removes the points it carried.
     */
    JSONArray jsonArray = new JSONArray();
    private String jsonString;
    private String replace;
    /**
     * Cleared when an upload is sent and set back to true when its 10025 reply arrives, whatever it
     * holds. Until then commitData sends nothing.
     */
    private boolean isSubmit = true;
    /**
     * The array the upload in flight was sent from, and how many points it carried.
     */
    private JSONArray sentArray;
    private int sentCount;
    private CheckBox cb_start_end;
    /**
     * Holder for the city found while no task runs. It is created on the first such position and
     * reused after that.
     */
    CityBean.DataBean dataBean = null;
    private FragmentHomeO fragmentHomeO;
    private FragmentHomeT fragmentHomeT;
    /**
     * Refreshed from the saved object by cb_onstart and by the home-data reply. startTask reads it
     * without reloading.
     */
    private UserInfoBean userInfoBean;

    /**
     * 亮屏、灭屏监听
     */
    private ScreenReceiverUtil.ScreenStateListener mScreenStateListener = new ScreenReceiverUtil.ScreenStateListener() {
        @Override
        public void onScreenOn() {
            // Screen on calls ScreenManager.finishActivity and screen off calls startActivity, so
            // the two always come as a pair. onUserPresent does nothing.
            mScreenManager.finishActivity();
        }

        @Override
        public void onScreenOff() {
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {
        }
    };

    /**
     * The call order matters. initLayout binds the views that initData and initDragLayout use, and
     * initData builds the fragment list and the location client before its own call to cb_onstart
     * reads fragmentHomeO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "--->onCreate");
        /**
         * 注册广播
         */
        mScreenListener = new ScreenReceiverUtil(this);
        // The screen receiver is created here and stopped in onDestroy. The listener set next gets
        // its screen-on and screen-off calls.
        mScreenManager = ScreenManager.getScreenManagerInstance(this);
        mScreenListener.setScreenReceiverListener(mScreenStateListener);
        mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
        mJobManager.startJobScheduler();
        /**
         * 获取push
         */
        mHwPushManager = HwPushManager.getInstance(this);
        // Push setup asks for a token and enables both normal and notification messages.
        mHwPushManager.startRequestToken();
        mHwPushManager.isEnableReceiveNormalMsg(true);
        mHwPushManager.isEnableReceiverNotifyMsg(true);
        initLayout();
        initData();
        initDragLayout();
        // Called after initData, so receiver is already registered when startRemind sends its
        // broadcast.
        startRemind();
        startDaemonService();
        startPlayMusicService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 更改app启动状态
         */
        isrun = true;

        // These three requests run on every resume, so coming back from the upload, certification
        // or news screens refreshes the saved user, the home data and the update check.
        getByOkGo();
        getByOkGoHomeGet();
        getVersion();
        /**
         * 添加事件监听
         */
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Uploads the whole pending jsonArray under the tid that fragmentHomeO holds now. TenMinTask
     * calls it on the timer thread, and unchecking cb_start_end calls it too. An empty array or an
     * absent token makes sendRequestTaskLogAdd return before isSubmit is cleared.
     */
    private void commitData() {

        if (isSubmit) {
            sendRequestTaskLogAdd(jsonArray, fragmentHomeO.getTidToHome());
        }
    }

    /**
     * Must run before initData and initDragLayout, which attach listeners and text to these views.
     * The two title images are looked up inside the title bar view, not the whole layout.
     */
    private void initLayout() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_left_image);
        titlebar_right_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_right_image);
        rl_account_security = (RelativeLayout) findViewById(R.id.rl_account_security);
        rl_back_opinion = (RelativeLayout) findViewById(R.id.rl_back_opinion);
        rl_cooperation_agreement = (RelativeLayout) findViewById(R.id.rl_cooperation_agreement);
        rl_update_version = (RelativeLayout) findViewById(R.id.rl_update_version);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        btn_loginout = (Button) findViewById(R.id.btn_loginout);
        cb_start_end = (CheckBox) findViewById(R.id.cb_start_end);
    }

    /**
     * 获取个人中心信息
     */
    private void getByOkGo() {
        // Each request reads the token from the token_v preference file under key v_token. Logout
        // writes an empty string there, after which isNotEmpty fails and a toast is shown in place
        // of the request.
        String stringSpParams = ShareUtile.getStringSpParams(this, "token_v", "v_token");
        Log.e("gggggggggggppp", "---");
        if (StrUtils.isNotEmpty(stringSpParams)) {
            // Every OkGo GET in this class uses the same cache key, cacheKey, with
            // CacheMode.DEFAULT, and is tagged with this activity.
            GetRequest information = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO)).tag(this)
                    .cacheKey("cacheKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .params("Token", stringSpParams);
            information.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    Log.e("gggggggggggppp", s + "---" + response.code());
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String msg = jsonObject.getString("msg");
                        boolean result = jsonObject.getBoolean("result");
                        // Only a true result is saved. The saved UserInfoBean is what cb_onstart
                        // and the home-data reply read back later. A body without msg or result
                        // throws inside the try and is only printed.
                        if (result) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            UserInfoBean userInfoBean = new UserInfoBean(data);
                            SharePreferenceObjectSaveUtil.saveObject(MainActivity.this, userInfoBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } else {
            ToastUtil.showToast(this, "获取token失败");
        }
    }

    /**
     * Thresholds for getAward, in the same units as its mile argument: 100 000 and 150 000.
     */
    private final static int KILOMETERS = 100 * 1000;
    private final static int DAY_KILOMETERS_MAX = 150 * 1000;

    /**
     * Wires the title bar, tab bar, fragments, click listeners, location callback and switch
     * listener. It then runs cb_onstart once at startup, which leads to asking the server whether
     * a task can start.
     */
    private void initData() {
        // The location client starts here, before any task, so its first positions take the
        // unchecked branch of the callback and fill in the city.
        newLocation();
        receiver = new AlarmReceiver();
        // Registered with an empty IntentFilter and unregistered as the last step of onDestroy.
        registerReceiver(receiver, new IntentFilter());
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_RIGHT);        // 设置标题的样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.set_white));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.mipmap.news_white));
        mTitleBarView.setTitleBackground("#00000000");

        // 设置 tab Bar
        mTabBarView = (TabBarView) findViewById(R.id.tabbarview);
        mTabBarView.setListener(this);
        // fragmentHomeO and fragmentHomeT are kept as fields because tracking, uploads and city
        // updates call them directly. The other three are reached only through the list.
        fragmentHomeO = new FragmentHomeO();
        mFragmentManager = getSupportFragmentManager();
        mFragmentsArrayList.add(fragmentHomeO);
        fragmentHomeT = new FragmentHomeT();
        mFragmentsArrayList.add(fragmentHomeT);
        mFragmentsArrayList.add(new FragmentHomeF());
        mFragmentsArrayList.add(new FragmentHomeFv());
        mFragmentsArrayList.add(new FragmentHomeTh());
        tv_version_code.setText("当前版本 V" + AppUtils.getAppVersionName(this));

        titlebar_left_image.setOnClickListener(this);
        titlebar_right_image.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        rl_back_opinion.setOnClickListener(this);
        rl_cooperation_agreement.setOnClickListener(this);
        rl_update_version.setOnClickListener(this);
        btn_loginout.setOnClickListener(this);
        // Shows FragmentHomeO first. mFragmentManager, the list and mTabBarView must all be set
        // before this call.
        setDisplayFragment(0);

        // Called for each location result. While cb_start_end is checked the position becomes a
        // track point; otherwise it is used once to set the city.
        myListener.setOnCall(new MyLocationListener.MyCallBack() {
            @Override
            public void call(double lat, double lng, Address addr) {
                // A coordinate equal to Double.MIN_VALUE counts as no position and is only logged.
                if (lat != Double.MIN_VALUE && lng != Double.MIN_VALUE) {
                    if (cb_start_end.isChecked()) {
                        long now = System.currentTimeMillis();

                        //首个点
                        if (isFirst) {
                            // The first position after a start becomes the distance origin, so its
                            // own step is 0 m.
                            lat_q = lat;
                            lng_q = lng;
                            isFirst = false;
                        }
                        // Throttle example with delay 5000 and a start at 0 ms. A position at 3000
                        // ms is dropped, after seeding the origin if it came first. A position at
                        // 6000 ms is recorded and moves startTime to 6000, so the next accepted
                        // one must come at 11000 ms or later.
                        if ((now - startTime) < delay) {
                            Log.e("getOneAward", "" + (startTime - now));
                            return;
                        }
                        startTime = now;
                        Log.e("getOneAward", "" + (startTime - now) + startTime);
                        // getDistance returns whole metres, so distance_o is the step in
                        // kilometres: 111 m becomes 0.111. The origin then moves to this position.
                        distance_o = getDistance(lat_q, lng_q, lat, lng) / 1000;
                        lat_q = lat;
                        lng_q = lng;

                        // mile is the fragment's current figure divided by 1000.0, so 2500 becomes
                        // 2.5. It is not the step just measured.
                        double mile = fragmentHomeO.getMileNow() / 1000.0;

                        JSONObject log = new JSONObject();
                        try {
                            String createTime = stampToDate(startTime);
                            log.put("lat", lat);
                            log.put("lng", lng);
                            log.put("createTime", createTime);
                            log.put("mile", mile);
                            log.put("status", fragmentHomeO.getStatusToHome());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The point is appended even when one of the puts threw, carrying whatever
                        // fields were set before that.
                        jsonArray.put(log);
                    } else {
                        // With no task running, the first position whose address has a city stores
                        // its code and name, hands them to fragmentHomeT, saves them under
                        // citylocation and stops the client. A position with no city leaves the
                        // client running for the next one.
                        if (dataBean == null) {
                            dataBean = new CityBean.DataBean();
                        }
                        if (StrUtils.isNotEmpty(addr.city)) {
                            // cityCode is parsed as an int and becomes the id.
                            dataBean.setId(Integer.valueOf(addr.cityCode));
                            dataBean.setName(addr.city);
                            fragmentHomeT.setLocationCity(dataBean);
                            SharePreferenceObjectSaveUtil.saveObject(MainActivity.this, dataBean, "citylocation", "citylocation_key");
                            mLocationClient.stop();
                        }
                    }
                } else {
                    Log.e("getOneAward", "3333");
                }
            }
        });

        // Unchecking cancels both timers, stops location and commits what was recorded. That holds
        // whether the user unchecks the box or one of the setChecked(false) calls in the start
        // checks does. CompoundButton calls this listener only when the checked state actually
        // changes.
        cb_start_end.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_onstart();
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }

                    if (tenMinTimer != null) {
                        tenMinTimer.cancel();
                    }
                    // isStarted guards the stop. The next task start builds a new client anyway,
                    // because FiveSecTask's first run is immediate.
                    if (mLocationClient != null) {
                        if (mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }
                    // 提交已记录的轨迹点（时间、经度、纬度）
                    if (jsonArray != null && jsonArray.length() != 0) {
                        // Points recorded while an upload is in flight wait in jsonArray for a
                        // later commit or a new start.
                        commitData();
                    }
                }
            }
        });
        // Runs the start checks at launch as if the switch had been pressed. If the box was never
        // checked, an unchecking call along the way does not reach the listener.
        cb_onstart();
    }

    /**
     * Screens a start in this order: status 0 asks for owner certification, status 2 without a tid
     * asks the user to take a task first, status 1 reports a pending review, and status 2 with
     * home status 1 reports a photo under review. Every other case, including status values not
     * named here, goes on to checkStartTask. Each stop unchecks cb_start_end.
     */
    private void cb_onstart() {

        // Reads the UserInfoBean last saved by getByOkGo, so the checks use the status from the
        // most recent successful user-info reply.
        userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(this);
        if (userInfoBean.getStatus() == 0) {
            // The cancel handler is empty; the confirm button opens OwnerCertificationActivity.
            CommonDialog.Build(this).setMessage("请您先认证车主再承接广告").setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setConfirm("认证车主", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoActivity(OwnerCertificationActivity.class, null);
                }
            }).showconfirm();
            cb_start_end.setChecked(false);
        } else {
            if (userInfoBean.getStatus() == 2 && !StrUtils.isNotEmpty(fragmentHomeO.getTidToHome())) {
                ToastUtil.showToast(this, "请先承接任务");
                cb_start_end.setChecked(false);
            } else {
                if (userInfoBean.getStatus() == 1) {
                    ToastUtil.showToast(this, "车主认证正在审核请耐心等待");
                    cb_start_end.setChecked(false);
                } else {
                    // Home data is read through fragmentHomeO.getHomeBean(), which
                    // getByOkGoHomeGet fills.
                    if (userInfoBean.getStatus() == 2 && fragmentHomeO.getHomeBean().getData().getStatus() == 1) {
                        ToastUtil.showToast(this, "上刊照正在审核中");
                        cb_start_end.setChecked(false);
                    } else {
                        // The final decision comes from the server reply handled in
                        // checkStartTask.
                        checkStartTask();
                    }
                }
            }
        }
    }

    /**
     * 开始任务
     */
    private void startTask() {
        // Makes the start decision locally. It first sends the user to the upload screen for home
        // status 0 (type 1), check status 1 (type 2) or status 3 (type 3). It then rejects an
        // expired task, a photo under review, or a time outside SDate..EDate and the daily
        // STime..ETime window. Only then does it start tracking with the same reset and timers as
        // a true checkStartTask reply.
        if (userInfoBean.getStatus() == 2 && fragmentHomeO.getHomeBean().getData().getStatus() == 0) {
            ToastUtil.showToast(this, "需要上传上刊照");
            startUpload(1);
            cb_start_end.setChecked(false);
        } else if (userInfoBean.getStatus() == 2 && fragmentHomeO.getHomeBean().getData().getCheckStatus() == 1) {
            ToastUtil.showToast(this, "需要上传监测照");
            startUpload(2);
            cb_start_end.setChecked(false);
        } else if (userInfoBean.getStatus() == 2 && fragmentHomeO.getHomeBean().getData().getStatus() == 3) {
            ToastUtil.showToast(this, "需要上传下刊照");
            startUpload(3);
            cb_start_end.setChecked(false);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (userInfoBean.getStatus() == 2 && StrUtils.isNotEmpty(fragmentHomeO.getTidToHome())
                    && StrUtils.isNotEmpty(fragmentHomeO.getStatusToHome())) {
                // Expiry is tested only for status 2 with both tid and task status present. In
                // that case a current time after EDate ends the start with the expired toast.
                if (currentTimeMillis > DateUtils.getDateTime(fragmentHomeO.getHomeBean().getData().getEDate())) {
                    ToastUtil.showToast(this, "当前任务已过期");
                    cb_start_end.setChecked(false);
                    return;
                }
            }
            // Starting needs task status 2, SDate <= now <= EDate, and DateUtils.isDuring on STime
            // and ETime. SDate is compared with a fresh System.currentTimeMillis(), while EDate
            // uses the currentTimeMillis taken above.
            if (userInfoBean.getStatus() == 2 && fragmentHomeO.getHomeBean().getData().getStatus() == 1) {
                ToastUtil.showToast(this, "上刊照正在审核中");
                cb_start_end.setChecked(false);
            } else if (userInfoBean.getStatus() == 2 && StrUtils.isNotEmpty(fragmentHomeO.getTidToHome())
                    && fragmentHomeO.getHomeBean().getData().getStatus() == 2 && DateUtils.getDateTime(fragmentHomeO.getHomeBean().getData().getSDate()) <= System.currentTimeMillis()
                    && currentTimeMillis <= DateUtils.getDateTime(fragmentHomeO.getHomeBean().getData().getEDate()) &&
                    DateUtils.isDuring(fragmentHomeO.getHomeBean().getData().getSTime(), fragmentHomeO.getHomeBean().getData().getETime())) {
                // startTime and isFirst rearm the throttle and the origin, and a new jsonArray
                // starts the track.
                startTime = System.currentTimeMillis();
                jsonArray = new JSONArray();
                isFirst = true;
                timer = new Timer();
                tenMinTimer = new Timer();
                // FiveSecTask runs at once and then every delay ms. TenMinTask first runs after
                // tenMin ms and then every tenMin ms.
                timer.schedule(new FiveSecTask(), 0, delay);
                ToastUtil.showToast(this, "开始任务");
                tenMinTimer.schedule(new TenMinTask(), tenMin, tenMin);
                setDisplayFragment(0);
            } else {
                ToastUtil.showToast(this, "当前任务不在任务时间内");
                cb_start_end.setChecked(false);
            }
        }
    }

    /**
     * 创建定位
     */
    private void newLocation() {
        // Builds a new client on each call. It registers myListener, asks for high-accuracy bd09ll
        // coordinates with an address, turns GPS on, refuses simulated GPS, and starts the client.
        // FiveSecTask calls this on the Timer thread, and onDestroy stops whichever client is
        // current.
        mLocationClient = new LocationClient(GeneralApplication.getInstance());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 定位请求的间隔，单位ms
        option.setScanSpan(50000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 上传照片
     */
    private void startUpload(int type) {
        // type 1, 2 and 3 match the three photo prompts in startTask (上刊照, 监测照, 下刊照). The type is
        // passed as extra typ along with the task tid.
        Intent intent = new Intent(this, UploadImageActivity.class);
        intent.putExtra("tid", fragmentHomeO.getTidToHome());
        intent.putExtra("typ", type);
        startActivity(intent);
    }

    /**
     * 按加成类型计算公里数奖励
     */
    private double getOneAward(double mile) {
        // Zero stays zero. Add type 1 keeps mile as it is and any other add type doubles it, so
        // 3.5 becomes 3.5 or 7.0.
        return mile == 0 ? 0 : fragmentHomeO.getAddType() == 1 ? 1 * mile : 2 * mile;
    }

    /**
     * 公里数返回未转换
     */
    private double getAward(double mile) {
        // Add type 1: exactly 100 000 gives 8.48, over 150 000 gives the cap of 12.72, and in
        // between each 1000 above 100 000 adds 0.0848. So 120 000 gives 8.48 + 20 × 0.0848 =
        // 10.176, and at 150 000 the formula reaches 12.72, equal to the cap. Any value below 100
        // 000 gives 0.
        if (mile == 0) {
            return 0;
        }
        if (fragmentHomeO.getAddType() == 1) {
            if (mile == KILOMETERS) {
                return 8.48;
            } else if (mile > DAY_KILOMETERS_MAX) {
                return 12.72;
            } else if (mile > KILOMETERS) {
                return 8.48 + (mile - KILOMETERS) / 1000 * 0.0848;
            }
            return 0;
        } else if (fragmentHomeO.getAddType() == 2) {
            return 0;
        }
        // Other add types use a base of 12.72, 0.1270 per 1000 and a cap of 19.07. 120 000 gives
        // 12.72 + 2.54 = 15.26, and 150 000 gives 19.07, which again meets the cap.
        if (mile == KILOMETERS) {
            return 12.72;
        } else if (mile > DAY_KILOMETERS_MAX) {
            return 19.07;
        } else if (mile > KILOMETERS) {
            return 12.72 + (mile - KILOMETERS) / 1000 * 0.1270;
        }
        return 0;
    }

    /**
     * function: 设置标题栏背景
     */
    public void setTitleBackground(Drawable leftdrawable, Drawable rightdrawable) {
        // Replaces both title-bar icons, each drawable going straight to the title bar.
        mTitleBarView.setTitleBarLeftImageView(leftdrawable);
        mTitleBarView.setTitleBarrightImageView(rightdrawable);
    }

    /**
     * function: 设置展示哪个Fragment
     */
    public void setDisplayFragment(int index) {
        // index must be 0 or more. The list lookup uses index modulo the list size, so 5 shows
        // fragment 0, while a negative index gives a negative position. Fragments are tagged with
        // their class name. A fragment the fragment manager already holds under that tag, for
        // example after the activity is recreated, is used in place of the list entry.
        mCurrentIndex = index;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (null != mCurrentFragment) {
            beginTransaction.hide(mCurrentFragment);
        }
        // 先查找，防止重复创建
        Fragment fragment = mFragmentManager.findFragmentByTag(mFragmentsArrayList.get(mCurrentIndex % mFragmentsArrayList.size()).getClass().getName());
        if (null == fragment) {
            fragment = mFragmentsArrayList.get(mCurrentIndex % mFragmentsArrayList.size());
        }
        mCurrentFragment = fragment;
        // A fragment not yet added goes into tab_content_layout. Otherwise it is only shown,
        // keeping its views and state.
        if (!fragment.isAdded()) {
            beginTransaction.add(R.id.tab_content_layout, fragment, fragment.getClass().getName());
        } else {
            beginTransaction.show(fragment);
        }
        // commitAllowingStateLoss lets this also run from request callbacks after the activity
        // state has been saved.
        beginTransaction.commitAllowingStateLoss();     // 和生命周期有关
        Log.e("iiiiiiiiiiiiiiiiooo", index + "");
        // Indices 0 to 4 each end with the tab at index focused; cases 2 and 3 fall through to the
        // same call. Any other index changes the fragment but not the tab bar.
        switch (index) {
            case 0:
                mTabBarView.updateTabBarItemFocused(index);
                break;
            case 1:
                mTabBarView.updateTabBarItemFocused(index);
                break;
            case 2:
                mTabBarView.updateTabBarItemFocused(index);
            case 3:
                mTabBarView.updateTabBarItemFocused(index);
            case 4:
                mTabBarView.updateTabBarItemFocused(index);
                break;
            default:
                break;
        }

    }

    /**
     * function: 底部 TabBar Item 回调接口
     */
    @Override
    public void OnTabBarItemClickListener(int index) {
        // Maps tab ids to list positions. tb_task maps to 1 and required to 2, so the order of the
        // tabs and the order of the list differ.
        switch (index) {
            case R.id.homepage:
                setDisplayFragment(0);
                break;
            case R.id.required:
                setDisplayFragment(2);
                break;
            case R.id.tb_merchants:
                setDisplayFragment(3);
                break;
            case R.id.personcenter:
                setDisplayFragment(4);
                break;
            case R.id.tb_task:
                setDisplayFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * function: 标题栏 TitleBar Item 回调接口
     */
    @Override
    public void onTitleBarClickListener(int index) {
    }

    /**
     * 添加消息监听
     * 系统正在退出采用此广播
     *
     * @param msg
     */
    @Override
    public void HandleSystemEvent(Message msg) {
        // K_EXIT_APPLICATION finishes this activity; other events are ignored.
        switch (msg.what) {
            case GlobalSettingParameter.K_EXIT_APPLICATION:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否可以开始任务
     */
    public void checkStartTask() {
        // Asks the server whether a task may start. A true result starts tracking. A false one
        // shows msg and unchecks cb_start_end, and also opens the type 1 upload screen when data
        // is 1. A network error unchecks the box and shows a server-error toast.
        String stringSpParams = ShareUtile.getStringSpParams(this, "token_v", "v_token");
        if (StrUtils.isNotEmpty(stringSpParams)) {
            Log.e("oooooooooooppp", NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKSTART_TASK));
            GetRequest information = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKSTART_TASK)).tag(this)
                    .cacheKey("cacheKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .params("Token", stringSpParams);
            information.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    Log.e("getOneAward4", s + "---");
                    try {
                        //获取task
                        JSONObject jsonObject = new JSONObject(s);
                        String msg = jsonObject.getString("msg");

                        boolean result = jsonObject.getBoolean("result");
                        String data1 = jsonObject.optString("data");

                        if (result) {
                            // The track is reset before the timers restart, so points from an
                            // earlier run never mix into this one.
                            startTime = System.currentTimeMillis();
                            jsonArray = new JSONArray();
                            isFirst = true;
                            // A second reply (see setChecked below) replaces the running pair.
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (tenMinTimer != null) {
                                tenMinTimer.cancel();
                            }
                            timer = new Timer();
                            tenMinTimer = new Timer();
                            timer.schedule(new FiveSecTask(), 0, delay);

                            ToastUtil.showToast(MainActivity.this, "开始任务");
                            // If the box was unchecked, as when this request came from the launch
                            // call in initData, this fires the listener, which runs cb_onstart and
                            // a second checkStartTask.
                            cb_start_end.setChecked(true);
                            tenMinTimer.schedule(new TenMinTask(), tenMin, tenMin);
                            setDisplayFragment(0);
                        } else {
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(MainActivity.this, msg);
                            }


                            // data is read with optString, so an absent data field falls into the
                            // last branch. Every branch unchecks the box; only data 1 also opens
                            // an upload screen.
                            if (data1.equals("1")) {
                                startUpload(1);
                                cb_start_end.setChecked(false);
                            } else if (data1.equals("-1")) {
                                cb_start_end.setChecked(false);
                            } else if (data1.equals("0")) {
                                cb_start_end.setChecked(false);
                            } else {
                                cb_start_end.setChecked(false);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, Exception e) {
                    super.onError(call, response, e);
                    // If the box was checked, unchecking it here also cancels the timers and
                    // commits points through the switch listener.
                    cb_start_end.setChecked(false);
                    ToastUtil.showToast(MainActivity.this, "服务器数据异常");
                }
            });
        } else {
            ToastUtil.showToast(this, "获取token失败");
        }

    }

    /**
     * 获取首页数据
     */
    public void getByOkGoHomeGet() {
        // Loads the current task into fragmentHomeO, where the start checks read it through
        // getHomeBean. It runs on every resume.
        String stringSpParams = ShareUtile.getStringSpParams(this, "token_v", "v_token");
        if (StrUtils.isNotEmpty(stringSpParams)) {
            Log.e("oooooooooooppp", NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCURRENT_TASK));
            GetRequest information = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCURRENT_TASK)).tag(this)
                    .cacheKey("cacheKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .params("Token", stringSpParams);
            information.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    Log.e("getOneAward4", s + "---");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String msg = jsonObject.getString("msg");

                        boolean result = jsonObject.getBoolean("result");

                        if (result) {
                            if (fragmentHomeO != null) {
                                // The whole response, not only its data field, is parsed into
                                // HomeBean.
                                fragmentHomeO.setHomeBean(new Gson().fromJson(s, HomeBean.class));
                            }

                            // If the freshly read user has status 2 and the task's check status is
                            // 1, the monitoring-photo upload screen opens. This can repeat on each
                            // resume until the check status changes.
                            userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(MainActivity.this);
                            if (userInfoBean != null && userInfoBean.getStatus() == 2
                                    && fragmentHomeO.getHomeBean().getData().getCheckStatus() == 1) {
                                ToastUtil.showToast(MainActivity.this, "需要上传监测照");
                                startUpload(2);
                            }

                        } else {
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(MainActivity.this, msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, Exception e) {
                    super.onError(call, response, e);

                }
            });
        } else {
            ToastUtil.showToast(this, "获取token失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // Stops the two services started in onCreate, the screen listener set up there, and the
        // tracking timers and location client.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (tenMinTimer != null) {
            tenMinTimer.cancel();
        }
        mLocationClient.stop();
        //程序被销毁的时候，停止监听
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);   // 移除当前事件监听

        //杀服务
        stopDaemonService();
        stopPlayMusicService();
        Log.d(TAG, "--->onDestroy");
        mScreenListener.stopScreenReceiverListener();
        isrun = false;

        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }

    /**
     * 重写 onBackPressed 方法
     */
    @Override
    public void onBackPressed() {
        // Back never finishes this activity. It launches the home screen in a new task, so the
        // activity, its timers and location keep running.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here with the same home-screen launch plus a toast saying the
        // app keeps running in the background. Returning true stops further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            Toast.makeText(this, "车涂汇进入后台运行", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ======================================================================================
    // DragLayout 实现
    private void initDragLayout() {
        // The drawer opens from the left title image in onClick.
        dragLayout = (DragLayout) findViewById(R.id.dl);
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
                // The left title image fades as the drawer opens: at 0.25 open its alpha is 0.75,
                // and fully open it is invisible.
                ViewHelper.setAlpha(titlebar_left_image, 1 - percent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Side-menu rows open their screens, the version row reruns the update check, and the
        // logout button sends the logout request. The two title images open the drawer and the
        // news screen.
        switch (v.getId()) {
            case R.id.rl_account_security:
                gotoActivity(AccountSecurtyActivity.class, null);
                break;
            case R.id.rl_back_opinion:
                gotoActivity(FeedbackActivity.class, null);
                break;
            case R.id.rl_cooperation_agreement:
                gotoActivity(ServiceActivity.class, null);
                break;
            case R.id.rl_update_version:
                getVersion();
                break;
            case R.id.btn_loginout:
                getByOkGoLoginOut();
                break;
            case R.id.titlebar_left_image:      // 我的
                dragLayout.open();
                break;
            case R.id.titlebar_right_image:         // 新闻资讯
                gotoActivity(NewsActivity.class, null);
                break;
        }
    }

    /**
     * bundle may be null, in which case no extras are added.
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 获取app版本
     */
    private void getVersion() {
        // The update dialog appears whenever the server version string differs from the installed
        // version name. Only equality is tested, not order, so 1.2.0 against 1.2.1 shows it
        // whichever side is newer.
        String stringSpParams = ShareUtile.getStringSpParams(this, "token_v", "v_token");
        if (!StrUtils.isNotEmpty(stringSpParams)) {
            ToastUtil.showToast(this, "获取token失败");
            return;
        }
        final GetRequest information = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_VERSIONUPDATETASK)).tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", stringSpParams);
        information.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                Log.e("getOneAward", s + "---" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.getString("msg");
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        VersionBean versionBean = new Gson().fromJson(s, VersionBean.class);
                        if (!versionBean.getData().getVersion().equals(GeneralApplication.getInstance().getAppVersionName())) {
                            UpdateDialog.show(MainActivity.this, versionBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }


    /**
     * 退出登录
     */
    private void getByOkGoLoginOut() {
        String stringSpParams = ShareUtile.getStringSpParams(this, "token_v", "v_token");

        if (!StrUtils.isNotEmpty(stringSpParams)) {

            ToastUtil.showToast(this, "获取token失败");
            return;
        }

        final GetRequest information = OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_LOGOUT_USER)).tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", stringSpParams);
        information.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {

                Log.e("getOneAward", s + "---" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.getString("msg");
                    boolean result = jsonObject.getBoolean("result");

                    // msg is shown whether or not result is true.
                    if (StrUtils.isNotEmpty(msg)) {
                        ToastUtil.showToast(MainActivity.this, msg);
                    }
                    // On success the logged-in flag is cleared and the token blanked before
                    // LoginActivity opens, and only then is the application exit triggered.
                    if (result) {
                        GlobalSettingParameter.K_LOGIN_STATUS = false;
                        ShareUtile.saveStringToSpParams(MainActivity.this, "token_v", "v_token", "");
                        gotoActivity(LoginActivity.class, null);
                        GeneralApplication.getInstance().exitApplication();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 上传承接任务数据
     */
    private void sendRequestTaskLogAdd(JSONArray jsonArray, String tid) {
        // Posts the body {"tid": tid, "tastlogs": [points]} as JSON to the task-log URL, with the
        // token as a query parameter. The reply reaches mHandler under K_REQUEST_TASKLOGADD_TASK.
        String stringSpParams = ShareUtile.getStringSpParams(MainActivity.this, "token_v", "v_token");
        if (!StrUtils.isNotEmpty(stringSpParams)) {
            ToastUtil.showToast(this, "获取token失败");
            return;
        }

        // With nothing to send, this returns before isSubmit is cleared, so the next commit is not
        // blocked.
        if (jsonArray.length() == 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("tastlogs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body string is built just below, so points appended afterwards are not in this
        // upload; sentCount records how many were.
        isSubmit = false;
        sentArray = jsonArray;
        sentCount = jsonArray.length();

        Log.e("getOneAward2", jsonObject.toString());
        String param = jsonObject.toString();

        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TASKLOGADD_TASK) + "?" + "Token" + "=" + stringSpParams;
        // The handler's class name keys the request in the application's controller, and
        // registerHandler lets mHandler receive its reply.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObjectTo(mHandler.getClass().getName(),
                param, NetRequestBusinessDefine.K_REQUEST_TASKLOGADD_TASK, url);
        // 监听此 URL 请求
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }

    /**
     * 回调
     */
    private Handler mHandler = new Handler() {
        // Built with the default Handler constructor while the activity is constructed on the main
        // thread, so replies are handled on the main looper.
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;

            // Only the task-log reply is handled. isSubmit comes back first, so a 404, a bad body
            // or an exception still lets the next commit send.
            if (msg.what == NetRequestBusinessDefine.K_REQUEST_TASKLOGADD_TASK) {
                isSubmit = true;
                try {
                    // A 404 keeps every point, so the same points go out again at the next
                    // TenMinTask run.
                    if (msg.arg1 == 404) {
                        Log.e("mmmmmmmmmmmiiii", "404");
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Log.e("getOneAward4", jsonObject.toString());
                    boolean result = jsonObject.getBoolean("result");
                    String msg1 = jsonObject.getString("msg");

                    if (result) {
                        // Only the points this upload carried are removed (unless a start has
                        // replaced the array since); points appended since it was sent stay for
                        // the next upload.
                        if (jsonArray == sentArray) {
                            // Removes from the front. With 12 points sent and 3 added during the
                            // request, 15 become the 3 newest.
                            for (int i = 0; i < sentCount; i++) {
                                jsonArray.remove(0);
                            }
                        }
                        // awardTotal and awardNow arrive as strings and mile as a number. Each is
                        // shown, then rounded to two decimals by StrUtils before
                        // fragmentHomeO.updateUI.
                        JSONObject data = jsonObject.optJSONObject("data");
                        ToastUtil.showToast(MainActivity.this, "awardToal-" + data.optString("awardTotal") + "mile-" + data.optDouble("mile") + "awardNow-" + Double.valueOf(data.optString("awardNow")));
                        fragmentHomeO.updateUI(StrUtils.getTwoDecimal(Double.valueOf(data.optString("awardTotal"))), StrUtils.getTwoDecimal(data.optDouble("mile")), StrUtils.getTwoDecimal(Double.valueOf(data.optString("awardNow"))));
                    } else {
                        // A false result keeps the points and shows msg.
                        ToastUtil.showToast(MainActivity.this, msg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * A,B两点间的距离（单位：m，取整）
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        /**
         * 把经纬度转为弧度
         */
        double radiansAX = radians(lat1);
        // Haversine great-circle distance. The AX/AY pair holds the two latitudes and BX/BY the
        // two longitudes, and b is the central angle in radians.
        double radiansAY = radians(lat2);
        double radiansBX = radians(lng1);
        double radiansBY = radians(lng2);


        double minus = radiansAX - radiansAY;
        double a = radiansBX - radiansBY;

        // b = 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))). Two points 0.001° of
        // latitude apart give b ≈ 1.745e-5.
        double b = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(minus / 2), 2) + Math.cos(radiansAX)
                        * Math.cos(radiansAY) * Math.pow(Math.sin(a / 2), 2)));


        /**
         * 乘以地球半径
         */
        double distance = b * EARTH_RADIUS;
        /**
         * 截去小数部分
         */
        distance = Math.round(distance * 10000) / 10000;

        // Math.round returns a long and the division by 10000 is integer division, so the result
        // is whole metres with the fraction dropped: 1.745e-5 × 6 378 137 ≈ 111.32 becomes 111.0.
        return distance;
    }

    /**
     * Degrees to radians: 180 gives π.
     */
    private static double radians(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 获取本地的经纬度坐标
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private String getLngAndLat(Context context) {
        // Returns "longitude,latitude" from the platform LocationManager, longitude first, or
        // "0.0,0.0" when there is no position. With GPS enabled it takes the last GPS position and
        // falls back to getLngAndLatWithNetwork when there is none.
        double latitude = 0.0;
        double longitude = 0.0;
        //1.获取位置管理器
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        String locationProvider;
        //2.GPS可用时获取上次的位置
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            Location location = locationManager
                    .getLastKnownLocation(locationProvider);
            if (location == null) {
                return getLngAndLatWithNetwork();
            } else {
                //3.如果有位置信息
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } else {
            //3.监视地理位置变化
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            // With GPS off, it requests network updates every 1000 ms with no distance threshold
            // and reads the last network position, if any, at once. The updates themselves go to
            // locationListener.
            Location location = locationManager.getLastKnownLocation(LocationManager
                    .NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

        }
        //4.返回获取的经度和纬度
        return longitude + "," + latitude;
    }

    //获取网络定位信息
    @SuppressLint("MissingPermission")
    public String getLngAndLatWithNetwork() {
        // Follows the same network path as the GPS-off branch of getLngAndLat, returning
        // "longitude,latitude" or "0.0,0.0".
        double latitude = 0.0;
        double longitude = 0.0;
        //1.获取位置管理器
        LocationManager locationManager = (LocationManager)
                this.getSystemService(Context.LOCATION_SERVICE);

        //2.注册监视器
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        //3.获取上次的位置
        Location location = locationManager.getLastKnownLocation(LocationManager
                .NETWORK_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return longitude + "," + latitude;
    }

    /**
     * Registered with requestLocationUpdates. All four callbacks are empty, so updates change no
     * field.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };

    /**
     * null or empty text gives defaultValue, and so does text that Double.parseDouble rejects:
     * "3.5" gives 3.5, "abc" gives defaultValue.
     */
    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(number);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Formats epoch ms as yyyy-MM-dd HH:mm:ss in the device time zone. A new SimpleDateFormat is
     * built for each call, so no formatter instance is shared between calls.
     */
    public String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);

        return simpleDateFormat.format(date);
    }

    /**
     * 定时重新创建并启动定位
     */
    private class FiveSecTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread every delay ms, stopping mLocationClient and replacing it.
            mLocationClient.stop();
            // After this, mLocationClient refers to the client newLocation built, and the earlier
            // one has been stopped.
            newLocation();
            mLocationClient.start();
        }
    }


    /**
     * Both the track throttle and the FiveSecTask period: 5000 ms.
     */
    private long delay = 5000;

    private double de_value = 0;
    /**
     * Length in km of the last recorded step, set by the location callback.
     */
    private double distance_o = 0;

    /**
     * Static, so one callback is shared by every instance and kept until replaced.
     */
    public static OnMyCallTaskBack myCallTaskBack;
    /**
     * Static flag, true from the first onResume until onDestroy; onPause leaves it set.
     */
    public static boolean isrun = false;

    public void setOnCallTask(OnMyCallTaskBack onCallTask) {
        myCallTaskBack = onCallTask;
    }


    /**
     * Runs commitData on the Timer thread every tenMin ms.
     */
    private class TenMinTask extends TimerTask {
        @Override
        public void run() {
            commitData();
        }
    }

    public interface OnMyCallTaskBack {
        void call();
    }

    private static final String TAG = "MainActivity";


    private AlarmReceiver receiver;
    /**
     * 60 × 1000 = 60 000 ms, so TenMinTask uploads once a minute, with its first run one minute
     * after the start.
     */
    private long tenMin = 60 * 1000;

    /**
     * 计算下一个零点（GMT+8）并发送广播
     */
    private void startRemind() {
        // Moves the calendar to the next midnight in GMT+8. Setting HOUR_OF_DAY to 24 on the
        // lenient Calendar rolls over to 00:00 of the following day, so 15:30 becomes 00:00 the
        // next day. The broadcast is then sent at once by explicit intent to AlarmReceiver, and
        // the computed time is not attached to it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long systemTime = System.currentTimeMillis();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (systemTime > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        sendBroadcast(new Intent(this, AlarmReceiver.class));
    }

    private void stopPlayMusicService() {
        stopService(new Intent(this, PlayerMusicService.class));
    }

    private void startPlayMusicService() {
        startService(new Intent(this, PlayerMusicService.class));
    }

    private void startDaemonService() {
        startService(new Intent(this, DaemonService.class));
    }

    private void stopDaemonService() {
        stopService(new Intent(this, DaemonService.class));
    }

    /**
     * 收到广播时刷新首页数据
     */
    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On receipt, asks fragmentHomeO to reload its home data.
            fragmentHomeO.getByOkGoHomeGet();
        }
    }

}
