/*
 * Decides on launch whether to show a three-page image guide or go straight to the login screen,
 * based on a boolean stored in shared preferences. When the guide is shown, a ViewPager pages
 * through the images through an inner adapter whose last page opens LoginActivity on tap. Like the
 * other screens, it registers with the global system listener container on resume, unregisters on
 * destroy, and finishes on an exit-application message.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;

public class WelcomeGuideActivity extends FragmentActivity implements AppSystemEventListener {

    /**
     * The array's length drives both getCount and which page gets the click handler; adding an
     * image moves the clickable page to the new last one.
     */
    private static int[] imgs = new int[]{R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this stored flag is true, the guide is skipped and the activity finishes inside
        // onCreate. Because no layout is set, viewpager stays null, and onDestroy still runs its
        // unregister call.
        boolean isFirst = ShareUtile.getbooleanSpParams(this, ShareUtile.IS_FIRST, ShareUtile.IS_FIRST_KEY);
        if (isFirst) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_welcome_guide);
            initLayout();
            initData();
        }
    }

    private void initLayout() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Pages are created lazily by GuideAdapter as the pager needs them.
        viewpager.setAdapter(new GuideAdapter());
    }

    /**
     * This method is empty; all setup is done in initLayout.
     */
    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only when the guide path reaches onResume; an activity that
        // finishes in onCreate goes straight to onDestroy.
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
    public void HandleSystemEvent(Message msg) {
        switch (msg.what) {
            // Other codes are ignored.
            case GlobalSettingParameter.K_EXIT_APPLICATION:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // No custom transition is applied here; super already finishes the activity, and finish is
        // called again after it.
        super.onBackPressed();
        finish();
    }
    public class GuideAdapter extends PagerAdapter{
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(WelcomeGuideActivity.this);
            // position runs from 0 to imgs.length-1, because getCount returns imgs.length.
            iv.setImageResource(imgs[position]);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the last page, index 2 of 3, gets the click listener. It opens LoginActivity
            // without finishing this activity, so Back from login returns to the guide.
            if(position==imgs.length-1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WelcomeGuideActivity.this, LoginActivity.class));
                    }
                });
            }
            // instantiateItem must add the view itself and return it; the returned object is the
            // key that isViewFromObject and destroyItem receive.
            container.addView(iv);
            return iv;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page the pager evicts is detached, so only pages near the current one stay in
            // the container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view doubles as the key, so identity comparison is enough.
            return view==object;
        }
    }
}
