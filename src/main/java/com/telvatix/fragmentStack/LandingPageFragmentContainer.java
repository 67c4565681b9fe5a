/*
 * Abstract base whose subclasses must handle their tab being reselected.
 */
package com.telvatix.fragmentStack;

import android.support.v4.app.Fragment;

public abstract class LandingPageFragmentContainer extends Fragment {

    public abstract void onTabReSelected();

}
