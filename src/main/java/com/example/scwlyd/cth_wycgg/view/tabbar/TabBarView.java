/*
 * Hosts a five-tab bar inflated from a layout, fills each TabBarItem with its icon and label, and
 * keeps at most one of them in the focused look. Every item sends clicks to this view's onClick.
 * onClick first updates focus with the clicked view's id, then passes that id to the listener if
 * one is set. updateTabBarItemFocused is public, so callers can also move the highlight without a
 * click; it maps the values 0 to 4 to the five items in order.
 */
package com.example.scwlyd.cth_wycgg.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.scwlyd.cth_wycgg.R;

public class TabBarView extends LinearLayout implements View.OnClickListener {

    private Context mContext = null;
    private View mView = null;
    protected LayoutInflater mLayoutInflater;

    /**
     * Optional; while null, clicks only change focus.
     */
    private TabBarItemClickListener mListener;

    /**首页*/
    private TabBarItem mHomePage;

    /**任务*/
    private TabBarItem tb_task;

    /**需求管理*/
    private TabBarItem mRequired;

    /**商户管理*/
    private TabBarItem tb_merchants;

    /**个人中心*/
    private TabBarItem mPersonCenter;


    public TabBarView(Context context) {
        super(context);
        mContext = context;
        initContentViews();
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initContentViews();
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initContentViews();
    }

    /**
     * Run by every constructor, so the items exist and are wired before any call to setListener or
     * updateTabBarItemFocused.
     */
    private void initContentViews(){
        mLayoutInflater = LayoutInflater.from(mContext);
        mView = mLayoutInflater.inflate(R.layout.customview_tabbar_layout, null);
        // Inflation with a null root drops the root's layout attributes, so explicit MATCH_PARENT
        // params make the inflated bar fill this view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, params);

        // The layout must declare each of these ids as a TabBarItem, or the cast throws
        // ClassCastException. Registering this as the click listener means onClick receives the
        // item itself.
        mHomePage = (TabBarItem) mView.findViewById(R.id.homepage);
        mHomePage.setOnClickListener(this);
        mHomePage.setTabBarItemIcon(mContext.getResources().getDrawable(R.drawable.tab_homepage_selector));
        mHomePage.setTabBarItemText(mContext.getResources().getString(R.string.homepage_text));

        tb_task = (TabBarItem) mView.findViewById(R.id.tb_task);
        tb_task.setOnClickListener(this);
        tb_task.setTabBarItemIcon(mContext.getResources().getDrawable(R.drawable.tab_task_selector));
        tb_task.setTabBarItemText(mContext.getResources().getString(R.string.homepage_task));

        mRequired = (TabBarItem) mView.findViewById(R.id.required);
        mRequired.setOnClickListener(this);
        mRequired.setTabBarItemIcon(mContext.getResources().getDrawable(R.drawable.tab_require_selector));
        mRequired.setTabBarItemText("");

        tb_merchants = (TabBarItem) mView.findViewById(R.id.tb_merchants);
        tb_merchants.setOnClickListener(this);
        tb_merchants.setTabBarItemIcon(mContext.getResources().getDrawable(R.drawable.tab_merchants_selector));
        tb_merchants.setTabBarItemText(mContext.getResources().getString(R.string.homepage_merchants));

        mPersonCenter = (TabBarItem) mView.findViewById(R.id.personcenter);
        mPersonCenter.setOnClickListener(this);
        mPersonCenter.setTabBarItemIcon(mContext.getResources().getDrawable(R.drawable.tab_personcenter_selector));
        mPersonCenter.setTabBarItemText(mContext.getResources().getString(R.string.personcenter_text));


        // Sets the starting highlight through the same switch that clicks use.
        updateTabBarItemFocused(R.id.homepage);
    }


    @Override
    public void onClick(View v) {
        // The item's id from the layout, the same value the listener receives.
        int id = v.getId();

        // Focus changes before the callback, so the listener already sees the new highlight.
        updateTabBarItemFocused(id);

        if( mListener != null ){
            mListener.OnTabBarItemClickListener(id);
        }

    }


    public void setListener(TabBarItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Each case focuses exactly one item and unfocuses the other four; for example, 2 focuses
     * mRequired and clears home, task, merchants and person center. A value other than 0 to 4
     * matches no case and leaves every item as it was.
     */
    public void updateTabBarItemFocused(int id){
        switch ( id ){
            case 0:
                mHomePage.setTabBarItemFocused(true);
                tb_task.setTabBarItemFocused(false);
                mRequired.setTabBarItemFocused(false);
                tb_merchants.setTabBarItemFocused(false);
                mPersonCenter.setTabBarItemFocused(false);
                break;

            case 1:
                mHomePage.setTabBarItemFocused(false);
                tb_task.setTabBarItemFocused(true);
                mRequired.setTabBarItemFocused(false);
                tb_merchants.setTabBarItemFocused(false);
                mPersonCenter.setTabBarItemFocused(false);
                break;

            case 2:
                mHomePage.setTabBarItemFocused(false);
                tb_task.setTabBarItemFocused(false);
                mRequired.setTabBarItemFocused(true);
                tb_merchants.setTabBarItemFocused(false);
                mPersonCenter.setTabBarItemFocused(false);
                break;

            case 3:
                mHomePage.setTabBarItemFocused(false);
                tb_task.setTabBarItemFocused(false);
                mRequired.setTabBarItemFocused(false);
                tb_merchants.setTabBarItemFocused(true);
                mPersonCenter.setTabBarItemFocused(false);
                break;

            case 4:
                mHomePage.setTabBarItemFocused(false);
                tb_task.setTabBarItemFocused(false);
                mRequired.setTabBarItemFocused(false);
                tb_merchants.setTabBarItemFocused(false);
                mPersonCenter.setTabBarItemFocused(true);
                break;

        }

    }


}
