/*
 * Shows an income detail screen: a total amount passed in the "total" intent extra, a title bar
 * with a white back icon, and a tabbed pager of four fragment classes. onCreate sets up the header
 * and title bar, then setExploreShow builds the tab fragment and places it in main_framen. While
 * registered from onResume to onDestroy, the exit-application message closes the screen, as do the
 * back key and the left title-bar button.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.activityFragment.FreezeFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.IncomFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.RedDetailFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.WithdrawalFragment;
import com.example.scwlyd.cth_wycgg.view.slidenavigation.ExploreViewPagerFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarTmView;

import java.util.ArrayList;

/**
 * 收益
 */
public class IncomeDetailActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {

    private TitleBarTmView mTitleBarView;
    /**
     * Filled once in onCreate from the "total" extra. If the extra is missing, getStringExtra
     * gives null and the TextView shows empty text.
     */
    private TextView tv_total;//总金额

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incom_detail_layout);
        mTitleBarView = (TitleBarTmView) findViewById(R.id.title_bar);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total.setText(getIntent().getStringExtra("total"));
        // Must be set so that taps on the title bar reach onTitleBarClickListener below.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("明细");
        mTitleBarView.setTitlebarStyle(TitleBarTmView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_white));
        setExploreShow(getSupportFragmentManager());
    }

    private void setExploreShow(FragmentManager mgr) {
        FragmentTransaction trans = mgr.beginTransaction();
        // Tab order comes from this list's order and must line up with the labels in
        // incom_detail_array: first income, then red, freeze and withdrawal details.
        ArrayList<Class<?>> mFragmentList = new ArrayList<Class<?>>();
        mFragmentList.add(IncomFragment.class);
        mFragmentList.add(RedDetailFragment.class);
        mFragmentList.add(FreezeFragment.class);
        mFragmentList.add(WithdrawalFragment.class);//提现明细
        // Opens on tab 0. The cache limit is taken from the list size, so adding a fragment class
        // here raises the limit with it.
        Fragment f = ExploreViewPagerFragment.newInstance()
                .setFragmentObjList(this, R.array.incom_detail_array, mFragmentList)
                .setViewpagerIndex(0)
                .setViewpagerCacheLimit(mFragmentList.size())
                .setTextColorSelect(R.color.title_red);
        // replace drops whatever sits in main_framen, so each onCreate ends up with exactly one
        // pager fragment there.
        trans.replace(R.id.main_framen, f).commit();
    }

    protected void onResume() {
        super.onResume();
        // Registered from here until onDestroy; onPause leaves the registration in place.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void HandleSystemEvent(Message msg) {
        // Any message other than exit-application is ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onTitleBarClickListener(int position) {
        switch (position) {
            // Only the left title-bar button closes the screen.
            case TitleBarTmView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
