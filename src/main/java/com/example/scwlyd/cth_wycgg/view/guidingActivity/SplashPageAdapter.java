/*
 * Feeds a ViewPager from a fixed list of views that are built beforehand. Each page's key object
 * is the view itself: instantiateItem adds the view to the container and returns it, and
 * destroyItem removes it.
 */
package com.example.scwlyd.cth_wycgg.view.guidingActivity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Splash页面的适配器: page i is the i-th view of the list.
 */
public class SplashPageAdapter extends PagerAdapter
{
	private ArrayList<View> mViews;

	public SplashPageAdapter(ArrayList<View> views)
	{
		this.mViews = views;
	}

	@Override
	public int getCount()
	{
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// This holds because instantiateItem returns the same view it added as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mViews.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager shows
		// this page again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
