/*
 * Presents the add-bank screen as one AddBankFragment inside a shared title-bar layout. onCreate
 * inflates the layout, then initLayout and initData in that order, because initData uses the title
 * bar found by initLayout. The fragment is committed into main_framen. Closing happens by three
 * paths: an exit event from the application's listener container, the back key, or the left title
 * bar button.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.AddBankFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class AddBankActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private AddBankFragment addBankFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_bar and main_framen must exist in this layout, or the lookups and fragment
        // transaction below fail.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);

    }

    private void initData() {
        // Registers this activity for clicks; onTitleBarClickListener handles them.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_add_bank));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());

    }
    /**
     * A fresh fragment replaces the container's contents on every onCreate, including after
     * recreation. It is not on the back stack, so back ends the activity, and commit applies the
     * change asynchronously.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        addBankFragment = new AddBankFragment();
        fragmentTransaction.replace(R.id.main_framen, addBankFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Added on each resume and removed once in onDestroy, so exit events also reach the
        // activity while it is in the background.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);

        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(final Message msg) {
        // Only the exit code leads to finish; other codes are ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Placed after finish so that this pair of animations drives the closing transition.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // The left button finishes without the slide animation that onBackPressed applies.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
