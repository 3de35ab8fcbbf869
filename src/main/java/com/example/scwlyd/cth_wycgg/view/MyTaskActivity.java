/*
 * Shows the user's tasks on two swipeable pages, ongoing and ended, with a two-button radio group
 * acting as tabs above them. The ViewPager and the radio group keep each other in step: a page
 * swipe checks the matching button, and a checked button moves the pager and swaps the text
 * colours. The screen closes on the back key, on the title bar's left button, or on an
 * exit-application message delivered while it is registered with the application's listener
 * container.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.view.activityFragment.EndTaskFragment;
import com.example.scwlyd.cth_wycgg.view.activityFragment.OngoingTaskFragment;
import com.example.scwlyd.cth_wycgg.view.adapter.TabFragmentPagerAdapter;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

import java.util.ArrayList;

public class MyTaskActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private int mCurrentIndex = 0;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    /**
     * Page order is fixed by insertion order in onCreate: index 0 is OngoingTaskFragment and index
     * 1 is EndTaskFragment, matching rb_task_o and rb_task_t.
     */
    private ArrayList<Fragment> mFragmentsArrayList = new ArrayList<>();
    private TabFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_layout);
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        RadioGroup rgTask = (RadioGroup) findViewById(R.id.rg_task);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("我的任务");
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));


        mFragmentManager = getSupportFragmentManager();
        mFragmentsArrayList.add(new OngoingTaskFragment());
        mFragmentsArrayList.add(new EndTaskFragment());
        final RadioButton rb_task_o = (RadioButton) findViewById(R.id.rb_task_o);
        final RadioButton rb_task_t = (RadioButton) findViewById(R.id.rb_task_t);
        ViewPager vp_my_task = (ViewPager) findViewById(R.id.vp_my_task);


        // The pager draws its pages from mFragmentsArrayList through TabFragmentPagerAdapter; both
        // listeners below handle only positions 0 and 1.
        vp_my_task.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentsArrayList));
        vp_my_task.setCurrentItem(0);//初始状态为第一页
        rgTask.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Log.e("cccccccccccc", checkedId + "======" + R.id.rb_task_o + "-----" + R.id.rb_task_t);
                // Reads the buttons' checked state instead of checkedId. The checked button gets
                // white text (#FFFFFF) and the other gets red (#E30503). Example: tapping
                // rb_task_t moves the pager to page 1 and flips the colours.
                if (rb_task_o.isChecked()) {
                    vp_my_task.setCurrentItem(0);
                    rb_task_o.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_task_t.setTextColor(Color.parseColor("#E30503"));
                } else if (rb_task_t.isChecked()) {
                    vp_my_task.setCurrentItem(1);
                    rb_task_o.setTextColor(Color.parseColor("#E30503"));
                    rb_task_t.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        vp_my_task.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewpage滑动的状态
                Log.e("ggggggggggggghhh",""+position);

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 1 checks rb_task_t, which fires onCheckedChanged above. That
                // calls setCurrentItem(1) on the page already shown and updates the colours, so
                // colours follow swipes only through this round trip. Positions other than 0 and 1
                // change nothing.
                if(position==0){
                    rb_task_o.setChecked(true);
                    rb_task_t.setChecked(false);
                }else if(position==1){
                    rb_task_o.setChecked(false);
                    rb_task_t.setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(MyTaskActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed in onDestroy, not onPause, so a paused task screen still finishes on an exit
        // message.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(MyTaskActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }

    }


    @Override
    public void onTitleBarClickListener(int index) {
        // Only the left title-bar button is handled; any other index is ignored.
        if (TitleBarWriteView.K_TITLE_LEFT_INDEX == index) {
            finish();//返回

        }
    }
}
