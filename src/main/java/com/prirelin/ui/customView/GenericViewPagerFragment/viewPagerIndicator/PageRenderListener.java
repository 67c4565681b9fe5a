package com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator;

import android.view.View;

/**
 * Listener to get a callback when a page is rendered.
 */
public interface PageRenderListener {
    /**
     * Called with the rendered page view and its index.
     */
    public void onPageRendered(View view, int index);
}
