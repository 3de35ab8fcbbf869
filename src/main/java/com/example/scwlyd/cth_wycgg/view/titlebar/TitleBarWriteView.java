/*
 * Builds a title bar by inflating its own fixed layout into this RelativeLayout. It then exposes
 * setters for the title and for the left and right icons and texts, plus a style switch for which
 * of the left area, title and right area are visible. Each constructor stores the context first
 * and then inflates, so the widget fields are ready before any setter or style call. Clicks on the
 * registered widgets are reduced to index 1 or 2 and forwarded to one optional
 * TitleBarClickListener.
 */
package com.example.scwlyd.cth_wycgg.view.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;

/**
 * 自定义TitleBarView
 *
 */
public class TitleBarWriteView extends RelativeLayout implements View.OnClickListener{

    /**
     * Indices reported to the listener: 1 for every left-side widget and 2 for every right-side
     * widget, so callers only need to distinguish two values.
     */
    public static final int K_TITLE_LEFT_INDEX = 1;
    public static final int K_TITLE_RIGHT_INDEX = 2;

    /**
     * A constant names the regions setTitlebarStyle keeps visible and every other region becomes
     * GONE; for example E_RIGHT hides the left area and the title and shows only the right area.
     */
    public enum TitleBarStyle{
        E_LEFT, E_CENTER, E_RIGHT, E_LEFT_CENTER, E_LEFT_RIGHT, E_LEFT_CENTER_RIGHT, E_CENTER_RIGHT
    }

    /**
     * Needed by initTitleBarViewWidgets to create the inflater, so it is assigned in each
     * constructor before that call.
     */
    private Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * The left and right containers are the units setTitlebarStyle shows or hides; the image and
     * text fields hold the content the setters change.
     */
    private LinearLayout mLeftLayout;
    private ImageView mLeftImageView;
    private TextView mLeftTextView;
    private RelativeLayout mRightLayout;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private TextView mTitleTextView;

    /**
     * Holds at most one listener; while it is null, its initial value, taps produce no callback.
     */
    private TitleBarClickListener mListener;


    /**
     * Assigning mContext first matters because initTitleBarViewWidgets calls
     * LayoutInflater.from(mContext); the other constructors follow the same order.
     */
    public TitleBarWriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initTitleBarViewWidgets();
    }

    public TitleBarWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initTitleBarViewWidgets();
    }

    public TitleBarWriteView(Context context) {
        super(context);
        mContext = context;
        initTitleBarViewWidgets();
    }


    /**
     * *****************************************************************
     * 设置标题栏样式
     */


    /**
     * 设置TitleBar标题
     * @param title
     */
    public void setTitleBarText(String title) {
        // The field is null when the inflated layout has no view with this id, and the guard then
        // skips the update instead of throwing; each setter below repeats this guard.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * 设置TitleBar左边按钮图标
     * @param icon
     */
    public void setTitleBarLeftImageView(Drawable icon) {
        if (mLeftImageView != null) {
            mLeftImageView.setImageDrawable(icon);
        }
    }
    /**
     * 设置TitleBar左边按钮文字
     * @param title
     */
    public void setTitleBarLeftTextView(String title) {
        if (mLeftTextView != null) {
            mLeftTextView.setText(title);
        }
    }
    /**
     * 设置TitleBar右边按钮图标
     * @param icon
     */
    public void setTitleBarrightImageView(Drawable icon) {
        if (mRightImageView != null) {
            mRightImageView.setImageDrawable(icon);
        }
    }
    /**
     * 设置TitleBar右边按钮文字
     * @param title
     */
    public void setTitleBarrightTextView(String title) {
        if (mRightTextView != null) {
            mRightTextView.setText(title);
        }
    }

    /**
     * Sets all three regions together, so earlier style calls have no lasting effect. GONE frees a
     * region's space in measurement, and texts or icons set before remain for when it is shown
     * again.
     */
    public void setTitlebarStyle(TitleBarStyle style){
        switch (style){
            case E_LEFT:
                mLeftLayout.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.GONE);
                break;
            case E_CENTER:
                mLeftLayout.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.GONE);
                break;
            case E_RIGHT:
                mLeftLayout.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.VISIBLE);
                break;
            case E_LEFT_CENTER:
                mLeftLayout.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.GONE);
                break;
            case E_LEFT_RIGHT:
                mLeftLayout.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.VISIBLE);
                break;
            case E_LEFT_CENTER_RIGHT:
                mLeftLayout.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.VISIBLE);
                break;
            case E_CENTER_RIGHT:
                mLeftLayout.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * *****************************************************************
     * 初始化方法
     */


    private void initTitleBarViewWidgets() {
        // Cached in a protected field so subclasses can use it for further inflation.
        mLayoutInflater = LayoutInflater.from(mContext);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A null parent means the XML root's layout attributes are not applied; the MATCH_PARENT
        // params passed to addView size the bar to fill this view.
        RelativeLayout titleLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.customview_titlebar_write_layout, null);
        this.addView(titleLayout, layoutParams);

        /** TitleBar左按钮 */
        mLeftLayout = (LinearLayout) titleLayout.findViewById(R.id.titlebar_left_layout);
        // Taps on the left container and on the left image both reach onClick, and either one
        // reports index 1.
        mLeftLayout.setOnClickListener(this);
        mLeftImageView = (ImageView) titleLayout.findViewById(R.id.titlebar_left_image);
        mLeftImageView.setOnClickListener(this);
        mLeftTextView = (TextView) titleLayout.findViewById(R.id.titlebar_left_text);
        /** TitleBar右按钮 */
        mRightLayout = (RelativeLayout) titleLayout.findViewById(R.id.titlebar_right_layout);
        // On the right side only the container listens, so right-side taps report index 2 through
        // it.
        mRightLayout.setOnClickListener(this);
        mRightImageView = (ImageView) titleLayout.findViewById(R.id.titlebar_right_image);
        mRightTextView = (TextView) titleLayout.findViewById(R.id.titlebar_right_text);
        mTitleTextView = (TextView) titleLayout.findViewById(R.id.titlebar_title_text);

    }


    /**
     * *****************************************************************
     * 监听按钮
     */


    @Override
    public void onClick(View v) {
        // Turns the clicked view's id into a side: the three left ids give K_TITLE_LEFT_INDEX (1)
        // and the three right ids give K_TITLE_RIGHT_INDEX (2). Other ids and taps with no
        // listener set produce no callback.
        switch (v.getId()) {
            case R.id.titlebar_left_layout:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_LEFT_INDEX);
                }
                break;
            case R.id.titlebar_left_image:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_LEFT_INDEX);
                }
                break;
            case R.id.titlebar_left_text:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_LEFT_INDEX);
                }
                break;
            case R.id.titlebar_right_layout:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_RIGHT_INDEX);
                }
                break;
            case R.id.titlebar_right_image:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_RIGHT_INDEX);
                }
                break;
            case R.id.titlebar_right_text:
                if (mListener != null) {
                    mListener.onTitleBarClickListener(K_TITLE_RIGHT_INDEX);
                }
                break;
        }

    }

    public TitleBarClickListener getListener() {
        return mListener;
    }

    /**
     * Replaces any earlier listener because only one is stored; null disables click callbacks.
     */
    public void setListener(TitleBarClickListener listener) {
        mListener = listener;
    }
}
