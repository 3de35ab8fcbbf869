/*
 * A ListView that measures its height against a very large AT_MOST limit instead of the parent's
 * height spec, so it takes the height of its rows rather than a bounded scrolling area.
 */
package com.example.scwlyd.cth_wycgg.view.viewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView  extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 通过复写onMeasure自己设置合适的大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // so an unshifted Integer.MAX_VALUE would run into them.
        int expandSpec =MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2 , MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
