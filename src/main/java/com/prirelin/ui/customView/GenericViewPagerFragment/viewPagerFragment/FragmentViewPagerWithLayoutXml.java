/*
 * Builds a pager with one page per layout ID. Callers add the IDs in page order with addLayoutXml,
 * and the adapter makes a ViewPageComponentLayouXml for each position, handing it the position,
 * the ID and this fragment's render listener. onCreateView requests the pager before the base
 * class inflates the view, so the binding is put off until the view exists. The page-change and
 * render callbacks come from subclasses.
 */
package com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirelin.ui.customView.GenericViewPagerFragment.GenericViewPagerFragment;
import com.prirelin.ui.customView.GenericViewPagerFragment.viewPageComponent.ViewPageComponentLayouXml;
import com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator.PageRenderListener;

import java.util.ArrayList;

public abstract class FragmentViewPagerWithLayoutXml extends GenericViewPagerFragment implements ViewPager
        .OnPageChangeListener, PageRenderListener {


    //*********Arraylist variables***************
    protected ArrayList<Integer> layoutIdArrayList;
    /**
     * Each page gets this listener when the adapter creates it, so setting a new one does not
     * reach pages that already exist.
     */
    PageRenderListener pageRenderListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getView is still null at this point, so createViewPager registers a deferred binding
        // instead of looking for the pager.
        createViewPager(new ScreenSlidePagerAdapter(getChildFragmentManager()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Takes effect only if the indicator was bound by the time this runs; otherwise
        // setOnpageListener ignores it.
        setOnpageListener(this);
    }


    public void setOnPageRenderedListener(PageRenderListener listener) {
        this.pageRenderListener = listener;
    }


    /**
     * The list is created lazily, so at least one ID must be added before the pager asks for its
     * count. Duplicate IDs give repeated pages.
     */
    public void addLayoutXml(int layoutId) {
        if (layoutIdArrayList == null) {
            layoutIdArrayList = new ArrayList<Integer>();
        }

        layoutIdArrayList.add(layoutId);
    }


    /**
     * The state adapter removes off-screen page fragments and keeps their saved state, so a page
     * can be rebuilt from that state (layout ID and position) instead of through getItem.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ViewPageComponentLayouXml viewPageComponent = new ViewPageComponentLayouXml();
            viewPageComponent.setViewPagePositionId(position);
            // The Integer is unboxed. Position p shows the p-th ID added.
            viewPageComponent.setXmlLayoutId(layoutIdArrayList.get(position));
            viewPageComponent.setPageRenderedListener(pageRenderListener);
            return viewPageComponent;
        }

        @Override
        public int getCount() {
            return layoutIdArrayList.size();
        }
    }


}
