package com.example.scwlyd.cth_wycgg.view.slidenavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title strip above a ViewPager of child fragments: tab i shows title i of the string array and
 * page i an instance of class i. The setters run before the fragment is attached, so they only
 * store values; the views are built in onCreateView. The selected title is drawn in the selected
 * state of the colour (state list) given to setTextColorSelect.
 */
public class ExploreViewPagerFragment extends Fragment {
    /**
     * Below the 0x7f... range of the app's resource ids; child fragments look it up only inside
     * this fragment's view.
     */
    private static final int VIEWPAGER_ID = 0x00EC0001;
    private List<Class<?>> mFragmentObjList = new ArrayList<>();
    private String[] mTitles = new String[0];
    private int mViewpagerIndex;
    private int mCacheLimit = 1;
    private int mTextColorSelect;
    private ViewPager mViewPager;
    private TextView[] mTabs;

    public ExploreViewPagerFragment() {
    }

    public static ExploreViewPagerFragment newInstance() {
        return new ExploreViewPagerFragment();
    }

    public ExploreViewPagerFragment setFragmentObjList(Context context, int titleArrayRes, List<Class<?>> fragmentObjList) {
        mTitles = context.getResources().getStringArray(titleArrayRes);
        mFragmentObjList = fragmentObjList;
        return this;
    }

    public ExploreViewPagerFragment setViewpagerIndex(int index) {
        mViewpagerIndex = index;
        return this;
    }

    public ExploreViewPagerFragment setViewpagerCacheLimit(int limit) {
        mCacheLimit = limit;
        return this;
    }

    public ExploreViewPagerFragment setTextColorSelect(int colorStateListRes) {
        mTextColorSelect = colorStateListRes;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        ColorStateList colors = mTextColorSelect != 0 ? ContextCompat.getColorStateList(context, mTextColorSelect) : null;
        int count = mFragmentObjList.size();
        mTabs = new TextView[count];
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(context);
            tab.setText(i < mTitles.length ? mTitles[i] : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (colors != null) {
                tab.setTextColor(colors);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mTabs[i] = tab;
            strip.addView(tab, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        }
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        // FragmentPagerAdapter tags its pages with the pager's id, so the pager needs one that stays
        // the same when the view is rebuilt, for the restored pages to find it.
        mViewPager.setId(VIEWPAGER_ID);
        mViewPager.setOffscreenPageLimit(Math.max(1, mCacheLimit));
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(getContext(), mFragmentObjList.get(position).getName());
            }

            @Override
            public int getCount() {
                return mFragmentObjList.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager.setCurrentItem(mViewpagerIndex);
        selectTab(mViewPager.getCurrentItem());
        return root;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
