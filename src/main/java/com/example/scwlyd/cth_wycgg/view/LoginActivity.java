/*
 * Hosts the login screen. onCreate stores a true flag through ShareUtile, inflates the layout,
 * sets the title bar to a centered style and places a LoginFragment into the main_framen
 * container. Between onResume and onDestroy the activity is registered with the application's
 * system listener container, and in that window an exit-application message finishes it.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.activityFragment.LoginFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;

public class LoginActivity extends FragmentActivity implements AppSystemEventListener {
    private TitleBarView mTitleBarView;
    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on every creation, before the layout is set, under the IS_FIRST group and
        // IS_FIRST_KEY key; the stored value is always true.
        ShareUtile.savebooleanToSpParams(LoginActivity.this, ShareUtile.IS_FIRST, ShareUtile.IS_FIRST_KEY, true);
        setContentView(R.layout.activity_login);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
    }

    private void initData() {
        mTitleBarView.setTitleBarText("Login");
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        setExploreShow(getSupportFragmentManager());
    }

    /**
     * Runs on each onCreate, including re-creation, so a new LoginFragment replaces whatever the
     * fragment manager restored; commit schedules the replace rather than running it at once.
     */
    private void setExploreShow(FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        loginFragment = new LoginFragment();
        fragmentTransaction.replace(R.id.main_framen, loginFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(LoginActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here rather than in onPause, so a paused login screen still receives the
        // exit message and finishes.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(LoginActivity.this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied immediately after finish so the closing transition uses these two animations
        // instead of the default ones.
        overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.activity_out_to_left);
    }

}
