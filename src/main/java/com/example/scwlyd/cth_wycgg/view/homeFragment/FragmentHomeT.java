/*
 * Shows a home screen with a city label, an auto-playing ad banner and two task lists, ongoing and
 * history, each filled by an HTTP GET that sends a token read from SharedPreferences. Tapping the
 * city label opens HomeSelectCityActivity; the result reaches setLocationCity, which stores the
 * city and sets cityChanged. The next onResume then looks the city name up to get an id, and only
 * a successful lookup reloads the banner and the task lists with that id. When no city change is
 * pending, onResume reloads just the task lists with the current cityId. The fields cityId,
 * cityChanged, mDataBean and data carry this state between the callbacks, and onCreateView must
 * run initDragLayout, initLayout and initData in that order.
 */
package com.example.scwlyd.cth_wycgg.view.homeFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.dialog.CommonDialog;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.HomeSelectCityActivity;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.OwnerCertificationActivity;
import com.example.scwlyd.cth_wycgg.view.TaskDetailActivity;
import com.example.scwlyd.cth_wycgg.view.adapter.TaskIngggAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.AdvertBannerBean;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.modle.NewTaskListBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;
import com.example.scwlyd.cth_wycgg.view.viewUtils.MyListView;
import com.example.scwlyd.cth_wycgg.view.widget.DragLayout;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 任务列表fragment页面t版本
 */
public class FragmentHomeT extends Fragment implements TitleBarClickListener, View.OnClickListener {
    /**
     * Title bar view; initLayout looks up its left and right image children by id, and initData
     * styles it and registers this fragment as its listener.
     */
    private TitleBarView mTitleBarView;
    private View view_zyj_all;
    private DragLayout dl;
    private View view_header;
    private ImageView titlebar_left_image;
    private ImageView titlebar_right_image;
    private TextView tv_city;
    /**
     * Banner pager; it shows nothing until getByAdIm hands a list to mBanneradapter.
     */
    private RollPagerView mRollViewPager;
    private TestNormalAdapter mBanneradapter;
    //任务列表
    private MyListView mlv_ongoing_list;//进行中任务
    private MyListView mlv_end_task_list;//历史任务
    //减数据，选择城市用
    private CityBean.DataBean mDataBean;

    /**
     * Receives two placeholder strings in initData.
     */
    private List<String> list_task_out = new ArrayList<>();
    private LinearLayout ll_list_ot;
    /**
     * Wrapper rows around the two lists; getByOkGoCommit shows a wrapper only when its list has
     * items.
     */
    private LinearLayout ll_ongoing_task_list;
    private LinearLayout ll_end_task_list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied against the container.
        view_zyj_all = inflater.inflate(R.layout.fragment_home_one_t_layout, null);
        // initDragLayout searches the hosting activity's views, so the activity's content must
        // already hold R.id.dl; initLayout must precede initData because initData uses the views
        // it finds.
        initDragLayout();//初始化拖拽菜单控制
        initLayout();//初始化标题栏
        initData();
        return view_zyj_all;
    }

    //跳转选择城市后回来调用，更改首页标题文字
    public void setLocationCity(CityBean.DataBean mDataBean) {
        // Setting cityChanged makes the next onResume resolve this city's id from its name.
        this.mDataBean = mDataBean;
        cityChanged = true;
        // tv_city is null until onCreateView has run initLayout, so the label is only updated when
        // the view exists; onResume sets it again in any case.
        if (tv_city != null) {
            tv_city.setText(this.mDataBean.getName());
        }
    }


    /**
     * Looks up a city by name (request 10022) and keeps the first match's id in cityId and in
     * SharedPreferences. It then clears cityChanged and reloads the banner and the task list. If no
     * city matches, nothing is reloaded and cityChanged stays true, so the next onResume tries again.
     */
    private void getByOkGoModelCity(String nameCity) {
        // Without a token the method shows a toast and returns, so cityChanged stays true and
        // onResume tries again.
        final String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Request 10022 sends the token and the city name as query parameters.
        GetRequest<String> stringGetRequest = OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCITY_PARAM)).tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("name", nameCity);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("gggggggggggppp", s + "---");
                try {
                    JSONObject mJsonObject = new JSONObject(s);
                    // getString and getBoolean throw when a key is missing; the catch below
                    // absorbs that, and nothing is reloaded.
                    String msg = mJsonObject.getString("msg");
                    boolean result = mJsonObject.getBoolean("result");
                    if (result) {
                        CityBean cityBean = new Gson().fromJson(s, CityBean.class);
                        //缓存得到的城市id
                        List<CityBean.DataBean> dataBean = cityBean.getData();
                        // An empty or absent data list leaves cityId and cityChanged unchanged.
                        if (dataBean != null && dataBean.size() > 0) {
                            CityBean.DataBean datav = dataBean.get(0);
                            // When several cities match the name, only the one at index 0 is used.
                            cityId = datav.getId();
                            //缓存或修改缓存更新城市id
                            ShareUtile.saveStringToSpParams(getContext(), "LocationCityId", "LocationCityIdStr", "" + cityId);
                            // cityId is assigned before the two calls below because both send it
                            // as the cityId parameter.
                            cityChanged = false;//置为false在onresume中就不会反复调用刷新。
                            getByAdIm();//获取广告图。
                            getByOkGoCommit();//获取列表数据。
                        }
                    } else {
                        // On a failed result only a non-empty msg is shown; cityChanged stays
                        // true.
                        if (StrUtils.isNotEmpty(msg)) {
                            ToastUtil.showToast(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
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
     * banner点击后浏览图片
     */
    private void initDataImage() {
        // Builds a fixed list of four image addresses and makes a banner tap open
        // ImagePagerActivity on them.
        List<String> list = new ArrayList<>();
        list.add("https://ws1.sinaimg.cn/large/610dc034ly1fgepc1lpvfj20u011i0wv.jpg");
        list.add("https://ws1.sinaimg.cn/large/610dc034ly1fgdmpxi7erj20qy0qyjtr.jpg");
        list.add("https://ws1.sinaimg.cn/large/610dc034ly1fgchgnfn7dj20u00uvgnj.jpg");
        list.add("https://ws1.sinaimg.cn/large/610dc034ly1fgbbp94y9zj20u011idkf.jpg");
//点击图片
        mRollViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer starts at the first image, shows a page number, allows downloads into
                // the "pictureviewer" folder, and uses R.mipmap.icon as placeholder.
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData((ArrayList) list)//图片数据List<String> or List<Uri>
                        .setPosition(0)     //图片下标(即从第几张图片开始浏览)
                        .setDownloadPath("pictureviewer")//图片下载地址
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)  //是否支持图片下载
                        .setPlacrHolder(R.mipmap.icon)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(getContext(), pictureConfig);
            }
        });
    }

    //  获取控件
    private void initLayout() {
        // The two image views are searched inside the title bar, the other views in the whole
        // inflated layout.
        mTitleBarView = (TitleBarView) view_zyj_all.findViewById(R.id.title_bar);//标题栏
        titlebar_left_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_left_image);//标题栏
        titlebar_right_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_right_image);//标题栏
        ll_list_ot = (LinearLayout) view_zyj_all.findViewById(R.id.ll_list_ot);
        ll_ongoing_task_list = (LinearLayout) view_zyj_all.findViewById(R.id.ll_ongoing_task_list);
        ll_end_task_list = (LinearLayout) view_zyj_all.findViewById(R.id.ll_end_task_list);

        tv_city = (TextView) view_zyj_all.findViewById(R.id.tv_city);
    }

    //存储切换的城市id
    private int cityId = 2;

    //初始化布局
    private void initData() {
        // The city label and both title bar images share this fragment's onClick, which branches
        // on the view id.
        tv_city.setOnClickListener(this);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.set_black));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.mipmap.news_black));
        // Concatenates to "#ffffff", a white title bar background.
        mTitleBarView.setTitleBackground("#" + "ffffff");
        titlebar_left_image.setOnClickListener(this);
        titlebar_right_image.setOnClickListener(this);
        //任务列表
        mlv_ongoing_list = (MyListView) view_zyj_all.findViewById(R.id.mlv_ongoing_list);
        mlv_end_task_list = (MyListView) view_zyj_all.findViewById(R.id.mlv_end_task_list);

        // The banner advances every 3000 ms with a 500 ms transition.
        mRollViewPager = (RollPagerView) view_zyj_all.findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置适配器
        mBanneradapter = new TestNormalAdapter();
        mRollViewPager.setAdapter(mBanneradapter);
        //滑动端点，开与关dialog的侧滑，优先处理侧滑事件。
        mRollViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dl.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dl.close();
                        break;
                }
                return false;
            }
        });
        //设置指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(getContext(), Color.YELLOW, Color.WHITE));

        //test
        for (int i = 0; i < 2; i++) {
            list_task_out.add("---------" + i);
        }
        // The user object is read from SharedPreferences on every tap; when it is null the tap
        // does nothing.
        mlv_ongoing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UserInfoBean infoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
                if (infoBean != null) {
                    // Status 2 opens the task detail; any other status shows a dialog whose
                    // confirm button opens OwnerCertificationActivity and whose cancel does
                    // nothing.
                    if (infoBean.getStatus() == 2) {
                        Bundle bundle = new Bundle();
                        // data.get(0) is the same list given to this ListView's adapter in
                        // getByOkGoCommit, so position indexes the tapped row.
                        String adIdToDetail = data.get(0).get(position).getAdId();
                        bundle.putString("adidtodetail", adIdToDetail);
                        gotoActivity(TaskDetailActivity.class, bundle);
                    } else {
                        CommonDialog.Build(getActivity())
                                .setMessage("请是否认证车主")
                                .setCancel(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setConfirm("认证车主", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转到认证车主页面
                                        gotoActivity(OwnerCertificationActivity.class, null);
                                    }
                                }).showconfirm();

                    }
                }

            }

        });
        //ListView监听器
        mlv_end_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UserInfoBean infoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
                if (infoBean != null) {
                    if (infoBean.getStatus() == 2) {
                        Bundle bundle = new Bundle();
                        // The history list uses data.get(1), matching the adapter set on
                        // mlv_end_task_list.
                        String adIdToDetail = data.get(1).get(position).getAdId();
                        bundle.putString("adidtodetail", adIdToDetail);
                        gotoActivity(TaskDetailActivity.class, bundle);
                    } else {
                        CommonDialog.Build(getActivity())
                                .setMessage("请是否认证车主")
                                .setCancel(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setConfirm("认证车主", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转到认证车主页面
                                        gotoActivity(OwnerCertificationActivity.class, null);
                                    }
                                }).showconfirm();

                    }
                }
            }
        });
    }

    //减数据，控制重复刷新
    private boolean cityChanged = false;

    @Override
    public void onResume() {
        // Runs on every return to the screen, so each resume issues at least one request.
        super.onResume();
        if (tv_city != null && mDataBean != null) {
            tv_city.setText(mDataBean.getName());
        }

        // mDataBean is non-null here whenever cityChanged was set through setLocationCity.
        if (cityChanged && StrUtils.isNotEmpty(mDataBean.getName())) {
            //单独请求当前城市的id，获取的id缓存，更改
            //去掉结尾的【市】
            String nowCityStr = mDataBean.getName().substring(mDataBean.getName().length() - 1, mDataBean.getName().length());
            if (nowCityStr.equals("市")) {
                String nowCityStrv = mDataBean.getName().substring(0, mDataBean.getName().length() - 1);
                getByOkGoModelCity(nowCityStrv);
            } else {
                //不包含市字直接查询
                getByOkGoModelCity(mDataBean.getName());
            }
        } else {
            // Without a pending city change only the task lists are reloaded; the banner is
            // fetched only after a successful city lookup.
            getByOkGoCommit();//获取列表数据。
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_image:
                // The left title image opens the drag menu; the right one opens NewsActivity.
                dl.open();
                break;
            case R.id.titlebar_right_image:
                gotoActivity(NewsActivity.class, null);
                break;
            case R.id.tv_city:
                // Request code 1 is the case onActivityResult handles.
                startActivityForResult(new Intent(getActivity(), HomeSelectCityActivity.class), 1);
                break;
            default:
                break;
        }
    }

    //接收跳转页面返回的参数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns or a missing Intent are ignored.
        if (resultCode == getActivity().RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // HomeSelectCityActivity must put a Serializable CityBean.DataBean under
                    // "intentData".
                    CityBean.DataBean mDataBean_re = (CityBean.DataBean) data.getSerializableExtra("intentData");
                    setLocationCity(mDataBean_re);

                    //存储城市id
                    cityId = mDataBean_re.getId();
                    ShareUtile.saveStringToSpParams(getContext(), "LocationCityId", "LocationCityIdStr", "" + cityId);
                    Log.e("onActivityResult", cityId + "");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Title bar clicks are handled through onClick on the image views, so this callback does
     * nothing.
     */
    @Override
    public void onTitleBarClickListener(int index) {

    }

    //广告数据适配器
    private class TestNormalAdapter extends StaticPagerAdapter {
        /**
         * Drawable ids for four banner images.
         */
        private int[] imgs = {
                R.mipmap.banner1,
                R.mipmap.banner2,
                R.mipmap.banner3,
                R.mipmap.banner4,
        };
        /**
         * Null until getByAdIm calls setData; getCount then returns 0, so getView is not reached.
         */
        private List<AdvertBannerBean.DataBean.DataListBean> listBeans;

        public void setData(List<AdvertBannerBean.DataBean.DataListBean> dataList) {
            this.listBeans = dataList;
            // notifyDataSetChanged makes the pager rebuild its pages from the new list.
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page gets a new ImageView; Picasso loads the ad's img URL into it
            // asynchronously and shows R.mipmap.load_banner until it arrives.
            ImageView view = new ImageView(container.getContext());
            Picasso.with(getContext())
                    .load(listBeans.get(position).getImg())
                    .placeholder(R.mipmap.load_banner)//预览图
                    .into(view);
            // Centre-crop fills the page and trims overflow.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return listBeans == null ? 0 : listBeans.size();
        }
    }


    /**
     * The bundle is optional; null starts the activity with no extras.
     */
    private void gotoActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(getContext(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    ///////////////////////////////////////////////////////////////
    //广告列表
    private void getByAdIm() {
        final String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Asks the banner endpoint for page 1 with page size 10 for the current cityId.
        GetRequest<String> stringGetRequest = OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_ADIMG_TASK)).tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("cityId", cityId)
                .params("pageIndex", 1)
                .params("pageSize", 10);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("homedev--get--", s + "---");
                try {
                    Gson gson = new Gson();
                    // A body Gson cannot parse throws and is absorbed by the catch, leaving the
                    // banner as it was.
                    AdvertBannerBean advertBannerBean = gson.fromJson(s, AdvertBannerBean.class);
                    boolean result = advertBannerBean.isResult();
                    if (result) {
                        List<AdvertBannerBean.DataBean.DataListBean> listBeans = advertBannerBean.getData().getDataList();
                        // Replaces the adapter's list outright, so the banner shows exactly the
                        // returned ads.
                        mBanneradapter.setData(listBeans);
                    } else {
                        // On a failed result the server's msg is shown as a toast.
                        ToastUtil.showToast(getContext(), advertBannerBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    ///////////////////////////////////////////////////////////////
    //任务列表返回数据
    private List<List<NewTaskListBean.DataBean>> data;

    private void getByOkGoCommit() {
        final String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        Log.e("getByOkGoCommit", cityId + "");
        // Asks the task endpoint for the current cityId with top set to 10.
        GetRequest<String> stringGetRequest = OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_ADVERTISING_LIST)).tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("cityId", cityId)
                .params("top", 10);//十条，默认
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("getByOkGoCommit", s + "---");
                try {
                    JSONObject mJsonObject = new JSONObject(s);
                    String msg = mJsonObject.getString("msg");
                    boolean result = mJsonObject.getBoolean("result");
                    // Unlike the city lookup, a non-empty msg is shown on success as well as on
                    // failure.
                    if (StrUtils.isNotEmpty(msg)) {
                        ToastUtil.showToast(getContext(), msg);
                    }
                    if (result) {
                        NewTaskListBean newTaskListBean = new Gson().fromJson(s, NewTaskListBean.class);
                        // data is replaced before the adapters are set, so taps always index the
                        // lists that are shown.
                        data = newTaskListBean.getData();
                        // Each non-empty list gets a new TaskIngggAdapter and a visible wrapper,
                        // and an empty one hides its wrapper; for example sizes 3 and 0 show only
                        // the ongoing block.
                        if (data.get(0).size()!=0){
                            TaskIngggAdapter adapter = new TaskIngggAdapter(getContext(), data.get(0));
                            mlv_ongoing_list.setAdapter(adapter);
                            ll_ongoing_task_list.setVisibility(View.VISIBLE);
                        }else {
                            ll_ongoing_task_list.setVisibility(View.GONE);
                        }
                        if (data.get(1).size()!=0){
                            TaskIngggAdapter adapter_end = new TaskIngggAdapter(getContext(), data.get(1));
                            mlv_end_task_list.setAdapter(adapter_end);
                            ll_end_task_list.setVisibility(View.VISIBLE);
                        }else {
                            ll_end_task_list.setVisibility(View.GONE);
                        }
                        // When both lists are empty both wrappers are hidden and this extra toast
                        // appears.
                        if (data.get(0).size()==0&&data.get(1).size()==0){
                            ToastUtil.showToast(getActivity(),"暂无数据");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }


    //打开菜单和关闭菜单控制
    private void initDragLayout() {
        // Found through the activity, not the fragment's own view, so it must exist before
        // onCreateView.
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
                // Fades the left title icon as the menu opens: percent 0 gives alpha 1, 0.5 gives
                // 0.5, and a fully open menu hides it.
                ViewHelper.setAlpha(titlebar_left_image, 1 - percent);
            }
        });
    }
}
