package com.prirelin.ui.baseClasses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnBackButtonPressedListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnCreateOptionsMenuListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnDestroyListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnDestroyViewListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnOptionsItemSelectedListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnResumeListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnViewCreatedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for fragments. It handles the back press event and forwards
 * lifecycle events to the registered listeners.
 * 
 */

public abstract class BaseFragment extends Fragment {

	protected LibraryLogger mLogger = LibraryLoggerFactory.getInstance(BaseFragment.class);
	protected OnResumeListener<BaseFragment> onResumeListener;
	protected OnBackButtonPressedListener<BaseFragment> onBackButtonPressedListener;
    protected OnDestroyListener<BaseFragment> onDestroyListener;
    protected OnCreateOptionsMenuListener<BaseFragment> onCreateOptionsMenuListener;
    protected OnOptionsItemSelectedListener<BaseFragment> onOptionsItemSelectedListener;
    /**
     * A set drops duplicate listeners and gives no call order. The view-created list keeps order
     * and allows duplicates.
     */
    protected Set<OnDestroyViewListener<BaseFragment>> onDestroyViewListeners;

    // this is to attach important methods to be called after onViewCreated()
    // - the view has been created
    protected List<OnViewCreatedListener<BaseFragment>> onViewCreatedListeners;

	/**
	 * This view group corresponds to the viewgroup in which this fragment was
	 * added.
	 */
	protected ViewGroup viewGroup;

    protected String convertToHtml(String textToConvert){
        // fromHtml removes tags and decodes entities to plain text. Null gives "".
        return textToConvert!=null? Html.fromHtml(textToConvert).toString():"";
    }
	/**
	 * Method to set OnResumeListener
	 * 
	 * @param onResumeListener listener called from onResume()
	 */
	public void setOnResumeListener(final OnResumeListener<BaseFragment> onResumeListener) {
		this.onResumeListener = onResumeListener;
	}

	/**
	 * Method to set OnBackButtonPressedListener
	 * 
	 * @param onBackButtonPressedListener listener called when back is pressed
	 */
	public void setOnBackButtonPressedListener(final OnBackButtonPressedListener<BaseFragment> onBackButtonPressedListener) {
		this.onBackButtonPressedListener = onBackButtonPressedListener;
	}

    public void setOnDestroyListener(OnDestroyListener<BaseFragment> onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
    }

    public void setOnCreateOptionsMenuListener(OnCreateOptionsMenuListener<BaseFragment> onCreateOptionsMenuListener) {
        this.onCreateOptionsMenuListener = onCreateOptionsMenuListener;
    }

    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener<BaseFragment> onOptionsItemSelectedListener) {
        this.onOptionsItemSelectedListener = onOptionsItemSelectedListener;
    }

    public void addOnViewCreatedListener(OnViewCreatedListener<BaseFragment> onViewCreatedListener) {
        // The list is created on first use and never cleared, so its listeners run again every
        // time the view is recreated.
        if (onViewCreatedListeners == null) {
            onViewCreatedListeners = new ArrayList<OnViewCreatedListener<BaseFragment>>();
        }
        onViewCreatedListeners.add(onViewCreatedListener);
    }

    public void addOnDestroyViewListener(OnDestroyViewListener<BaseFragment> onDestroyViewListener) {
        if (onDestroyViewListeners == null) {
            onDestroyViewListeners = new HashSet<OnDestroyViewListener<BaseFragment>>();
        }
        onDestroyViewListeners.add(onDestroyViewListener);
    }

    /**
     * Calls the given listener once the view exists. If the view has already been created,
     * the listener is called right away; otherwise it is added to the list of listeners
     * that onViewCreated() calls in the order in which they were added.
     * @param onViewCreatedListener listener to call after the view is created
     */
    public void ensureMethodsAreCalledAfterViewCreated(OnViewCreatedListener<BaseFragment> onViewCreatedListener) {
        if (getView() != null) {
            // The saved state from the view's creation is not available here, so the listener gets
            // a null bundle.
            onViewCreatedListener.onViewCreated(getView(), null, this);
        } else {
            addOnViewCreatedListener(onViewCreatedListener);
        }
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLogger.info("onCreateView");
		// Kept until onDestroyView. It is null when the fragment has no container.
		viewGroup = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (onResumeListener != null) {
			onResumeListener.onResume(this);
		}
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // Back handling is attached to each newly created root view.
            registerBackButtonClickListenerOnView(getView());
        }
        if (this.onViewCreatedListeners != null && onViewCreatedListeners.size() > 0) {
            // Adding to this list from inside one of these callbacks throws
            // ConcurrentModificationException.
            for (OnViewCreatedListener<BaseFragment> onViewCreatedListener: onViewCreatedListeners) {
                onViewCreatedListener.onViewCreated(view, savedInstanceState, this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (onCreateOptionsMenuListener != null) {
            onCreateOptionsMenuListener.onCreateOptionMenu(menu, inflater, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a listener is set, its result alone decides, and super is not consulted.
        return onOptionsItemSelectedListener != null ? onOptionsItemSelectedListener.onOptionsItemSelected(item, this) : super.onOptionsItemSelected(item);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The back listener is dropped with the view and must be set again for a new view.
		// Destroy-view listeners stay registered.
		setOnBackButtonPressedListener(null);
        if (onDestroyViewListeners != null && onDestroyViewListeners.size() > 0) {
            for (OnDestroyViewListener<BaseFragment> onDestroyViewListener: onDestroyViewListeners) {
                onDestroyViewListener.onDestroyView(this);
            }
        }
        viewGroup = null;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy(this);
        }
        // Cleared after notifying, so these three listeners fire at most once. Menu, item and view
        // listeners are kept.
        setOnDestroyListener(null);
        setOnBackButtonPressedListener(null);
        setOnResumeListener(null);
    }

	/**
	 * Method to handle the back press event. It notifies the back button
	 * listener if one is set.
	 * 
	 * @param view view that receives the key events
	 */
	protected void registerBackButtonClickListenerOnView(final View view) {
		// The root view gets key events only while it holds focus. A focused child, such as a text
		// field, receives back first.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_UP is acted on, so the DOWN event returns false and passes on. A
				// listener returning true consumes the UP.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (onBackButtonPressedListener != null) {
						return onBackButtonPressedListener
								.onBackButtonPressed(BaseFragment.this);
					}
				}
				// Returning false lets the activity run its default back handling.
				return false;
			}
		});

	}
}
