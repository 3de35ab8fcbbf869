/*
 * Opens an UploadImageFragment under a titled bar and forwards two intent extras, "tid" and "typ",
 * to it as fragment arguments. onCreate first binds the views, then sets up the title bar, then
 * builds and commits the fragment into main_framen. The activity registers with the global system
 * listener container on resume and unregisters on destroy. It closes on an exit-application
 * message, on Back or on the left title bar button.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.activityFragment.UploadImageFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

/**
 * 上传图片的界面
 */

public class UploadImageActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener {

    private UploadImageFragment uploadImageFragment;
    private TitleBarWriteView mTitleBarView;

    private ImageView titlebar_left_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared registration layout must supply title_bar and main_framen, or the lookups and
        // the fragment commit fail.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout(){
        mTitleBarView = (TitleBarWriteView)findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView)findViewById(R.id.titlebar_left_image);
    }

    private void initData(){
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_upload_image));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        // The fragment is built last, so the title bar is already configured when it is committed.
        setExploreShow(getSupportFragmentManager());
    }
    private void setExploreShow(FragmentManager fm) {
        FragmentTransaction t=fm.beginTransaction();
        uploadImageFragment = new UploadImageFragment();
        Bundle bundle = new Bundle();
        // "tid" is copied as a string; an intent without it hands the fragment null.
        bundle.putString("tid",getIntent().getStringExtra("tid"));
        // "typ" defaults to 0 when absent; for example, an intent carrying typ=2 passes 2, and one
        // without it passes 0.
        bundle.putInt("typ",getIntent().getIntExtra("typ",0));
        // The arguments are attached before the commit, so the fragment can read them when created
        // and they are kept across recreation.
        uploadImageFragment.setArguments(bundle);
        t.replace(R.id.main_framen,uploadImageFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on each resume and removed only in onDestroy, so a backgrounded
        // instance still reacts to exit messages.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, releasing the container's hold on this
        // activity.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what){
            // Other message codes are ignored.
            case GlobalSettingParameter.K_EXIT_APPLICATION:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity because no back stack entry exists.
        // overridePendingTransition follows finish so that the slide animation applies.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int index) {
        switch (index){
            // Only the left title bar index is handled; it closes without the slide animation.
            case TitleBarWriteView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
