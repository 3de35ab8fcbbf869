// Stand-in for WheelPicker (com.aigestudio.wheelpicker.WheelPicker): a wheel of the data's items with
// the selected one in the middle. Dragging it up or down by one row (twice the 18sp text size), or
// the D-pad up and down keys, moves the selection; a changed selection is reported to the
// OnItemSelectedListener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private List data = new ArrayList();
    private int position;
    private OnItemSelectedListener listener;
    private float downY;
    private int downPosition;

    /**
     * Unlike the library, which reads its wheel XML attributes such as text size and visible item
     * count, this stub ignores them: text is fixed at 18sp and five rows are shown.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = paint.getTextSize() * 2;
        setFocusable(true);
    }

    public void setData(List data) {
        this.data = data;
        position = Math.max(0, Math.min(position, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int row) {
        return Math.max(0, Math.min(row, data.size() - 1));
    }

    private void select(int row, int before) {
        position = clamp(row);
        invalidate();
        if (position != before && listener != null && !data.isEmpty()) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    /**
     * Unlike the library, there is no fling or scroll animation here: the selection jumps by whole
     * rows as the finger moves, and on release only the net drag from the press counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int moved = Math.round((downY - event.getY()) / rowHeight);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(downPosition + moved);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                select(downPosition + moved, downPosition);
                break;
            case MotionEvent.ACTION_CANCEL:
                position = downPosition;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            select(position + (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1), position);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int row = 0; row < data.size(); row++) {
            float y = middle + (row - position) * rowHeight;
            if (y > -rowHeight && y < getHeight() + rowHeight) {
                paint.setColor(row == position ? Color.BLACK : Color.GRAY);
                canvas.drawText(String.valueOf(data.get(row)), getWidth() / 2f, y, paint);
            }
        }
    }
}
