/*
 * Builds one tab cell by inflating a layout that holds an icon and a label, then offers setters
 * for the icon, the text and a focused look. Each constructor inflates the children first, so the
 * setters and setTabBarItemFocused can use the views it found. Focus marks the icon as selected
 * and switches the label between two color resources.
 */
package com.example.scwlyd.cth_wycgg.view.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;

public class TabBarItem extends RelativeLayout {

    /**
     * Kept so addContentViews and setTabBarItemFocused can reach the inflater and the resources.
     */
    private Context mContext = null;
    protected LayoutInflater mLayoutInflater;

    /**选中时出现的线*/
    private LinearLayout mSelectLine;
    /**TabBarItem图片*/
    private ImageView mIconImage;
    /**TabBarItem文字*/
    private TextView mTextView;

    public TabBarItem(Context context) {
        super(context);
        this.mContext = context;

        addContentViews();
    }

    public TabBarItem(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;

        addContentViews();
    }

    public TabBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        addContentViews();
    }

    /**
     * Does nothing if the inflated layout had no view with the icon id.
     */
    public void setTabBarItemIcon(Drawable drawable) {
        if( mIconImage != null ) {
            mIconImage.setImageDrawable(drawable);
        }
    }

    public void setTabBarItemText(String text) {
        if( mTextView != null ) {
            mTextView.setText(text);
        }
    }

    /**
     * add content views
     */
    private void addContentViews() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the XML root's layout_ attributes are not applied and
        // addView gives it this RelativeLayout's default params.
        RelativeLayout customLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.customview_tabbaritem_layout, null);
        addView(customLayout);

        mSelectLine = (LinearLayout) customLayout.findViewById(R.id.tabbaritem_select_line);
        mIconImage = (ImageView) customLayout.findViewById(R.id.tabbaritem_image);
        mTextView = (TextView) customLayout.findViewById(R.id.tabbaritem_text);

    }


    /**
     * Calls both the icon and label views without null checks, so they must have been found. A
     * state-list icon picks its image from the selected state, and the label takes the select or
     * default color.
     */
    public void setTabBarItemFocused(boolean focused){

        mIconImage.setSelected(focused);

        if( focused ) {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.tabbaritem_select_color));
        }else{
            mTextView.setTextColor(mContext.getResources().getColor(R.color.tabbaritem_default_color));
        }
    }




}
