package com.example.scwlyd.cth_wycgg.view.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: the first child is the menu, the second the main content. Dragging the content to the
 * right, or open(), slides it over to uncover the menu; close() or dragging back covers it again.
 * The listener gets the open fraction, from 0 (closed) to 1 (open). Disabled, the layout takes no
 * drags.
 */
public class DragLayout extends FrameLayout {
    /**
     * How far the content slides, as a fraction of the layout's width.
     */
    private static final float RANGE_FRACTION = 0.6f;
    private ViewDragHelper dragHelper;
    private View vgMain;
    private int range;
    private int mainLeft;
    private boolean opened;
    private DragListener dragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vgMain = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is as wide as the uncovered strip, so none of it lies under the slid content.
        View menu = getChildAt(0);
        if (vgMain != null && menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * RANGE_FRACTION), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * RANGE_FRACTION);
        if (opened) {
            mainLeft = range;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the content where it was slid to when the children are laid out again.
        if (vgMain != null) {
            vgMain.layout(mainLeft, vgMain.getTop(), mainLeft + vgMain.getMeasuredWidth(), vgMain.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || vgMain == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || vgMain == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Moves the sliding content one animation frame further until it has settled.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };

    public void open() {
        slideTo(range);
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        if (vgMain == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(vgMain, left, 0)) {
            ViewCompat.postOnAnimation(this, settleStep);
        }
    }

    private void dispatchDragEvent(int left) {
        mainLeft = left;
        if (range <= 0) {
            return;
        }
        if (dragListener != null) {
            dragListener.onDrag(left / (float) range);
        }
        if (left == range && !opened) {
            opened = true;
            if (dragListener != null) {
                dragListener.onOpen();
            }
        } else if (left == 0 && opened) {
            opened = false;
            if (dragListener != null) {
                dragListener.onClose();
            }
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == vgMain;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, range));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchDragEvent(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f);
            if (dragHelper.settleCapturedViewAt(open ? range : 0, 0)) {
                ViewCompat.postOnAnimation(DragLayout.this, settleStep);
            }
        }
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }
}
