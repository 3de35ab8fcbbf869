/*
 * Hosts a RegisteredFragment in activity_registered_layout under a title bar labelled
 * word_registered_user with a back icon. onCreate calls initLayout, which finds the title bar,
 * before initData, which configures it and commits the fragment into main_framen. The back key,
 * the title bar's left button and an exit-application message each finish the activity.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.RegisteredFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class RegisteredActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    /**
     * The fragment instance committed in setExploreShow.
     */
    private RegisteredFragment registeredFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);
    }

    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }

    /**
     * Called from initData on every onCreate; the new fragment replaces whatever main_framen
     * holds, and the commit is scheduled, not run at once.
     */
    private void setExploreShow(FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        registeredFragment = new RegisteredFragment();

        fragmentTransaction.replace(R.id.main_framen, registeredFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy, so the exit message still
        // reaches a paused instance.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(RegisteredActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(RegisteredActivity.this);
        super.onDestroy();
    }


    @Override
    public void HandleSystemEvent(Message msg) {
        // Any other what value is ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Placed right after finish so the exit plays these animations rather than the default
        // ones.
        overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.activity_out_to_left);
    }


    @Override
    public void onTitleBarClickListener(int index) {
        // Only the left index closes the screen; other indexes are ignored.
        if (TitleBarWriteView.K_TITLE_LEFT_INDEX == index) {
            finish();//返回

        }
    }
}
