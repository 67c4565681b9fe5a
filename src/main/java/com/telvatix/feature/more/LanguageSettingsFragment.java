/*
 * Shows a list of language names from a string array resource and, when one is tapped, switches
 * the app's locale to the code at the same index in a parallel code array. onCreateView inflates
 * the layout and wires the list to this fragment as its click listener. onItemClick picks the
 * code, then changeLocale sets the default locale and updates the base context resources. It then
 * stores the choice, broadcasts a language-changed action and nulls two cached dealer service
 * responses before the fragment removes itself.
 */
package com.telvatix.feature.more;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.adapter.LanguageAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.LanguagePreference;
import com.telvatix.services.MbServiceRequest;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Manages the language change functionality.
 */
public class LanguageSettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener
{

    private ArrayList<String> mLanguages;
    /**
     * Row positions double as indexes into language_code_array, so only the first two rows have a
     * code mapped here.
     */
    private final static int LANGUAGE_0 = 0;
    private final static int LANGUAGE_1 = 1;
    private ViewGroup mRootView;
    /**
     * Holds the last chosen code; a tap on a row past index 1 leaves it unchanged, so "en" is
     * re-applied if nothing was chosen before.
     */
    private String mNewLanguage = "en";

    private static final String ANALYTICS_SEND_VIEW_SETTINGS = "Settings";
    private final HtiLogger mLogger = new HtiLogger(LanguageSettingsFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mRootView = (ViewGroup) inflater.inflate(R.layout.language_settings, container, false);
        setContentLayout();
        return mRootView;
    }

    private void setContentLayout() {
        final View root = mRootView.findViewById(R.id.settings_root);
        final TextView settingsTitle = (TextView) mRootView.findViewById(R.id.settingsTitle);

        Resources res = getActivity().getApplicationContext().getResources();
        // The order of this display array must match language_code_array, or a row would apply
        // another language's code.
        mLanguages = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.language_select_array)));
        LanguageAdapter mAdapter = new LanguageAdapter(getActivity().getApplicationContext(), R.layout.listview_item, mLanguages);

        final ListView newDevicesListView = (ListView) mRootView.findViewById(R.id.languageList);
        newDevicesListView.setAdapter(mAdapter);
        newDevicesListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the code array has fewer than two entries, the lookups below throw
        // ArrayIndexOutOfBoundsException.
        String[] lang = getActivity().getApplicationContext().getResources().getStringArray(R.array.language_code_array);

        // For example, tapping the second row gives position 1 and selects lang[1], while position
        // 2 falls to default.
        switch (position) {
            case LANGUAGE_0:
                mNewLanguage = lang[LANGUAGE_0];
                break;
            case LANGUAGE_1:
                mNewLanguage = lang[LANGUAGE_1];
                break;
            default:
                break;
        }
        // Runs even for the default case, re-applying the previous code.
        changeLocale(mNewLanguage);

        removeFragment();
    }

    private void changeLocale(String argLanguage) {
        mLogger.info("changeLanguage");
        Locale locale = new Locale(argLanguage);
        // Changes the process-wide default, so later locale-sensitive formatting uses the new
        // language too.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // Only the locale is set on this fresh Configuration before it is applied.
        config.locale = locale;

        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext()
                .getResources().getDisplayMetrics());

        LanguagePreference.setLanguageName(getActivity().getApplicationContext(), argLanguage);

        Intent intent = new Intent();
        // Receivers registered for this action string learn that the language changed.
        intent.setAction("com.telvatix.activity.ca.LANGUAGE_CHANGED");
        getActivity().sendBroadcast(intent);

        // Reset the Preferred and Selling dealers
        MbServiceRequest.setResponse(ServiceLibraryConst.serviceName.PREFERRED_DEALER,null);
        MbServiceRequest.setResponse(ServiceLibraryConst.serviceName.SELLING_DEALER, null);
    }

}
