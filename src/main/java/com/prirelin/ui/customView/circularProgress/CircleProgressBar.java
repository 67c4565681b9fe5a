package com.prirelin.ui.customView.circularProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress of 0 to 100: the full ring in the arc colour, with the progress drawn
 * over it in the progress colour, starting at the top and running clockwise or counter-clockwise.
 */
public class CircleProgressBar extends View {

    private static final int MAX_PROGRESS = 100;
    private static final float START_ANGLE = -90f;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress = 0;
    private boolean mClockwise = true;
    private boolean mAnimateProgress = false;
    private CircleProgressAnimation mAnimation;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 6 * getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(strokeWidth);
        mArcPaint.setColor(Color.GRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setColor(Color.BLACK);
    }

    /**
     * When true, updateProgress may move to the new value with an animation.
     */
    public void setAnimateProgress(boolean animateProgress) {
        mAnimateProgress = animateProgress;
    }

    public void setClockwise(boolean clockwise) {
        mClockwise = clockwise;
        invalidate();
    }

    /**
     * Colour of the ring behind the progress.
     */
    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * Moves to the given progress, animated only if both animate and setAnimateProgress(true)
     * are set.
     */
    public void updateProgress(int progress, boolean animate) {
        if (animate && mAnimateProgress) {
            if (mAnimation == null) {
                mAnimation = new CircleProgressAnimation(this);
            }
            mAnimation.animate(progress);
        } else {
            setProgress(progress);
        }
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Property setter for CircleProgressAnimation ("progress"); values are kept within 0 to 100.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawArc(mBounds, 0, 360, false, mArcPaint);
        float sweep = 360f * mProgress / MAX_PROGRESS;
        canvas.drawArc(mBounds, START_ANGLE, mClockwise ? sweep : -sweep, false, mProgressPaint);
    }
}
