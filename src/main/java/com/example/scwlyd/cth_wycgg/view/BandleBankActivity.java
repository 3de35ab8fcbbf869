/*
 * Presents the bank-binding screen as one BandleBankFragment under a title bar. onCreate inflates
 * the shared layout, then initLayout finds the views and initData styles the title bar and commits
 * the fragment. initData has to follow initLayout because it uses mTitleBarView. The activity
 * registers with the application's listener container on resume and leaves it on destroy, closing
 * on an exit event, the back key or the left title button.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.BandleBankFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class BandleBankActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private BandleBankFragment bandleBankFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_bar and main_framen must be present in this layout for the code that follows.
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
        // Uses the same title string as BandleBankOneActivity.
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_bandle_bank));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());

    }
    /**
     * replace clears main_framen before adding a new fragment, so on recreation the restored
     * instance is swapped out. The transaction is not placed on the back stack and is committed
     * asynchronously.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        bandleBankFragment = new BandleBankFragment();
        fragmentTransaction.replace(R.id.main_framen, bandleBankFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Added again each resume; only onDestroy removes it, so exit events arrive even in the
        // background.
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
        // Any other message code leaves the activity running.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Must follow finish to set the closing transition.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // The left button finishes without the slide animation that back applies.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
