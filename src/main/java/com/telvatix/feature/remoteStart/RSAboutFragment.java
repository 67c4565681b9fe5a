/*
 * Builds a paged remote-start help screen from seven layout resources. onCreate registers them in
 * array order and starts at page 0. Only page 0 gets code: onPageRendered and onPageSelected(0)
 * both call updateMainFragment. That method fills the topic list once and refreshes the
 * description text on every call. A click on list row n moves the pager to page n+1, so the rows
 * in about_items must follow the layout order after the first entry. Menu handling goes through
 * RemoteStartErrorFragmentHelper, and the mbraceAbout item is stripped each time the menu is
 * prepared.
 */
package com.telvatix.feature.remoteStart;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.common.SessionClass;
import com.prirelin.ui.customView.GenericViewPagerFragment.viewPagerFragment.FragmentViewPagerWithLayoutXml;

public class RSAboutFragment extends FragmentViewPagerWithLayoutXml {
    /**
     * Page index equals array index. Index 0 is the topic list and indexes 1 to 6 are the pages
     * its rows open, so list row 0 opens rs_two_attempt_details and row 5 opens
     * rs_stop_screen_info_list.
     */
    private int[] layoutList = new int[]{
            R.layout.rs_main_help,
            R.layout.rs_two_attempt_details,
            R.layout.rs_vehicle_details_list,
            R.layout.rs_about_heat_info,
            R.layout.rs_update_temp_info,
            R.layout.rs_start_screen_info_list,
            R.layout.rs_stop_screen_info_list};

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so all layouts are registered and the start page is set before
        // onCreateView builds the pager.
        addFragmentsToViewPager();
        // Without this flag Android would not call onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        RemoteStartErrorFragmentHelper.addRSAboutMenuItem(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        mLogger.verbose("Item selected in  Menu");
        // The helper's boolean is returned unchanged as the handled flag for the menu click.
        return RemoteStartErrorFragmentHelper.handleMenuInRemoteStartFragmentInternal(getActivity(), item);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;

    }

    @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.viewPagerLayout);
        if (linearLayout != null) {
            // setBackground only exists from JELLY_BEAN onward, so JELLY_BEAN and older use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                linearLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.parent_bg));
            } else {
                //noinspection deprecation
                linearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.parent_bg));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered again on every resume, which keeps onPageRendered receiving
        // render callbacks after the fragment comes back.
        setOnPageRenderedListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // onPrepareOptionsMenu runs after onCreateOptionsMenu, so mbraceAbout is absent whenever
        // the menu is shown.
        menu.removeItem(R.id.mbraceAbout);
    }

    private void addFragmentsToViewPager() {
        for (int layoutId : layoutList) {
            addLayoutXml(layoutId);
        }
        startWithPageAt(0);
    }

    /**
     * Only positionId 0 has a case; other positions, a null pager or a null view do nothing.
     */
    private void updateMainFragment(View view, int positionId) {
        final ViewPager vpager = getViewPager();
        if (vpager != null) {
            if (view != null) {
                switch (positionId) {
                    case 0:
                        RelativeLayout listFragment = (RelativeLayout) view.findViewById(R.id.main_help);
                        if (listFragment != null) {
                            ListView listView = (ListView) listFragment.findViewById(R.id.info_listview);
                            // Checking for an existing adapter keeps repeat renders or reselection
                            // of page 0 from building a second adapter and listener.
                            if (listView != null && listView.getAdapter() == null) {
                                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.about_items, R.layout.rs_main_info_item);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Offset by one because page 0 is this list itself:
                                        // tapping row 2 shows page 3, rs_about_heat_info.
                                        vpager.setCurrentItem(position + 1);
                                    }
                                });
                            }
                            TextView description = (TextView) listFragment.findViewById(R.id.about_description);
                            // The duration is read again on each call, so a changed session value
                            // shows the next time page 0 is rendered or selected.
                            String descriptionEditedText = String.format(getString(R.string.aboutremotestart_desc), SessionClass.getRSCycleDuration());
                            description.setText(descriptionEditedText);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  }

    @Override public void onPageSelected(int position) {
        if (position == 0) {
            // Takes the pager's child at index 0 as the view for page 0.
            View view = getViewPager().getChildAt(position);
            updateMainFragment(view, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {     }

    @Override
    public void onPageRendered(View view, int positionId) {
        // Render callbacks arrive with the page's view and index, which updateMainFragment filters
        // to index 0.
        updateMainFragment(view, positionId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
