/*
 * Shows a static screen from activity_no_open whose only set-up is the title bar, with a back
 * icon, wired to this activity as its click listener. It finishes on the back key, on the title
 * bar's left button, or on an exit-application message received while registered with the
 * application's listener container between onResume and onDestroy.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class NoOpenActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_open);
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("城市合伙人招募");
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(NoOpenActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, ending the registration made in onResume.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(NoOpenActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }

    }

    @Override
    public void onTitleBarClickListener(int index) {
        // Only the left index closes the screen; other title-bar indexes do nothing.
        if (TitleBarWriteView.K_TITLE_LEFT_INDEX == index) {
            finish();//返回

        }
    }
}
