/*
 * Contract for a ViewPager position indicator that receives page-change events itself and lets
 * callers attach a pager, jump pages, refresh and chain a listener.
 */
package com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


}
