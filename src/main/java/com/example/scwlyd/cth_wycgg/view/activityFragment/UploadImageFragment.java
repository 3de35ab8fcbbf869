/*
 * Lets a user photograph five required vehicle views and send them to the server as Base64 text.
 * Tapping a preview records its slot in type_num and opens a bottom sheet. The sheet's camera
 * entry requests permissions through PermissionGen, and the success callback starts the camera
 * with a FileProvider output file. onActivityResult reads the photo path back, scales the image to
 * the first preview's size, shows it in the tapped slot and stores its Base64 form. The submit
 * button checks the token and all five strings, then posts them with tid and typ; mHandler reads
 * the reply and closes the host activity on success.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.scwlyd.cth_wycgg.view.homeFragment.FragmentHomeO;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.PictureUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

/**
 * Acts as the click listener for all five previews and the submit button; initLayout attaches it
 * to each of them.
 */
public class UploadImageFragment extends Fragment implements View.OnClickListener{
    private View view_upload_image;
    private ImageView mIv_car_photo,mIv_vehicle_license,mIv_net_about,mIv_in_seat,mIv_in_seat_second;
    private Button mBtn_login;
    private static final int REQ_GALLERY = 333;
    /**
     * Holds the absolute path of the file the camera writes into. startTake sets it and the
     * REQ_GALLERY branch of onActivityResult reads it back, because the photo is taken from this
     * file and not from the returned intent.
     */
    private String mPublicPhotoPath;
    /**
     * 请求选择图库图片
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 222;
    /**
     * uri and path are overwritten by each result. path is the file that the slot branch at the
     * end of onActivityResult decodes.
     */
    private Uri uri;
    String path;
    /**
     * Both are taken from mIv_car_photo's size at each result and used as the target size for
     * every slot's bitmap, so all five images are scaled to the first preview's dimensions.
     */
    int mTargetW;
    int mTargetH;
    private static final int SUCCESSCODE = 100;//请求权限
    /**
     * type_num holds the slot (1 to 5) that was tapped last. onActivityResult uses it to pick
     * which preview and which Base64 field get the result, so it has to be set before the photo
     * dialog opens.
     */
    private int type_num=0;//1:左侧车身 2:右侧车身 3:车后 4:车内座椅靠背 5:车内副驾驶台面

    private static final int LEFT_CAR_IMAGE = 1;
    private static final int RIGHT_CAR_IMAGE = 2;
    private static final int HOU_CAR_IMAGE = 3;
    private static final int IN_SEAT = 4;
    private static final int IN_SEAT_SECOND = 5;
    private UserInfoBean userInfoBean;


    /**
     * Each of these strings stays empty until its slot gets a photo, and getByOkGoModelsCommit
     * refuses to send while any of them is empty.
     */
    private String clzp_str="";// 左侧车身照片
    private String xszzp_str="";// 右侧车身照片
    private String wycjt_str="";// 车后照片
    private String in_seat="";// 车内座椅靠背看牌照片
    private String in_seat_second="";// 车内副驾驶台面照片

    /**
     * tid and typ come from the fragment arguments. typ is derived in initData when the arguments
     * do not carry it, and both values are sent unchanged with the photos.
     */
    private String tid;
    private int typ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_upload_image=inflater.inflate(R.layout.fragment_upload_image_layout,null);
        // Views are bound and listeners attached first; initData then reads the cached user object
        // and the arguments, and touches no view.
        initLayout();
        initData();
        return view_upload_image;
    }

    private void initLayout() {
        mIv_car_photo=view_upload_image.findViewById(R.id.iv_car_photo);
        mIv_vehicle_license=view_upload_image.findViewById(R.id.iv_vehicle_license);
        mIv_net_about=view_upload_image.findViewById(R.id.iv_net_about);
        mIv_in_seat=view_upload_image.findViewById(R.id.iv_in_seat);
        mIv_in_seat_second=view_upload_image.findViewById(R.id.iv_in_seat_second);
        mBtn_login=view_upload_image.findViewById(R.id.btn_login);
        mIv_car_photo.setOnClickListener(this);
        mIv_vehicle_license.setOnClickListener(this);
        mIv_net_about.setOnClickListener(this);
        mIv_in_seat.setOnClickListener(this);
        mIv_in_seat_second.setOnClickListener(this);
        mBtn_login.setOnClickListener(this);
    }

    private void initData() {
        userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
       // The arguments Bundle must be set before the fragment is shown. tid is null if its key is
       // absent, and typ defaults to 0.
       Bundle bundle=getArguments();
       tid=bundle.getString("tid");
       typ= bundle.getInt("typ",0);
       // A typ is derived only when none was passed and the user's status is 2, using the home
       // screen's shared homeBean, which must already be loaded. The three checks run in order, so
       // a later match wins. For example, data status 3 with checkStatus 1 gives typ 2 and then
       // typ 3. If nothing matches, typ stays 0.
       if (typ==0){
           if(userInfoBean.getStatus()==2&&FragmentHomeO.homeBean.getData().getStatus()==0 ){
               typ=1;
           }
           if(userInfoBean.getStatus()==2&&FragmentHomeO.homeBean.getData().getCheckStatus()==1 ){
               typ=2;
           }
           if(userInfoBean.getStatus()==2&&FragmentHomeO.homeBean.getData().getStatus()==3 ){
               typ=3;
           }
       }


    }

    @Override
    public void onClick(View view) {
        // Each preview stores its slot before the sheet opens, so a later result lands in the
        // matching preview and string.
        switch (view.getId()){
            case R.id.iv_car_photo:
                type_num=LEFT_CAR_IMAGE;
                show_car_photo();
                break;
            case R.id.iv_vehicle_license:
                type_num=RIGHT_CAR_IMAGE;
                show_car_photo();
                break;
            case R.id.iv_net_about:
                type_num=HOU_CAR_IMAGE;
                show_car_photo();
                break;
            case R.id.iv_in_seat:
                type_num=IN_SEAT;
                show_car_photo();
                break;
            case R.id.iv_in_seat_second:
                type_num=IN_SEAT_SECOND;
                show_car_photo();
                break;
            case R.id.btn_login:
                Log.d("tag","getByOkGoModelsCommit: "+tid);
                getByOkGoModelsCommit();
                break;
        }
    }

    /**
     * Bottom sheet for one slot, with a tip text chosen by type_num. The album entry and its
     * divider are hidden, so only the camera entry can be tapped.
     */
    private void show_car_photo() {

        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_car_photo, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        TextView tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        // The tip text depends on the slot. Slots 1 and 2 share the same text, and so do slots 4
        // and 5. Any other type_num leaves the text from the layout.
        if(type_num==LEFT_CAR_IMAGE){
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。遮挡车牌、车标，非45度斜侧白天拍摄均不予通过。谢谢配合！");
        }else if(type_num==RIGHT_CAR_IMAGE){
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。遮挡车牌、车标，非45度斜侧白天拍摄均不予通过。谢谢配合！");
        }else if(type_num==HOU_CAR_IMAGE){
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。遮挡车牌、车标，非白天拍摄均不予通过。谢谢配合！");
        }else if(type_num==IN_SEAT){
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。非白天拍摄均不予通过。谢谢配合！");
        }else if(type_num==IN_SEAT_SECOND){
            tv_tip.setText("为了方便您加速审核通过，请按照要求拍摄。非白天拍摄均不予通过。谢谢配合！");
        }
        TextView tv_zl_camera = (TextView) contentView.findViewById(R.id.tv_zl_camera);
        TextView tv_cl_photo = (TextView) contentView.findViewById(R.id.tv_cl_photo);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
        View divder=contentView.findViewById(R.id.divder);
        divder.setVisibility(View.GONE);
        tv_zl_camera.setVisibility(View.GONE);

        bottomDialog.setContentView(contentView);
        // Layout params only exist once setContentView has attached the inflated view, so the
        // width is set afterwards to make the sheet span the full screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        //取消事件
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        tv_cl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes right after the permission request starts; the camera itself
                // opens later from doSomething.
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
    /**
     * Asks for camera and storage permissions; doSomething calls startTake when PermissionGen
     * reports them granted.
     */
    private void showTakePicture() {
        PermissionGen.with(this)
                .addRequestCode(SUCCESSCODE)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    public  void getImageFromAlbum(){
        PermissionGen.with(getActivity())
                .addRequestCode(SUCCESSCODE)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();


        // The picker starts at once, without waiting for the permission request above to finish.
        // Its result comes back to onActivityResult under REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen call the method annotated for SUCCESSCODE,
        // either doSomething or doFailSomething.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = SUCCESSCODE)
    public void doSomething() {
        startTake();
    }

    /**
     * A denial does nothing: no camera opens, no message is shown, and the tapped slot keeps its
     * current image.
     */
    @PermissionFail(requestCode = SUCCESSCODE)
    public void doFailSomething() {
    }

    private void startTake() {
        Log.e("ggggggggaaa","ssssssssssss");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle the capture intent. In that case
        // nothing is launched and no result arrives.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If the file cannot be created, the IOException is only printed. photoFile stays
                // null, so the camera is not started and mPublicPhotoPath keeps its previous
                // value.
                photoFile = PictureUtils.createPublicImageFile();
                mPublicPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file is passed as a content URI under the given authority, which must match
                // a FileProvider declared for the app. getUriForFile throws if the file lies
                // outside that provider's configured paths.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "applicationId.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_GALLERY);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTargetW = mIv_car_photo.getWidth();
        mTargetH = mIv_car_photo.getHeight();
        Log.e("jjjjjjjllla","-----1");
        switch (requestCode) {
            /*从图库中选取图片  data会返回选择的图片信息*/
            case REQUEST_CODE_PICK_IMAGE:
                // A cancelled pick returns null data and ends here. A picked item's URI is turned
                // into a file path by one helper from KitKat (API 19) upward and by another helper
                // below that.
                if (data == null) return;
                uri = data.getData();
                //判断sdk版本
                if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
                    path = uri.getPath();
                    path = PictureUtils.getPath_above19(getActivity(),uri);
                } else {
                    path = PictureUtils.getFilePath_below19(getActivity(), uri);
                }


                break;

            /*调用相机生成图片成功*/
            case REQ_GALLERY:
                // A cancelled capture ends here and leaves the slot untouched. For a taken photo,
                // parsing the absolute path as a URI and calling getPath gives the same path back;
                // for example, /sdcard/Pictures/a.jpg stays /sdcard/Pictures/a.jpg.
                if (resultCode != Activity.RESULT_OK) return;
                uri = Uri.parse(mPublicPhotoPath);
                path = uri.getPath();
                PictureUtils.galleryAddPic(mPublicPhotoPath,getActivity());

                break;
        }
        // Once a path is set, type_num decides which preview shows the scaled bitmap and which
        // string receives its Base64. Each branch decodes the file twice, once for display and
        // once for encoding.
        if(type_num==LEFT_CAR_IMAGE){
            mIv_car_photo.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            clzp_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if(type_num==RIGHT_CAR_IMAGE){
            mIv_vehicle_license.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            xszzp_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if(type_num==HOU_CAR_IMAGE){
            mIv_net_about.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            wycjt_str=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if(type_num==IN_SEAT){
            mIv_in_seat.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            in_seat=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }else if(type_num==IN_SEAT_SECOND){
            mIv_in_seat_second.setImageBitmap(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
            in_seat_second=Base64BitmapUtil.bitmapToBase64(PictureUtils.getSmallBitmap(path,mTargetW,mTargetH));
        }

    }

    private void getByOkGoModelsCommit() {
        // The token is read from stored preferences. A missing token, or any empty photo, stops
        // the submit with a toast. The photos are checked in slot order 1 to 5, so only the first
        // missing one is named.
        String token_v_s = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        if(!StrUtils.isNotEmpty(token_v_s)){
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        if(!StrUtils.isNotEmpty(clzp_str)){
            ToastUtil.showToast(getContext(),"左侧车身照片不能为空");
            return;
        }
        if(!StrUtils.isNotEmpty(xszzp_str)){
            ToastUtil.showToast(getContext(),"右侧车身照片不能为空");
            return;
        }
        if(!StrUtils.isNotEmpty(wycjt_str)){
            ToastUtil.showToast(getContext(),"车后照片不能为空");
            return;
        }
        if(!StrUtils.isNotEmpty(in_seat)){
            ToastUtil.showToast(getContext(),"车内座椅靠背看牌照片不能为空");
            return;
        }
        if(!StrUtils.isNotEmpty(in_seat_second)){
            ToastUtil.showToast(getContext(),"车内副驾驶台面照片不能为空");
            return;
        }
        // The token goes in the URL query, and the body carries tid, typ, an empty remark and the
        // five photos. The pic keys do not follow slot order: pic1 is slot 4, pic2 slot 3, pic3
        // slot 5, pic4 slot 1 and pic5 slot 2.
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_KANZHAO_TASK);
        url = url + "?Token=" + token_v_s;
        HashMap<String, Object> jsonpObject=new HashMap<>();
            jsonpObject.put("tid", tid);
            jsonpObject.put("typ", typ);
            jsonpObject.put("remark", "");
            jsonpObject.put("pic1",in_seat );
            jsonpObject.put("pic2",wycjt_str );
            jsonpObject.put("pic3",in_seat_second);
            jsonpObject.put("pic4",clzp_str );
            jsonpObject.put("pic5",xszzp_str);

        // The request is tagged with the handler's class name, and mHandler is registered right
        // after the request is made. mHandler expects the reply as a Message whose what is
        // K_REQUEST_KANZHAO_TASK and whose obj is a JSONObject.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
                jsonpObject,  NetRequestBusinessDefine.K_REQUEST_KANZHAO_TASK, url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what are ignored. When result is true, a non-empty msg is
            // shown and the host activity finishes. When it is false, only the msg is shown, so
            // the user can try again. A missing field or a non-JSONObject obj falls into the catch
            // and is only printed.
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case NetRequestBusinessDefine.K_REQUEST_KANZHAO_TASK:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String msg1 = jsonObject.getString("msg");
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            if (StrUtils.isNotEmpty(msg1)){
                                ToastUtil.showToast(getContext(), msg1);
                            }
                            getActivity().finish();
                        } else {
                            if (StrUtils.isNotEmpty(msg1)){
                                ToastUtil.showToast(getContext(), msg1);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
