/*
 * Rounds a FrameLayout's corners by drawing the children into an offscreen layer. It then fills
 * each corner region whose radius is positive with a DST_OUT paint, erasing those pixels before
 * the layer is composited back. Radii come from the round_radius attribute at inflation or from
 * setRoundRadius later. Each arc is inset by the padding on its two sides, and the padding bands
 * along those edges, out to the arc's end points, are erased too. The view's own background is
 * drawn before dispatchDraw, outside the layer, so it is not rounded.
 */
package com.example.scwlyd.cth_wycgg.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.scwlyd.cth_wycgg.R;

/**
 * 圆角FrameLayout：绘制子View后，用DST_OUT把四个拐角裁掉
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * A radius of zero gives a square corner, because dispatchDraw skips any corner whose radius
     * is not positive.
     */
    protected float mLTRadius = 0;//左上拐角半径
    protected float mLBRadius = 0;//左下拐角半径
    protected float mRTRadius = 0;//右上拐角半径
    protected float mRBRadius = 0;//右下拐角半径
    /**
     * Scratch rect that first holds the layer bounds and is then reset to each corner's arc oval;
     * the reuse works because saveLayer reads it before any corner is drawn.
     */
    final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    /**
     * DST_OUT keeps the destination only where this paint draws nothing, so the filled corner
     * paths turn transparent inside the layer; anti-aliasing smooths the arc edge.
     */
    private final Paint roundPaint = new Paint();
    private final Paint mLayerPaint = new Paint();

    /**
     * Built from code, so no attributes are read and all radii stay 0 until setRoundRadius is
     * called.
     */
    public RoundFrameLayout(Context context) {
        super(context);
        init();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr, 0);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setRoundRadius(float radius) {
        setRoundRadius(radius, radius, radius, radius);
    }

    /**
     * The argument order is left-top, left-bottom, right-top, right-bottom, not clockwise. Any
     * negative value makes the whole call do nothing, so (8, 8, 8, -1) keeps all four old radii.
     * Unchanged values skip invalidate, so repeating the same radius triggers no redraw.
     */
    public void setRoundRadius(float leftTop, float leftBottom, float rightTop, float rightBottom) {
        if (leftTop < 0 || leftBottom < 0 || rightTop < 0 || rightBottom < 0)
            return;
        if (mLTRadius != leftTop || mLBRadius != leftBottom || mRTRadius != rightTop || mRBRadius != rightBottom) {
            this.mLTRadius = leftTop;
            this.mLBRadius = leftBottom;
            this.mRTRadius = rightTop;
            this.mRBRadius = rightBottom;
            invalidate();
        }
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout, defStyleAttr, defStyleRes);
        // The default of 0 means square corners until setRoundRadius is called.
        float radius = a.getDimension(R.styleable.RoundFrameLayout_round_radius, 0);
        mRBRadius = mRTRadius = mLBRadius = mLTRadius = radius;
        a.recycle();
    }

    private void init() {
        roundPaint.setAntiAlias(true);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mLayerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = getPaddingRight();
        int b = getPaddingBottom();
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        mRectF.set(0, 0, w, h);
        // Without this layer, DST_OUT would also erase pixels the parent already drew beneath this
        // view; the layer confines the erasing to what the children draw.
        canvas.saveLayer(mRectF, mLayerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (mLTRadius > 0)
            drawTopLeft(mLTRadius, canvas, l, t);
        if (mLBRadius > 0)
            drawBottomLeft(mLBRadius, canvas, h, l, b);
        if (mRTRadius > 0)
            drawTopRight(mRTRadius, canvas, w, t, r);
        if (mRBRadius > 0)
            drawBottomRight(mRBRadius, canvas, w, h, r, b);
        // restore composites the layer, now with its corners cut, back onto the canvas.
        canvas.restore();
    }

    /**
     * Traces from the left edge at the arc's lower end out to the corner (0, 0), over to the arc's
     * top end, then along the arc back to the start. With no padding and radius 10 this is (0,
     * 10), (0, 0), (10, 0), then an arc from -90 degrees sweeping -90 on oval (0, 0, 20, 20),
     * erasing the square outside the quarter circle.
     */
    private void drawTopLeft(float mRadius, Canvas canvas, int l, int t) {
        mPath.reset();
        float ltX = l + mRadius, ltY = t + mRadius;
        mPath.moveTo(l, ltY);
        // With zero left padding this point would coincide with the start point, so the step out
        // to x = 0 is only added when l is positive.
        if (l > 0)
            mPath.lineTo(0, ltY);
        mPath.lineTo(0, 0);
        mPath.lineTo(ltX, 0);
        if (t > 0)
            mPath.lineTo(ltX, t);
        mRectF.set(l, t, ltX + mRadius, ltY + mRadius);
        mPath.arcTo(mRectF, -90, -90);
        mPath.close();
        canvas.drawPath(mPath, roundPaint);
    }

    /**
     * Mirror of drawTopLeft at (w, 0). The oval's right edge sits at w - r, and the arc runs from
     * 0 degrees, its right point (w - r, t + R), back 90 degrees to its top point (w - r - R, t).
     */
    private void drawTopRight(float mRadius, Canvas canvas, int w, int t, int r) {
        mPath.reset();
        float rtX = w - r - mRadius, rtY = t + mRadius;
        mPath.moveTo(rtX, t);
        if (t > 0)
            mPath.lineTo(rtX, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, rtY);
        if (r > 0) {
            mPath.lineTo(w - r, rtY);
        }
        mRectF.set(rtX - mRadius, t, w - r, rtY + mRadius);
        mPath.arcTo(mRectF, 0, -90);
        mPath.close();
        canvas.drawPath(mPath, roundPaint);
    }

    /**
     * Same shape at (0, h), with the oval's bottom at h - b; the arc runs from 90 degrees, its
     * bottom point, forward to 180, its left point (l, h - b - R).
     */
    private void drawBottomLeft(float mRadius, Canvas canvas, int h, int l, int b) {
        mPath.reset();
        float lbX = l + mRadius, lbY = h - b - mRadius;
        mPath.moveTo(l, lbY);
        if (l > 0)
            mPath.lineTo(0, lbY);
        mPath.lineTo(0, h);
        mPath.lineTo(lbX, h);
        if (b > 0) {
            mPath.lineTo(lbX, h - b);
        }
        mRectF.set(l, lbY - mRadius, lbX + mRadius, h - b);
        mPath.arcTo(mRectF, 90, 90);
        mPath.close();
        canvas.drawPath(mPath, roundPaint);
    }

    /**
     * Same shape at (w, h), with the oval ending at (w - r, h - b); the arc runs from 0 degrees,
     * its right point, to 90, its bottom point (w - r - R, h - b).
     */
    private void drawBottomRight(float mRadius, Canvas canvas, int w, int h, int r, int b) {
        mPath.reset();
        float rbX = w - r - mRadius, rbY = h - b - mRadius;
        mPath.moveTo(rbX, h - b);
        if (b > 0)
            mPath.lineTo(rbX, h);
        mPath.lineTo(w, h);
        mPath.lineTo(w, rbY);
        if (r > 0) {
            mPath.lineTo(w - r, rbY);
        }

        mRectF.set(rbX - mRadius, rbY - mRadius, w - r, h - b);
        mPath.arcTo(mRectF, 0, 90);
        mPath.close();
        canvas.drawPath(mPath, roundPaint);
    }
}
