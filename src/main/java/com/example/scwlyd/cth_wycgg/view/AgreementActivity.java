/*
 * Shows the agreement screen by hosting an AgreementFragment, kept in the registeredFragment
 * field, under a title bar. onCreate inflates the layout, then initLayout finds the title bar and
 * initData configures it and commits the fragment, in that order. The activity registers with the
 * application's listener container on resume and unregisters on destroy. Meanwhile an exit event
 * finishes it, as do the back key and the left title bar button.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.AgreementFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class AgreementActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private AgreementFragment registeredFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as the other hosts here; it provides title_bar and main_framen.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);
    }

    /**
     * Depends on initLayout having set mTitleBarView; called earlier it would dereference null.
     */
    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_agreement_psw));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }

    /**
     * Replaces the container's contents with a new AgreementFragment each time onCreate runs, so a
     * restored fragment does not survive recreation. No back stack entry is added, and commit runs
     * the change asynchronously.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        registeredFragment = new AgreementFragment();
        fragmentTransaction.replace(R.id.main_framen, registeredFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume adds this activity again; removal happens once, in onDestroy.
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
        // Only the exit code finishes the activity.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is set after finish so it applies to this closing.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // Only the left button acts, and it skips the slide animation used by onBackPressed.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
