/*
 * Hosts the invite-friends fragment under a title bar with a black back icon, reusing the
 * registration layout for its title_bar and main_framen views. onCreate sets the layout and looks
 * up the views, then initData configures the title bar and calls setExploreShow, which commits a
 * new InvitationFragment into main_framen. From onResume until onDestroy the activity is a system
 * listener, and the exit-application message closes it, as do the back key and the left title-bar
 * button.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.InvitationFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

/**
 * 邀请
 */
public class InvitationActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {

    private TitleBarWriteView mTitleBarView;
    private ImageView titlebar_left_image;
    /**
     * 邀请好友
     */
    private InvitationFragment invitationFragment;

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
        // Without this listener, taps on the back icon would not reach onTitleBarClickListener.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_invitation));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }
    private void setExploreShow(FragmentManager mgr) {
        FragmentTransaction trans = mgr.beginTransaction();
        invitationFragment=new InvitationFragment();
        trans.replace(R.id.main_framen, invitationFragment).commit();
    }

    protected void onResume() {
        super.onResume();
        // Added on each resume and removed only in onDestroy, so exit messages also arrive while
        // the screen is paused.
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

    public void HandleSystemEvent(Message msg) {
        // Any message other than exit-application is ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish(), so the given slide animations replace the default close
        // transition.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int position) {
        switch (position) {
            // Only the left title-bar button closes the screen.
            case TitleBarWriteView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
