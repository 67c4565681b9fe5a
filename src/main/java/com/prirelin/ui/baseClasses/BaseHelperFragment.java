/*
 * A help screen fragment that inflates a layout with a tab-bar title, a fragment title, three
 * sections held in ViewStubs (main error, possible error and solution), and a bottom row for
 * buttons. Every public setter and adder wraps its view work in an OnViewCreatedListener passed to
 * the inherited ensureMethodsAreCalledAfterViewCreated, and that work runs against the fragment's
 * root view. HelperLinLayout inflates each stub only the first time it is used and keeps the
 * inflated LinearLayout as a tag on the root view, keyed by the stub id. The shared
 * viewComponentFactory builds the error rows and buttons. Overloads that take a FragmentActivity
 * build their view at once and return it, so callers can change it before it is attached.
 */
package com.prirelin.ui.baseClasses;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirelin.ui.R;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnViewCreatedListener;
import com.prirelin.ui.customView.ViewComponentFactory;

public class BaseHelperFragment extends BaseFragment {
    /**
     * Set in onCreateView or by the overloads that take a FragmentActivity; callbacks that build
     * rows read it when they run.
     */
    protected ViewComponentFactory viewComponentFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_base_help, container, false);
        // The fragment title stays hidden until setFragmentTitle makes it visible, so screens
        // without one show no empty line.
        getFragmentTitleTextView(view).setVisibility(View.GONE);
        // Keeps a factory an overload may already have created from its FragmentActivity before
        // the view existed.
        if (viewComponentFactory == null) {
            viewComponentFactory = ViewComponentFactory.newInstance(getActivity());
        }
        return view;
    }

    /*
     * Set title on tab;
     */
    public void setTabBarTitle(final String title) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                getTabBarTitleTextView(getView()).setText(title);
            }
        });
    }


    /*
     * set title under tab but above fragment
     */
    public void setFragmentTitle(final String title) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // The title has to be made visible again because onCreateView hid it.
                getFragmentTitleTextView(getView()).setVisibility(View.VISIBLE);
                getFragmentTitleTextView(getView()).setText(title);
            }
        });
    }

    /*
     * set title for main error view
     */
    public void setMainErrorTitle(final String title) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // getErrorTitleTextView inflates the main error stub if needed, so setting a title
                // alone is enough to show the section.
                getErrorTitleTextView(getView(), HelperLinLayout.MAIN_ERROR).setText(title);
            }
        });
    }

    /*
     * add a new line to the main error dialog
     */
    public void addMainErrorMessage(final String message) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // A new row is built each time this callback runs, using the shared factory and
                // the activity's inflater, then appended below earlier rows.
                HelperLinLayout.MAIN_ERROR.getLinLayout(getView()).addView(viewComponentFactory.createMainErrorLinLayout(
                        message, getActivity().getLayoutInflater(), getViewGroup()));
            }
        });
    }

    /*
     * add a linLayout with error
     */
    public TextView addMainErrorMessage(final String message, final FragmentActivity fragmentActivity,
                                        final ViewGroup viewGroup) {

        // getViewComponentFactory reuses an existing factory and creates one from fragmentActivity
        // only if none exists, so this works before onCreateView.
        viewComponentFactory = getViewComponentFactory(fragmentActivity);
        final LinearLayout linearLayout = viewComponentFactory.createMainErrorLinLayout(
                message, fragmentActivity.getLayoutInflater(), viewGroup);
        // The row is built now rather than in the callback, so the returned TextView can be styled
        // before the row is attached.
        TextView textView = (TextView) linearLayout.findViewById(R.id.textViewMainError);
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // Attaches the same row instance that was built above, so changes made to the
                // returned TextView show up in the layout.
                HelperLinLayout.MAIN_ERROR.getLinLayout(getView()).addView(linearLayout);
            }
        });

        return textView;
    }

    /*
     * add a custom view to main error
     */
    public void addMainErrorView(final View errorView) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                HelperLinLayout.MAIN_ERROR.getLinLayout(getView()).addView(errorView);
            }
        });
    }

    /*
     * set title for possible error view
     */
    public void setPossibleErrorTitle(final String title) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                getErrorTitleTextView(getView(), HelperLinLayout.POSSIBLE_ERROR).setText(title);
            }
        });
    }

    /*
     * add a new line to the possible error dialog
     */
    public void addPossibleErrorMessage(final String message) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                HelperLinLayout.POSSIBLE_ERROR.getLinLayout(getView()).addView(viewComponentFactory.createPossibleErrorLinLayout(
                        message, getActivity().getLayoutInflater(), getViewGroup()));
            }
        });
    }

    /*
     * add a linLayout with error
     */
    public TextView addPossibleErrorMessage(final String message, final FragmentActivity fragmentActivity,
                                            final ViewGroup viewGroup) {

        // Unlike the main-error overload, this always replaces the shared factory with a new one
        // built on fragmentActivity.
        viewComponentFactory = ViewComponentFactory.newInstance(fragmentActivity);
        final LinearLayout linearLayout = viewComponentFactory.createPossibleErrorLinLayout(
                message, fragmentActivity.getLayoutInflater(), viewGroup);
        TextView textView = (TextView) linearLayout.findViewById(R.id.textViewPossibleError);
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                HelperLinLayout.POSSIBLE_ERROR.getLinLayout(getView()).addView(linearLayout);
            }
        });
        return textView;
    }

    /*
     * add a custom view to possible error
     */
    public void addPossibleErrorView(final View errorView) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                HelperLinLayout.POSSIBLE_ERROR.getLinLayout(getView()).addView(errorView);
            }
        });
    }

    /*
     * set message for solution view stub
     */
    public void setSolutionMessage(final String message) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // The solution section has no row list, so its message goes into the same
                // textViewRSError title view that the error sections use for titles.
                getErrorTitleTextView(getView(), HelperLinLayout.SOLUTION).setText(message);
            }
        });
    }

    public void setSolutionMessage(final SpannableString message) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                getErrorTitleTextView(getView(), HelperLinLayout.SOLUTION).setText(message);
            }
        });
    }


    /*
     * add a new button below all the error views
     */
    public void addButton(final String buttonText, final View.OnClickListener onClickListener) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                // Uses the callback's view argument rather than getView(), unlike the error
                // methods; buttons are appended in the order of the calls.
                LinearLayout linearLayoutBottom = (LinearLayout) view.findViewById(R.id.linLayoutBottom);
                linearLayoutBottom.addView(viewComponentFactory.createButton(
                        new BaseViewComponentFactory.ButtonAttributeHolder(buttonText, onClickListener)));
            }
        });
    }


    /*
     * add a new button below all the error views
     */

    public void addButton(final Button button) {
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                LinearLayout linearLayoutBottom = (LinearLayout) view.findViewById(R.id.linLayoutBottom);
                linearLayoutBottom.addView(button);
            }
        });
    }

    public Button addButton(final String buttonText, final View.OnClickListener onClickListener,
                            FragmentActivity fragmentActivity) {

        // The button is created at once and returned, so the caller holds a reference to it; the
        // callback only attaches it.
        final Button button = getViewComponentFactory(fragmentActivity).createButton(
                new BaseViewComponentFactory.ButtonAttributeHolder(buttonText, onClickListener));
        ensureMethodsAreCalledAfterViewCreated(new OnViewCreatedListener<BaseFragment>() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState, BaseFragment baseFragment) {
                LinearLayout linearLayoutBottom = (LinearLayout) view.findViewById(R.id.linLayoutBottom);
                linearLayoutBottom.addView(button);
            }
        });
        return button;
    }


    /**
     * Each constant maps one section of the help layout to the id of its ViewStub.
     */
    public enum HelperLinLayout {
        MAIN_ERROR(R.id.errorViewStub), POSSIBLE_ERROR(R.id.possibleErrorViewStub), SOLUTION(R.id.solutionViewStub);
        /**
         * Serves both as the id used to find the stub and as the tag key under which the inflated
         * layout is cached on the root view.
         */
        private final int linId;

        HelperLinLayout(int linId) {
            this.linId = linId;
        }

        public LinearLayout getLinLayout(View rootView) {
            // First call for MAIN_ERROR: the stub is found and inflated, and the result is tagged
            // on rootView. Later calls find no stub and return the tag, so the stub is never
            // inflated twice.
            if (!isLinLayoutInflated(rootView)) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(linId);
                rootView.setTag(linId, viewStub.inflate());
            }
            return (LinearLayout) rootView.getTag(linId);
        }

        /*
         * the stub is gone from the hierarchy once it has been inflated
         */
        public boolean isLinLayoutInflated(View rootView) {
            // After inflate() a ViewStub removes itself from its parent, so looking it up by its
            // id finds nothing.
            View view = rootView.findViewById(linId);
            // Also true when rootView never held the stub id, in which case the layout tagged on
            // rootView is returned.
            return view == null;
        }
    }

    /**
     * Lazily creates the factory with the given context on first use, then returns the same
     * instance on every later call.
     */
    public ViewComponentFactory getViewComponentFactory(Context context) {
        if (viewComponentFactory == null) {
            viewComponentFactory = ViewComponentFactory.newInstance(context);
        }
        return viewComponentFactory;
    }

    public TextView getTabBarTitleTextView(View view) {

        // Returns null instead of throwing when there is no root view yet.
        return view == null ? null : (TextView) view.findViewById(R.id.tabTitle);
    }

    public TextView getFragmentTitleTextView(View view) {
        return view == null ? null : (TextView) view.findViewById(R.id.fragmentTitle);
    }

    public TextView getErrorTitleTextView(View view, HelperLinLayout helperLinLayout) {
        // Looks up the title inside the section's LinearLayout, so asking for it inflates that
        // section's stub as a side effect.
        return view == null ? null : (TextView) helperLinLayout.getLinLayout(view).findViewById(R.id.textViewRSError);
    }
}
