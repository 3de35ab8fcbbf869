/*
 * Draws the 27 index letters in equal-height rows, with the chosen one in red, and maps each
 * touch's y position to a row. A change of row updates choose, notifies the listener, shows the
 * letter in the overlay and redraws. Release or cancel clears choose and hides the overlay. The
 * listener and the overlay are both optional and are set after construction.
 */
package com.example.scwlyd.cth_wycgg.view.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index A-Z plus "#" (the initial of names that start with no letter, sorted last).
 * Touching or sliding over a letter reports it and shows it in the overlay TextView, which hides
 * again on release.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into LETTERS of the highlighted row, or -1 for none. It also stops the listener from
     * firing again while the finger stays in the same row.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11sp converted to pixels with the scaled density, so the letters follow the user's font
        // size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height/27 pixels; a 540px bar, for example, gives 20px rows.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E30503") : Color.parseColor("#666666"));
            // Centres the text vertically. ascent is negative, so subtracting half of
            // descent+ascent moves the baseline below the row middle. For row 0 of 20px with
            // ascent -12 and descent 3, y = 10 + 4.5 = 14.5.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Uses the same mapping as drawing: y=250 on a 540px bar gives 250/540*27 = 12.5,
        // truncated to 12, which is M. A cast truncates toward zero, so y=-10 gives -0.5 and maps
        // to 0 (A). Values beyond either end fail the range check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Checked before the range test, so a release anywhere, even off the bar, clears the
        // highlight.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returns true for every event, including ACTION_DOWN, so the bar keeps receiving the move
        // and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
