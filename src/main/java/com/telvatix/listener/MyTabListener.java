package com.telvatix.listener;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.HtiLogger;
import com.prirelin.ui.customView.customTabLib.CompatTabListener;

/**
 * Tab callbacks for one tab. The tab's root fragment instance is kept across selections.
 */
public class MyTabListener implements CompatTabListener {
    private Fragment mFragment;
    private final HtiLogger mLogger = new HtiLogger(MyTabListener.class);

    private final Context mContext;
    private final String mFragmentName;
    private final Class mClassName;
    private final String mTag;

    /**
     * Constructor used each time a new tab is created.
     *
     * @param context The context used to instantiate the tab fragment instance.
     * @param ClassName The class of the tab fragment.
     * @param rootFragmentTag The tag of the tab's root fragment.
     */
    public MyTabListener(Context context, Class<? extends Fragment> ClassName, String rootFragmentTag) {
        mContext = context;
        mFragmentName = ClassName.getName();
        mClassName = ClassName;
        mTag = rootFragmentTag;
    }

    @Override
    public Class getFragmentClass() {
        return mClassName;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft, FragmentManager fm) {
        mLogger.info("TabCompatNewOnTabReSelected ");
        // Pops back-stack entries down to and including the one named ROOT_FRAGMENT_TAG, returning
        // the tab to its root. If no entry has that name, nothing is popped.
        fm.popBackStack(BaseFragment.ROOT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Runs the pops now. If the manager is already executing transactions this throws, and the
        // error is only printed.
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(11)
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft, FragmentManager fm) {
        mLogger.info("TabCompatNewOnTabSelected  Postion: " + tab.getPosition());
        // This field is static and shared by all tabs, so it holds the tag of the last selected
        // tab, which onTabReselected pops to.
        BaseFragment.ROOT_FRAGMENT_TAG = mTag;
        // Check if the fragment is already initialized
        if (mFragment == null) {
            // If not, instantiate and add it to the activity
            mFragment = Fragment.instantiate(mContext, mFragmentName);
            ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                    R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
            ft.add(android.R.id.tabcontent, mFragment, mTag);

        } else {
            // If it exists, simply attach it in order to show it


            ft.attach(mFragment);

        }

        mLogger.info(mFragment.getTag() + " : " + mFragmentName);

        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft, FragmentManager fm) {
        mLogger.info("TabCompatNewonTabUnselected");
        mLogger.info("TabCompatNew" + mFragment.getTag() + " : " + mFragmentName);
        // Clears the whole back stack before detaching, so screens pushed inside the tab are
        // discarded. The root fragment is kept for reattach.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (mFragment != null) {
            // Detach the fragment, because another one is being attached
            ft.detach(mFragment);
        }
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
