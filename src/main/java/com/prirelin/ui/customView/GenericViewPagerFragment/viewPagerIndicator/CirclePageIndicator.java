/*
 * Draws one dot per page of a ViewPager and keeps the filled dot in step with the pager.
 * setViewPager registers this view as the pager's page-change listener and reads the current page.
 * onPageSelected updates mCurrentPage and redraws, and every page event is passed on to an
 * optional outer listener. setViewPager must be called before setCurrentItem, which uses the pager
 * directly.
 */
package com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles, one per page of the attached ViewPager, centred in the view; the current page
 * is filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius, 4 dp converted to pixels; both the spacing and the measured height are derived
     * from it.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.DKGRAY);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(Color.DKGRAY);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again does nothing. Otherwise the old pager's listener is
        // cleared so that it stops calling this view.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // The item is stored as given. If it lies outside 0 to count - 1, no dot matches it in
        // onDraw, so every dot is drawn outlined.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    /**
     * The listener gets every page event after the indicator has handled it.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is two diameters plus the vertical padding; at density 2 the radius is 8 px,
        // giving 32 px before padding. Width takes what the parent offers.
        int height = (int) (4 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached, and nothing is drawn when
        // the adapter has no pages.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart and the row is centred. With width 100, radius 8 and 3
        // pages, spacing is 24 and the first centre is (100 - 48) / 2 = 26, followed by 50 and 74.
        float spacing = 3 * mRadius;
        float cx = (getWidth() - (count - 1) * spacing) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + i * spacing, cy, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
        }
    }
}
