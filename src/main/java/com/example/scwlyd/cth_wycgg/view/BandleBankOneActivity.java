/*
 * Shows a variant of the bank-binding screen by hosting a BandleBankOneFragment, kept in the
 * bandleBankFragment field, under a title bar with the same title as BandleBankActivity. onCreate
 * inflates the shared layout, then initLayout and initData in that order, and initData commits the
 * fragment into main_framen. The activity joins the application's listener container on resume and
 * leaves on destroy. An exit event, the back key or the left title button closes it.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.BandleBankOneFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class BandleBankOneActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private BandleBankOneFragment bandleBankFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout provides title_bar and main_framen, which the lookups and transaction rely
        // on.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);

    }

    private void initData() {
        // Makes this activity the receiver of title bar clicks via onTitleBarClickListener.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_bandle_bank));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());

    }
    /**
     * Each onCreate puts a new fragment in main_framen in place of any existing or restored one.
     * No back stack entry is added, so back ends the activity, and commit applies the change after
     * this method returns.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        bandleBankFragment = new BandleBankOneFragment();
        fragmentTransaction.replace(R.id.main_framen, bandleBankFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on every resume; onDestroy is the only place it is removed.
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
        // Only the exit code triggers finish; other messages are ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Set after finish so the exit slides the next screen in from the right and this one out
        // to the left.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // Indices other than the left button fall through without effect.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
