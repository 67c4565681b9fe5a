/*
 * Hosts a ViewPager and a circle page indicator, both taken from one fixed layout, and leaves the
 * choice of adapter to subclasses through createViewPager. The page transformer and start page are
 * read only when createViewPager binds the pager, so their setters must run before that. If
 * createViewPager is called before the fragment's view exists, the binding is put off until the
 * view is created. A tap on the indicator moves the pager forward one page.
 */
package com.prirelin.ui.customView.GenericViewPagerFragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirelin.ui.R;
import com.prirelin.ui.baseClasses.BaseFragment;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnViewCreatedListener;
import com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerIndicator.CirclePageIndicator;

public abstract class GenericViewPagerFragment extends BaseFragment {


    protected ViewPager viewPager;
    private CirclePageIndicator indicator;
    protected ViewPager.PageTransformer pageTransformer;
    /**
     * Package-private and 0 by default; it is applied only once, when the pager is bound.
     */
    int startPageIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view returned by the base class is thrown away; the pager layout inflated below is
        // the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(
                R.layout.fragment_generic_view_pager, container, false);
    }


    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * Has no effect on a pager that is already bound; it only changes the page chosen by a later
     * createViewPager.
     */
    public void startWithPageAt(int pageIndex) {
        this.startPageIndex = pageIndex;
    }

    /**
     * With no view yet, this registers a listener that calls the method again once the view
     * exists; getView is then non-null, so the second call takes the binding branch.
     */
    protected void createViewPager(final PagerAdapter pagerAdapter) {
        if (getView() == null) {
            this.addOnViewCreatedListener(new OnViewCreatedListener<BaseFragment>() {
                @Override
                public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment f) {
                    createViewPager(pagerAdapter);
                }
            });
        } else {
            this.viewPager = (ViewPager) getView().findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            // Runs after setAdapter so that the start index is applied against the new adapter's
            // pages.
            viewPager.setCurrentItem(startPageIndex);
            if (pageTransformer != null) {
                // Passing true makes the pager draw its pages in reverse order while the
                // transformer runs.
                viewPager.setPageTransformer(true, pageTransformer);
            }
            indicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the last page the pager clamps the index, so the page stays where it is.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
        }
    }

    /**
     * The listener is dropped if it is set before createViewPager has bound the indicator.
     */
    public void setOnpageListener(ViewPager.OnPageChangeListener onpageListener) {
        if (indicator != null) {
            indicator.setOnPageChangeListener(onpageListener);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
