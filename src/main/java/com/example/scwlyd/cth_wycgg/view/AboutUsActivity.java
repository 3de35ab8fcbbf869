/*
 * Shows the about-us screen by hosting one AboutUsFragment under a styled title bar. onCreate
 * inflates the layout, initLayout finds the views, and initData configures the title bar and
 * commits the fragment, so the three must run in that order. While alive the activity is
 * registered with the application's listener container, so an exit event closes it. The back key
 * and the title bar's left button also close it.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.AboutUsFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

/**
 * 关于我们
 */

public class AboutUsActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private AboutUsFragment aboutUsFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both title_bar and main_framen, because initLayout and
        // setExploreShow look them up.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);
    }

    private void initData() {
        // Passing this routes title bar clicks to onTitleBarClickListener below.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_about_us));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }
    /**
     * Replaces whatever sits in main_framen with a new fragment, including one restored after
     * recreation, since savedInstanceState is not checked. No back stack entry is added, so back
     * closes the activity instead of popping the fragment, and commit runs the transaction later,
     * not before this method returns.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        aboutUsFragment = new AboutUsFragment();
        fragmentTransaction.replace(R.id.main_framen, aboutUsFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, while removal happens only in onDestroy, so exit events still
        // reach a paused or stopped instance.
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
        // Only the exit code is handled; any other message is ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Set after finish so the closing transition uses these two animations.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // Only the left button reacts, and it closes without the custom animation used by
        // onBackPressed.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
