/*
 * A form fragment for binding a bank card: name, ID number, card number, bank name and three
 * photos. Tapping a photo slot sets type_num and opens a bottom dialog that offers the camera or
 * the album. onActivityResult turns the returned image into a file path, shows a scaled bitmap in
 * the chosen slot and keeps its Base64 string in one of three fields. add() checks the inputs
 * against the stored token and UserInfoBean before posting them, and mHandler handles the reply.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.Manifest;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.Base64BitmapUtil;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AddBankActivity;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.PictureUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * Collects name, ID number, bank card number, bank name and three photos, then posts them as one
 * request with code K_REQUEST_ADDBANK_TASK. A true "result" in the reply opens
 * AddBankActivity.
 */
public class BandleBankOneFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for both PermissionGen requests, so the SUCCESSCODE-annotated callbacks cannot
     * tell the camera request from the album request.
     */
    private static final int SUCCESSCODE = 100;
    private View view_bandle_bank;
    /**
     * Despite its name, this request code is used for the camera capture started in startTake(),
     * not for the album.
     */
    private static final int REQ_GALLERY = 333;
    /**
     * Request code for the ACTION_PICK album intent; onActivityResult reads the picked image from
     * its returned Intent.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 222;
    /**
     * The latest image location and file path resolved in onActivityResult; path feeds the bitmap
     * scaling for whichever slot type_num names.
     */
    private Uri uri;
    String path;
    /**
     * Absolute path of the file created for the camera to write into, kept because the capture
     * result is read back from this path rather than from the returned Intent.
     */
    private String mPublicPhotoPath;
    private ImageView iv_show_car_photo;
    private ImageView iv_show_photo_bei;
    private ImageView iv_show_photo_bank_zheng;
    private EditText et_name;
    private EditText et_card;
    private EditText et_bank_num;
    private EditText et_bank;


    private Button btn_add;
    /**
     * Gets the reply to request K_REQUEST_ADDBANK_TASK once add() has registered this handler.
     * msg.obj is read as a JSONObject with "msg" and "result". A missing key or wrong type is
     * caught and printed, and no navigation happens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }
            // Replies for other request codes that reach this handler are ignored.
            if (msg.what == NetRequestBusinessDefine.K_REQUEST_ADDBANK_TASK) {
                try {
                    Log.e("ggggggggggggggggg",msg.obj.toString());
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String message=jsonObject.getString("msg");
                    // The server's message is shown whether result is true or false; only a true
                    // result navigates.
                    ToastUtil.showToast(getContext(),message);
                    boolean result= jsonObject.getBoolean("result");
                    if (result==true){


                        gotoActivity(AddBankActivity.class, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Which photo slot the next image fills: 1 for iv_show_car_photo, 2 for
     * iv_show_photo_bank_zheng, 3 for iv_show_photo_bei. It stays 0 until a slot is tapped, and
     * then no slot is updated.
     */
    private int type_num = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the XML root are not applied
        // against the container.
        view_bandle_bank = inflater.inflate(R.layout.fragment_bandle_bank_one, null);
        initLayout();
        initData();
        return view_bandle_bank;
    }

    private void initLayout() {
        iv_show_car_photo = (ImageView) view_bandle_bank.findViewById(R.id.iv_show_car_photo);
        iv_show_photo_bei = (ImageView) view_bandle_bank.findViewById(R.id.iv_show_photo_bei);
        iv_show_photo_bank_zheng = (ImageView) view_bandle_bank.findViewById(R.id.iv_show_photo_bank_zheng);

        et_name = (EditText) view_bandle_bank.findViewById(R.id.et_name);
        et_card = (EditText) view_bandle_bank.findViewById(R.id.et_card);
        et_bank_num = (EditText) view_bandle_bank.findViewById(R.id.et_bank_num);
        et_bank = (EditText) view_bandle_bank.findViewById(R.id.et_bank);

        btn_add = (Button) view_bandle_bank.findViewById(R.id.btn_add);
    }

    private void initData() {
        iv_show_car_photo.setOnClickListener(this);
        iv_show_photo_bank_zheng.setOnClickListener(this);
        iv_show_photo_bei.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // type_num must be set before show_car_photo(), because the image result arrives later
            // in onActivityResult and is routed by this value.
            case R.id.iv_show_car_photo:
                type_num = 1;
                show_car_photo();
                break;
            case R.id.iv_show_photo_bank_zheng:
                type_num = 2;
                show_car_photo();
                break;
            case R.id.iv_show_photo_bei:
                type_num = 3;
                show_car_photo();
                break;
            case R.id.btn_add:
                add();
                break;
        }
    }

    /**
     * Base64 strings of the three photos, filled by onActivityResult; an empty string means that
     * slot has no photo yet and makes add() stop.
     */
    private String clzp_str="";
    private String xszzp_str="";
    private String wycjt_str="";

    private void add() {
        // Checks run in a fixed order and stop at the first failure with a toast, so the user sees
        // one problem at a time.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        UserInfoBean userInfoBean= (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
        if (!StrUtils.isNotEmpty(token)){
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        // Only a stored user whose status is exactly 2 may proceed.
        if (userInfoBean.getStatus()!= 2){
            ToastUtil.showToast(getContext(),"请先认证车主");
            return;
        }
        if (!StrUtils.isNotEmpty(et_name.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入姓名");
            return;
        }
        // The trimmed name must equal the stored true name exactly, so a differing space inside
        // the name or a different character fails.
        if (!et_name.getText().toString().trim().equals(userInfoBean.getTrueName())){

            ToastUtil.showToast(getContext(),"输入姓名与车主姓名不符，请重新输入");
            return;
        }
        if (!StrUtils.isNotEmpty(et_card.getText().toString().trim())){

            ToastUtil.showToast(getContext(),"请输入身份证号码");
            return;
        }
        // Only the length is checked: "12345678901234567" (17 chars) is rejected, while any
        // 18-character text passes.
        if (et_card.getText().toString().trim().length()!=18){

            ToastUtil.showToast(getContext()," 正确输入18位身份证号码");
            return;
        }
        if (!StrUtils.isNotEmpty(et_bank_num.getText().toString().trim())){

            ToastUtil.showToast(getContext(),"请输入银行卡号码");
            return;
        }
        // A card number of 9 characters is rejected, while 10 or more pass with no upper limit and
        // no digit check.
        if (et_bank_num.getText().toString().trim().length()<10){
            ToastUtil.showToast(getContext(),"请正确输入银行卡号码");
            return;
        }

        if (!StrUtils.isNotEmpty(et_bank.getText().toString().trim())){

            ToastUtil.showToast(getContext(),"请输入银行卡开户行");
            return;
        }

        // clzp_str comes from slot 1, xszzp_str from slot 2 and wycjt_str from slot 3, matching
        // the type_num set in onClick.
        if (!StrUtils.isNotEmpty(clzp_str)){
            ToastUtil.showToast(getContext(),"身份证正面照不能为空");
            return;
        }
        if (!StrUtils.isNotEmpty(xszzp_str)){
            ToastUtil.showToast(getContext(),"银行卡正面照不能为空");
            return;
        }
        if (!StrUtils.isNotEmpty(wycjt_str)){
            ToastUtil.showToast(getContext(),"身份证背面照不能为空");
            return;
        }

        // Values are trimmed again here, so the request carries the same text that passed
        // validation.
        HashMap<String, Object> content = new HashMap();
        content.put("trueName", et_name.getText().toString().trim());
        content.put("IDNumber", et_card.getText().toString().trim());
        content.put("cardNumber", et_bank_num.getText().toString().trim());
        content.put("bankName", et_bank.getText().toString().trim());
        content.put("imgIDCardFront", clzp_str);
        content.put("imgIDCardBack", wycjt_str);
        content.put("imgBankCard", xszzp_str);
        // Each photo string is sent twice: slot 1 as imgIDCardFront and imgCar, slot 2 as
        // imgBankCard and imgDrivingCard, slot 3 as imgIDCardBack and imgRegCut.
        content.put("imgCar", clzp_str);
        content.put("imgDrivingCard", xszzp_str);
        content.put("imgRegCut", wycjt_str);

        Log.e("ggggggggggggggggg",content.keySet().toString());
        // The token travels as the "Token" query parameter. K_REQUEST_ADDBANK_TASK selects the
        // endpoint and must match msg.what in mHandler.
        String requestUrl = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_ADDBANK_TASK) + "?Token=" + token;
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), content, NetRequestBusinessDefine.K_REQUEST_ADDBANK_TASK, requestUrl);
        // Registering mHandler with the controller lets the K_REQUEST_ADDBANK_TASK reply arrive in
        // handleMessage.
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    /**
     * Starts targetActivity from the host activity; a null bundle means no extras are attached.
     */
    private void gotoActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 更换成功
     */
    private void show_car_general() {
        // Shows a dialog with fixed title, text and number; its button only dismisses it.
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_general, null);
        Button btn_success_change = (Button) contentView.findViewById(R.id.btn_success_change);
        TextView tv_title_general_dialog = (TextView) contentView.findViewById(R.id.tv_title_general_dialog);
        TextView tv_content_first_dialog = (TextView) contentView.findViewById(R.id.tv_content_first_dialog);
        TextView tv_content_second_dialog = (TextView) contentView.findViewById(R.id.tv_content_second_dialog);
        tv_title_general_dialog.setText("更换手机号成功");
        tv_content_first_dialog.setText("您当前手机号已成功变更为");
        tv_content_second_dialog.setText("13888888888");
        bottomDialog.setContentView(contentView);
        // Layout params are read after setContentView because the view was inflated with a null
        // parent and gets params only once the dialog holds it; the width is then set to the full
        // screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();


        btn_success_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

    }


    /**
     * 上传证件照
     */
    private void show_car_photo() {
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_car_photo, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        TextView tv_zl_camera = (TextView) contentView.findViewById(R.id.tv_zl_camera);
        TextView tv_cl_photo = (TextView) contentView.findViewById(R.id.tv_cl_photo);
        TextView tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);

        // All three branches set the same tip text, so the dialog looks alike for every slot.
        if (type_num==1){
            tv_tip.setText("您的相关信息只用于示例平台绑定银行卡使用，还请您提供清晰证件照片。谢谢配合！");
        }else if (type_num==2){
            tv_tip.setText("您的相关信息只用于示例平台绑定银行卡使用，还请您提供清晰证件照片。谢谢配合！");
        }else {
            tv_tip.setText("您的相关信息只用于示例平台绑定银行卡使用，还请您提供清晰证件照片。谢谢配合！");
        }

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

        // tv_cl_photo leads to the camera through the permission request, while tv_zl_camera below
        // opens the album; both close the dialog afterwards.
        tv_cl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePicture();
                bottomDialog.dismiss();
            }
        });
        tv_zl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromAlbum();
                bottomDialog.dismiss();
            }
        });

    }


    // 申请CAMERA权限
    private void showTakePicture() {
        // request() does not wait for the user's answer. The request is made through this fragment,
        // so its grant reaches doSomething, which starts the camera.
        PermissionGen.with(this).addRequestCode(SUCCESSCODE)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request();
    }

    /**
     * The album is launched right after request() returns, without waiting for the permission
     * answer.
     */
    public void getImageFromAlbum(){
        //申请权限
        PermissionGen.with(getActivity()).addRequestCode(SUCCESSCODE)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request();
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen call the method on this fragment annotated for
        // the request code, doSomething on grant or doFailSomething on denial.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Both requests use SUCCESSCODE, but only the camera's is made through this fragment; the
     * album's is answered on the activity, so its grant does not run this.
     */
    @PermissionSuccess(requestCode = SUCCESSCODE)
    public void doSomething() {
        startTake();
    }

    /**
     * On denial nothing is shown and no image is requested, so the slot stays as it was.
     */
    @PermissionFail(requestCode = SUCCESSCODE)
    public void doFailSomething() {

    }


    private void startTake() {
        Log.e("ggggggggaaa","ssssssssssss");
        // Nothing is launched if no activity can handle the capture intent or if the output file
        // cannot be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The path is saved before launching so onActivityResult can find the written
                // photo.
                photoFile = PictureUtils.createPublicImageFile();//直接添加到公共图片
                mPublicPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                //下面两句修饰过的intent有几种方式，还可以putExtra将图片保存下来，
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is shared through a FileProvider content URI with read permission
                // granted; getUriForFile needs a provider declared with the exact authority
                // "applicationId.fileprovider".
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri photoURI = FileProvider.getUriForFile(getActivity(),"applicationId.fileprovider",photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                        startActivityForResult(takePictureIntent, REQ_GALLERY);
            }
        }
    }



    /**
     * Target size for scaling, taken from iv_show_photo_bei and used for all three slots.
     */
    int mTargetW;
    int mTargetH;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Get the dimensions of the View

        //获取imageview的宽
        mTargetW = iv_show_photo_bei.getWidth();
        // Read on each result, so the size is the view's current laid-out size.
        mTargetH = iv_show_photo_bei.getHeight();
        Log.e("jjjjjjjllla","-----1");
        switch (requestCode) {
            case REQ_GALLERY:
                // A cancelled capture returns early and leaves the chosen slot and its string
                // unchanged.
                if (resultCode!=RESULT_OK) return;

                // The photo path saved in startTake() is parsed back, and galleryAddPic is passed
                // that path.
                uri = Uri.parse(mPublicPhotoPath);
                path = uri.getPath();
                PictureUtils.galleryAddPic(mPublicPhotoPath,getActivity());
                break;

            case REQUEST_CODE_PICK_IMAGE:
                if (data==null) return;
                uri = data.getData();
                // Build.VERSION.SDK is a string parsed to an int; from API 19 the album URI is
                // resolved by getPath_above19, which replaces the uri.getPath() value set just
                // before.
                if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                    path = uri.getPath();
                    path = PictureUtils.getPath_above19(getActivity(),uri);


                } else {
                    path = PictureUtils.getFilePath_below19(getActivity(),uri);
                }
                break;
        }


        // The image goes into the slot picked by type_num; the same scaled bitmap is decoded once
        // for display and once for the Base64 string that add() sends.
        if (type_num==1){
            iv_show_car_photo.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            clzp_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if (type_num==2){
            iv_show_photo_bank_zheng.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            xszzp_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if (type_num==3){
            iv_show_photo_bei.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            wycjt_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }

    }

}
