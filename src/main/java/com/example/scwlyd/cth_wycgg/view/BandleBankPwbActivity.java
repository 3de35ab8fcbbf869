/*
 * Shows one BandleBankPwbFragment under a title bar that has only a back button, inside the shared
 * activity_registered_layout screen. onCreate sets the layout, then initLayout finds the views,
 * then initData styles the title bar and inserts the fragment; this order matters because each
 * step uses what the one before it set up. From its first resume until onDestroy, the activity
 * stays in the application's system listener container, and a K_EXIT_APPLICATION message finishes
 * it.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.BandleBankPwbFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class BandleBankPwbActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {

    private TitleBarWriteView mTitleBarView; //title top
    private ImageView titlebar_left_image;  //title left image

    private BandleBankPwbFragment bandleBankFragment;//绑定银行卡主体内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initLayout, or findViewById cannot find title_bar and there is no
        // main_framen container for the fragment.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);
    }

    private void initData() {
        // Title bar clicks now reach onTitleBarClickListener further down.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_bandle_bank));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));

        setExploreShow(getSupportFragmentManager());
    }

    //设置主体展示内容
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        bandleBankFragment = new BandleBankPwbFragment();
        // replace removes any fragment already in main_framen, and commit only schedules the
        // change, so it does not happen at once.
        transaction.replace(R.id.main_framen, bandleBankFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on every resume and is not removed in onPause, so the screen still
        // gets exit events while another screen covers it, until onDestroy.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //移除系统事件监听
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message message) {
        // Any message whose what value is not K_EXIT_APPLICATION is ignored.
        switch (message.what) {
            case GlobalSettingParameter.K_EXIT_APPLICATION: {  //退出当前界面处理
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // This comes after finish so that the slide animation applies to this closing screen.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int idInt) {
        switch (idInt) {
            //返回按钮
            case TitleBarWriteView.K_TITLE_LEFT_INDEX: {
                // Unlike onBackPressed, this path sets no custom transition, so the default
                // transition plays.
                this.finish();
                break;
            }
        }
    }
}
