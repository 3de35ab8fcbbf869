/*
 * Drives a vehicle-owner certification form. The form collects the owner's name, location, daily
 * mileage, plate, brand/series/type, colour and three photos, then posts them to the server.
 * Brand, city and mileage are picked in Selector bottom dialogs. Their first level comes from
 * lists loaded when the view is created, and deeper levels are fetched per step. Completed
 * selections set boolean flags and photos are kept as Base64 strings, which sendCertification
 * checks before submitting. Photos come back through onActivityResult and are routed by type_num,
 * which the tapped photo tile sets. The current user's info is also fetched at start; status 1 or
 * 2 fills the form from stored values and locks it.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.selector.DataProvider;
import com.example.scwlyd.cth_wycgg.selector.ISelectAble;
import com.example.scwlyd.cth_wycgg.selector.SelectedListener;
import com.example.scwlyd.cth_wycgg.selector.Selector;
import com.example.scwlyd.cth_wycgg.utils.Atoa;
import com.example.scwlyd.cth_wycgg.utils.Base64BitmapUtil;
import com.example.scwlyd.cth_wycgg.utils.LimitInputTextWatcher;
import com.example.scwlyd.cth_wycgg.utils.ListUtil;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.ChooseCarActivity;
import com.example.scwlyd.cth_wycgg.view.modle.CarBean;
import com.example.scwlyd.cth_wycgg.view.modle.CarBrandCarsListBean;
import com.example.scwlyd.cth_wycgg.view.modle.CarBrandListBean;
import com.example.scwlyd.cth_wycgg.view.modle.CarBrandModelListBean;
import com.example.scwlyd.cth_wycgg.view.modle.CertificationBean;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.modle.GetcanmileListBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.PictureUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 车主认证
 */

public class OwnerCertificationFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. Every findViewById below goes through it, so initLayout
     * and initData only work after inflation has assigned it.
     */
    private View view_registered;
    private RelativeLayout rl_select_card;
    private RelativeLayout rl_mileage_select;
    /**
     * The city dialog is kept in a field rather than a local because getByOkGoModelCity closes it
     * when a province or city has no children; showDialog uses its own local of the same name
     * instead.
     */
    private Dialog bottomDialog;
    private Dialog bottomDialog_mileage;
    private TextView tv_cars_model;
    /**
     * Filled by initData with five generated beans named "name0" to "name4" with ids 0 to 4; no
     * method here reads it afterwards.
     */
    private List<CarBean> list_car = new ArrayList<>();
    private ImageView iv_car_photo;
    private ImageView iv_vehicle_license;
    private ImageView iv_net_about;
    /**
     * All brands from getByOkGoCommit. Level 0 of the brand selector is built from it, and level 1
     * looks up the brand id by the row position the selector hands back.
     */
    private List<CarBrandListBean.DataBean.DataListBean> data_List = new ArrayList<>();
    private TextView tv_cl_photo;
    private TextView tv_address_name;
    private RelativeLayout rl_city_now;
    /**
     * Provinces loaded at start with pid 0. The city selector's first level is built from it, and
     * province_id and province_str are read from it by row position.
     */
    private List<CertificationBean.DataBean.DataListBean> city_List1 = new ArrayList<>();
    private TextView tv_total;
    private Button btn_login;
    private EditText et_name;
    private EditText et_car_pictures;
    private EditText et_color;
    private RelativeLayout rl_select_color;
    private TextView tv_queding;
    private TextView tv_quxiao;
    private WheelPicker main_wheel_right;
    /**
     * Colour shown by the wheel's selection callback and written to et_color on confirm; it keeps
     * its last value across dialog openings, starting from the first colour in the list.
     */
    private String selectedColor = "白色";
    private TextView tv_car_city;
    private ImageView mIv_state;

    /**
     * Receives the submit reply from the shared network controller after sendCertification
     * registers this handler; msg.obj is expected to be the parsed JSON reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // Only the certification reply is handled; other message types reaching this handler
            // are ignored.
            if (msg.what == NetRequestBusinessDefine.K_REQUEST_AUTHCAR_USER) {
                try {
                    JSONObject result_login = (JSONObject) msg.obj;
                    String msg_t = result_login.getString("msg");

                    ToastUtil.showToast(getContext(), msg_t);
                    // The server message is shown whatever the outcome, and the host activity
                    // closes only when "result" is true, so a rejected submission leaves the form
                    // open for correction.
                    boolean boo = result_login.getBoolean("result");
                    if (boo) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Request code shared by both permission requests (camera and album). Its success handler,
     * doSomething, always starts the camera.
     */
    private static final int SUCCESSCODE = 100;

    /**
     * Cities for the chosen province and districts for the chosen city. Each is cleared and
     * refilled when its level is fetched, and selector rows index into them by position.
     */
    private List<CertificationBean.DataBean.DataListBean> city_List2 = new ArrayList<>();
    private List<CertificationBean.DataBean.DataListBean> city_List3 = new ArrayList<>();
    /**
     * Mileage options from getByOkGoModelsCommitGetcanmile; the one-level mileage selector is
     * built from it.
     */
    private List<GetcanmileListBean.DataBean.MilesBean> getcanmile_list = new ArrayList<>();
    /**
     * Gets every completed city selection appended to it; nothing in this class reads it back.
     */
    private ArrayList<ISelectAble> iSelectCar_city = new ArrayList<>();
    /**
     * Brand, series and type of the last completed brand selection. sendCertification reads
     * positions 0 to 2, so it must hold three entries once pp_bu is true.
     */
    private ArrayList<ISelectAble> iSelectCar = new ArrayList<>();
    /**
     * Server ids of the chosen province, city and district, stored alongside the names;
     * sendCertification sends an id only when its matching name is non-empty.
     */
    private int city_id;
    private int province_id;
    private String city_str;
    private String province_str;
    private int district_id;
    private String district_str;
    /**
     * Which photo the next image result belongs to: 1 car photo, 2 driving licence, 3 registration
     * screenshot. onClick sets it before opening the photo dialog, and onActivityResult reads it
     * when the image returns.
     */
    private int type_num = 0;
    /**
     * Request code for the album pick; 333 (REQ_GALLERY) is used for the camera capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 222;
    /**
     * File path of the last image result, resolved in onActivityResult and passed to PictureUtils
     * for decoding.
     */
    String path;
    /**
     * Base64 of the car photo, the licence photo and the registration screenshot. An empty string
     * means not yet provided, and sendCertification refuses to submit until all three are set.
     */
    private String clzp_str = "";
    private String xszzp_str = "";
    private String wycjt_str = "";
    /**
     * Uri of the last image result, parsed from the camera file path or taken from the album
     * intent.
     */
    private Uri uri;
    /**
     * Location object returned for request code 2; only its name is shown.
     */
    private CityBean.DataBean dataBean;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params come from the
        // inflater default rather than from container.
        view_registered = inflater.inflate(R.layout.fragment_owner_certification_layout, null);
        // Order matters: initLayout binds the views, initData attaches listeners to them and
        // starts the list loads, and getByOkGo may then fill and lock those same views when user
        // info arrives.
        initLayout();
        initData();
        getByOkGo();
        return view_registered;
    }

    private void initLayout() {
        // Colour input filter: any inserted chunk that contains a digit or a special character, as
        // StrUtils defines them, is dropped whole by returning an empty string; otherwise the
        // input is kept unchanged.
        InputFilter filters_color = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //这里处理特殊字符的过滤
                if (StrUtils.isContainNum(String.valueOf(source))
                        || StrUtils.isSpecialChar(String.valueOf(source))) {
                    return "";
                }
                return source;
            }
        };

        rl_select_card = (RelativeLayout) view_registered.findViewById(R.id.rl_select_card);
        rl_mileage_select = (RelativeLayout) view_registered.findViewById(R.id.rl_mileage_select);
        rl_select_color = (RelativeLayout) view_registered.findViewById(R.id.rl_select_color);
        iv_car_photo = (ImageView) view_registered.findViewById(R.id.iv_car_photo);
        iv_vehicle_license = (ImageView) view_registered.findViewById(R.id.iv_vehicle_license);
        iv_net_about = (ImageView) view_registered.findViewById(R.id.iv_net_about);
        tv_cars_model = (TextView) view_registered.findViewById(R.id.tv_cars_model);
        tv_cl_photo = (TextView) view_registered.findViewById(R.id.tv_cl_photo);
        tv_address_name = (TextView) view_registered.findViewById(R.id.tv_address_name);
        tv_total = (TextView) view_registered.findViewById(R.id.tv_total);
        btn_login = (Button) view_registered.findViewById(R.id.btn_login);
        et_name = (EditText) view_registered.findViewById(R.id.et_name);
        et_name.addTextChangedListener(new LimitInputTextWatcher(et_name));
        et_car_pictures = (EditText) view_registered.findViewById(R.id.et_car_pictures);
        et_car_pictures.setTransformationMethod(new Atoa());
        mIv_state = (ImageView) view_registered.findViewById(R.id.iv_state);
        et_color = (EditText) view_registered.findViewById(R.id.et_color);
        tv_car_city = (TextView) view_registered.findViewById(R.id.tv_car_city);
        // The colour field is made non-editable, with no focus and no key listener, so only the
        // colour dialog's confirm button writes to it; the filter still applies to that
        // programmatic text.
        et_color.setFilters(new InputFilter[]{filters_color});
        et_color.setEnabled(false);
        et_color.setFocusable(false);
        et_color.setKeyListener(null);
    }

    private void initData() {
        // Builds five placeholder CarBean entries, ids 0 to 4.
        for (int i = 0; i < 5; i++) {
            CarBean bean = new CarBean();
            bean.setName("name" + i);
            bean.setId(i);
            list_car.add(bean);
        }
        // Starts three independent requests: all brands into data_List, mileage options into
        // getcanmile_list, and provinces into city_List1 with depth 0, pid 0 and no receiver. The
        // depth 0 branch never touches the receiver, so passing null is fine there. A dialog
        // opened before its list arrives shows whatever that list holds at the time.
        getByOkGoCommit();
        getByOkGoModelsCommitGetcanmile();
        getByOkGoModelCity(0, 0, null);
        rl_city_now = (RelativeLayout) view_registered.findViewById(R.id.rl_city_now);

        // The city row gets its own listener instead of joining the switch in onClick;
        // authentication disables this row once a stored area exists.
        rl_city_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCityDialog();
            }
        });
        rl_select_card.setOnClickListener(this);
        rl_mileage_select.setOnClickListener(this);
        iv_car_photo.setOnClickListener(this);
        iv_vehicle_license.setOnClickListener(this);
        iv_net_about.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_car_city.setOnClickListener(this);
        rl_select_color.setOnClickListener(this);
    }

    /**
     * Three cascading levels for the brand and city selectors (brand/series/type and
     * province/city/district); the mileage selector uses a single level.
     */
    int deep = 3;
    int deep_mileage = 1;


    @Override
    public void onClick(View v) {
        // Routes taps on the form rows. The three photo tiles set type_num before opening their
        // dialog, so the image that later arrives in onActivityResult is stored in the right slot.
        switch (v.getId()) {
            case R.id.rl_select_card:
                showDialog();
                break;
            case R.id.rl_mileage_select:
                showDialog_mileage();
                break;
            case R.id.iv_car_photo:
                type_num = 1;
                show_car_photo();
                break;
            case R.id.iv_vehicle_license:
                type_num = 2;
                show_car_photo();
                break;
            case R.id.iv_net_about:
                type_num = 3;
                show_net_about();
                break;
            case R.id.btn_login:
                sendCertification();
                break;
            case R.id.tv_car_city:
                // Request code 1: ChooseCarActivity returns the plate prefix as "title" and "num"
                // extras, which onActivityResult joins into tv_car_city.
                startActivityForResult(new Intent(getContext(), ChooseCarActivity.class), 1);
                break;
            case R.id.rl_select_color:
                getColorDialog();
                break;
        }
    }

    private void getColorDialog() {
        // Builds a new bottom colour-wheel dialog on each tap. The window is pinned to the bottom
        // and stretched to full width with wrap-content height.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_anim_dialog_layout, null);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation1); //添加动画
        }
        //设置内边距为0，这样内容可以充满宽度，dialog默认在内容的左右两边都做了一些padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //内容充满宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度自适应
        window.setAttributes(lp);

        dialog.setContentView(view);

        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);

        // Eleven fixed colour names feed the wheel; the chosen one is held in selectedColor until
        // confirm.
        main_wheel_right = (WheelPicker) view.findViewById(R.id.main_wheel_right);
        List<String> list = new ArrayList<>();
        list.add("白色");
        list.add("黑色");
        list.add("银色");
        list.add("黄色");
        list.add("红色");
        list.add("金色");
        list.add("蓝色");
        list.add("棕色");
        list.add("紫色");
        list.add("粉色");
        list.add("绿色");
        main_wheel_right.setData(list);

        dialog.show();

        //选择事件
        main_wheel_right.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Log.d("tag", "onItemSelected: " + data);
                // Only scroll selections update selectedColor, so confirming without scrolling
                // writes whatever selectedColor held before, initially the default colour.
                selectedColor = String.valueOf(data);
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is the only path that fills et_color, and the validation in
                // sendCertification depends on it.
                et_color.setText(selectedColor);
                dialog.dismiss();
            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Brand/series/type picker. It is a three-level Selector whose data provider is called per
     * level with the depth and the parent row's position.
     */
    private void showDialog() {

        // A local dialog is enough here: unlike the city picker, no network callback needs to
        // close it.
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_address, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);

        TextView title = (TextView) contentView.findViewById(R.id.tv_title_select_dialog);
        title.setText("品牌车型");
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_add);
        final Selector selector = new Selector(getContext(), deep);
        frameLayout.addView(selector.getView());
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("ooooooooooooo", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                // Level 0 comes from the preloaded data_List with no request. Level 1 turns the
                // chosen row position into the brand's server id, for example position 4 gives
                // data_List.get(4).getId(), and fetches that brand's series.
                if (currentDeep == 0) {
                    receiver.send(getDatas());
                } else if (currentDeep == 1) {
                    getByOkGoCarsCommit(data_List.get(preId).getId(), receiver);
                } else if (currentDeep == 2) {
                    // Level 2 requests types with only the token and no series id, so the same
                    // type list appears whatever series was chosen.
                    getByOkGoModelsCommit(receiver);
                }
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> iSelectAbles) {
                // keep only the latest brand / series / model selection
                iSelectCar.clear();
                // Positions 0, 1 and 2 hold the brand, series and model that sendCertification
                // reads.
                iSelectCar.addAll(iSelectAbles);
                String str = "";
                for (ISelectAble item : iSelectAbles) {
                    str += item.getName() + " ";
                }
                // Marks the brand step done so sendCertification's brand check passes; the label
                // gets the names separated by spaces.
                pp_bu = true;
                tv_cars_model.setText(str);
                bottomDialog.dismiss();
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Province/city/district picker. The dialog goes into the bottomDialog field so that
     * getByOkGoModelCity can close it early when a level has no children.
     */
    private void showCityDialog() {
        bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_address, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);

        TextView title = (TextView) contentView.findViewById(R.id.tv_title_select_dialog);
        title.setText("城市选择");
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_add);
        final Selector selector = new Selector(getContext(), deep);
        frameLayout.addView(selector.getView());
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("ooooooooooooo", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                // Level 0 is served from city_List1, loaded at start, without a request.
                if (currentDeep == 0) {
                    receiver.send(getCityDatas(city_List1));
                } else if (currentDeep == 1) {
                    // preId is the row position in city_List1. The id and name are kept for
                    // submission before the next level loads; an earlier city and district no
                    // longer belong to it.
                    province_id = city_List1.get(preId).getId();
                    province_str = city_List1.get(preId).getName();
                    city_str = null;
                    district_str = null;
                    getByOkGoModelCity(currentDeep, province_id, receiver);
                } else if (currentDeep == 2) {
                    // The chosen city's row position indexes city_List2; clearing district_str
                    // means a district from an earlier pass is not submitted with this city.
                    city_id = city_List2.get(preId).getId();
                    city_str = city_List2.get(preId).getName();
                    district_str = null;
                    getByOkGoModelCity(currentDeep, city_id, receiver);
                }
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> iSelectAbles) {
                // Runs only when all three levels are picked; the shortened province-only and
                // province-plus-city endings finish inside getByOkGoModelCity instead.
                iSelectCar_city.addAll(iSelectAbles);
                String str = "";
                for (int i = 0; i < iSelectAbles.size(); i++) {
                    ISelectAble iSelectAble = iSelectAbles.get(i);
                    str += iSelectAble.getName() + " ";
                    // Only the third entry is a district. Its selector id is a row position, so
                    // the server id comes from city_List3; for example position 4 gives
                    // city_List3.get(4).getId().
                    if (i == 2) {
                        district_str = iSelectAble.getName();
                        district_id = city_List3.get(iSelectAble.getId()).getId();
                    }

                }
                tv_address_name.setText(str);
                // Sets the location flag checked by sendCertification; province and city names and
                // ids were already stored while the levels loaded.
                cs_bu = true;
                bottomDialog.dismiss();
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Absolute path of the file the camera writes to. startTake stores it and the REQ_GALLERY
     * result reads it, because the capture result intent is not used to find the image.
     */
    private String mPublicPhotoPath;

    /**
     * Single-level mileage picker served entirely from getcanmile_list; it is stored in a field so
     * its listeners can close it.
     */
    private void showDialog_mileage() {
        bottomDialog_mileage = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_address, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);

        TextView title = (TextView) contentView.findViewById(R.id.tv_title_select_dialog);
        title.setText("行驶里程");
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_add);
        final Selector selector = new Selector(getContext(), deep_mileage);
        frameLayout.addView(selector.getView());
        bottomDialog_mileage.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog_mileage.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog_mileage.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog_mileage.show();

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog_mileage.dismiss();
            }
        });

        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("ooooooooooooo", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                // With one level, every provider call returns the full mileage list regardless of
                // depth or parent position.
                receiver.send(getDatasMileage());
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> iSelectAbles) {
                String str = "";
                for (ISelectAble item : iSelectAbles) {
                    str += item.getName() + " ";
                }
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();

                // Sets the mileage flag that sendCertification checks before it reads tv_total.
                xslc_bu = true;
                // The name keeps a trailing space, for example "X ", which sendCertification trims
                // before sending.
                tv_total.setText(str);
                bottomDialog_mileage.dismiss();
            }
        });
    }

    /**
     * Photo source dialog for the car photo (type_num 1) and the licence (type_num 2); the tip
     * text and sample image follow type_num, and any other value keeps the layout defaults.
     */
    private void show_car_photo() {
        final Dialog bottomDialog_car_photo = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_car_photo, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        TextView tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        TextView tv_camera_wyc = (TextView) contentView.findViewById(R.id.tv_zl_camera);
        TextView tv_camera_wyc_photo = (TextView) contentView.findViewById(R.id.tv_cl_photo);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
        ImageView iv_sample = (ImageView) contentView.findViewById(R.id.iv_sample);


        if (type_num == 1) {
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。遮挡车牌、车标，非45度斜侧白天拍摄均不予通过。谢谢配合！");
            iv_sample.setImageResource(R.mipmap.car_sample);
        } else if (type_num == 2) {
            tv_tip.setText("拍摄要求四角对齐，文字清晰，如模糊、太暗、遮挡均不能通过认证，谢谢配合！");
            iv_sample.setImageResource(R.mipmap.driving_license_s);
        }

        bottomDialog_car_photo.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog_car_photo.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog_car_photo.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog_car_photo.show();

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog_car_photo.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog_car_photo.dismiss();
            }
        });

        // The view bound from tv_cl_photo starts the camera path, which first asks for
        // permissions; the view bound from tv_zl_camera opens the album. The dialog closes right
        // after either one.
        tv_camera_wyc_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePicture();
                bottomDialog_car_photo.dismiss();
            }
        });
        tv_camera_wyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromAlbum();
                bottomDialog_car_photo.dismiss();
            }
        });
    }

    /**
     * Photo source dialog for the registration screenshot (type_num 3): the same camera and album
     * actions without a tip or sample image.
     */
    private void show_net_about() {
        final Dialog bottomDialog_car_photo = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_net_about, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        TextView tv_camera_wyc = (TextView) contentView.findViewById(R.id.tv_camera_wyc);
        TextView tv_camera_wyc_photo = (TextView) contentView.findViewById(R.id.tv_camera_wyc_photo);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
        bottomDialog_car_photo.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog_car_photo.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog_car_photo.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog_car_photo.show();

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog_car_photo.dismiss();
            }
        });

        tv_camera_wyc_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePicture();
                bottomDialog_car_photo.dismiss();
            }
        });
        tv_camera_wyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromAlbum();
                bottomDialog_car_photo.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog_car_photo.dismiss();
            }
        });
    }

    /**
     * Wraps each location row as an ISelectAble whose id is its position in the list, not its
     * server id. Callers map positions back to server ids through the same list.
     */
    private ArrayList<ISelectAble> getCityDatas(final List<CertificationBean.DataBean.DataListBean> city_List) {

        ArrayList<ISelectAble> datas = new ArrayList<>(city_List.size());
        for (int i = 0; i < city_List.size(); i++) {
            final int finalI = i;
            datas.add(new ISelectAble() {
                @Override
                public String getName() {
                    // The name is read from the list on each call, so after a clear and refill the
                    // item shows whatever row now sits at that position.
                    return city_List.get(finalI).getName();
                }

                @Override
                public int getId() {
                    return finalI;
                }

                @Override
                public Object getArg() {
                    return this;
                }
            });
        }
        return datas;
    }

    /**
     * Brand rows for level 0, named by brand name, with row position as id; level 1 uses that
     * position to find the brand id in data_List.
     */
    private ArrayList<ISelectAble> getDatas() {

        ArrayList<ISelectAble> datas = new ArrayList<>(data_List.size());
        for (int i = 0; i < data_List.size(); i++) {
            final int finalI = i;
            datas.add(new ISelectAble() {
                @Override
                public String getName() {
                    return data_List.get(finalI).getBrandName();
                }

                @Override
                public int getId() {
                    return finalI;
                }

                @Override
                public Object getArg() {
                    return this;
                }
            });
        }
        return datas;
    }

    /**
     * Mileage rows named from getcanmile_list, with row position as id.
     */
    private ArrayList<ISelectAble> getDatasMileage() {

        ArrayList<ISelectAble> datas = new ArrayList<>(getcanmile_list.size());
        for (int i = 0; i < getcanmile_list.size(); i++) {
            final int finalI = i;
            datas.add(new ISelectAble() {
                @Override
                public String getName() {
                    return getcanmile_list.get(finalI).getName();
                }

                @Override
                public int getId() {
                    return finalI;
                }

                @Override
                public Object getArg() {
                    return this;
                }
            });
        }
        return datas;
    }


    /**
     * Series rows for level 1, built from one brand's series response.
     */
    private ArrayList<ISelectAble> getCarsDatas(final List<CarBrandCarsListBean.DataBean.DataListBean> dataList_cars) {

        ArrayList<ISelectAble> datas = new ArrayList<>(dataList_cars.size());

        for (int i = 0; i < dataList_cars.size(); i++) {
            final int finalI = i;
            datas.add(new ISelectAble() {
                @Override
                public String getName() {
                    return dataList_cars.get(finalI).getAudiName();
                }

                @Override
                public int getId() {
                    return finalI;
                }

                @Override
                public Object getArg() {
                    return this;
                }
            });
        }
        return datas;
    }

    /**
     * Type rows for level 2, built from the type response and named by getTname.
     */
    private ArrayList<ISelectAble> getModelDatas(final List<CarBrandModelListBean.DataBean.DataListBean> dataList_model) {

        ArrayList<ISelectAble> datas = new ArrayList<>(dataList_model.size());

        for (int i = 0; i < dataList_model.size(); i++) {
            final int finalI = i;
            datas.add(new ISelectAble() {
                @Override
                public String getName() {
                    return dataList_model.get(finalI).getTname();
                }

                @Override
                public int getId() {
                    return finalI;
                }

                @Override
                public Object getArg() {
                    return this;
                }
            });
        }
        return datas;
    }

    /**
     * Loads every brand in one page of up to 10000 rows into data_List. Like the other requests
     * here, it returns quietly after a toast when no token is stored.
     */
    private void getByOkGoCommit() {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBRAND_PARAM))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .params("Token", token)
                .params("firstLetter", "")
                .params("pageIndex", 1)
                .params("pageSize", 10000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");

                            boolean boo = jsonObject.getBoolean("result");
                            // On success the rows are appended; on "result" false the server
                            // message is shown only if non-empty, and a parse failure is only
                            // printed, leaving data_List as it was.
                            if (boo) {
                                CarBrandListBean carBrandListBean = new Gson().fromJson(s, CarBrandListBean.class);
                                List<CarBrandListBean.DataBean.DataListBean> dataList = carBrandListBean.getData().getDataList();
                                data_List.addAll(dataList);
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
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
     * Fetches the series of brand bid and passes them to the selector's receiver; if the token is
     * missing or the reply fails, the receiver is never called.
     */
    private void getByOkGoCarsCommit(int bid, final DataProvider.DataReceiver receiver) {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETAUDI_PARAM))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .params("Token", token)
                .params("bid", bid)
                .params("pageIndex", 1)
                .params("pageSize", 10000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean boo = jsonObject.getBoolean("result");
                            // The series list goes straight to the receiver and is not kept, so
                            // the level 1 selection is identified only by the row the Selector
                            // returns.
                            if (boo) {
                                CarBrandCarsListBean carBrandCarsListBean = new Gson().fromJson(s, CarBrandCarsListBean.class);
                                List<CarBrandCarsListBean.DataBean.DataListBean> dataList = carBrandCarsListBean.getData().getDataList();
                                receiver.send(getCarsDatas(dataList));
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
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
     * One district endpoint serves all three location levels; pid is the parent's server id (0 for
     * provinces), and currentDeep chooses which list is refilled and how the result is delivered.
     */
    private void getByOkGoModelCity(final int currentDeep, int pid, final DataProvider.DataReceiver receiver) {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETDISTRICT_TASK))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .params("Token", token)
                .params("pid", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean boo = jsonObject.getBoolean("result");
                            if (boo) {
                                // Depth 0 only caches provinces into city_List1 for later dialogs;
                                // it sends nothing, which is why initData can pass a null
                                // receiver.
                                if (currentDeep == 0) {
                                    city_List1.clear();
                                    CertificationBean certificationBean = new Gson().fromJson(s, CertificationBean.class);
                                    List<CertificationBean.DataBean.DataListBean> dataList = certificationBean.getData().getDataList();
                                    city_List1.addAll(dataList);
                                } else if (currentDeep == 1) {
                                    city_List2.clear();
                                    CertificationBean certificationBean = new Gson().fromJson(s, CertificationBean.class);
                                    List<CertificationBean.DataBean.DataListBean> dataList = certificationBean.getData().getDataList();
                                    // A province with no cities ends the selection here: its name
                                    // becomes the address, the location flag is set, and the
                                    // dialog closes. city_str was cleared at level 1, so only the
                                    // province fields are submitted.
                                    if (ListUtil.isEmpty(dataList)) {
                                        tv_address_name.setText(province_str);
                                        cs_bu = true;
                                        bottomDialog.dismiss();
                                        Toast.makeText(getContext(), province_str, Toast.LENGTH_SHORT).show();
                                    } else {
                                        city_List2.addAll(dataList);
                                        receiver.send(getCityDatas(city_List2));
                                    }

                                } else if (currentDeep == 2) {
                                    city_List3.clear();
                                    CertificationBean certificationBean = new Gson().fromJson(s, CertificationBean.class);
                                    List<CertificationBean.DataBean.DataListBean> dataList = certificationBean.getData().getDataList();
                                    // A city with no districts ends the same way, showing the
                                    // province and city names joined without a separator and
                                    // leaving the district out of the submission.
                                    if (ListUtil.isEmpty(dataList)) {
                                        tv_address_name.setText(province_str + city_str);
                                        cs_bu = true;
                                        bottomDialog.dismiss();
                                        Toast.makeText(getContext(), province_str + city_str, Toast.LENGTH_SHORT).show();
                                    } else {
                                        city_List3.addAll(dataList);
                                        receiver.send(getCityDatas(city_List3));
                                    }

                                }

                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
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
     * Loads the car type list for level 2; it takes no parent id, so every series gets the same
     * list.
     */
    private void getByOkGoModelsCommit(final DataProvider.DataReceiver receiver) {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCARTYPE_PARAM))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .params("Token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean boo = jsonObject.getBoolean("result");
                            if (boo) {
                                CarBrandModelListBean carBrandModelListBean = new Gson().fromJson(s, CarBrandModelListBean.class);
                                List<CarBrandModelListBean.DataBean.DataListBean> dataList = carBrandModelListBean.getData().getDataList();
                                receiver.send(getModelDatas(dataList));
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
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
     * Loads the mileage options. Unlike the other requests it sends no token and does not check
     * one.
     */
    private void getByOkGoModelsCommitGetcanmile() {
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCANMILE_PARAM))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp---123--", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean boo = jsonObject.getBoolean("result");
                            if (boo) {
                                GetcanmileListBean getcanmileListBean = new Gson().fromJson(s, GetcanmileListBean.class);
                                List<GetcanmileListBean.DataBean.MilesBean> miles = getcanmileListBean.getData().getMiles();
                                // Options are appended without clearing, and the mileage selector
                                // reads this list each time it opens.
                                getcanmile_list.addAll(miles);
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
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
     * Each flag is set only when its selection completes (city, mileage, brand). sendCertification
     * refuses to submit while any of them is false. The short address paths in getByOkGoModelCity
     * and request code 2 also set cs_bu.
     */
    private boolean cs_bu = false;
    private boolean xslc_bu = false;
    private boolean pp_bu = false;

    /**
     * Validates the form in a fixed order and shows the toast for the first failure: token, name,
     * city, mileage, plate, plate format, brand, colour, then the three photos. If everything
     * passes, it posts the data and registers mHandler for the reply.
     */
    private void sendCertification() {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        if (!StrUtils.isNotEmpty(et_name.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入车主姓名");
            return;
        }
        if (!cs_bu) {
            ToastUtil.showToast(getContext(), "请选择所在城市");
            return;
        }
        if (!xslc_bu) {
            ToastUtil.showToast(getContext(), "请选择行驶里程");
            return;
        }
        if (!StrUtils.isNotEmpty(et_car_pictures.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入车牌号");
            return;
        }
        // The plate field must have at least five characters and must not be all letters: "AB12"
        // fails on length, "ABCDE" fails as all letters, and "A1234" passes.
        if (et_car_pictures.getText().toString().trim().length() < 5 || StrUtils.isAllLetter(et_car_pictures.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入正确的车牌号");
            return;
        }

        if (!pp_bu) {
            ToastUtil.showToast(getContext(), "请选择品牌");
            return;
        }
        if (!StrUtils.isNotEmpty(et_color.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入车身颜色");
            return;
        }
        if (!StrUtils.isNotEmpty(clzp_str)) {
            ToastUtil.showToast(getContext(), "车辆照片不能为空");
            return;
        }
        if (!StrUtils.isNotEmpty(xszzp_str)) {
            ToastUtil.showToast(getContext(), "行驶证照片不能为空");
            return;
        }
        if (!StrUtils.isNotEmpty(wycjt_str)) {
            ToastUtil.showToast(getContext(), "网约车注册截图不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("trueName", et_name.getText().toString().trim());
        // Location fields are optional per level: a province-only selection sends just province
        // and provinceId, and an address set through request code 2 sets no name here, so it sends
        // none of them.
        if (StrUtils.isNotEmpty(province_str)) {
            params.put("province", province_str);
            params.put("provinceId", province_id);
        }
        if (StrUtils.isNotEmpty(city_str)) {
            params.put("city", city_str);
            params.put("cityId", city_id);
        }
        if (StrUtils.isNotEmpty(district_str)) {
            params.put("area", district_str);
            params.put("areaId", district_id);
        }
        // Sends the mileage label as shown, trimmed, for example "X " becomes "X", and not an
        // option id.
        params.put("mileCanDay", tv_total.getText().toString().trim());
        // The plate is the prefix chosen in ChooseCarActivity followed by the typed part, for
        // example "XY" plus "12345" gives "XY12345"; authentication splits a stored plate back at
        // index 2.
        params.put("carPlate", tv_car_city.getText().toString().trim() + et_car_pictures.getText().toString().trim());
        // Series and type are sent by display name, taken from the brand selection kept in
        // iSelectCar.
        params.put("carBrand", iSelectCar.get(0).getName());
        params.put("carAudi", iSelectCar.get(1).getName());
        params.put("carType", iSelectCar.get(2).getName());
        params.put("imgCar", clzp_str);
        params.put("imgDrivingCard", xszzp_str);
        params.put("imgRegCut", wycjt_str);
        params.put("carColor", et_color.getText().toString().trim());
        Log.e("ggggggggggggggggg", params.toString());
        // The token travels in the query string while the form fields go in the JSON body built
        // from params.
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_AUTHCAR_USER) + "?Token=" + token;

        // The request is tagged with the handler's class name; the reply comes back as a message
        // whose what is K_REQUEST_AUTHCAR_USER, handled in mHandler.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, NetRequestBusinessDefine.K_REQUEST_AUTHCAR_USER, url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    /**
     * Asks for camera and storage permissions and then opens the gallery picker straight away
     * without waiting for the answer. The permission request shares SUCCESSCODE, so a grant also
     * runs doSomething, which starts the camera.
     */
    public void getImageFromAlbum() {

        PermissionGen.with(getActivity()).addRequestCode(SUCCESSCODE).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();

        // The picked image returns to onActivityResult under REQUEST_CODE_PICK_IMAGE, carrying a
        // content Uri in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Fetches the current user's profile, saves it to preferences, and updates the status badge.
     * Status 1 and 2 each show their own badge image and lock the form through authentication; 0
     * and any other value hide the badge and leave the form editable.
     */
    private void getByOkGo() {
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO))     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("cacheKey")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .params("Token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            jsonObject.getString("msg");
                            boolean boo = jsonObject.getBoolean("result");
                            if (boo) {
                                JSONObject jsonobject_data = jsonObject.getJSONObject("data");
                                UserInfoBean userInfoBean = new UserInfoBean(jsonobject_data);
                                // The whole profile is saved on every successful fetch, including
                                // statuses that leave the form editable.
                                SharePreferenceObjectSaveUtil.saveObject(getContext(), userInfoBean);
                                if (userInfoBean.getStatus() == 0) {
                                    mIv_state.setVisibility(View.GONE);
                                } else if (userInfoBean.getStatus() == 1 || userInfoBean.getStatus() == 2) {
                                    mIv_state.setVisibility(View.VISIBLE);
                                    if (userInfoBean.getStatus() == 1) {
                                        mIv_state.setImageResource(R.mipmap.czrz_shz);
                                    } else {
                                        mIv_state.setImageResource(R.mipmap.czrz_yrz);
                                    }
                                    // Both status 1 and 2 prefill and lock the form, so a user
                                    // with either status cannot edit or resubmit here.
                                    authentication(userInfoBean);
                                } else {
                                    mIv_state.setVisibility(View.GONE);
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
     * For each non-empty stored field, shows the value and disables its control. Fields without a
     * stored value stay editable, but the submit button is disabled regardless at the end.
     */
    private void authentication(UserInfoBean userInfoBean) {
        if (StrUtils.isNotEmpty(userInfoBean.getTrueName())) {
            et_name.setText(userInfoBean.getTrueName());
            et_name.setEnabled(false);
        }
        // The address is shown only when an area is stored, as province, city and area separated
        // by two spaces; the completion flags are not set here.
        if (StrUtils.isNotEmpty(userInfoBean.getArea())) {
            tv_address_name.setText(userInfoBean.getProvince() + "  " + userInfoBean.getCity() + "  " + userInfoBean.getArea());
            rl_city_now.setEnabled(false);
            tv_address_name.setEnabled(false);
        }
        if (StrUtils.isNotEmpty(userInfoBean.getMileCanDay())) {
            tv_total.setText(userInfoBean.getMileCanDay() + "");
            rl_mileage_select.setEnabled(false);
            tv_total.setEnabled(false);
        }
        if (StrUtils.isNotEmpty(userInfoBean.getCarPlate())) {
            // A stored plate is split at index 2. For a 7-character plate, characters 0–1 go to
            // tv_car_city and characters 2–6 go to et_car_pictures, which mirrors how
            // sendCertification joins them. A plate shorter than 2 characters throws here.
            tv_car_city.setText(userInfoBean.getCarPlate().substring(0, 2));
            tv_car_city.setEnabled(false);
            et_car_pictures.setText(userInfoBean.getCarPlate().substring(2, userInfoBean.getCarPlate().length()));
            et_car_pictures.setEnabled(false);
        }
        // Series and type are shown next to the brand whenever a brand is stored, even if they are
        // empty.
        if (StrUtils.isNotEmpty(userInfoBean.getCarBrand())) {
            tv_cars_model.setText(userInfoBean.getCarBrand() + "  " + userInfoBean.getCarAudi() + "  " + userInfoBean.getCarType());
            tv_cars_model.setEnabled(false);
            rl_select_card.setEnabled(false);
        }
        if (StrUtils.isNotEmpty(userInfoBean.getCarColor())) {
            et_color.setText(userInfoBean.getCarColor());
            et_color.setEnabled(false);
        }
        // Stored photos are loaded by Picasso from the stored values, showing a placeholder
        // meanwhile; the Base64 fields stay empty.
        if (StrUtils.isNotEmpty(userInfoBean.getImgCar())) {
            Picasso.with(getContext()).load(userInfoBean.getImgCar()).placeholder(R.mipmap.load_banner).into(iv_car_photo);
            iv_car_photo.setEnabled(false);
        }
        if (StrUtils.isNotEmpty(userInfoBean.getImgDrivingCard())) {
            Picasso.with(getContext()).load(userInfoBean.getImgDrivingCard()).placeholder(R.mipmap.load_banner).into(iv_vehicle_license);
            iv_vehicle_license.setEnabled(false);
        }
        if (StrUtils.isNotEmpty(userInfoBean.getImgRegCut())) {
            Picasso.with(getContext()).load(userInfoBean.getImgRegCut()).placeholder(R.mipmap.load_banner).into(iv_net_about);
            iv_net_about.setEnabled(false);
        }
        // Submission stays disabled after prefill, even when some fields were not stored.
        btn_login.setEnabled(false);
    }

    /**
     * Camera path: only requests the permissions. The capture starts from doSomething once
     * PermissionGen reports success for SUCCESSCODE.
     */
    private void showTakePicture() {

        PermissionGen.with(this)
                .addRequestCode(SUCCESSCODE)
                .permissions(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * Forwards permission results to PermissionGen so it can call the annotated success or fail
     * method for the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Permission success for SUCCESSCODE always launches the camera, whichever path asked.
     */
    @PermissionSuccess(requestCode = SUCCESSCODE)
    public void doSomething() {
        startTake();
    }

    /**
     * When the permission is denied, nothing happens and no message is shown.
     */
    @PermissionFail(requestCode = SUCCESSCODE)
    public void doFailSomething() {

    }

    /**
     * Launches the camera to write into a new public image file. It does nothing if no camera
     * activity resolves or if the file cannot be created.
     */
    private void startTake() {
        Log.e("ggggggggaaa" ,"ssssssssssss");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The path is kept in a field because the capture result is handled later in
                // onActivityResult, which reads only mPublicPhotoPath.
                photoFile = PictureUtils.createPublicImageFile();

                mPublicPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera writes through a FileProvider content Uri. The authority string must
                // match a provider declared in the app manifest, or getUriForFile throws.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "applicationId.fileprovider", photoFile));
                // REQ_GALLERY (333) is the camera capture code despite its name; album picks use
                // REQUEST_CODE_PICK_IMAGE (222).
                startActivityForResult(takePictureIntent, REQ_GALLERY);
            }
        }
    }

    /**
     * Target size for downscaling, taken from iv_car_photo's current size and used for all three
     * photo slots.
     */
    int mTargetW;
    int mTargetH;

    private static final int REQ_GALLERY = 333;

    /**
     * Handles the camera capture, the album pick, the plate prefix (code 1) and a location result
     * (code 2). Each image is downscaled once for the tile and again for its Base64 string, which
     * fills the slot sendCertification checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTargetW = iv_car_photo.getWidth();
        mTargetH = iv_car_photo.getHeight();
        Log.e("jjjjjjjllla", "-----1");
        switch (requestCode) {
            case REQ_GALLERY:

                // A cancelled capture leaves the previous image and Base64 string in place.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // The camera result is found through the stored file path; galleryAddPic also
                // hands the new file to the device gallery.
                uri = Uri.parse(mPublicPhotoPath);
                path = uri.getPath();
                PictureUtils.galleryAddPic(mPublicPhotoPath, getActivity());
                // type_num picks the slot; with 0 (no tile tapped) nothing is stored.
                if (type_num == 1) {
                    iv_car_photo.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    clzp_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                } else if (type_num == 2) {
                    iv_vehicle_license.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    xszzp_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                } else if (type_num == 3) {
                    iv_net_about.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    wycjt_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                // The album result's resultCode is not checked; a missing data intent is treated
                // as a cancel.
                if (data == null) {
                    return;
                }
                uri = data.getData();
                // KITKAT is API 19. From there on the path is resolved with getPath_above19, which
                // replaces the raw uri.getPath() assigned just before; older versions use
                // getFilePath_below19.
                if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
                    path = uri.getPath();
                    path = PictureUtils.getPath_above19(getActivity(), uri);
                } else {
                    path = PictureUtils.getFilePath_below19(getActivity(), uri);
                }
                if (type_num == 1) {
                    iv_car_photo.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    clzp_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                } else if (type_num == 2) {
                    iv_vehicle_license.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    xszzp_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                } else if (type_num == 3) {
                    iv_net_about.setImageBitmap(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                    wycjt_str = Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path, mTargetW, mTargetH));
                }
                break;
            case 1:
                if (data == null) {
                    return;
                }
                String title = data.getStringExtra("title");
                String num = data.getStringExtra("num");
                // The prefix is title followed by num. sendCertification puts it before the typed
                // plate, and authentication expects it to be two characters when splitting a
                // stored plate.
                tv_car_city.setText(title + num);
                break;
            // A location object returned under code 2 sets the address text and the location flag
            // but no province, city or district fields, so sendCertification sends no location
            // parameters for it.
            case 2:
                if (data == null) {
                    return;
                }
                dataBean = (CityBean.DataBean) data.getSerializableExtra("intentData");
                if (dataBean != null) {
                    tv_address_name.setText(dataBean.getName());
                    cs_bu = true;
                }

                break;
            default:
                break;
        }
    }
}
