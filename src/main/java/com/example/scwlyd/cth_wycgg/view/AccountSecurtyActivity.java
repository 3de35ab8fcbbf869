/*
 * Shows the account security screen as a single AccountSecurtyFragment below a title bar. The
 * setup runs in a fixed order: onCreate inflates the layout, initLayout finds the title bar, and
 * initData styles the bar and commits the fragment into main_framen. The activity joins the
 * application's system listener container on resume and leaves it on destroy. While it is
 * registered, an exit event finishes it, as do the back key and the left title bar button.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.AccountSecurtyFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

public class AccountSecurtyActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private AccountSecurtyFragment accountSecurtyFragment;
    private ImageView titlebar_left_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the other hosts here, which supplies the title_bar and
        // main_framen ids used below.
        setContentView(R.layout.activity_registered_layout);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        titlebar_left_image = (ImageView) findViewById(R.id.titlebar_left_image);
    }

    /**
     * Must follow initLayout, since every call here goes through mTitleBarView, which is only
     * assigned there.
     */
    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.user_account_securty));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);//居中样式
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
        setExploreShow(getSupportFragmentManager());
    }
    /**
     * replace clears the container before adding, so a fragment restored on recreation is swapped
     * for this new one. The transaction is asynchronous and not put on the back stack.
     */
    private void setExploreShow(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        accountSecurtyFragment = new AccountSecurtyFragment();
        fragmentTransaction.replace(R.id.main_framen, accountSecurtyFragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on each resume; the matching removal is in onDestroy.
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
        // Any message other than the exit code leaves the activity open.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Must come after finish to set the exit transition: the next screen slides in from the
        // right, this one out to the left.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int iId) {
        // Other button indices fall through and do nothing.
        if (iId == TitleBarWriteView.K_TITLE_LEFT_INDEX) {//1 左
            finish();
            return;
        }
    }
}
