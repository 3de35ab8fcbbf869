/*
 * Shows a WithdrawalPswFragment under a title bar labelled with the withdrawal password string,
 * inside the shared registration layout. onCreate runs the view lookups before the title bar setup
 * and the fragment commit into main_framen, because the setup uses the looked-up title bar. The
 * activity registers with the global system listener container on resume and unregisters on
 * destroy. An exit-application message, Back or the left title bar button finishes it.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.WithdrawalPswFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class WithdrawalPswActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener {

    private WithdrawalPswFragment withdrawalPswFragment;
    private TitleBarWriteView mTitleBarView;

    private ImageView titlebar_left_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide the title_bar, titlebar_left_image and main_framen ids
        // referenced below.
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
        // The title text comes from a string resource, so it follows the device locale.
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_set_withdrawal_psw));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }
    private void setExploreShow(FragmentManager fm) {
        FragmentTransaction t=fm.beginTransaction();
        withdrawalPswFragment=new WithdrawalPswFragment();
        // replace clears any fragment restored into main_framen, and no arguments are passed to
        // the new one.
        t.replace(R.id.main_framen,withdrawalPswFragment).commit();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on every resume while removal happens only in onDestroy, so exit
        // messages still finish a paused instance.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, releasing the container's reference.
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
        // super finishes the activity, since no back stack entry was added. The transition call
        // must follow finish to animate this close.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int index) {
        switch (index){
            // Any other title bar index is ignored.
            case TitleBarWriteView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
