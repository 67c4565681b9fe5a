/*
 * Displays one pager page by inflating the layout ID its owner gives it, and reports its root view
 * and position to a render listener each time the page resumes. The owner sets the ID, position
 * and listener after construction. onCreate reads the two ints back from saved state, so a page
 * the fragment manager rebuilds without those setters still knows its layout. The listener is not
 * saved, so a rebuilt page has none until it is set again.
 */
package com.prirelin.ui.customView.GenericViewPagerFragment.viewPageComponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirelin.ui.baseClasses.BaseFragment;
import com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator.PageRenderListener;

/**
 * One pager page that inflates a single layout by resource ID. setXmlLayoutId must run before the
 * view is first created; the ID and position are kept in the saved state for recreation.
 */
public class ViewPageComponentLayouXml extends BaseFragment {


    /**
     * -1 means unset and is not a valid layout resource, so inflating before the ID is set or
     * restored fails.
     */
    protected int xmlLayoutId = -1;
    protected int xmlPositionId = -1;
    PageRenderListener pageRenderListener;


    public void setViewPagePositionId(int layoutPosition) {
        this.xmlPositionId = layoutPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If a key is missing, the value set before onCreate is kept.
            xmlLayoutId = savedInstanceState.getInt("xmlLayoutId", xmlLayoutId);
            xmlPositionId = savedInstanceState.getInt("xmlPositionId", xmlPositionId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("xmlLayoutId", xmlLayoutId);
        outState.putInt("xmlPositionId", xmlPositionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the pager attaches the returned view itself.
        View view = inflater.inflate(xmlLayoutId, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume, not only the first one, so the listener can get the same
        // position several times.
        if (pageRenderListener != null) {
            pageRenderListener.onPageRendered(getView(), xmlPositionId);
        }
    }

    public void setPageRenderedListener(PageRenderListener pageRenderListener) {
        this.pageRenderListener = pageRenderListener;
    }

    public void setXmlLayoutId(int xmlLayoutId) {
        this.xmlLayoutId = xmlLayoutId;
    }
}
