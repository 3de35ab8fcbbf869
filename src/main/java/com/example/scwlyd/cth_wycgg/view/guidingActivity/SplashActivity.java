/*
 * Shows three introductory pages in a ViewPager, then opens MainActivity with DisplayIndex 0. The
 * skip image goes there at any time, and so does a leftward fling on the third page:
 * onPageSelected records the page, and dispatchTouchEvent feeds the gesture detector only while
 * index 2 is current. Back sends the application-wide exit message, and HandleSystemEvent finishes
 * the screen when that message arrives through the listener registered in onResume.
 */
package com.example.scwlyd.cth_wycgg.view.guidingActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;

import java.util.ArrayList;

public class SplashActivity extends Activity implements AppSystemEventListener, ViewPager.OnPageChangeListener,
        View.OnTouchListener, GestureDetector.OnGestureListener
{
	// View：Splash View，当所有的Splash View都加载完成后，将其添加到SplashView列表中
	private ArrayList<View> mView;
	// Splash页面的适配器
	private SplashPageAdapter mViewPagerAdapter;
	// Splash页面的ViewPage
	private ViewPager mViewPager;
	// 点击跳转到首页的按钮
	private ImageView mSkipImageView;
	// 手势识别器
	private GestureDetector mGestureDetector;
	// 用户规定用户滑动多少距离才有效的
	private int horizontalMinDistance = 20;
	// 规定用户滑动速度的，只有长度符合，速度合法才认为是有效的
	private int minVelocity = 0;
	//当前页数
	private int mCurrentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_layout);

		mSkipImageView = (ImageView) findViewById(R.id.skip);
		mSkipImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoMain();
			}
		});

		mGestureDetector = new GestureDetector(this);
		
		initSplashView();
	}
	
	@Override
	public void onBackPressed()
	{
		// The default back handling is not called; the screen closes only when the exit message
		// reaches HandleSystemEvent.
		Message msg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(GlobalSettingParameter.K_EXIT_APPLICATION);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(msg);
	}
	
	/**
	 * 初始化引导activity的视图
	 */
	@SuppressLint("InflateParams")
	private void initSplashView()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View first = inflater.inflate(R.layout.customview_splash_first_layout, null);
		View second = inflater.inflate(R.layout.customview_splash_second_layout, null);
		View third = inflater.inflate(R.layout.customview_splash_third_layout, null);

		// Only the third page gets the touch listener, and its events go to the same detector that
		// dispatchTouchEvent also feeds.
		third.setOnTouchListener(this);

		mView = new ArrayList<View>();
		mView.add(first);
		mView.add(second);
		mView.add(third);

		mViewPager = (ViewPager) findViewById(R.id.splash_viewPager);

		mViewPagerAdapter = new SplashPageAdapter(mView);
		mViewPager.setAdapter(mViewPagerAdapter);

		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown returns false, so the view does not keep the gesture after the down event; the
		// activity-level feed in dispatchTouchEvent still sees the whole gesture.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling counts when the start x exceeds the end x by more than 20 px and the speed is
	 * nonzero: from x=300 to x=250 gives 50 > 20 and opens MainActivity, while a rightward move
	 * gives a negative difference and does nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑动的距离和速度都超过规定值才算有效
		if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity)
		{
			// 用户向左滑动，进入首页
			gotoMain();
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	private void gotoMain() {
		Bundle bundle = new Bundle();
		bundle.putInt("DisplayIndex", 0);
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 第三个界面时把事件交给手势识别器，否则无法识别手势
		if (mCurrentPosition == 2) {
			mGestureDetector.onTouchEvent(ev);
		}
		// The event is always passed on afterwards, so paging and the skip button work as usual on
		// every page.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION)
		{
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on resume and removed only in onDestroy, so the screen keeps receiving the
		// exit message while paused.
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
}
