/*
 * Hosts the Alipay transfer screen as one AlipayFragment below a title bar. Unlike the other hosts
 * here it inflates activity_alipay and looks up only the title bar. onCreate then calls initLayout
 * and initData in that order, and the latter commits the fragment into main_framen. From onResume
 * until onDestroy the activity is in the application's listener container, so an exit event closes
 * it; the back key and left button also do.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.activityFragment.AlipayFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

/**
 * 支付宝兑现页面
 */

public class AlipayActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private AlipayFragment mAlipayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide both title_bar and main_framen for the lookup and transaction
        // below.
        setContentView(R.layout.activity_alipay);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
    }

    private void initData() {
        // Title bar clicks are routed to onTitleBarClickListener.
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.alipay_Transfer));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }

    /**
     * A new AlipayFragment replaces anything in main_framen, including a restored one after
     * recreation. Without a back stack entry, back leaves the activity rather than removing the
     * fragment, and commit executes later.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mAlipayFragment = new AlipayFragment();
        fragmentTransaction.replace(R.id.main_framen, mAlipayFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume and undone once in onDestroy, so registration stays in place
        // while paused.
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
        // Messages other than the exit code are ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so this pair of animations runs as the screen closes.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // The left button closes the screen without the custom slide; other indices are ignored.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
