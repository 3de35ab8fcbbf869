/*
 * Shows a WithDrawalMoneyFragment under a withdrawal title bar and forwards the serializable
 * "list" extra from the launching intent as the fragment's argument. onCreate binds the views,
 * configures the title bar, then commits the fragment into main_framen. onNewIntent only swaps the
 * stored intent; it does not rebuild the fragment. The activity registers with the global system
 * listener container on resume, unregisters on destroy, and finishes on an exit-application
 * message, on Back or on the left title bar button.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.content.Intent;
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.WithDrawalMoneyFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现界面
 */

public class WithDrawalActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener{

    private WithDrawalMoneyFragment withDrawalMoneyFragment;
    private TitleBarWriteView mTitleBarView;

    private ImageView titlebar_left_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration layout is reused and must hold title_bar and main_framen.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout(){
        mTitleBarView = (TitleBarWriteView)findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView)findViewById(R.id.titlebar_left_image);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newer intent. The fragment, however, is
        // built only from onCreate, so a new "list" does not reach an existing fragment.
        setIntent(intent);
    }

    private void initData(){
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_withdrawal));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        // The fragment is created last, after the title bar is fully configured.
        setExploreShow(getSupportFragmentManager());
    }
    private void setExploreShow(FragmentManager fm) {
        FragmentTransaction t=fm.beginTransaction();
        withDrawalMoneyFragment=new WithDrawalMoneyFragment();
        // The sender must put an ArrayList under "list", because the cast below to ArrayList fails
        // for any other List type; a missing extra passes null through to the fragment.
        List list = (List) getIntent().getSerializableExtra("list");
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (ArrayList) list);
        // The arguments are set before the commit, so the fragment can read "list" when it is
        // created.
        withDrawalMoneyFragment.setArguments(bundle);
        t.replace(R.id.main_framen,withDrawalMoneyFragment).commit();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on each resume but removed only in onDestroy, so exit messages
        // reach this activity even in the background.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so the container no longer holds the
        // destroyed activity.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what){
            // Only the exit-application code is acted on.
            case GlobalSettingParameter.K_EXIT_APPLICATION:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // No back stack entry exists, so super finishes the activity. The slide transition is set
        // after finish, which is required for it to apply.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int index) {
        switch (index){
            // The left button closes the screen without the slide animation used for Back.
            case TitleBarWriteView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
