/*
 * Shows a three-page pager of live, notice and bulletin fragments. onCreate sets up the title bar
 * with a back icon, then places an ExploreViewPagerFragment into main_framen. That fragment
 * receives the page classes, the title string array and its display settings through chained
 * setters before the transaction commits. The back key, the left title-bar button or an
 * exit-application message finish the activity.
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
import com.example.scwlyd.cth_wycgg.view.activityFragment.BulletinFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.LiveFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.NoticeFragment;
import com.example.scwlyd.cth_wycgg.view.slidenavigation.ExploreViewPagerFragment;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

import java.util.ArrayList;

public class NewsActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_layout);
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("站内消息");
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));

        setExploreShow(getSupportFragmentManager());
    }
    /**
     * Classes, not instances, are handed over, so no page fragment is created in this method.
     */
    private void setExploreShow(FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        ArrayList mFragmentObjList = new ArrayList<>();
        // List order gives tab order: live, notice, bulletin. The title array should hold one
        // entry per class.
        mFragmentObjList.add(LiveFragment.class);
        mFragmentObjList.add(NoticeFragment.class);
        mFragmentObjList.add(BulletinFragment.class);

        ///列表的标题, 对应当前title数组
        ExploreViewPagerFragment exploreViewPagerFragment = ExploreViewPagerFragment.newInstance().setFragmentObjList(this, R.array.myreport_categroy, mFragmentObjList);
        // Start index 0 opens the live page first; the cache limit is set to the page count, here
        // 3.
        exploreViewPagerFragment.setViewpagerIndex(0)//Viewpager默认的加载下标
                .setViewpagerCacheLimit(mFragmentObjList.size())//Viewpager缓存数
                .setTextColorSelect(R.color.selector_slide_title);//标题选择器
        // Replaces any fragment already in main_framen, including one restored on re-creation; the
        // commit is scheduled, not immediate.
        fragmentTransaction.replace(R.id.main_framen, exploreViewPagerFragment).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(NewsActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Unregistered here rather than in onPause, so a paused screen still finishes on the exit
        // message.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(NewsActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void HandleSystemEvent(Message msg) {
        if(msg.what== GlobalSettingParameter.K_EXIT_APPLICATION){
            finish();
        }

    }

    @Override
    public void onTitleBarClickListener(int index) {
        // Index values other than the left-button index are ignored.
        if (TitleBarWriteView.K_TITLE_LEFT_INDEX == index) {
            finish();//返回

        }
    }
}
